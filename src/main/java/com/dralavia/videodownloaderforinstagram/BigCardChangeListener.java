/*
 * Handles a pick from the card-ad selection dialog. It maps the chosen index to an ad list string,
 * stores it in User and saves it. It then refreshes the version text, shows a long toast and
 * dismisses the dialog.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;

class BigCardChangeListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    BigCardChangeListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String adString = "";
        // Index 0, and any index outside 0 to 4, leaves the string empty.
        switch (which) {
            case 0:
                adString = "";
                break;
            case 1:
                adString = "[\"a-n-h\",\"a-n-r\"]";
                break;
            case 2:
                adString = "[\"vk\"]";
                break;
            case 3:
                adString = "[\"sm-n\"]";
                break;
            case 4:
                adString = "[\"s\"]";
                break;

        }

        User.getInstance(mainActivity).setBigCard(adString);
        User.getInstance(mainActivity).save(mainActivity);
        mainActivity.updateVersionText();
        ToastUtil.showToast(mainActivity, "广告已切换，请杀死程序以清除缓存，再测试", Toast.LENGTH_LONG);
        dialog.dismiss();
    }
}
