/*
 * Context wrapper that answers audio service lookups from the application context and sends every
 * other lookup to the wrapped base context.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Context;
import android.content.ContextWrapper;

class AppContextWrapper extends ContextWrapper {

    final VideoPreActivity activity;

    AppContextWrapper(VideoPreActivity videoPreActivity, Context base) {
        super(base);
        activity = videoPreActivity;
    }

    @Override
    public Object getSystemService(String name) {
        try {
            // If this lookup throws, the exception is printed and the base context below answers
            // instead.
            if (Context.AUDIO_SERVICE.equals(name)) {
                return getApplicationContext().getSystemService(name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getSystemService(name);
    }
}
