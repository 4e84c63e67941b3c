package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;

/**
 * Store page of this app, and drawables as bitmaps for the rate views.
 */
public class MarketHelper {

    public static void openMarketPage(Context context) {
        MarketUtils.openMarket(context, context.getPackageName(), null);
    }

    public static Bitmap getBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        return drawable == null ? null : AppUtils.drawableToBitmap(drawable);
    }
}
