/*
 * Builds the rating dialog from its arguments. onCreateDialog reads the theme mode and the
 * content, then hands the five star views to a RatingStarController, which reports each change
 * through onStateChanged. The rate button starts disabled, and its taps go through the result
 * listener. Dismissing is left to dismissDialog, which also stops the star rotation.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cylalor.super_rateus.view.StarCheckView;
import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * The five-star dialog of the super rate-us flow. Tapping stars rates; the button then reports the
 * rating, or, at five stars, goes to the store page.
 */
public class RateDialogFragment extends DialogFragment implements RatingStarController.StateListener, View.OnClickListener {

    public interface RateResultListener {
        void onRated(int stars, RateContent content);

        /** The user chose to rate on the store page. */
        void onGoMarket();
    }

    /**
     * Set by the caller; while it is null, button taps do nothing.
     */
    private RateResultListener resultListener;
    private RatingStarController starController;
    private Button btnRate;
    private RateContent content;

    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    public void setResultListener(RateResultListener listener) {
        this.resultListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments or a missing key give theme 1; only the value 2 selects the night
        // background and white text.
        int themeMode = args == null ? 1 : args.getInt("bundle_type_thememode", 1);
        // May be null; it is passed as it is to onRated.
        content = args == null ? null : (RateContent) args.getSerializable("bundle_content_adapter");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xlib_dialog_rate_stars, null);
        view.setBackgroundResource(themeMode == 2 ? R.drawable.lib_night_bg_dialog : R.drawable.lib_bg_dialog);
        TextView askContentTv = view.findViewById(R.id.ask_content_tv);
        askContentTv.setTextColor(getResources().getColor(themeMode == 2 ? R.color.lib_white : R.color.lib_md_text_gray));
        StarCheckView[] stars = {view.findViewById(R.id.star_1), view.findViewById(R.id.star_2),
                view.findViewById(R.id.star_3), view.findViewById(R.id.star_4), view.findViewById(R.id.star_5)};
        starController = new RatingStarController(stars, this);
        btnRate = view.findViewById(R.id.btn_rate);
        // Stays disabled until onStateChanged reports at least one star.
        btnRate.setEnabled(false);
        btnRate.setOnClickListener(this);

        AlertDialog dialog = new CommonDialogBuilder(getActivity()).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStateChanged(int stars) {
        // The controller is built before the button is looked up, so a state report that arrives
        // then finds btnRate null and is dropped.
        if (btnRate == null) {
            return;
        }
        btnRate.setEnabled(stars > 0);
        // Five stars switch the label to the store action; one to four stars show the plain rate
        // label.
        btnRate.setText(stars == 5 ? R.string.lib_rate_btn_go_market : R.string.lib_rate_btn_rate);
    }

    @Override
    public void onClick(View v) {
        int stars = starController.getState();
        // With zero stars or no listener, the tap is ignored.
        if (stars <= 0 || resultListener == null) {
            return;
        }
        // E.g. five stars calls onGoMarket, while three stars calls onRated(3, content); neither
        // branch dismisses the dialog.
        if (stars == 5) {
            resultListener.onGoMarket();
        } else {
            resultListener.onRated(stars, content);
        }
    }

    public void dismissDialog() {
        if (starController != null) {
            starController.stopRotation();
        }
        // Dismisses only while the fragment is attached; the state-loss variant still works after
        // the host has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
