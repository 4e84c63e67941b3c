/*
 * ImageView whose draw step catches any Exception or Error thrown by the normal draw. It reports
 * the failure through LogManager and prints the stack trace instead of letting it propagate.
 */
package com.dralavia.videodownloaderforinstagram.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dralavia.videodownloaderforinstagram.util.LogManager;

public class MyImageView extends ImageView {
    private Context context;
    private String position;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the two-argument constructor stores the context.
        this.context = context;
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogManager.getInstance().logException(e);
            e.printStackTrace();
        } catch (Error error) {
            LogManager.getInstance().logException(error);
            error.printStackTrace();
        }
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
