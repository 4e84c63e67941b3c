package com.dralavia.videodownloaderforinstagram.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.greenrobot.eventbus.EventBus;

import unnamed.ClipboardChangedEvent;

/** The link field: a paste from its menu is handed to the link page (ClipboardChangedEvent), which loads the link. */
public class EdittextPaste extends AppCompatEditText {

    public EdittextPaste(Context context) {
        super(context);
    }

    public EdittextPaste(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EdittextPaste(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            EventBus.getDefault().post(new ClipboardChangedEvent());
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
