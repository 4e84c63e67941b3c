/*
 * Builds the classic rate dialog from an inflated layout and hands its five star views to a
 * RatingStarController. The controller reports each change back through onStateChanged, which
 * enables the rate button and passes the count to the listener. The rate button runs onRate, which
 * reads the controller's count, stops the star wiggle, dismisses the dialog and reports either
 * five stars or another rating, then onFinished. show must run before any other callback, because
 * it sets the listener, controller and dialog that they use.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cylalor.super_rateus.view.StarCheckView;
import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * The classic rate dialog: a message and a row of stars. Five stars open the store page; fewer
 * stars count as another rating; the negative button closes it.
 */
public class RateUsDialog implements RatingStarController.StateListener {

    private final Activity activity;
    private final boolean cancelable;
    private String message;
    /**
     * Read only when show builds the dialog, so setNegativeText has to be called before show to
     * take effect.
     */
    private int negativeTextId = R.string.later;
    private RateDialogListener listener;
    private RatingStarController starController;
    private AlertDialog dialog;

    /**
     * This activity, not the one passed to show, is the one onRate uses to open the store page.
     */
    public RateUsDialog(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeText(int resId) {
        this.negativeTextId = resId;
    }

    public void show(Activity activity, RateDialogListener listener) {
        this.listener = listener;
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.xlib_dialog_rate_stars, null);
            TextView askContentTv = view.findViewById(R.id.ask_content_tv);
            if (message != null) {
                askContentTv.setText(message);
            }
            StarCheckView[] stars = {view.findViewById(R.id.star_1), view.findViewById(R.id.star_2),
                    view.findViewById(R.id.star_3), view.findViewById(R.id.star_4), view.findViewById(R.id.star_5)};
            starController = new RatingStarController(stars, this);
            View btnRate = view.findViewById(R.id.btn_rate);
            // The button starts disabled; onStateChanged enables it once at least one star is
            // checked.
            btnRate.setEnabled(false);
            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRate();
                }
            });
            dialog = new CommonDialogBuilder(activity)
                    .setView(view)
                    .setCancelable(cancelable)
                    .setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Reports the current count, which is 0 if the user closes the dialog
                            // before tapping a star.
                            RateUsDialog.this.listener.onDialogDismissed(starController.getState());
                        }
                    })
                    .create();
            dialog.show();
        } catch (Exception e) {
            // Any failure while inflating, building or showing goes to onError; the listener is
            // already set at this point, so the call can reach it.
            listener.onError(e);
        }
    }

    @Override
    public void onStateChanged(int stars) {
        // The dialog field stays null until show creates it, so a state change reported before
        // that only reaches the listener.
        if (dialog != null) {
            dialog.findViewById(R.id.btn_rate).setEnabled(stars > 0);
        }
        listener.onStarChanged(stars);
    }

    final void onRate() {
        int stars = starController.getState();
        // A count of 0 does nothing; the disabled button normally blocks this case anyway.
        if (stars <= 0) {
            return;
        }
        // Sets the controller's rotationStopped flag and cancels any running wiggle animator
        // before the dialog goes away.
        starController.stopRotation();
        dialog.dismiss();
        if (stars == 5) {
            MarketHelper.openMarketPage(activity);
            listener.onFiveStar();
        } else {
            listener.onOtherStar();
        }
        // Runs after both branches, so the listener always hears onFiveStar or onOtherStar first
        // and onFinished last.
        listener.onFinished();
    }
}
