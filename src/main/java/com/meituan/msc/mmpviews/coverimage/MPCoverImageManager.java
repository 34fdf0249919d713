/*
 * Registers the cover-image view type with the bridge: it creates views that share one file
 * module, maps JS props onto them, and exports their load and error events. Source and placeholder
 * strings pass through resolveUrl. Strings with a scheme or a base64 image data URI pass through
 * unchanged, and other paths are turned into an app-scoped file URL using the app id from the
 * view's context. A view whose context is not an MSCUIContext gets no URL prefix and no referrer
 * header. Dropped views are released on the main thread.
 */
package com.meituan.msc.mmpviews.coverimage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.picassohelper.PicassoDioHelper;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.jse.common.MapBuilder;
import com.meituan.msc.jse.module.annotations.ReactModule;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.image.ImageLoadEvent;
import com.meituan.msc.mmpviews.image.MPImageShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

@ReactModule(name = MPCoverImageManager.REACT_CLASS)
public class MPCoverImageManager extends MPShellDelegateViewManager<MPCoverImageView, MPImageShadowNode> {

    public static final String REACT_CLASS = "MSCCoverImageView";
    private IFileModule fileModule;

    /**
     * PicassoDioHelper is initialised on every construction, and the given file module is handed
     * to each view this manager creates later.
     */
    public MPCoverImageManager(Context context, IFileModule fileModule) {
        PicassoDioHelper.init(context);
        this.fileModule = fileModule;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public Class<MPImageShadowNode> getShadowNodeClass() {
        return MPImageShadowNode.class;
    }

    @Override
    public MPImageShadowNode createShadowNode() {
        return new MPImageShadowNode();
    }

    @Override
    @NonNull
    public MPCoverImageView createCoverImageView(@NonNull MSCUIContext reactContext) {
        MPCoverImageView coverImageView = new MPCoverImageView(reactContext);
        coverImageView.setFileModule(fileModule);
        return coverImageView;
    }

    @Nullable
    @Override
    public Map getExportedEventTypes() {
        // event type 2 is the load event, 1 the error event
        return MapBuilder.of(ImageLoadEvent.getEventName(2), MapBuilder.of("registrationName", "bindload"),
                ImageLoadEvent.getEventName(1), MapBuilder.of("registrationName", "binderror"));
    }

    @ReactProp(name = "webp")
    public void setTransformToWebp(MPCoverImageView view, @Nullable Dynamic webp) {
        // A null prop returns early, so the view keeps whatever webp setting it already had.
        if (webp == null) {
            return;
        }
        view.setTransformToWebp(DynamicUtils.asBoolean(webp));
    }

    @ReactProp(name = "src")
    public void setSource(MPCoverImageView view, @Nullable String source) {
        // Unlike placeholder, there is no empty check here: a null or empty source goes through
        // resolveUrl unchanged and is still passed to the view.
        view.setSource(resolveUrl(view.getContext(), source));
    }

    @ReactProp(name = "placeholder")
    public void setPlaceHolder(MPCoverImageView view, String placeholder) {
        // An empty placeholder is ignored, so any earlier placeholder stays on the view.
        if (!TextUtils.isEmpty(placeholder)) {
            view.setPlaceHolder(resolveUrl(view.getContext(), placeholder));
        }
    }

    @ReactProp(name = "referrerPolicy")
    public void setReferrerPolicy(MPCoverImageView view, String referrerPolicy) {
        // Only the exact value "origin" sets headers. Any other value, including null, returns
        // without changing the view's headers.
        if (!TextUtils.equals(referrerPolicy, "origin")) {
            return;
        }
        MSCWritableMap headers = new MSCWritableMap();
        ReactApplicationContext reactContext = getReactContext(view.getContext());
        if (reactContext != null) {
            String appId = reactContext.getRuntimeDelegate().getAppId();
            String version = reactContext.getRuntimeDelegate().getAppVersion();
            // The Referer header is built from the app id and version only when both are
            // non-empty; otherwise no header is set.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(version)) {
                String referrer = "https://servicewechat.com/" + appId + "/" + version + "/page-frame.html";
                headers.putString("Referer", referrer);
                view.setHeaders(headers);
                ErrorReporter.log("MPCoverImageManager", "setReferrerPolicy referer:" + referrer);
            }
        }
    }

    @ReactProp(name = "markerId")
    public void setMarkerId(MPCoverImageView view, String markerId) {
        // When the callout config is off, the marker id is never stored, so getMarkerId keeps its
        // previous value (null on a new view).
        if (MSCRenderConfig.isEnableCoverViewCallout()) {
            view.setMarkerId(markerId);
        }
    }

    @Override
    public void onDropViewInstance(MPCoverImageView view) {
        super.onDropViewInstance(view);
        // the view must be released on the main thread
        if (UiThreadUtil.isOnUiThread()) {
            view.release();
        } else {
            // Posting to the main looper means release runs after this method has returned, not
            // during the drop.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.release();
                }
            });
        }
    }

    private static final Pattern schemePattern = Pattern.compile("^[\\w]+://");
    /**
     * Because resolveUrl uses find, this matches a base64 image data URI anywhere in the string,
     * not only at its start.
     */
    private static final Pattern base64DataUriPattern = Pattern.compile("data:image/[\\*a-z]+;base64,([a-zA-Z0-9\\+/=]+)");

    private String resolveUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (schemePattern.matcher(url).find()) {
            return url;
        }
        // With the optimisation on, any string starting with "data:image/" is returned without
        // scanning its payload; with it off, the full regex must match.
        if (MSCRenderConfig.isEnableBase64Optimize()) {
            if (url.startsWith("data:image/")) {
                return url;
            }
        } else {
            if (base64DataUriPattern.matcher(url).find()) {
                return url;
            }
        }
        ReactApplicationContext reactContext = getReactContext(context);
        if (reactContext == null) {
            return url;
        }
        return "mscfile://msc_" + reactContext.getRuntimeDelegate().getAppId() + url;
    }

    private ReactApplicationContext getReactContext(Context context) {
        // A null result tells callers to leave the url unchanged or to skip the referrer header.
        if (!(context instanceof MSCUIContext)) {
            return null;
        }
        return ((MSCUIContext) context).getReactApplicationContext();
    }
}
