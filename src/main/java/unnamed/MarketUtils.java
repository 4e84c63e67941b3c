package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's store page, in the Play Store app when there is one, else in the browser. */
public class MarketUtils {
    public static void openMarket(Context context, String packageName, String referrerSuffix) {
        String query = packageName + (referrerSuffix == null ? "" : referrerSuffix);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + query));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + query));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
