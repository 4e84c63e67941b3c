/*
 * Submit handler for the feedback dialog: it closes the dialog, reads the five checkboxes it was
 * given, and tells the optional listener which outcome applies. At least one checked box yields
 * onOtherStar, none yields onFinished; with a null listener the click only dismisses.
 */
package com.cylalor.super_rateus;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import unnamed.RateListener;

class FeedbackSubmitListener implements View.OnClickListener {
    final Dialog dialog;
    final CheckBox option1;
    final CheckBox option2;
    final CheckBox option3;
    final CheckBox option4;
    final CheckBox option5;
    final RateDialogManager owner;
    final RateListener listener;

    FeedbackSubmitListener(RateDialogManager owner, Dialog dialog, CheckBox option1, CheckBox option2, CheckBox option3, CheckBox option4, CheckBox option5, RateListener listener) {
        this.owner = owner;
        this.dialog = dialog;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // The dialog is closed before the boxes are read; the CheckBox references held here stay
        // usable after dismissal.
        dialog.dismiss();
        boolean isOption1Checked = option1.isChecked();
        boolean isOption2Checked = option2.isChecked();
        boolean isOption3Checked = option3.isChecked();
        boolean isOption4Checked = option4.isChecked();
        boolean isOption5Checked = option5.isChecked();

        // Example: only option3 checked gives onOtherStar; all five unchecked gives onFinished.
        if (isOption1Checked || isOption2Checked || isOption3Checked
                || isOption4Checked || isOption5Checked) {
            if (listener != null) {
                listener.onOtherStar();
            }
        } else if (listener != null) {
            listener.onFinished();
        }
    }
}
