/*
 * Static helpers for the video component: read the window's brightness, format a playback time as
 * clock text, read the music stream's current and maximum volume and set it, and build a tag
 * string from an ApiContext's container and page. The methods share no state except the patch hook
 * field. Each method first offers the call to an installed Robust patch, then runs its own body.
 */
package com.meituan.android.msi_video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Formatter;
import java.util.Locale;

public class MsiVideoUtils {
    /**
     * Robust patch hook read by every method here; when PatchProxy.isSupport accepts a call, the
     * patched implementation runs in place of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float getScreenBrightness(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "3bfd547955b57645157d1a1eb903e052", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, redirect, true, "3bfd547955b57645157d1a1eb903e052")).floatValue();
        }
        // This is the window's own brightness override in the range 0..1; when the window sets
        // none it is the negative default (BRIGHTNESS_OVERRIDE_NONE), not the system brightness.
        return activity.getWindow().getAttributes().screenBrightness;
    }

    /**
     * Formats a duration in milliseconds as MM:SS, or as H:MM:SS once it reaches an hour;
     * fractions of a second are dropped.
     */
    public static String formatTime(long timeMs) {
        Object[] objArr = {new Long(timeMs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "70180ebfb8d318b5e389463c94fe8a35", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "70180ebfb8d318b5e389463c94fe8a35");
        }
        String timeText = "00:00";
        // Only values within (0, 24h) are formatted
        if (timeMs <= 0 || timeMs >= 86400000) {
            return timeText;
        }
        // Integer division truncates: 3725999 ms gives 3725 s, which splits into 5 seconds, 62 %
        // 60 = 2 minutes and 1 hour.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Hours are printed unpadded and stay at most 23 because of the guard above, e.g. 3725000
        // ms gives 1:02:05.
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}).toString();
        }
        // Under an hour, minutes and seconds are both two digits, e.g. 65000 ms gives 01:05 and
        // 500 ms gives 00:00.
        return formatter.format("%02d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}).toString();
    }

    /**
     * Returns 0 when no audio service is available, so a caller can't tell that case from a muted
     * stream.
     */
    public static int getStreamVolume(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "7aa2c0025f9f4d015e8265c4ef577590", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, true, "7aa2c0025f9f4d015e8265c4ef577590")).intValue();
        }
        // "audio" is Context.AUDIO_SERVICE, and stream type 3 below is AudioManager.STREAM_MUSIC.
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        if (audioManager != null) {
            return audioManager.getStreamVolume(3);
        }
        return 0;
    }

    /**
     * This is the top of the 0..max range that getStreamVolume reports and setStreamVolume
     * expects; it is also 0 without an audio service, so a caller dividing by it must guard
     * against zero.
     */
    public static int getMaxStreamVolume(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "99012af1428fc269e2af9bfd94e65522", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, redirect, true, "99012af1428fc269e2af9bfd94e65522")).intValue();
        }
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(3);
        }
        return 0;
    }

    public static void setStreamVolume(Context context, int volume) {
        Object[] objArr = {context, new Integer(volume)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "55ced1d79a151ab292ff05d798802f68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "55ced1d79a151ab292ff05d798802f68");
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        if (audioManager != null) {
            // Flags 0 asks for no volume UI or sound; without an audio service the call does
            // nothing.
            audioManager.setStreamVolume(3, volume, 0);
        }
    }

    /**
     * Builds a key from the container and page, e.g. containerId c1 with path pages/a?x=1 gives
     * msi_video_container_c1_pages/a, so query parameters do not split one page into several keys.
     */
    public static String getContainerTag(ApiContext apiContext) {
        Object[] objArr = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "a57f8e7ac450e2fadb0c700da5d6753f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "a57f8e7ac450e2fadb0c700da5d6753f");
        } else if (apiContext == null) {
            return "msi_video_container_default_placeholder";
        } else {
            try {
                String containerId = apiContext.getContainerInfo().containerId;
                String pageUrl = apiContext.getPageContext().getCurrentPagePath();
                StringBuilder sb = new StringBuilder();
                sb.append("msi_video_container_");
                sb.append(containerId);
                sb.append("_");
                // Only the text before the first '?' is kept; a null containerId is appended as
                // the text null.
                sb.append(pageUrl.contains("?") ? pageUrl.substring(0, pageUrl.indexOf('?')) : pageUrl);
                return sb.toString();
            } catch (Throwable th) {
                return "msi_video_container_default_placeholder";
            }
        }
    }
}
