/*
 * Reports music-stream volume changes to a VolumeListener. register attaches a VolumeReceiver for
 * the volume-changed broadcast to the given context. The receiver holds the observer through a
 * weak reference. For music-stream changes it reads the current volume from AudioManager and
 * passes it on when it is not negative. unregister detaches the receiver and clears the listener,
 * and the listener can be set before or after register.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeObserver {
    private boolean registered = false;
    private Context context;
    private VolumeReceiver receiver;
    private VolumeListener listener;
    private AudioManager audioManager;

    public VolumeObserver(Context context){
        this.context = context;
        // If the AudioManager can't be obtained, getVolume returns -1, which the receiver filters
        // out.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume() {
        if(audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            return -1;
        }
    }

    public VolumeListener getListener() {
        return listener;
    }

    public void register(){
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver, filter);
        // unregister does nothing until this flag has been set.
        registered = true;
    }

    public void unregister(){
        if(registered) {
            try {
                context.unregisterReceiver(receiver);
                // The listener and flag are cleared only if unregisterReceiver succeeds; if it
                // throws, the state stays registered.
                listener = null;
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    private static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Weak, so the registered receiver doesn't keep the observer alive; once the observer is
         * collected, broadcasts are ignored.
         */
        private WeakReference<VolumeObserver> volumeManagerWeakRef;

        public VolumeReceiver(VolumeObserver volumeManager){
            volumeManagerWeakRef = new WeakReference<>(volumeManager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes to streams other than STREAM_MUSIC are ignored, and the volume is read again
            // from AudioManager rather than taken from the intent.
            if("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC){
                VolumeObserver mgr = volumeManagerWeakRef.get();
                if(mgr != null){
                    VolumeListener l = mgr.getListener();
                    if(l != null){
                        int volume = mgr.getVolume();
                        // Skips the -1 that getVolume returns when no AudioManager is available.
                        if(volume>=0){
                            l.onVolumeChanged(volume);
                        }
                    }
                }
            }
        }
    }
    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

}
