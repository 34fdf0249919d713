/*
 * Declares the native entry points of a video player, all static and implemented outside Java.
 * init returns a long handle that each other method takes as an argument, and most calls return an
 * int status. Nothing here checks the handle; VideoPlayerWrapper keeps it, tests it against zero
 * and wraps each call in a catch for Throwable.
 */
package com.meituan.elsa.player;

import android.support.annotation.Keep;
import android.view.Surface;

import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.robust.ChangeQuickRedirect;

@SuppressWarnings("all")
@Keep
public class VideoPlayerJNI {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the player handle; the wrapper treats 0 as having no player.
     */
    public static native long init();

    public static native int windowCreate(long player, Surface surface);

    public static native int windowChange(long player, int width, int height);

    public static native int windowDestroy(long player);

    /**
     * Frees the player behind the handle; the wrapper sets its field to 0 once this returns.
     */
    public static native void objFree(long player);

    public static native int prepareAsync(long player);

    public static native int start(long player);

    public static native int pause(long player);

    public static native int stop(long player);

    public static native int seek(long player, int msec);

    public static native int getCurrentPosition(long player);

    public static native int getDuration(long player);

    public static native void registerEventCB(long player, IVideoEditorPlayer.IEditorPlayerCallback cb);

    public static native void setTexScale(long handle, float x, float y);

    /**
     * Unlike the other methods, the mode comes first and the handle second.
     */
    public static native void setScaleType(int scalemode, long handle);

    public static native void setLooping(long player, boolean loop);

    public static native boolean isPlaying(long player);

    public static native int connectSharedWindow(long player, Object mSharedWindow, int rotation, int hflip);

    public static native void connect(long player, long sharedPlayer);

    public static native void setRenderRect(long player, float x, float y, float w, float h, int ori);

    public static native void dumpImage(long player, double time, int width, double factor, int dstIdx, int changeSpeedType, IVideoEditorPlayer.IDumpImageCallback callback);
}
