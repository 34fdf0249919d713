/*
 * Turns video-control API calls into operations on the video container view attached to each
 * call's context. Every method except the two empty ones first asks the patch proxy whether a
 * patch claims it, and if so hands over the arguments and returns without running the body.
 * Otherwise it resolves the container through findContainer and calls the matching container
 * method, checking parameters first where a value is required. A null container makes the call do
 * nothing. The only shared state is the static patch hook, which every guard reads.
 */
package com.meituan.android.msi_video;

import com.meituan.android.msi.video.BaseVideoBridge;
import com.meituan.android.msi.video.param.DebugBoardParam;
import com.meituan.android.msi.video.param.FullScreenParam;
import com.meituan.android.msi.video.param.PlayBackRateParam;
import com.meituan.android.msi.video.param.SavePlayerParam;
import com.meituan.android.msi.video.param.SeekParam;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The bridge keeps no per-player state: it looks up the container again on each call, so one
 * bridge instance can serve any context that carries a container view.
 */
public class MsiVideoBridge extends BaseVideoBridge {
    // Hot-patch hook; when a patch is installed each method is dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void createContext(ApiContext context) {
    }

    @Override
    public void prepare(ApiContext context) {
        // The same argument array and key go to both isSupport and accessDispatch, so a patch
        // receives exactly this call's arguments in declaration order.
        Object[] os = {context};
        // Copying the static hook into a local means the check and the dispatch use the same hook,
        // even if the field is reassigned between them.
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b4e671a43f2953b112ae4f82cb9a8715",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b4e671a43f2953b112ae4f82cb9a8715");
            return;
        }
        // A null result means findContainer has already reported an error or swallowed an
        // exception, so the call ends quietly.
        MsiVideoContainer videoContainer = findContainer(context);
        if (videoContainer != null) {
            videoContainer.prepare();
        }
    }

    @Override
    public void playbackRate(ApiContext context) {
    }

    @Override
    public void play(ApiContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e0ea49caf74ef3b8008fc08a6efd4ee8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e0ea49caf74ef3b8008fc08a6efd4ee8");
            return;
        }
        // The play API maps to the container's start method, not to a method named play.
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            container.start();
        }
    }

    @Override
    public void pause(ApiContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "345f57a203483f0274393504dd72ffc7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "345f57a203483f0274393504dd72ffc7");
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            container.pause();
        }
    }

    @Override
    public void stop(ApiContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4ad221c8fe92739a2428ca946a7a189e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "4ad221c8fe92739a2428ca946a7a189e");
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            container.stop();
        }
    }

    @Override
    public void seek(SeekParam param, ApiContext context) {
        Object[] os = {param, context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "d00a4aede74c481b7ecb6b8d5022e5ca",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "d00a4aede74c481b7ecb6b8d5022e5ca");
            return;
        }
        // A missing or negative position is dropped without calling onError, so the caller gets no
        // sign that the seek was ignored.
        if (param == null || param.position < 0) {
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            // The position is scaled by 1000 before the int cast, so a position of 3 reaches the
            // container as 3000, and the cast drops any fractional part of the product.
            container.seek((int) (param.position * 1000));
        }
    }

    @Override
    public void setPlaybackRate(PlayBackRateParam param, ApiContext context) {
        Object[] os = {param, context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bd889e6a8998397d33d1ac4cb97cbf73",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bd889e6a8998397d33d1ac4cb97cbf73");
            return;
        }
        // Only negative rates are rejected, so a rate of zero is passed to the container
        // unchanged.
        if (param == null || param.rate < 0) {
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            container.playbackRate(param.rate);
        }
    }

    @Override
    public void requestFullScreen(FullScreenParam param, ApiContext context) {
        Object[] os = {param, context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f0213c284324f7d47f8da2db67dd70a4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f0213c284324f7d47f8da2db67dd70a4");
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            // When the parameter is null, the container receives -1 instead of a direction, and
            // the container decides what -1 means.
            container.requestFullScreen(param != null ? param.direction : -1);
        }
    }

    @Override
    public void exitFullScreen(ApiContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "12619bfb4a5162cbb1cbd26082272626",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "12619bfb4a5162cbb1cbd26082272626");
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            container.exitFullScreen();
        }
    }

    @Override
    public void displayDebugBoard(DebugBoardParam param, ApiContext context) {
        Object[] os = {param, context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "81be5d2f166519ba9cf219147126c38a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "81be5d2f166519ba9cf219147126c38a");
            return;
        }
        MsiVideoContainer container = findContainer(context);
        // Unlike requestFullScreen, which substitutes a default, this method and saveMTVodPlayer
        // need a non-null parameter and do nothing without one.
        if (container != null && param != null) {
            container.displayDebugBoard(param.display);
        }
    }

    @Override
    public void saveMTVodPlayer(SavePlayerParam param, ApiContext context) {
        Object[] os = {param, context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3e2a3cc007896099b8b2d6ce6e6967bf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3e2a3cc007896099b8b2d6ce6e6967bf");
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null && param != null) {
            // The key is passed as it stands and may itself be null, because only the parameter
            // object is checked.
            container.saveMTVodPlayer(param.key);
        }
    }

    @Override
    public void destroy(ApiContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "f0b48648895181a02a04fadc6a89ce4d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "f0b48648895181a02a04fadc6a89ce4d");
            return;
        }
        MsiVideoContainer container = findContainer(context);
        if (container != null) {
            // Nothing here clears a reference after destroy, so a later call on the same context
            // resolves the same view again and forwards to it.
            container.destroy();
        }
    }

    /**
     * Resolves the container for a call from the view held by the ApiContext, returning null when
     * none is usable; every bridge method depends on it.
     */
    private MsiVideoContainer findContainer(ApiContext apiContext) {
        Object[] os = {apiContext};
        ChangeQuickRedirect changeQuickRedirect = MsiVideoBridge.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9080a217de3d7383f8aa7968b9ae2b7d",
                4611686018427387904L)) {
            // A patched lookup has its result cast, so a patch must return an MsiVideoContainer or
            // null, or the cast throws here, outside the try below.
            return (MsiVideoContainer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "9080a217de3d7383f8aa7968b9ae2b7d");
        }
        // The try covers the cast and the context calls: a view of another type throws
        // ClassCastException, and a null apiContext throws NullPointerException, and both return
        // null without any error being reported.
        try {
            MsiVideoContainer videoContainer = (MsiVideoContainer) apiContext.getView();
            if (videoContainer != null) {
                return videoContainer;
            }
            // The error is reported only when the context holds no view, so only that case tells
            // the caller why the command was ignored.
            apiContext.onError("view not found");
            return null;
        } catch (Exception ignore) {
            return null;
        }
    }

}
