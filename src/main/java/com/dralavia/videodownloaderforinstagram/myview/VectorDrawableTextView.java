/*
 * Text view that reads compound drawables from its own styleable attributes and sets them with
 * intrinsic bounds. It loads them directly on API 21 and up, and through AppCompatDrawableManager
 * below that. In the locales it treats as right-to-left, the left and right drawables swap sides.
 * Both attribute-taking constructors apply this; the context-only one sets none.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatDrawableManager;

import facebookvideodownloader.videodownloaderforfacebook.R;

public class VectorDrawableTextView extends AppCompatTextView {
    public VectorDrawableTextView(Context context) {
        super(context);
    }

    public VectorDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public VectorDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The styleable indices follow the code: 0 bottom, 1 left, 2 right, 3 top.
            TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.VectorDrawableTextView);
            Drawable drawable_left = null;
            Drawable drawable_right = null;
            Drawable drawable_bottom = null;
            Drawable drawable_top = null;
            if (Build.VERSION.SDK_INT >= 21) {
                drawable_left = attrsArray.getDrawable(1);
                drawable_right = attrsArray.getDrawable(2);
                drawable_bottom = attrsArray.getDrawable(0);
                drawable_top = attrsArray.getDrawable(3);
            } else {
                // Older platforms load vector drawables through AppCompat
                int drawableLeftId = attrsArray.getResourceId(1, -1);
                int drawable_rightId = attrsArray.getResourceId(2, -1);
                int drawable_bottomId = attrsArray.getResourceId(0, -1);
                int drawable_topId = attrsArray.getResourceId(3, -1);
                if (drawableLeftId != -1) {
                    drawable_left = AppCompatDrawableManager.get().getDrawable(context, drawableLeftId);
                }
                if (drawable_rightId != -1) {
                    drawable_right = AppCompatDrawableManager.get().getDrawable(context, drawable_rightId);
                }
                if (drawable_bottomId != -1) {
                    drawable_bottom = AppCompatDrawableManager.get().getDrawable(context, drawable_bottomId);
                }
                if (drawable_topId != -1) {
                    drawable_top = AppCompatDrawableManager.get().getDrawable(context, drawable_topId);
                }
            }
            if (isRtlLocale(context)) {
                // Swapping puts the start-side drawable on the right, so a left icon in Arabic
                // text appears on the right.
                setCompoundDrawablesWithIntrinsicBounds(drawable_right, drawable_top, drawable_left, drawable_bottom);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(drawable_left, drawable_top, drawable_right, drawable_bottom);
            }
            // Recycled only after all drawables are read, since the array cannot be used
            // afterwards.
            attrsArray.recycle();
        }
    }

    private boolean isRtlLocale(Context context) {
        try {
            // Checks only the configured language code; "iw" is the code Java's Locale reports for
            // Hebrew.
            String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            if (language.equals("ar") || language.equals("iw") || language.equals("fa") || language.equals("ur")) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
