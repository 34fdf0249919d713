/*
 * Reports the device's music-stream volume to one VolumeListener. register() sends the current
 * value right away and installs a broadcast receiver, which reports again on each volume-change
 * broadcast for that stream. The receiver reaches the monitor through a SoftReference and reads
 * the listener field at delivery time, so setListener should come before register() for the first
 * value to arrive. unregister() removes the receiver and drops the listener, and both methods
 * swallow any exception.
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

public class VolumeMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private AudioManager audioManager;
    /**
     * Application context taken from the constructor argument. It stays null when that argument
     * was null, and then getCurrentVolume returns -1.
     */
    private Context context;
    /**
     * Set by register and cleared by unregister. Both use it as their guard, so repeated register
     * calls add only one receiver.
     */
    private VolumeChangeReceiver receiver;

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }

    private VolumeListener listener;

    public VolumeMonitor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3c375dfc946f7cd08587e530f84936c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3c375dfc946f7cd08587e530f84936c3");
        } else if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "903a0836d5bdcd85c4d8b1471dc33c39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "903a0836d5bdcd85c4d8b1471dc33c39");
            return;
        }
        try {
            // The listener gets the current volume on every call, even when the receiver already
            // exists, so calling register() again also refreshes the value.
            Integer currentVolume = getCurrentVolume();
            if (this.listener != null) {
                this.listener.onVolumeChanged(currentVolume.intValue());
            }
            if (this.receiver == null) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                this.receiver = new VolumeChangeReceiver(this);
                this.context.registerReceiver(this.receiver, intentFilter);
            }
        } catch (Exception e) {
        }
    }

    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f784a7518fc46ed03e604d0648bc0a43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f784a7518fc46ed03e604d0648bc0a43");
            return;
        }
        try {
            if (this.receiver != null) {
                // The listener is cleared only when a receiver was present, so calling unregister
                // before register leaves the listener in place.
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
                this.listener = null;
            }
        } catch (Exception e) {
        }
    }

    public Integer getCurrentVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5e1c979713c9cf5ba03e7493f04af45f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5e1c979713c9cf5ba03e7493f04af45f");
        } else if (this.context == null) {
            // -1 signals that no context is available, and callers receive it as if it were the
            // volume.
            return -1;
        } else {
            if (this.audioManager == null) {
                // Looked up on first use and cached for later calls.
                this.audioManager = (AudioManager) this.context.getApplicationContext().getSystemService("audio");
            }
            // 3 is the music stream
            return Integer.valueOf(this.audioManager.getStreamVolume(3));
        }
    }

    public static class VolumeChangeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A soft reference, so the registered receiver does not by itself keep the monitor
         * reachable. Once the referent is cleared, get() returns null and broadcasts are ignored.
         */
        private SoftReference<VolumeMonitor> managerRef;

        private VolumeChangeReceiver(VolumeMonitor volumeMonitor) {
            if (PatchProxy.isSupport(new Object[]{volumeMonitor}, this, changeQuickRedirect, false, "2d21a4c3b2e41be8c4539e55d2e30687", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{volumeMonitor}, this, changeQuickRedirect, false, "2d21a4c3b2e41be8c4539e55d2e30687");
                return;
            }
            this.managerRef = new SoftReference<>(volumeMonitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Integer currentVolume;
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "33978d0a0904bee7b37c5a8c01429fb9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "33978d0a0904bee7b37c5a8c01429fb9");
            } else if (intent != null) {
                VolumeMonitor volumeMonitor = this.managerRef.get();
                if (volumeMonitor != null) {
                    VolumeListener listener = volumeMonitor.listener;
                    // Reports only for the volume-change action on stream 3. A missing stream-type
                    // extra defaults to -1 and never matches. The value sent is read back through
                    // getCurrentVolume, not taken from the intent's extras.
                    if (listener != null && "android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == 3 && (currentVolume = volumeMonitor.getCurrentVolume()) != null) {
                        listener.onVolumeChanged(currentVolume.intValue());
                    }
                }
            }
        }
    }
}
