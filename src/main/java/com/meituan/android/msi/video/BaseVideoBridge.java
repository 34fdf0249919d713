/*
 * Declares the video control calls and the video view events reachable through the annotated API
 * names, and leaves all player work to a subclass. Every control entry point follows one pattern:
 * if the static patch redirect supports the call, the call is dispatched there and the method
 * returns; otherwise the same arguments go to the matching abstract method. The empty event
 * methods exist only to carry their annotations, which give each view event its name. No instance
 * state is kept; the redirect field is the only shared state.
 */
package com.meituan.android.msi.video;

import com.meituan.android.msi.video.event.LoadedMetadataEvent;
import com.meituan.android.msi.video.param.DebugBoardParam;
import com.meituan.android.msi.video.param.FullScreenParam;
import com.meituan.android.msi.video.param.PlayBackRateParam;
import com.meituan.android.msi.video.param.SavePlayerParam;
import com.meituan.android.msi.video.param.SeekParam;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseVideoBridge implements IMsiApi {
    // Hot-patch redirect; when a patch supports a method, the call is dispatched to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike every other control entry point in this class, this one does not set onUiThread, so a
     * subclass's createContext cannot count on running on the UI thread.
     */
    @MsiApiMethod(name = "createVideoContext")
    public void msiCreateVideoContext(ApiContext apiContext) {
        // Arguments are packed in parameter order, and the patch receives this array, so the order
        // must match the method signature.
        Object[] args = {apiContext};
        // Reading the static field once into a local means the support check and the dispatch use
        // the same redirect even if the field is reassigned between them.
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The string key names this method to the patch and must be identical in the check and in
        // the dispatch; each entry point has its own key, so copying a block into a new method
        // without changing it would route that method to another method's patch.
        if (PatchProxy.isSupport(args, this, redirect, false, "26458b073752ec368b7f570f2d928548",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "26458b073752ec368b7f570f2d928548");
            // Returning here keeps the original body from also running once a patch has handled
            // the call.
            return;
        }
        // With no patch active, the call goes straight to the subclass, with no checks in this
        // class.
        createContext(apiContext);
    }

    /**
     * prepare, preloadVideo and play are separate API names reaching separate subclass methods;
     * this class enforces no order among them.
     */
    @MsiApiMethod(name = "VideoContext.prepare", onUiThread = true)
    public void msiPrepare(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b077d0db56f8ec39918dc1ec1c30d54e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b077d0db56f8ec39918dc1ec1c30d54e");
            return;
        }
        prepare(apiContext);
    }

    @MsiApiMethod(name = "VideoContext.preloadVideo", onUiThread = true)
    public void msiPreloadVideo(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c5fe9db5a0b7c241ceddaaf7ff9379e1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c5fe9db5a0b7c241ceddaaf7ff9379e1");
            return;
        }
        preloadVideo(apiContext);
    }

    @MsiApiMethod(name = "VideoContext.play", onUiThread = true)
    public void msiPlay(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d7d316b448a89918f5c2c301ae1aa9a4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d7d316b448a89918f5c2c301ae1aa9a4");
            return;
        }
        play(apiContext);
    }

    @MsiApiMethod(name = "VideoContext.pause", onUiThread = true)
    public void msiPause(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cd2c9ca0dd5f34ceb6b18ff13744efba",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cd2c9ca0dd5f34ceb6b18ff13744efba");
            return;
        }
        pause(apiContext);
    }

    @MsiApiMethod(name = "VideoContext.stop", onUiThread = true)
    public void msiStop(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "43fca370e0982516064dac6643877cc2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "43fca370e0982516064dac6643877cc2");
            return;
        }
        stop(apiContext);
    }

    /**
     * The request attribute names SeekParam as this call's parameter type; the object is forwarded
     * unchanged, so any range or null check belongs in the subclass's seek.
     */
    @MsiApiMethod(name = "VideoContext.seek", onUiThread = true, request = SeekParam.class)
    public void msiSeek(SeekParam param, ApiContext apiContext) {
        Object[] args = {param, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5291b13ac1ae43dff0d5e386eafa05aa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5291b13ac1ae43dff0d5e386eafa05aa");
            return;
        }
        seek(param, apiContext);
    }

    /**
     * The API name playbackRate reaches setPlaybackRate, just as createVideoContext reaches
     * createContext; search by the abstract name when tracing one of these calls.
     */
    @MsiApiMethod(name = "VideoContext.playbackRate", onUiThread = true, request = PlayBackRateParam.class)
    public void msiPlaybackRate(PlayBackRateParam param, ApiContext apiContext) {
        Object[] args = {param, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0adf12409b8910713c87f28ee7acd109",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0adf12409b8910713c87f28ee7acd109");
            return;
        }
        setPlaybackRate(param, apiContext);
    }

    @MsiApiMethod(name = "VideoContext.requestFullScreen", onUiThread = true, request = FullScreenParam.class)
    public void msiRequestFullScreen(FullScreenParam param, ApiContext apiContext) {
        Object[] args = {param, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "17234684559d83d04d953b613a214c50",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "17234684559d83d04d953b613a214c50");
            return;
        }
        requestFullScreen(param, apiContext);
    }

    @MsiApiMethod(name = "VideoContext.exitFullScreen", onUiThread = true)
    public void msiExitFullScreen(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c3d2601377466f909870ff62ebf00dfd",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c3d2601377466f909870ff62ebf00dfd");
            return;
        }
        exitFullScreen(apiContext);
    }

    @MsiApiMethod(name = "VideoContext.displayDebugBoard", onUiThread = true, request = DebugBoardParam.class)
    public void msiDisplayDebugBoard(DebugBoardParam param, ApiContext apiContext) {
        Object[] args = {param, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "575f9f06abdc22dcd7e81994ce1cd49c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "575f9f06abdc22dcd7e81994ce1cd49c");
            return;
        }
        displayDebugBoard(param, apiContext);
    }

    @MsiApiMethod(name = "VideoContext.saveMTVodPlayer", onUiThread = true, request = SavePlayerParam.class)
    public void msiSaveMTVodPlayer(SavePlayerParam param, ApiContext apiContext) {
        Object[] args = {param, apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cfe2f3cdd8b6f81c1e6114411035ce5a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cfe2f3cdd8b6f81c1e6114411035ce5a");
            return;
        }
        saveMTVodPlayer(param, apiContext);
    }

    /**
     * Nothing in this class releases resources on stop or destroy; both are left entirely to the
     * subclass.
     */
    @MsiApiMethod(name = "VideoContext.destroy", onUiThread = true)
    public void msiDestroy(ApiContext apiContext) {
        Object[] args = {apiContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0d24a986b752280f0c16451f54d92a73",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0d24a986b752280f0c16451f54d92a73");
            return;
        }
        destroy(apiContext);
    }

    /**
     * Each event method has an empty body and exists for its annotation, which marks it as a view
     * event callback and supplies the event name.
     */
    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindended", isCallback = true)
    public void bindEnded(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.binderror", isCallback = true)
    public void bindError(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindfullscreenchange", isCallback = true)
    public void bindFullScreenChange(ApiContext apiContext) {
    }

    /**
     * The only event here that names a response type, so LoadedMetadataEvent describes this
     * event's payload; the other events declare none.
     */
    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindloadedmetadata", response = LoadedMetadataEvent.class, isCallback = true)
    public void bindLoadedMetadata(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindlog", isCallback = true)
    public void bindLog(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindpause", isCallback = true)
    public void bindPause(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindplay", isCallback = true)
    public void bindPlay(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindprogress", isCallback = true)
    public void bindProgress(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindseekcomplete", isCallback = true)
    public void bindSeekComplete(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindtimeupdate", isCallback = true)
    public void bindTimeUpdate(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.bindwaiting", isCallback = true)
    public void bindWaiting(ApiContext apiContext) {
    }

    /**
     * Event names from here on use the on prefix instead of bind; they are distinct names, not
     * aliases of the bind events above.
     */
    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.onPreparing", isCallback = true)
    public void onPreparing(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.onRendering", isCallback = true)
    public void onRendering(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.onFrameBlock", isCallback = true)
    public void onFrameBlock(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.onSeekStart", isCallback = true)
    public void onSeekStart(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.onInnerReconnect", isCallback = true)
    public void onInnerReconnect(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.onBufferCacheEnd", isCallback = true)
    public void onBufferCacheEnd(ApiContext apiContext) {
    }

    @MsiApiMethod(eventType = EventType.VIEW_EVENT, name = "video.onRcvFirstVideoFrame", isCallback = true)
    public void onRcvFirstVideoFrame(ApiContext apiContext) {
    }

    /**
     * These abstract operations are the whole contract for a subclass; in this class each is
     * called only from its annotated entry point above, and only when no patch took the call.
     */
    public abstract void createContext(ApiContext apiContext);

    public abstract void prepare(ApiContext apiContext);

    public abstract void preloadVideo(ApiContext apiContext);

    public abstract void play(ApiContext apiContext);

    public abstract void pause(ApiContext apiContext);

    public abstract void stop(ApiContext apiContext);

    public abstract void seek(SeekParam param, ApiContext apiContext);

    public abstract void setPlaybackRate(PlayBackRateParam param, ApiContext apiContext);

    public abstract void requestFullScreen(FullScreenParam param, ApiContext apiContext);

    public abstract void exitFullScreen(ApiContext apiContext);

    /**
     * This class does not track whether destroy has run, so later control calls still reach the
     * subclass.
     */
    public abstract void destroy(ApiContext apiContext);

    public abstract void saveMTVodPlayer(SavePlayerParam param, ApiContext apiContext);

    public abstract void displayDebugBoard(DebugBoardParam param, ApiContext apiContext);

}
