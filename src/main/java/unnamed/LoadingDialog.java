/*
 * Dialog built in code rather than from a layout: a horizontal row with a spinner and, when a
 * message is given, the text beside it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small spinner dialog, with an optional message. */
public class LoadingDialog extends Dialog {

    /**
     * Defaults: back and outside touches do not close it, and there is no message.
     */
    public LoadingDialog(Context context) {
        this(context, false, false, null);
    }

    public LoadingDialog(Context context, boolean cancelable, boolean cancelOnTouchOutside, String msg) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, e.g. 16 × density 2.0 gives 32 px; the int cast drops any fraction (16
        // × 1.5 = 24).
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        // A null or empty message leaves only the spinner.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(context);
            text.setText(msg);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
