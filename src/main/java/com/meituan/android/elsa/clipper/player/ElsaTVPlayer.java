/*
 * Wraps a native video player behind a numeric handle, passing playback control, source and
 * display settings, and surface lifecycle events to JNI methods. createTVPlayer makes the handle
 * in mNativeMediaPlayer, release clears it, and the other public methods read it. Each of those
 * methods stops early while the handle is 0 or the static sLoadSo flag is false, returning -1 when
 * it has an int result. The constructor creates the player, so setLoadSo(true) has to run before
 * construction; otherwise createTVPlayer must be called again once the flag is set. Each native
 * call sits in a try block that hands any Throwable to LogDispatcher.errorOrThrow.
 */
package com.meituan.android.elsa.clipper.player;

import android.support.annotation.Keep;
import android.view.Surface;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.intf.clipper.ElsaTVPlayerListener;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Marks the class to be kept, so code shrinking does not remove or rename it.
 */
@Keep
public class ElsaTVPlayer {
    /**
     * Passed to every PatchProxy check below; those checks decide whether a method runs its own
     * body or the dispatched one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ElsaTVPlayer";
    /**
     * Native player handle, where 0 means no player exists: creation was skipped, creation failed,
     * or release cleared it. Every native call below needs a nonzero value.
     */
    private long mNativeMediaPlayer;
    /**
     * Process-wide flag set through setLoadSo. It is volatile, so a value written on one thread is
     * seen by players on other threads. While it is false, no native method is called at all.
     */
    private static volatile boolean sLoadSo;
    /**
     * Kept on the Java side so createTVPlayer can report a creation failure even when no native
     * player exists.
     */
    private ElsaTVPlayerListener mListener;

    /**
     * JNI entry points, each taking the handle returned by nCreatePlayer. The int-returning ones
     * pass their native status straight back to the caller.
     */
    private native long nCreatePlayer();

    private native void nRelease(long handle);

    private native int nStartPreview(long handle);

    private native int nPausePreview(long handle);

    private native int nResumePreview(long handle);

    private native int nStopPreview(long handle);

    private native int nSeekTo(long handle, int time);

    private native int nSetLoopCount(long handle, int count);

    private native void nSetVolume(long handle, float volume);

    private native void nSetShowLastFrame(long handle, boolean showLastFrame);

    private native int nSetSource(long handle, String source);

    private native int nSetScaleType(long handle, int scaleType);

    private native void nSetListener(long handle, ElsaTVPlayerListener listener);

    private native void nOnWindowCreate(long handle, Surface surface);

    private native void nOnWindowChange(long handle, int width, int height);

    private native void nOnWindowDestroy(long handle);

    /**
     * Creation happens here, while mListener is still null, so a failure at this point is only
     * logged and not reported through onError.
     */
    public ElsaTVPlayer() {
        createTVPlayer();
    }

