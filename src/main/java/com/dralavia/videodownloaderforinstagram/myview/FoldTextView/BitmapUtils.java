/*
 * Static helpers that convert dp to pixels and resize a bitmap-backed drawable to a square of that
 * size.
 */
package com.dralavia.videodownloaderforinstagram.myview.FoldTextView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public class BitmapUtils {
    public static Drawable scaleDrawable(Context context, Drawable drawable, int dp) {
        // The drawable must be a BitmapDrawable or this cast throws ClassCastException; scaling is
        // unfiltered.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, dpToPx(dp), dpToPx(dp), false);
        Drawable scaledDrawable = new BitmapDrawable(context.getResources(), resizedBitmap);
        return scaledDrawable;
    }

    public static int dpToPx(float dp) {
        // Uses the system display metrics and truncates, so 12 dp at density 2.0 gives 24 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }
}
