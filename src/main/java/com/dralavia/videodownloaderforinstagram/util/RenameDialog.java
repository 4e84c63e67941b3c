/*
 * Edits a name in a centered dialog. The builder collects texts and callbacks, the constructor
 * copies them, and onCreate inflates the layout, fills the views and wires the button, text and
 * touch listeners. The views exist only after onCreate, so showError, clearError, enableConfirm
 * and disableConfirm need the dialog to have been shown. Confirm starts disabled and then follows
 * the text watcher, and an error shown by the result callback is cleared by the next non-empty
 * edit.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * 重命名确认弹窗
 */
public class RenameDialog extends Dialog {

    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;
    EditText messageEdit;
    private View messageLine;
    private TextView errorView;
    /**
     * Receives the trimmed text on confirm; when null, the confirm button does nothing.
     */
    ResultCallback listener;
    /**
     * Called by the cancel button before dismissal; null is allowed.
     */
    RenameCancelListener cancelListener;
    private String positiveText;
    private String negativeText;
    private String message;
    private String titleText;

    public RenameDialog(Context context, int theme, RenameDialogBuilder builder) {
        super(context, R.style.CustomDialog);
        listener = builder.listener;
        cancelListener = builder.cancelListener;
        positiveText = builder.positiveText;
        negativeText = builder.negativeText;
        message = builder.message;
        titleText = builder.title;
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new RenameConfirmClickListener(this));
        negativeButton.setOnClickListener(new RenameNegativeClickListener(this));
        messageEdit.addTextChangedListener(new RenameTextWatcher(this));
        messageEdit.setOnTouchListener(new RenameTouchListener(this));
        // Runs after initViews has set the message, so a preset name never reaches the watcher and
        // confirm stays off until the user edits.
        disableConfirm();
    }

    private void initViews() {
        positiveButton = (TextView) findViewById(R.id.dialogDownload_positiveTv);
        negativeButton = (TextView) findViewById(R.id.dialogDownload_negtiveTv);
        titleView = (TextView) findViewById(R.id.dialogDownload_titleTv);
        messageEdit = (EditText) findViewById(R.id.dialogDownload_messageEt);
        messageLine = findViewById(R.id.dialogDownload_messageLine);
        errorView = (TextView) findViewById(R.id.dialogDownload_errorTv);
        // An empty title hides the title view instead of leaving a blank row.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // An empty message leaves the edit field as the layout defines it.
        if (!TextUtils.isEmpty(message)) {
            messageEdit.setText(message);
        }

        // Empty button texts fall back to fixed English labels.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("Confirm");
        }

        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("Cancle");
        }

        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard first so it doesn't stay open after the dialog goes.
        InputMethodManager imm = (InputMethodManager) messageEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(messageEdit.getApplicationWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, whose findViewById calls need the inflated layout.
        setContentView(R.layout.dialog_rename);
        initViews();
        bindListeners();
    }

    /**
     * Marks the entry as invalid by showing the message and tinting the underline and the text
     * with the error color; clearError undoes all three.
     */
    public void showError(String message) {
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(message);
        messageLine.setBackgroundColor(getContext().getResources().getColor(R.color.error_edit_tip));
        messageEdit.setTextColor(getContext().getResources().getColor(R.color.error_edit_tip));
    }

    public void disableConfirm() {
        positiveButton.setEnabled(false);
        positiveButton.setTextColor(getContext().getResources().getColor(R.color.rename_dialog_btn_disenable_color));
    }

    public void enableConfirm() {
        positiveButton.setEnabled(true);
        positiveButton.setTextColor(getContext().getResources().getColor(R.color.textPrimaryGreen));
    }

    public void clearError() {
        errorView.setVisibility(View.GONE);
        messageLine.setBackgroundColor(getContext().getResources().getColor(R.color.textPrimaryGreen));
        messageEdit.setTextColor(getContext().getResources().getColor(R.color.rename_dialog_edit_text_color));
    }

    /**
     * Setters return the builder for chaining; texts left unset stay null and get their defaults
     * in initViews.
     */
    public static class RenameDialogBuilder {

        private ResultCallback listener;
        private RenameCancelListener cancelListener;
        private String positiveText;
        private String negativeText;
        private String message;
        private String title;
        private int theme = -1;

        public RenameDialogBuilder setListener(ResultCallback listener) {
            this.listener = listener;
            return this;
        }

        public RenameDialogBuilder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public RenameDialogBuilder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public RenameDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public RenameDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public RenameDialog build(Context context) {
            return new RenameDialog(context, theme, this);
        }
    }
}
