/*
 * Exposes a native video container to React Native as a component whose props are written, one at
 * a time, into the container's video parameter object. createViewInstance builds an
 * MsiVideoContainer. React then calls the @ReactProp setters for each prop that is set or changes.
 * Every setter follows the same path: fetch the view's current VideoParam, overwrite one field,
 * and hand the object back through updateVideoParam. The VideoParam held by the view is the only
 * state the setters share, so a later setter works on the object that earlier setters wrote to.
 * Every method except getName first checks the static PatchProxy redirect and skips its own body
 * if the redirect takes the call.
 */
package com.sankuai.mhotel.egg.mrn.component.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.android.msi.video.param.VideoParam;
import com.meituan.android.msi_video.MsiVideoContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * One manager instance serves every mounted video view, so per-view settings live in each
 * container's VideoParam rather than in instance fields here; the only fields are the two statics
 * below.
 */
public class MRNVideoViewManager extends SimpleViewManager<MsiVideoContainer> {
    /**
     * Registered component name returned by getName; JavaScript must mount the view under exactly
     * this string.
     */
    public static final String REACT_CLASS = "MRNVideo";
    /**
     * Static redirect hook checked by every guarded method and shared by all instances of this
     * manager; it holds Java's default null until something outside this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ReactProp(name = "bid")
    public void setBid(@NonNull MsiVideoContainer view, @Nullable String bid) {
        // Arguments are packed in declaration order, view first, so a redirected implementation
        // receives the same values; the boolean setters below pack their flag as a Byte of 1 or 0.
        Object[] objArr = {view, bid};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // with the packed arguments, and the return skips the normal body, so no VideoParam field
        // is written on that path.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92004391a650e60065f4cdfa7f39108e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92004391a650e60065f4cdfa7f39108e");
            return;
        }
        // Reads the parameter object currently attached to the view; the cast assumes
        // getVideoParam yields a VideoParam, otherwise a ClassCastException ends the call before
        // any field is written.
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        // React Native passes null when a String prop is removed; this setter stores an empty
        // string instead, so removing bid after bid="a" leaves the field as "" rather than "a" or
        // null.
        if (bid == null) {
            bid = "";
        }
        videoParam.bid = bid;
        // The field write is followed by updateVideoParam so the container receives the changed
        // object; every setter ends this way, so one prop change produces exactly one update call.
        view.updateVideoParam(videoParam);
    }

    /**
     * defaultBoolean = true means React calls this setter with true when the prop is removed, so
     * the field returns to true unless JavaScript passes false explicitly.
     */
    @ReactProp(name = "autoPauseIfNavigate", defaultBoolean = true)
    public void setAutoPauseIfNavigate(@NonNull MsiVideoContainer view, boolean autoPauseIfNavigate) {
        // The Byte form exists only in the redirect argument array; the body below still assigns
        // the primitive boolean directly.
        Object[] objArr = {view, Byte.valueOf(autoPauseIfNavigate ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e63e7422b0164db5c29751e14b4bb64c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e63e7422b0164db5c29751e14b4bb64c");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.autoPauseIfNavigate = autoPauseIfNavigate;
        view.updateVideoParam(videoParam);
    }

    /**
     * Same default-true rule as autoPauseIfNavigate: dropping the prop from JavaScript writes true
     * back into the VideoParam rather than keeping the previous value.
     */
    @ReactProp(name = "autoPauseIfOpenNative", defaultBoolean = true)
    public void setAutoPauseIfOpenNative(@NonNull MsiVideoContainer view, boolean autoPauseIfOpenNative) {
        Object[] objArr = {view, Byte.valueOf(autoPauseIfOpenNative ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54db0d24543d96bcbed3ab019a1aa24c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54db0d24543d96bcbed3ab019a1aa24c");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.autoPauseIfOpenNative = autoPauseIfOpenNative;
        view.updateVideoParam(videoParam);
    }

    @NonNull
    @Override
    public String getName() {
        // React Native matches this string against the JavaScript component name, so changing
        // REACT_CLASS renames the component for every caller.
        return REACT_CLASS;
    }

    @NonNull
    @Override
    public MsiVideoContainer createViewInstance(@NonNull ThemedReactContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66dc5263b04514080f64a2ae314356ad", 4611686018427387904L)) {
            // The redirect path must also supply a container, so its dispatch result is cast and
            // returned and no container is built here.
            return (MsiVideoContainer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66dc5263b04514080f64a2ae314356ad");
        }
        // Uses the hosting Activity as the container's Context when one is attached; when
        // getCurrentActivity returns null, it falls back to the ThemedReactContext itself, so the
        // constructor always gets a non-null Context.
        MsiVideoContainer videoContainer = new MsiVideoContainer(context.getCurrentActivity() != null ? context.getCurrentActivity() : context);
        return videoContainer;
    }

    @ReactProp(name = "src")
    public void setSrc(@NonNull MsiVideoContainer view, @Nullable String src) {
        Object[] objArr = {view, src};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a9580fab55b45904234ecd80a60a987e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a9580fab55b45904234ecd80a60a987e");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        // src, bid, srcH264, srcH265, manifest, reuseKey and operation all map null to "" this
        // same way; only poster and videoId keep null as received.
        if (src == null) {
            src = "";
        }
        videoParam.src = src;
        view.updateVideoParam(videoParam);
    }

    @ReactProp(name = "poster")
    public void setPoster(@NonNull MsiVideoContainer view, @Nullable String poster) {
        Object[] objArr = {view, poster};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f4e6f92732accaaa2015a39bde545e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f4e6f92732accaaa2015a39bde545e8");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        // Unlike src, poster is stored as received, so removing the poster prop writes null into
        // the VideoParam field.
        videoParam.poster = poster;
        view.updateVideoParam(videoParam);
    }

    /**
     * controls, autoplay, muted and loop all default to false. If JavaScript drops one of these
     * props, React calls the setter with false, and the field is cleared rather than left at its
     * last value.
     */
    @ReactProp(name = "controls", defaultBoolean = false)
    public void setControls(@NonNull MsiVideoContainer view, boolean controls) {
        Object[] objArr = {view, Byte.valueOf(controls ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0534cb5fb14f0e195c8a2b2774b154cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0534cb5fb14f0e195c8a2b2774b154cb");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.controls = controls;
        view.updateVideoParam(videoParam);
    }

    /**
     * For example, autoplay={true} packs Byte 1 for the redirect check, then stores true and
     * triggers one updateVideoParam; removing the prop later stores false.
     */
    @ReactProp(name = "autoplay", defaultBoolean = false)
    public void setAutoplay(@NonNull MsiVideoContainer view, boolean autoplay) {
        Object[] objArr = {view, Byte.valueOf(autoplay ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5790f8c7564b832b338b595f1855fb5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5790f8c7564b832b338b595f1855fb5f");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.autoplay = autoplay;
        view.updateVideoParam(videoParam);
    }

    /**
     * muted is written independently of volume; neither setter reads or changes the other field.
     */
    @ReactProp(name = "muted", defaultBoolean = false)
    public void setMuted(@NonNull MsiVideoContainer view, boolean muted) {
        Object[] objArr = {view, Byte.valueOf(muted ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d70ae87e62293a4f875208d25be5a324", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d70ae87e62293a4f875208d25be5a324");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.muted = muted;
        view.updateVideoParam(videoParam);
    }

    /**
     * loop follows the same default-false rule as the flags above, with no extra handling.
     */
    @ReactProp(name = "loop", defaultBoolean = false)
    public void setLoop(@NonNull MsiVideoContainer view, boolean loop) {
        Object[] objArr = {view, Byte.valueOf(loop ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "762f75529cd037e45daed3f64e98863c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "762f75529cd037e45daed3f64e98863c");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.loop = loop;
        view.updateVideoParam(videoParam);
    }

    /**
     * The show* flags differ in their defaults: showCenterPlayBtn, showPlayBtn, showProgress and
     * showFullScreenBtn fall back to true, while showMuteBtn falls back to false.
     */
    @ReactProp(name = "showCenterPlayBtn", defaultBoolean = true)
    public void setShowCenterPlayBtn(@NonNull MsiVideoContainer view, boolean showCenterPlayBtn) {
        Object[] objArr = {view, Byte.valueOf(showCenterPlayBtn ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c45f50f644ba529443ceab27dd210912", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c45f50f644ba529443ceab27dd210912");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.showCenterPlayBtn = showCenterPlayBtn;
        view.updateVideoParam(videoParam);
    }

    /**
     * Default false, so a removed showMuteBtn prop clears the field, while the other show* flags
     * turn back on.
     */
    @ReactProp(name = "showMuteBtn", defaultBoolean = false)
    public void setShowMuteBtn(@NonNull MsiVideoContainer view, boolean showMuteBtn) {
        Object[] objArr = {view, Byte.valueOf(showMuteBtn ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34c57ae1207b2c30d320cef00b72822a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34c57ae1207b2c30d320cef00b72822a");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.showMuteBtn = showMuteBtn;
        view.updateVideoParam(videoParam);
    }

    @ReactProp(name = "showPlayBtn", defaultBoolean = true)
    public void setShowPlayBtn(@NonNull MsiVideoContainer view, boolean showPlayBtn) {
        Object[] objArr = {view, Byte.valueOf(showPlayBtn ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80cfbb73324ab6aa87d165d794a5a36e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80cfbb73324ab6aa87d165d794a5a36e");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.showPlayBtn = showPlayBtn;
        view.updateVideoParam(videoParam);
    }

    /**
     * Default true; each show* setter changes only its own field, so toggling one flag leaves the
     * others as they were.
     */
    @ReactProp(name = "showProgress", defaultBoolean = true)
    public void setShowProgress(@NonNull MsiVideoContainer view, boolean showProgress) {
        Object[] objArr = {view, Byte.valueOf(showProgress ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "918a426760e7350c0cabbdf7ad74be7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "918a426760e7350c0cabbdf7ad74be7e");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.showProgress = showProgress;
        view.updateVideoParam(videoParam);
    }

    /**
     * The JavaScript prop is spelled showFullScreenBtn, with a capital S, while the field written
     * below is showFullscreenBtn; callers must use the annotation's spelling.
     */
    @ReactProp(name = "showFullScreenBtn", defaultBoolean = true)
    public void setShowFullScreenBtn(@NonNull MsiVideoContainer view, boolean showFullscreenBtn) {
        Object[] objArr = {view, Byte.valueOf(showFullscreenBtn ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34040e1857388f31b9fe884d3e3aef53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34040e1857388f31b9fe884d3e3aef53");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.showFullscreenBtn = showFullscreenBtn;
        view.updateVideoParam(videoParam);
    }

    @ReactProp(name = "objectFit")
    public void setObjectFit(@NonNull MsiVideoContainer view, @Nullable String objectFit) {
        Object[] objArr = {view, objectFit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "041a19b7ebed9c60b737169aaa3491c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "041a19b7ebed9c60b737169aaa3491c9");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        // A null or removed objectFit becomes "contain" rather than "", so this field is never
        // null from this path. Any other string, including an empty or unknown one, is stored
        // unchanged.
        if (objectFit == null) {
            objectFit = "contain";
        }
        videoParam.objectFit = objectFit;
        view.updateVideoParam(videoParam);
    }

    /**
     * React passes -1 when direction is removed; any int, including -1, is stored without range
     * checks.
     */
    @ReactProp(name = "direction", defaultInt = -1)
    public void setDirection(@NonNull MsiVideoContainer view, int direction) {
        Object[] objArr = {view, Integer.valueOf(direction)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f46c6fc60ec94feb4998edd093b8b311", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f46c6fc60ec94feb4998edd093b8b311");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.direction = direction;
        view.updateVideoParam(videoParam);
    }

    /**
     * initialTime is packed as a Float for the redirect and defaults to -1.0f on removal;
     * initialTime={12.5} stores 12.5 unchanged.
     */
    @ReactProp(name = "initialTime", defaultFloat = -1.0f)
    public void setInitialTime(@NonNull MsiVideoContainer view, float initialTime) {
        Object[] objArr = {view, Float.valueOf(initialTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a040721c144362fc499de325ea349c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a040721c144362fc499de325ea349c4");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.initialTime = initialTime;
        view.updateVideoParam(videoParam);
    }

    /**
     * Default true, so removing backgroundOpaque from the JavaScript props sets the field back to
     * true.
     */
    @ReactProp(name = "backgroundOpaque", defaultBoolean = true)
    public void setBackgroundOpaque(@NonNull MsiVideoContainer view, boolean backgroundOpaque) {
        Object[] objArr = {view, Byte.valueOf(backgroundOpaque ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05c6b0ebecd9697cda5dae9f92a24883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05c6b0ebecd9697cda5dae9f92a24883");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.backgroundOpaque = backgroundOpaque;
        view.updateVideoParam(videoParam);
    }

    /**
     * progressInterval falls back to 250 when removed, and is stored without bounds, so 0 or a
     * negative value reaches VideoParam as given.
     */
    @ReactProp(name = "progressInterval", defaultInt = 250)
    public void setProgressInterval(@NonNull MsiVideoContainer view, int progressInterval) {
        Object[] objArr = {view, Integer.valueOf(progressInterval)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3834c9924fae222c5fda166203c7da58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3834c9924fae222c5fda166203c7da58");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.progressInterval = progressInterval;
        view.updateVideoParam(videoParam);
    }

    /**
     * volume falls back to 1.0f when removed; no clamping happens here, so volume={2} stores 2.0f.
     */
    @ReactProp(name = "volume", defaultFloat = 1.0f)
    public void setVolume(@NonNull MsiVideoContainer view, float volume) {
        Object[] objArr = {view, Float.valueOf(volume)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2e2c8c7dabf4c5678b21a6f016e4e28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2e2c8c7dabf4c5678b21a6f016e4e28");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        videoParam.volume = volume;
        view.updateVideoParam(videoParam);
    }

    /**
     * srcH264 lives in its own VideoParam field apart from src and srcH265; each setter touches
     * only its own field, so setting one source never clears another.
     */
    @ReactProp(name = "srcH264")
    public void setSrcH264(@NonNull MsiVideoContainer view, @Nullable String srcH264) {
        Object[] objArr = {view, srcH264};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a7caf8fa42fff3289eb3b6081f2f5ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a7caf8fa42fff3289eb3b6081f2f5ab");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        if (srcH264 == null) {
            srcH264 = "";
        }
        videoParam.srcH264 = srcH264;
        view.updateVideoParam(videoParam);
    }

    /**
     * Mirrors setSrcH264 for the srcH265 field, including the null-to-"" rule.
     */
    @ReactProp(name = "srcH265")
    public void setSrcH265(@NonNull MsiVideoContainer view, @Nullable String srcH265) {
        Object[] objArr = {view, srcH265};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "309ff26a56796d7339706863fa764b60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "309ff26a56796d7339706863fa764b60");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        if (srcH265 == null) {
            srcH265 = "";
        }
        videoParam.srcH265 = srcH265;
        view.updateVideoParam(videoParam);
    }

    /**
     * manifest is a plain string prop: null or removal stores "", and any other text is written
     * unchanged.
     */
    @ReactProp(name = "manifest")
    public void setManifest(@NonNull MsiVideoContainer view, @Nullable String manifest) {
        Object[] objArr = {view, manifest};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09211f116bf314a66baf8461377b42a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09211f116bf314a66baf8461377b42a8");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        if (manifest == null) {
            manifest = "";
        }
        videoParam.manifest = manifest;
        view.updateVideoParam(videoParam);
    }

    @ReactProp(name = "videoId")
    public void setVideoId(@NonNull MsiVideoContainer view, @Nullable String videoId) {
        Object[] objArr = {view, videoId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9367191280ea1c4c28e826550d31fd74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9367191280ea1c4c28e826550d31fd74");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        // videoId, like poster, is not normalized, so removing the prop stores null.
        videoParam.videoId = videoId;
        view.updateVideoParam(videoParam);
    }

    @ReactProp(name = "reuseKey")
    public void setReuseKey(@NonNull MsiVideoContainer view, @Nullable String reuseKey) {
        Object[] objArr = {view, reuseKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "faeab5652c05bfba065ebc37c5213f0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "faeab5652c05bfba065ebc37c5213f0a");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        if (reuseKey == null) {
            reuseKey = "";
        }
        // A removed reuseKey is stored as "", not null.
        videoParam.reuseKey = reuseKey;
        view.updateVideoParam(videoParam);
    }

    @ReactProp(name = "operation")
    public void setOperation(@NonNull MsiVideoContainer view, @Nullable String operation) {
        Object[] objArr = {view, operation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d8c732947813a1678c17e2b5a50b8a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d8c732947813a1678c17e2b5a50b8a9");
            return;
        }
        VideoParam videoParam = (VideoParam) view.getVideoParam();
        if (operation == null) {
            operation = "";
        }
        // operation is stored as an ordinary string field, with "" for null, and pushed through
        // updateVideoParam exactly like the other props; this setter runs only when the prop value
        // itself changes.
        videoParam.operation = operation;
        view.updateVideoParam(videoParam);
    }
}
