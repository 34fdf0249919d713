/*
 * Owns one native video player handle and forwards each player operation to VideoPlayerJNI with
 * it. The constructor creates the handle through init, and release frees it and resets it to zero;
 * while it is zero, every other method does nothing or returns a fallback value. Each native call
 * sits in a catch for Throwable that logs the message through LogDispatcher instead of letting it
 * propagate, so even an UnsatisfiedLinkError shows up only as a log line and a fallback. Beyond
 * the non-zero handle, the wrapper enforces no order of calls, and each method first lets
 * PatchProxy take over the call.
 */
package com.meituan.elsa.player;

import android.view.Surface;

import com.meituan.android.edfu.utils.LogDispatcher;
import com.meituan.elsa.intf.clipper.IVideoEditorPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoPlayerWrapper {
    /**
     * Handed to each PatchProxy check; when isSupport returns true the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Native player handle from VideoPlayerJNI.init; 0 means there is no player, and every
     * forwarding method checks it before touching native code.
     */
    private long nativeHandle;

    /**
     * Starts with the handle at 0 so init skips its release branch on first use, then creates the
     * native player.
     */
    public VideoPlayerWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e00eadf75d2e85051a5cd0de6b3a67f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e00eadf75d2e85051a5cd0de6b3a67f");
            return;
        }
        nativeHandle = 0;
        init();
    }

    /**
     * Creates a fresh native player, first freeing any earlier one so calling init again does not
     * leave the old handle behind.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "509589025381642fabef5462b1c4ec20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "509589025381642fabef5462b1c4ec20");
            return;
        }
        if (nativeHandle != 0) {
            release();
        }
        // If the native call throws, nativeHandle keeps its prior value: 0 on first construction
        // or after a successful release, so the wrapper then behaves as an empty player.
        try {
            nativeHandle = VideoPlayerJNI.init();
        } catch (Throwable t) {
            LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "connect fail:" + t.getMessage());
        }
    }

    /**
     * Links this player to another native player pointer; only this wrapper's handle is tested,
     * and playerPtr is passed on as given, even 0.
     */
    public void connect(long playerPtr) {
        if (PatchProxy.isSupport(new Object[]{playerPtr}, this, changeQuickRedirect, false, "e698607723eb3f780e66a34987b0a20d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{playerPtr}, this, changeQuickRedirect, false, "e698607723eb3f780e66a34987b0a20d");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.connect(nativeHandle, playerPtr);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "connect fail:" + t.getMessage());
            }
        }
    }

    /**
     * Attaches a Surface through windowCreate; the int the native call returns is not kept, so
     * callers learn of a failure only from the log.
     */
    public void setSurface(Surface surface) {
        if (PatchProxy.isSupport(new Object[]{surface}, this, changeQuickRedirect, false, "dc0f3b827ca7cc82230f528332520b60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surface}, this, changeQuickRedirect, false, "dc0f3b827ca7cc82230f528332520b60");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.windowCreate(nativeHandle, surface);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "setSurface fail:" + t.getMessage());
            }
        }
    }

    /**
     * Passes cb straight to native code; this class keeps no reference to it and offers no way to
     * unregister it.
     */
    public void registerEventCB(IVideoEditorPlayer.IEditorPlayerCallback cb) {
        if (PatchProxy.isSupport(new Object[]{cb}, this, changeQuickRedirect, false, "e28ffe6e6a78613a4d4c1c0d3d19856c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cb}, this, changeQuickRedirect, false, "e28ffe6e6a78613a4d4c1c0d3d19856c");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.registerEventCB(nativeHandle, cb);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "registerEventCB fail:" + t.getMessage());
            }
        }
    }

    /**
     * Calls windowDestroy but leaves the handle set, so the player stays alive and setSurface
     * still reaches native code afterwards.
     */
    public void destroySurface() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5e1908e581e1ac2c08b988c47e6658f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5e1908e581e1ac2c08b988c47e6658f");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.windowDestroy(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "surfaceDestory fail:" + t.getMessage());
            }
        }
    }

    /**
     * Forwards the new window size to windowChange; the int result is dropped, as in setSurface.
     */
    public void changeWindow(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, "5af2e39ac3233efe44f316c2ba1a37d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, "5af2e39ac3233efe44f316c2ba1a37d4");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.windowChange(nativeHandle, width, height);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "setSurface fail:" + t.getMessage());
            }
        }
    }

    /**
     * Frees the native player; a second call does nothing, since the first leaves the handle at 0.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfa984c640770972a35b80f2f0a38382", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfa984c640770972a35b80f2f0a38382");
            return;
        }

        if (nativeHandle != 0) {
            try {
                // The handle is zeroed only after objFree returns; if objFree throws, the old
                // value stays and a later release or init tries to free it again.
                VideoPlayerJNI.objFree(nativeHandle);
                nativeHandle = 0;
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "release fail:" + t.getMessage());
            }
        }
    }

    /**
     * Returns the native prepareAsync code unchanged, or 10 when there is no handle or the native
     * call throws.
     */
    public int prepareAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "166881fe923fd2219b5b756daf584038", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "166881fe923fd2219b5b756daf584038");
        }

        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.prepareAsync(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "prepareAsync fail:" + t.getMessage());
                return 10;
            }
        }
        return 10;
    }

    /**
     * Same pattern as prepareAsync: the native result, or 10 when the handle is 0 or the call
     * throws.
     */
    public int start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e04a0f01ba0e34dbdaa2844e1bc2cdc", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e04a0f01ba0e34dbdaa2844e1bc2cdc");
        }


        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.start(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "start fail:" + t.getMessage());
                return 10;
            }
        }
        return 10;
    }

    /**
     * Same pattern as prepareAsync: the native result, or 10 when the handle is 0 or the call
     * throws.
     */
    public int pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8fbbc90fc21f7e9b226b22eda32579fe", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8fbbc90fc21f7e9b226b22eda32579fe");
        }

        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.pause(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "pause fail:" + t.getMessage());
                return 10;
            }
        }
        return 10;
    }

    /**
     * Same pattern as prepareAsync: the native result, or 10 when the handle is 0 or the call
     * throws.
     */
    public int stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b26422cc6ed78defb9294cc620df46d", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b26422cc6ed78defb9294cc620df46d");
        }

        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.stop(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "stop fail:" + t.getMessage());
                return 10;
            }
        }
        return 10;
    }

    /**
     * Passes time unchanged as the native msec argument; returns the native code, or 10 with no
     * handle or when the call throws.
     */
    public int seek(int time) {
        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "49f99e2ee4caf6905e620bb8861474b5", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "49f99e2ee4caf6905e620bb8861474b5");
        }

        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.seek(nativeHandle, time);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "start fail:" + t.getMessage());
                return 10;
            }
        }
        return 10;
    }

    /**
     * Returns the native position value; with no handle or when the call throws, the fallback 10
     * comes back in the same int.
     */
    public int getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "600da15ae4a9b5c58da8f800a9c96c11", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "600da15ae4a9b5c58da8f800a9c96c11");
        }

        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.getCurrentPosition(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "getCurrentPosition fail:" + t.getMessage());
                return 10;
            }
        }
        return 10;
    }

    /**
     * Returns the native duration, or the same fallback 10 when the handle is 0 or the call
     * throws.
     */
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c21478ff12c9126e2032e122cd1d4270", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c21478ff12c9126e2032e122cd1d4270");
        }

        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.getDuration(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "getDuration fail:" + t.getMessage());
                return 10;
            }
        }
        return 10;
    }

    public void setScaleType(IVideoEditorPlayer.ScaleMode scaleMode) {
        if (PatchProxy.isSupport(new Object[]{scaleMode}, this, changeQuickRedirect, false, "b689995019df7597b4f00f70192cd36b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{scaleMode}, this, changeQuickRedirect, false, "b689995019df7597b4f00f70192cd36b");
            return;
        }
        if (nativeHandle != 0) {
            try {
                // The mode travels as the enum's declaration index, e.g. 0 for its first constant,
                // so reordering ScaleMode changes what native code receives; a null scaleMode
                // throws here inside the try and is only logged.
                VideoPlayerJNI.setScaleType(scaleMode.ordinal(), nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "setScaleType fail:" + t.getMessage());
            }
        }
    }

    /**
     * Forwards the looping flag only while a handle exists; with no handle the call is ignored
     * without any log line.
     */
    public void setLooping(boolean loop) {
        // booleans travel to the patch dispatcher as a Byte
        if (PatchProxy.isSupport(new Object[]{new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c73337557fae0de59e42c89dbc8c2be8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c73337557fae0de59e42c89dbc8c2be8");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.setLooping(nativeHandle, loop);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "setScaleType fail:" + t.getMessage());
            }
        }
    }

    /**
     * Reports false both when no handle exists and when the native call throws, so an absent
     * player reads as not playing.
     */
    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fcb22aeec47d4d32008e4827be7b7ca0", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fcb22aeec47d4d32008e4827be7b7ca0");
        }
        if (nativeHandle != 0) {
            try {
                return VideoPlayerJNI.isPlaying(nativeHandle);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "setScaleType fail:" + t.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * pos and width are passed, in that order, into the native parameters declared as rotation and
     * hflip; sharedWindow fills the native Object slot.
     */
    public void connectSharedWindow(Surface sharedWindow, int pos, int width) {
        if (PatchProxy.isSupport(new Object[]{sharedWindow, pos, width}, this, changeQuickRedirect, false, "009335ddabc8bfa89bb103d82f85ec5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sharedWindow, pos, width}, this, changeQuickRedirect, false, "009335ddabc8bfa89bb103d82f85ec5d");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.connectSharedWindow(nativeHandle, sharedWindow, pos, width);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "connectSharedWindow fail:" + t.getMessage());
            }
        }
    }

    /**
     * Forwards the rectangle and ori unchanged to native setRenderRect; none of the values is
     * range-checked here.
     */
    public void setRenderRect(float x, float y, float w, float h, int ori) {
        if (PatchProxy.isSupport(new Object[]{x, y, w, h, ori}, this, changeQuickRedirect, false, "0a31317fe0496291c9fa18a687518ae2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, w, h, ori}, this, changeQuickRedirect, false, "0a31317fe0496291c9fa18a687518ae2");
            return;
        }
        if (nativeHandle != 0) {
            try {
                VideoPlayerJNI.setRenderRect(nativeHandle, x, y, w, h, ori);
            } catch (Throwable t) {
                LogDispatcher.error("ElsaLog_", "VideoPlayerWrapper", "setRenderRect fail:" + t.getMessage());
            }
        }
    }
}
