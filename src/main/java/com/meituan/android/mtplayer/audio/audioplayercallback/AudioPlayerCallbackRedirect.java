/*
 * Holds one public static ChangeQuickRedirect field and has no other members.
 */
package com.meituan.android.mtplayer.audio.audioplayercallback;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioPlayerCallbackRedirect {
    public static ChangeQuickRedirect changeQuickRedirect;
}
