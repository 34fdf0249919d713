/*
 * Tracks the music-stream volume and reports it to a single VolumeCallback. register reads the
 * current volume and reports it at once, then registers a receiver for volume-change broadcasts on
 * the application context. That receiver reaches the helper through a SoftReference and, for
 * music-stream changes only, rereads the volume and passes it to the callback. unregister removes
 * the receiver and clears the callback, so setCallback must be called again before a later
 * register can report anything. setCallback also has to come before register, or the initial value
 * is not reported.
 */
package com.sankuai.meituan.shortvideocore.mrn.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;

public class VolumeChangeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private AudioManager audioManager;
    private VolumeCallback callback;
    private VolumeBroadCastReceiver receiver;


    /**
     * Static accessor that the nested receiver uses to read the callback of the helper it holds.
     */
    public static VolumeCallback getCallback(VolumeChangeHelper helper) {
        return helper.callback;
    }

    public VolumeChangeHelper(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3c375dfc946f7cd08587e530f84936c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3c375dfc946f7cd08587e530f84936c3");
            return;
        }
        // With a null context the field stays null, and getVolume then returns -1.
        if (context == null) {
            return;
        }
        // Keeping the application context ties the receiver registration to the application rather
        // than to whatever context was passed in.
        this.context = context.getApplicationContext();
    }

    public void setCallback(VolumeCallback callback) {
        this.callback = callback;
    }


    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "903a0836d5bdcd85c4d8b1471dc33c39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "903a0836d5bdcd85c4d8b1471dc33c39");
            return;
        }
        try {
            Integer current = getVolume();
            // The current level is reported once on registration, before any broadcast arrives.
            if (callback != null) {
                callback.onVolumeChanged(current);
            }
            // The null check means repeated register calls add only one receiver, although each
            // call still reports the current volume.
            if (receiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                receiver = new VolumeBroadCastReceiver(this);
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception exception) {

        }

    }

    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f784a7518fc46ed03e604d0648bc0a43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f784a7518fc46ed03e604d0648bc0a43");
            return;
        }
        try {
            // If no receiver is registered, nothing changes and the callback is kept.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
                // Once this is cleared, any onReceive that still reaches this helper stops at its
                // null-callback check.
                callback = null;
            }
        } catch (Exception exception) {

        }

    }

    public Integer getVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e1c979713c9cf5ba03e7493f04af45f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e1c979713c9cf5ba03e7493f04af45f");
        }
        if (context == null) {
            return -1;
        }
        // The AudioManager is looked up once and then cached for later calls.
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        // Returns the music-stream level on that stream's own scale, as the platform reports it.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static class VolumeBroadCastReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A SoftReference does not by itself keep the helper reachable, and onReceive returns once
         * the reference is cleared.
         */
        private SoftReference<VolumeChangeHelper> helperRef;

        private VolumeBroadCastReceiver(VolumeChangeHelper helper) {
            if (PatchProxy.isSupport(new Object[]{helper}, this, changeQuickRedirect, false, "2d21a4c3b2e41be8c4539e55d2e30687", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{helper}, this, changeQuickRedirect, false, "2d21a4c3b2e41be8c4539e55d2e30687");
                return;
            }
            helperRef = new SoftReference<VolumeChangeHelper>(helper);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "33978d0a0904bee7b37c5a8c01429fb9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "33978d0a0904bee7b37c5a8c01429fb9");
                return;
            }
            if (intent == null) {
                return;
            }
            VolumeChangeHelper helper = helperRef.get();
            if (helper == null) {
                return;
            }
            VolumeCallback callback = getCallback(helper);
            if (callback == null) {
                return;
            }
            // Only the volume-change action for STREAM_MUSIC passes this check; a missing
            // stream-type extra reads as -1 and is ignored. The level is reread from AudioManager
            // rather than taken from the intent.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                    && (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE",
                    -1) == AudioManager.STREAM_MUSIC)) {
                Integer current = helper.getVolume();
                if (current != null) {
                    callback.onVolumeChanged(current);
                }
            }
        }
    }

    /**
     * Called once from register on the caller's thread, then from onReceive for each matching
     * broadcast.
     */
    public interface VolumeCallback {
        void onVolumeChanged(int current);
    }


}
