/*
 * A ContentObserver on the auto-rotate setting that passes each new value to a
 * VolumeObserver.VolumeListener through onVolumeChanged. Call register to start watching and
 * unregister to stop; unregister also drops the listener.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches the system's auto-rotate setting (Settings.System.ACCELEROMETER_ROTATION: 0 off, 1 on)
 * and reports each change to its listener.
 */
public class RotationObserver extends ContentObserver {

    private final Context context;
    private VolumeObserver.VolumeListener listener;
    private boolean registered;

    public RotationObserver(Context context) {
        // The main-looper handler makes onChange, and so the listener, run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        // The application context keeps the observer from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(VolumeObserver.VolumeListener listener) {
        this.listener = listener;
    }

    public int getState() {
        // Returns 0 (off) when the setting is not present.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    public void register() {
        context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, this);
        registered = true;
    }

    public void unregister() {
        // The flag makes an unregister before register, or a second unregister, do nothing.
        if (registered) {
            context.getContentResolver().unregisterContentObserver(this);
            registered = false;
            listener = null;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (listener != null) {
            listener.onVolumeChanged(getState());
        }
    }
}
