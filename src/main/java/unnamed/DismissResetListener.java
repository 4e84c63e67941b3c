/*
 * Clears the shared DialogState.showing flag whenever a dialog this listener is attached to is
 * dismissed.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissResetListener implements DialogInterface.OnDismissListener {
  @Override
  public void onDismiss(DialogInterface dialog) {
    DialogState.showing = false;
  }
}
