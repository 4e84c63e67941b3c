/*
 * Shows the exit confirmation, puts the exit ad into its container when the dialog is created, and
 * routes both buttons through one click handler. Only the exit button reaches the listener, and it
 * clears the shared ad first.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import facebookvideodownloader.videodownloaderforfacebook.R;

/** The exit confirmation with the loaded exit ad; "Exit" tells the listener, "Cancel" stays. */
public class ExitAdDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ExitHelper.OnExitListener listener;

    public ExitAdDialog(Activity activity, ExitHelper.OnExitListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_ad);
        // This runs on first show, so the ad goes into the container inflated just above.
        ExitAdManager.getInstance().show(activity, (ViewGroup) findViewById(R.id.exit_ad_container));
        findViewById(R.id.exit_ad_exit).setOnClickListener(this);
        findViewById(R.id.exit_ad_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog first; Cancel does nothing else.
        dismiss();
        if (v.getId() == R.id.exit_ad_exit) {
            // the ad was seen: the next exit gets a fresh one
            ExitAdManager.getInstance().clear();
            if (listener != null) {
                listener.onExit();
            }
        }
    }
}
