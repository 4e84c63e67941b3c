/*
 * Handles a pick in the test-options dialog by matching the chosen label text, not its index. Two
 * labels switch a User test flag on (top notification or login safety tip), save it and show a
 * long toast. The card and full-screen labels open the matching ad switch dialog on MainActivity.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;

class TestOptionListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;
    /**
     * Labels shown in the dialog; which must be a valid index into this array.
     */
    final String[] options;

    TestOptionListener(MainActivity mainActivity, String[] options) {
        this.mainActivity = mainActivity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int type = -1;
        // Labels map to types 0 to 3. Any other label leaves type at -1, so nothing changes, but
        // the dialog still closes.
        switch (options[which]) {
            case "卡片":
                type = 0;
                break;
            case "全屏":
                type = 1;
                break;
            case "增加登录安全提示":
                type = 2;
                break;
            case "完成弹窗在顶部出通知栏":
                type = 3;
                break;

        }
        switch (type) {
            case 3:
                User.getInstance(mainActivity).setTestShowTopNotification(true);
                User.getInstance(mainActivity).save(mainActivity);
                ToastUtil.showToast(mainActivity, "已经开启，请杀死程序以清除缓存，再测试", Toast.LENGTH_LONG);

                break;
            case 2:
                User.getInstance(mainActivity).setTestAddLoginSafeTip(true);
                User.getInstance(mainActivity).save(mainActivity);
                ToastUtil.showToast(mainActivity, "已经开启，请杀死程序以清除缓存，再测试", Toast.LENGTH_LONG);
                break;
            case 1:
                mainActivity.showFullAdSwitch();
                break;
            case 0:
                mainActivity.showCardAdSwitch();
                break;

        }

        dialog.dismiss();
    }
}
