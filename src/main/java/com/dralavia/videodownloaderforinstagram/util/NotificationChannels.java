/*
 * Creates notification channels at low importance on API 26 and above. It does nothing on older
 * systems or when the system gives no notification manager.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationChannels {
    public static void createNotificationChannel(String id, String name, Context mContext) {
        NotificationManager mNotificationManager = getNotificationManager(mContext);

        // A null manager ends the call quietly rather than failing.
        if (mNotificationManager == null) {
            return;

        }

        // Channel objects exist only from API 26 (O), so older versions skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }


    /**
     * May return null if the system service is unavailable, so callers should check the result.
     */
    public static NotificationManager getNotificationManager(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return mNotificationManager;
    }
}
