package unnamed;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;

/** "Get it" on the jump-to-app dialog: opens the promoted app, or its store page, and closes the dialog. */
class JumpConfirmListener implements View.OnClickListener {
    final JumpToAppDialog dialog;

    JumpConfirmListener(JumpToAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.appData != null) {
            AppUtils.openAppOrStore(dialog.context, dialog.appData.getPackageName());
        }
        dialog.dismiss();
    }
}