    public void createTVPlayer() {
        // When PatchProxy.isSupport reports a redirect for this method, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped. Every public method except
        // isRelease and setLoadSo starts with this same check, and the int-returning ones return
        // the dispatch result cast to int.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e0131cc167fbe02565898c9083e8c06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e0131cc167fbe02565898c9083e8c06");
            return;
        }
        // Without the library flag the handle stays 0, so every later call returns early and
        // isRelease reports true.
        if (!sLoadSo) {
            return;
        }
        // Recreating over a live handle frees the old native player first, so calling this twice
        // does not orphan the earlier one.
        if (mNativeMediaPlayer != 0) {
            release();
        }
        try {
            mNativeMediaPlayer = nCreatePlayer();
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "create tvplayer fail:" + throwable.getMessage(), true);
        }
        // Covers both a thrown error, which leaves the handle at 0, and a native create that
        // returned 0. In either case a registered listener gets onError with code -11002.
        if (mNativeMediaPlayer == 0 && mListener != null) {
            mListener.onError(false, -11002);
        }
    }

    public void setListener(ElsaTVPlayerListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "e94f02f175d052e87277b23f20312b4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "e94f02f175d052e87277b23f20312b4c");
            return;
        }
        // The listener is stored before the handle check, so it is kept even while no native
        // player exists. It reaches the native side only if a handle is present at this moment.
        mListener = listener;
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nSetListener(mNativeMediaPlayer, listener);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "set listener fail:" + throwable.getMessage(), true);
        }
    }

    /**
     * Hands a new drawing surface to the native player. Without a handle or the flag the event is
     * dropped, and the surface is not stored for later.
     */
    public void onWindowCreate(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "81631abd063f63256bc0dfa8c17c54da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "81631abd063f63256bc0dfa8c17c54da");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nOnWindowCreate(mNativeMediaPlayer, surface);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "window create failed" + throwable.getMessage(), true);
        }
    }

    /**
     * Forwards the new surface width and height unchanged, with no range check on the Java side.
     */
    public void onWindowChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "7c7a037869c8440aeea3a69e39eb818f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "7c7a037869c8440aeea3a69e39eb818f");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nOnWindowChange(mNativeMediaPlayer, width, height);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "window change failed" + throwable.getMessage(), true);
        }
    }

    /**
     * Tells the native player the surface is gone. The player itself is not released and the
     * handle is left as it is.
     */
    public void onWindowDestroyed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03c55a20369792aaa8006f2f9976ec38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03c55a20369792aaa8006f2f9976ec38");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nOnWindowDestroy(mNativeMediaPlayer);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "window destroy failed" + throwable.getMessage(), true);
        }
    }

    /**
     * Returns the native status, or -1 when there is no handle, the flag is off, or the native
     * call throws. The pause, resume, stop, seek and source methods follow the same rule.
     */
    public int startPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6494ac7e93ac192059ef95856fa50df", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6494ac7e93ac192059ef95856fa50df");
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return -1;
        }
        // Starts at -1, so when a Throwable is caught the method returns -1 rather than an unset
        // value.
        int ret = -1;
        try {
            ret = nStartPreview(mNativeMediaPlayer);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "startPreview failed" + throwable.getMessage(), true);
        }
        return ret;
    }

    public int pausePreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ecd1da4de7969149b287be334bb955b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ecd1da4de7969149b287be334bb955b");
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return -1;
        }
        int ret = -1;
        try {
            ret = nPausePreview(mNativeMediaPlayer);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "pausePreview failed" + throwable.getMessage(), true);
        }
        return ret;
    }

    public int resumePreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2063f3e5dcccb359b95169f0995f68a5", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2063f3e5dcccb359b95169f0995f68a5");
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return -1;
        }
        int ret = -1;
        try {
            ret = nResumePreview(mNativeMediaPlayer);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "resumePreview failed" + throwable.getMessage(), true);
        }
        return ret;
    }

    public int stopPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cd9765bd8d4148add8c82032be53478", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cd9765bd8d4148add8c82032be53478");
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return -1;
        }
        int ret = -1;
        try {
            ret = nStopPreview(mNativeMediaPlayer);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "nStopPreview failed" + throwable.getMessage(), true);
        }
        return ret;
    }

    /**
     * Frees the native player and marks this object released. Repeat calls return early because
     * the handle is already 0.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1782268a6521d335331b65e06c1fe756", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1782268a6521d335331b65e06c1fe756");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nRelease(mNativeMediaPlayer);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "release failed" + throwable.getMessage(), true);
        }
        // Cleared after the try block, so when the logger returns from a failed nRelease, the
        // handle still ends at 0 and no later call passes the old value to native code.
        mNativeMediaPlayer = 0;
    }

    /**
     * The time is passed to the native seek as an int, with no range check here.
     */
    public int seekTo(int time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "544812c6276cadf7c1993bde23f061e7", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Integer(time)}, this, changeQuickRedirect, false, "544812c6276cadf7c1993bde23f061e7");
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return -1;
        }
        int ret = -1;
        try {
            ret = nSeekTo(mNativeMediaPlayer, time);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "seekTo failed" + throwable.getMessage(), true);
        }
        return ret;
    }

    /**
     * The path string is passed as given; a null path is not checked on the Java side.
     */
    public int setSource(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, "3384eb01cfff2bc2bfc735e99ff5a893", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, "3384eb01cfff2bc2bfc735e99ff5a893");
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return -1;
        }
        int ret = -1;
        try {
            ret = nSetSource(mNativeMediaPlayer, videoPath);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "setSource failed" + throwable.getMessage(), true);
        }
        return ret;
    }

    public void setScaleType(IVideoEditorPlayer.ScaleMode scaleMode) {
        if (PatchProxy.isSupport(new Object[]{scaleMode}, this, changeQuickRedirect, false, "e005c7aaeb630ebcc97a033fe7dac1dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scaleMode}, this, changeQuickRedirect, false, "e005c7aaeb630ebcc97a033fe7dac1dc");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            // Only the enum's ordinal crosses to native code, so reordering the ScaleMode
            // constants changes which mode is applied. A null scaleMode throws here inside the try
            // and goes to the logger.
            nSetScaleType(mNativeMediaPlayer, scaleMode.ordinal());
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "setScaleType failed" + throwable.getMessage(), true);
        }
    }

    /**
     * The count is not checked, so how zero and negative values behave is left to the native
     * player.
     */
    public void setLoopCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "9aec12838426745973608886a9d2928c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, "9aec12838426745973608886a9d2928c");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nSetLoopCount(mNativeMediaPlayer, count);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "setLoopCount failed" + throwable.getMessage(), true);
        }
    }

    /**
     * Volume is forwarded without clamping to any range.
     */
    public void setVolume(float volume) {
        if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "59b8bdcf457b7ad1c645b2456fda44b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, "59b8bdcf457b7ad1c645b2456fda44b6");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nSetVolume(mNativeMediaPlayer, volume);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "setVolume failed" + throwable.getMessage(), true);
        }
    }

    public void setShowLastFrame(boolean showLastFrame) {
        // For the dispatch argument array the boolean is boxed as a Byte holding 1 or 0. The
        // native call below still receives the boolean itself.
        if (PatchProxy.isSupport(new Object[]{new Byte(showLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d9902fb34dbc6839c5da23c16a88c126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLastFrame ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d9902fb34dbc6839c5da23c16a88c126");
            return;
        }
        if (mNativeMediaPlayer == 0 || !sLoadSo) {
            return;
        }
        try {
            nSetShowLastFrame(mNativeMediaPlayer, showLastFrame);
        } catch (Throwable throwable) {
            LogDispatcher.errorOrThrow("ElsaLog_", TAG, "setShowLastFrame failed" + throwable.getMessage(), true);
        }
    }

    /**
     * True whenever no native handle exists, including a player that was never created because the
     * flag was off or creation failed.
     */
    public boolean isRelease() {
        return mNativeMediaPlayer == 0;
    }

    /**
     * Only stores the flag; it does not create or release any existing player. A player built
     * while the flag was false needs createTVPlayer after it is set. Setting the flag to false
     * makes every method skip its native call, including release.
     */
    public static void setLoadSo(boolean loaded) {
        sLoadSo = loaded;
    }
}
