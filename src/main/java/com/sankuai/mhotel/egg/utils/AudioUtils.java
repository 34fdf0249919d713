/*
 * Static wrappers over the system AudioManager for the ring stream's current and maximum volume,
 * setting that volume, and the ringer mode, plus a check for notification policy access. The
 * public ring methods pass AudioManager.STREAM_RING to private stream helpers, which look up the
 * service from the given Context on each call. When that lookup yields null, the getters return 0
 * (or -1 for ringer mode) and the setters do nothing. Each method first lets PatchProxy dispatch
 * to a redirect registered on changeQuickRedirect, and returns that result instead of running its
 * body.
 */
package com.sankuai.mhotel.egg.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AudioUtils {
    /**
     * Redirect target that every method in this class hands to PatchProxy; being static, one
     * assignment covers the whole class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getRingVolume(Context context) {
        // When PatchProxy reports a redirect, the boxed Integer it returns is unboxed and
        // returned, and the AudioManager lookup below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f2ad42c507d222da48ff0b16c327b909", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f2ad42c507d222da48ff0b16c327b909");
        }
        // Current ring level, on the same scale that getMaxRingVolume reports.
        return getStreamVolume(context, AudioManager.STREAM_RING);
    }

    private static int getStreamVolume(Context context, int streamType) {
        // Stays 0 when no AudioManager is available, so a caller cannot tell a missing service
        // from a muted stream.
        int maxVolume = 0;
        if (PatchProxy.isSupport(new Object[]{context, new Integer(streamType)}, null, changeQuickRedirect, true, "4dd72fdc9ec67ebe44ca3290916fa57c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(streamType)}, null, changeQuickRedirect, true, "4dd72fdc9ec67ebe44ca3290916fa57c");
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            maxVolume = audioManager.getStreamVolume(streamType);
        }
        return maxVolume;
    }

    public static void setRingVolume(Context context, int volume) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(volume)}, null, changeQuickRedirect, true, "8f605412606169bdd09d92cd1d13be44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(volume)}, null, changeQuickRedirect, true, "8f605412606169bdd09d92cd1d13be44");
            return;
        }
        // The volume goes to the platform unchanged, so it should lie within the range
        // getMaxRingVolume gives.
        setStreamVolume(context, AudioManager.STREAM_RING, volume);
    }

    private static void setStreamVolume(Context context, int streamType, int volume) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(streamType), new Integer(volume)}, null, changeQuickRedirect, true, "b44339278da2f76eb660796dfb3ff8ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(streamType), new Integer(volume)}, null, changeQuickRedirect, true, "b44339278da2f76eb660796dfb3ff8ed");
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            // FLAG_PLAY_SOUND asks the platform to play a sound when the level changes; with no
            // AudioManager the call does nothing.
            audioManager.setStreamVolume(streamType, volume, AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public static int getMaxRingVolume(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7a4f8458cb499a937b6353c54ffd45f3", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7a4f8458cb499a937b6353c54ffd45f3");
        }
        return getStreamMaxVolume(context, AudioManager.STREAM_RING);
    }

    private static int getStreamMaxVolume(Context context, int streamType) {
        int maxVolume = 0;
        if (PatchProxy.isSupport(new Object[]{context, new Integer(streamType)}, null, changeQuickRedirect, true, "6cb81e3716e164d0f51b8949d12b77d5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(streamType)}, null, changeQuickRedirect, true, "6cb81e3716e164d0f51b8949d12b77d5");
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            maxVolume = audioManager.getStreamMaxVolume(streamType);
        }
        return maxVolume;
    }

    public static void setRingerMode(Context context, int ringerMode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(ringerMode)}, null, changeQuickRedirect, true, "ebf017aec9f9c976e5d9e0058474dd0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(ringerMode)}, null, changeQuickRedirect, true, "ebf017aec9f9c976e5d9e0058474dd0f");
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            // ringerMode is expected to be one of the AudioManager RINGER_MODE constants. From
            // Android N the platform can refuse changes into or out of Do Not Disturb unless
            // notification policy access is granted, which isPolicyAccessGranted reports.
            audioManager.setRingerMode(ringerMode);
        }
    }

    public static boolean isPolicyAccessGranted(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7a6429474e6eea5d4011565cdce59e9a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7a6429474e6eea5d4011565cdce59e9a");
        }
        // Starts as true, so devices below Android N, where there is no such access to grant,
        // always pass.
        boolean isGranted = true;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, a missing NotificationManager counts the same as access not granted.
            if (!(null != notificationManager && notificationManager.isNotificationPolicyAccessGranted())) {
                isGranted = false;
            }
        }
        return isGranted;
    }

    public static int getRingerMode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "376129f2d95fe4d3489f01527beb22cf", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "376129f2d95fe4d3489f01527beb22cf");
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            return audioManager.getRingerMode();
        }
        // -1 matches no RINGER_MODE value, so callers can detect that no AudioManager was
        // available.
        return -1;
    }
}
