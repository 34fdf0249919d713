/*
 * Watches the media-stream volume and reports it to one listener. register sends the current
 * volume to the listener at once and, while no receiver exists, registers a VolumeChangeReceiver
 * on the stored context. That receiver reaches back to the monitor through a SoftReference,
 * rereads the volume through getVolume and notifies the listener when a volume-change broadcast
 * names stream 3. Call setListener before register to receive the initial value. unregister
 * removes the receiver and drops the listener, so a later register needs a fresh setListener.
 */
package com.sankuai.meituan.mtvodbusiness.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;

public class VolumeMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioManager audioManager;
    /**
     * Set to the application context of the constructor argument; it stays null when that argument
     * is null.
     */
    private Context context;
    private VolumeListener listener;
    /**
     * Created by register and cleared by unregister. The null check in register stops repeated
     * calls from registering a second receiver.
     */
    private VolumeChangeReceiver receiver;

    public interface VolumeListener {
        void onVolumeChanged(int i);
    }

    /**
     * The nested receiver reads the listener through this accessor at broadcast time, so it sees a
     * listener that was set or cleared after registration.
     */
    public static VolumeListener getListener(VolumeMonitor monitor) {
        return monitor.listener;
    }

    public static class VolumeChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A soft reference does not keep the monitor strongly reachable; once it is cleared,
         * onReceive ignores every broadcast.
         */
        private SoftReference<VolumeMonitor> monitor;

        private VolumeChangeReceiver(VolumeMonitor monitor2) {
            Object[] objArr = {monitor2};
            ChangeQuickRedirect changeQuickRedirect = VolumeChangeReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb2a3fe6b1144959827e4e5f1d334c30", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb2a3fe6b1144959827e4e5f1d334c30");
                return;
            }
            this.monitor = new SoftReference<>(monitor2);
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect = VolumeChangeReceiver.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "26e5f9d1ede43573b41283565f83f077", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "26e5f9d1ede43573b41283565f83f077");
                return;
            }
            if (intent == null) {
                return;
            }
            VolumeMonitor volumeMonitor = this.monitor.get();
            if (volumeMonitor == null) {
                return;
            }
            VolumeListener volumeListener = VolumeMonitor.getListener(volumeMonitor);
            if (volumeListener == null) {
                return;
            }
            // The intent filter only selects the action, so the stream check happens here. Only
            // changes to stream type 3 (AudioManager.STREAM_MUSIC) trigger a callback, and the
            // default of -1 rejects intents that lack the extra. The volume is then read again
            // from AudioManager rather than taken from the intent.
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3) {
                Integer volume = volumeMonitor.getVolume();
                if (volume != null) {
                    volumeListener.onVolumeChanged(volume.intValue());
                }
            }
        }
    }

    public VolumeMonitor(Context context2) {
        Object[] objArr = {context2};
        ChangeQuickRedirect changeQuickRedirect = VolumeMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e1a57cb2fdde08f19385077d1e9427e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e1a57cb2fdde08f19385077d1e9427e");
        } else if (context2 != null) {
            this.context = context2.getApplicationContext();
        }
    }

    public void setListener(VolumeListener listener2) {
        this.listener = listener2;
    }

    public void register() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VolumeMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97ec9754048cca72485b8c652268f181", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97ec9754048cca72485b8c652268f181");
            return;
        }
        // Failures inside the try are swallowed rather than thrown to the caller.
        try {
            // The current level is reported before registering, so the listener starts with a
            // value without waiting for a broadcast. Calling register again resends it but does
            // not add a second receiver.
            Integer volume = getVolume();
            if (this.listener != null) {
                this.listener.onVolumeChanged(volume.intValue());
            }
            if (this.receiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
                this.receiver = new VolumeChangeReceiver(this);
                this.context.registerReceiver(this.receiver, filter);
            }
        } catch (Exception e) {
        }
    }

    public void unregister() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VolumeMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1b3f0128a81578826d5a71567042d752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1b3f0128a81578826d5a71567042d752");
            return;
        }
        try {
            // Does nothing unless register created a receiver. Clearing the listener makes any
            // later broadcast return early in onReceive, so callbacks stop until setListener is
            // called again.
            if (this.receiver != null) {
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
                this.listener = null;
            }
        } catch (Exception e) {
        }
    }

    public Integer getVolume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VolumeMonitor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4892149ab8562c0ded481edbaeca796a", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4892149ab8562c0ded481edbaeca796a");
        }
        Context context2 = this.context;
        // -1 signals that no context is stored; register would then pass -1 to the listener.
        if (context2 == null) {
            return -1;
        }
        // The AudioManager is fetched lazily through the "audio" service name
        // (Context.AUDIO_SERVICE) and cached for later calls.
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) context2.getApplicationContext().getSystemService("audio");
        }
        // Reads stream 3, the same stream the receiver filters on, so direct calls and callbacks
        // report the same stream.
        return Integer.valueOf(this.audioManager.getStreamVolume(3));
    }
}
