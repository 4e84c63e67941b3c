/*
 * Click handler that cancels the jump-to-app dialog it was built with, so that dialog's cancel
 * path runs.
 */
package unnamed;

import android.view.View;

/** "Cancel" on the jump-to-app dialog. */
class JumpCancelListener implements View.OnClickListener {
    final JumpToAppDialog dialog;

    JumpCancelListener(JumpToAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
