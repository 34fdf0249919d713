/*
 * Exposes three MSI APIs in the "msc" environment that generate, query and clear a native
 * rendering cache for the page behind an API call. Each API finds the page's NativeRenderer by
 * walking from the ApiContext through the page context, PageAdapter and page module. Generation
 * runs through the renderer's runWithBlink. It builds a RenderingCacheContext from the caller's
 * args, the inner args parsed from JSON and app-engine data, and asks the renderer to write the
 * cache file. It then reports the duration and error code, and removes the cached view tree on the
 * UI thread before answering. Clearing deletes cache files for the container's page path and also
 * removes the view tree.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.google.gson.JsonElement;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.api.msi.env.PageAdapter;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.IPageModule;
import com.meituan.msc.modules.page.PageModule;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.context.PageContext;
import com.meituan.msi.page.IPage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@MsiApiEnv(name = "msc")
public class RenderingCacheApi extends MSCApi {
    private static String TAG = "RenderingCacheApi";

    /**
     * Gives the static nested classes and static helpers one reporting tag for their logs.
     */
    public static String getTag() {
        return TAG;
    }

    @MsiSupport
    public static class RenderingCacheArgs {
        /**
         * In clearRenderingCache an empty pattern removes every cache for the page, while a
         * non-empty one removes only that pattern's file. When stale files are compared, null is
         * treated as "".
         */
        public String pagePattern;
    }

    /**
     * A mutable bundle handed to NativeRenderer.generateRenderingCache. generateCache fills it
     * with setInnerArgs first and fillCacheContext second. renderDuration keeps -1 when no render
     * start time is known or when the measured duration is dropped.
     */
    public static class RenderingCacheContext {
        public String packageInfos;
        public File cacheFile;
        public String appVersion;
        public String packageVersion;
        public RenderingCacheArgs args;
        public RenderingCacheInnerArgs innerArgs;
        public int renderDuration = -1;

        /**
         * Ensures the renderer never sees a null config. Missing args or a missing config are
         * created, an empty expiredMode becomes "packageChange", and any expiredDays of zero or
         * below, including the -1 default, becomes 7. Because the parameter is reassigned, a null
         * argument still leaves innerArgs set to a fresh object.
         */
        public void setInnerArgs(RenderingCacheInnerArgs args) {
            if (args == null) {
                args = new RenderingCacheInnerArgs();
            }
            if (args.mscRenderingCache == null) {
                args.mscRenderingCache = new RenderingCacheConfig();
            }
            if (TextUtils.isEmpty(args.mscRenderingCache.expiredMode)) {
                args.mscRenderingCache.expiredMode = "packageChange";
            }
            if (args.mscRenderingCache.expiredDays <= 0) {
                args.mscRenderingCache.expiredDays = 7f; // 默认7天
            }
            // Each JsonElement is turned into its JSON text, so an object value {"a":1} is stored
            // as the string {"a":1}. cacheDataMapCpp is set only when cacheDataMap is present and
            // otherwise stays null.
            Map<Integer, String> map = new HashMap<>();
            if (args.cacheDataMap != null) {
                for (Map.Entry<Integer, JsonElement> entry : args.cacheDataMap.entrySet()) {
                    map.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                args.cacheDataMapCpp = map;
            }
            this.innerArgs = args;
        }
    }

    @MsiSupport
    public static class RenderingCacheInnerArgs {
        public RenderingCacheConfig mscRenderingCache;
        public Map<Integer, JsonElement> cacheDataMap;
        /**
         * Being transient, Gson leaves this field out when it parses the inner args. It is filled
         * only by setInnerArgs.
         */
        public transient Map<Integer, String> cacheDataMapCpp;
    }

    @MsiSupport
    public static class RenderingCacheConfig {
        public String expiredMode;
        public String mode;
        /**
         * The -1 default marks "not given"; setInnerArgs turns any value of zero or below into 7.
         */
        public float expiredDays = -1f;
    }

    @MsiApiMethod(name = "generateRenderingCache", request = RenderingCacheArgs.class, scope = "msc")
    public void generateRenderingCache(RenderingCacheArgs args, final ApiContext ctx) {
        // A disabled feature is answered as success with a message, not as an error.
        if (!RenderingCacheUtil.isEnabled(getRuntime())) {
            ctx.onSuccess("native rendering cache is disable");
            return;
        }
        final NativeRenderer nativeRenderer = getNativeRenderer(ctx);
        if (nativeRenderer == null) {
            ctx.onError(500, "Native Render is null", (IError) null);
            return;
        }
        // A false result is answered as success carrying the reason "blink is disable". For a true
        // result, the answer comes from doGenerateRenderingCache.
        final boolean res = nativeRenderer.runWithBlink(
                () -> doGenerateRenderingCache(this, ctx, args, nativeRenderer));

        if (!res) {
            Map<String, Object> ret = new HashMap<>();
            ret.put("reason", "blink is disable");
            ctx.onSuccess(ret);
        }
    }

    /**
     * Callers wrap this in try/catch, so any failure here becomes a logged error or an error
     * callback.
     */
    private void removeCacheViewTree(NativeRenderer nativeRenderer) {
        RenderingCacheRenderer cacheRenderer = CacheRegistry.getSession((AppContainer) nativeRenderer.getPageHost());
        if (cacheRenderer != null) {
            cacheRenderer.removeViewTree();
        }
    }

    /**
     * Showing means the cache renderer registered for this container is attached. Having no
     * session counts as not showing.
     */
    private boolean isCacheShowing(NativeRenderer nativeRenderer) {
        RenderingCacheRenderer cacheRenderer = CacheRegistry.getSession((AppContainer) nativeRenderer.getPageHost());
        if (cacheRenderer != null) {
            return cacheRenderer.isAttached();
        }
        return false;
    }

    @MsiApiMethod(name = "getMSCRenderingCacheStateSync", response = RenderingCacheState.class, scope = "msc")
    public RenderingCacheState getRenderingCacheStateSync(ApiContext ctx) {
        if (!RenderingCacheUtil.isEnabled(getRuntime())) {
            return new RenderingCacheState(false);
        }
        final NativeRenderer nativeRenderer = getNativeRenderer(ctx);
        if (nativeRenderer == null) {
            return new RenderingCacheState(false);
        }
        boolean state = isCacheShowing(nativeRenderer);
        return new RenderingCacheState(state);
    }

    @MsiSupport
    public static class RenderingCacheState {
        public boolean isShowing;

        public RenderingCacheState(boolean isShowing) {
            this.isShowing = isShowing;
        }
    }

    @MsiApiMethod(name = "clearRenderingCache", onUiThread = true, request = RenderingCacheArgs.class, scope = "msc")
    public void clearRenderingCache(RenderingCacheArgs args, ApiContext ctx) {
        final NativeRenderer nativeRenderer = getNativeRenderer(ctx);
        // getBizContainer returns null for a null renderer or a non-AppContainer host. In that
        // case no file is deleted, but view-tree removal is still posted and success is still
        // sent.
        AppContainer container = getBizContainer(nativeRenderer);
        if (container != null) {
            String pagePattern = null;
            if (args != null) {
                pagePattern = args.pagePattern;
            }
            // Normalized the same way as in fillCacheContext, so clearing and generating resolve
            // the same cache files.
            String pagePath = PathUtils.normalizePath(container.getPagePath());
            if (TextUtils.isEmpty(pagePattern)) {
                RenderingCacheUtils.removeRenderTreeCache(ctx.getActivity(), nativeRenderer.getAppId(), pagePath);
                ErrorReporter.info(TAG, "clearRenderingCache 删除pagePath:" + pagePath + "全部缓存");
            } else {
                File file = RenderingCacheUtils.getRenderTreeCacheFile(nativeRenderer.getReactContext(),
                        nativeRenderer.getAppId(), pagePath, pagePattern);
                if (file != null && file.exists()) {
                    file.delete();
                    ErrorReporter.info(TAG, "clearRenderingCache 删除对应的pagePattern:" + pagePattern + "  file：" + file);
                } else {
                    ErrorReporter.info(TAG, "clearRenderingCache 文件不存在：" + file);
                }
            }
        }
        // Success is sent at once, without waiting for the posted removal to finish.
        UiThreadUtil.runOnUiThreadSafe(() -> removeViewTreeSafely(this, nativeRenderer));
        ctx.onSuccess(new HashMap<String, Object>());
    }

    @MsiSupport
    public static class CacheData {
        public String clickUrl;
        public Map<String, Object> tag;
        public boolean disable;

        public LxBean mc;
        public LxBean mv;
        public static final int VIEW_TAG = 1;

        /**
         * Transient, so Gson skips this and the listener; -1 is the default before a tag is
         * assigned.
         */
        public transient int componentTag = -1;
        public transient View.OnClickListener onClickListener;
    }

    @MsiSupport
    public static class LxBean {
        public String channel;
        public String pageInfoKey;
        public String bid;
        public String cid;
        public Map<String, Object> data;

        /**
         * Returns null for a null map. The data map is read only when the key exists and holds a
         * non-null map, so data can stay null.
         */
        public static LxBean from(ReadableMap map) {
            if (map == null) {
                return null;
            }
            LxBean b = new LxBean();
            b.bid = ReadableMapUtils.getString(map, "bid");
            b.cid = ReadableMapUtils.getString(map, "cid");
            b.channel = ReadableMapUtils.getString(map, "channel");
            b.pageInfoKey = ReadableMapUtils.getString(map, "pageInfoKey");
            if (map.hasKey("data")) {
                ReadableMap m = map.getMap("data");
                if (m != null) {
                    b.data = ConversionUtil.toMap(m);
                }
            }

            return b;
        }

        /**
         * A null data becomes an empty object, and org.json drops any key whose value is null. On
         * an exception it logs and returns null, so callers must handle null.
         */
        public JSONObject toJSONObject() {
            try {
                JSONObject object = new JSONObject();
                object.put("channel", channel);
                object.put("pageInfoKey", pageInfoKey);
                object.put("bid", bid);
                object.put("cid", cid);
                object.put("data", data != null ? new JSONObject(data) : new JSONObject());
                return object;
            } catch (Exception e) {
                ErrorReporter.error(getTag(), e);
            }
            return null;
        }
    }

    public RenderingCacheApi() {

    }

    /**
     * Leaves cacheFile, the version strings and packageInfos null when the renderer has no app
     * engine or the passed engine has no meta info. Apart from that meta-info check, all values
     * come from the renderer's own engine.
     */
    private static void fillCacheContext(AppEngine engine, NativeRenderer nativeRenderer,
            RenderingCacheContext ctx) {
        String pagePath = nativeRenderer.getPagePath();
        AppEngine appEngine = nativeRenderer.getAppEngine();
        if (appEngine == null) {
            return;
        }
        if (engine.getMetaInfo() == null) {
            return;
        }
        String normalizedPath = PathUtils.normalizePath(pagePath);

        ctx.packageInfos = RenderingCacheUtils.getPackageInfos(appEngine, appEngine.getAppId(), normalizedPath);
        ctx.appVersion = RenderingCacheUtils.getAppVersion(appEngine);
        ctx.packageVersion = RenderingCacheUtils.getPackageVersion(appEngine, normalizedPath);

        long renderStartTime = nativeRenderer.getRenderStartTime();
        // The duration is dropped only when more than one route exists and it is under the
        // configured minimum. For example, with 3 routes, 120 ms measured and a 200 ms minimum,
        // renderDuration stays -1. With a route count of 1, the measured value is always kept.
        if (renderStartTime > 0) {
            int renderDuration = (int) (System.currentTimeMillis() - renderStartTime);
            int routerCount = appEngine.getRouteCount();
            if (routerCount > 1 && renderDuration < MSCRenderConfig.getRenderingCacheMinDuration()) {

            } else {
                ctx.renderDuration = renderDuration;
            }
        }

        String appId = appEngine.getAppId();

        String pagePattern = null;
        if (ctx.args != null) {
            pagePattern = ctx.args.pagePattern;
        }

        ReactApplicationContext reactContext = nativeRenderer.getReactContext();
        // The target file for the current pattern is resolved before any older file for another
        // pattern is deleted. The raw page path is passed along as the route argument.
        File file = RenderingCacheUtils.getRenderTreeCacheFile(reactContext, appId, normalizedPath, pagePattern);
        ctx.cacheFile = file;
        // 删除不同pagePattern的缓存文件
        deleteStaleCacheFile(reactContext, appId, normalizedPath, pagePath, pagePattern);
    }

    /**
     * findRenderTreeCache yields the most recent cache as a (pattern, file) pair. For example, a
     * stored pattern "a" and a requested "b" delete the stored file. A stored "" and a requested
     * null match, so nothing is deleted.
     */
    private static void deleteStaleCacheFile(Context context, String appId, String pagePath, String pageRoute, String pagePattern) {
        Pair<String, File> recent = RenderingCacheUtils.findRenderTreeCache(context, appId, pagePath, pageRoute);
        if (pagePattern == null) {
            pagePattern = "";
        }
        if (recent != null && !TextUtils.equals(recent.first, pagePattern)) {
            if (recent.second != null) {
                recent.second.delete();
                ErrorReporter.info(TAG, "删除上次的pagePattern缓存文件:" + recent.second.getAbsolutePath());
            }
        }

    }

    /**
     * An error code of 0 is tagged as success, and the duration is in milliseconds. The metric is
     * sent only when the page module is a PageModule with a reporter.
     */
    private void reportGenerateDuration(ApiContext ctx, long duration, int errorCode) {
        ErrorReporter.info(TAG, "reportGenerateDuration:", duration, " ", errorCode);
        IPageModule pageModule = getPageModule(ctx);
        if (pageModule instanceof PageModule) {
            PageModule page = (PageModule) pageModule;
            if (page.getReporter() != null) {
                page.getReporter().record("msc.page.renderingcache.generate.duration")
                        .tag("isSuccess", errorCode == 0).tag("errorCode", errorCode)
                        .value(duration).send();
            }
        }
    }

    private AppContainer getBizContainer(NativeRenderer renderer) {
        if (renderer == null) {
            return null;
        }
        PageHost pageHost = renderer.getPageHost();
        if (pageHost instanceof AppContainer) {
            return (AppContainer) pageHost;
        }
        return null;
    }

    /**
     * Any missing link in the chain, or a renderer that is not a NativeRenderer, yields null.
     */
    private NativeRenderer getNativeRenderer(final ApiContext ctx) {
        if (ctx == null) {
            return null;
        }
        final PageContext pageContext = ctx.getPageContext();
        if (pageContext != null) {
            final IPage page = pageContext.getPageById(ctx.getPageId());
            if (page instanceof PageAdapter) {
                IPageModule pageModule = ((PageAdapter) page).getPageModule();
                if (pageModule != null) {
                    BaseRenderer renderer = pageModule.getRenderer();
                    if (renderer instanceof NativeRenderer) {
                        return (NativeRenderer) renderer;
                    }
                }
            }
        }
        return null;
    }

    public static void doGenerateRenderingCache(RenderingCacheApi renderingCacheApi, ApiContext ctx, RenderingCacheArgs args,
            NativeRenderer nativeRenderer) {
        Activity activity = ctx.getActivity();
        // A missing or finishing activity ends the call with success "activity finished", and no
        // cache is generated.
        if (activity == null || activity.isFinishing()) {
            ctx.onSuccess("activity finished");
            return;
        }

        int errorCode = -1;
        boolean failed = false;
        long begin = System.currentTimeMillis();
        // Any exception is recorded as error code -1006 and answered with a 500 error. The finally
        // block reports the duration on both paths.
        try {
            ErrorReporter.debug(TAG, "generateRenderingCache", args);
            // When this parses to null or lacks fields, setInnerArgs supplies the defaults.
            RenderingCacheInnerArgs innerArgs = ConversionUtil.getGson().fromJson(ctx.getInnerArgs(), RenderingCacheInnerArgs.class);
            errorCode = generateCache(renderingCacheApi.getAppEngine(), nativeRenderer, args, innerArgs);
        } catch (Exception e) {
            errorCode = -1006;
            failed = true;
            ctx.onError(500, "generateRenderingCache failed: " + e.getMessage(), (IError) null);
        } finally {
            renderingCacheApi.reportGenerateDuration(ctx, System.currentTimeMillis() - begin, errorCode);
        }

        // On failure the error callback has already been sent, so only the view tree is removed.
        // On success the callback is sent only after removal on the UI thread.
        if (failed) {
            UiThreadUtil.runOnUiThreadSafe(() -> removeViewTreeSafely(renderingCacheApi, nativeRenderer));
            return;
        }
        UiThreadUtil.runOnUiThreadSafe(() -> removeViewTreeAndCallback(renderingCacheApi, nativeRenderer, ctx));
    }

    /**
     * Success is sent only after the view tree is removed, and an exception during removal becomes
     * a 500 error.
     */
    public static void removeViewTreeAndCallback(RenderingCacheApi renderingCacheApi, NativeRenderer nativeRenderer, ApiContext ctx) {
        try {
            renderingCacheApi.removeCacheViewTree(nativeRenderer);
            ctx.onSuccess(new HashMap<>());
        } catch (Exception e) {
            ctx.onError(500, "removeRendingCacheViewTree failed: " + e.getMessage(), (IError) null);
        }
    }

    /**
     * Order matters here: ctx.args must be set before fillCacheContext reads its pagePattern. The
     * returned code comes from the renderer, and reportGenerateDuration treats 0 as success.
     */
    public static int generateCache(AppEngine engine, NativeRenderer nativeRenderer, RenderingCacheArgs args,
            RenderingCacheInnerArgs innerArgs) {

        RenderingCacheContext ctx = new RenderingCacheContext();
        ctx.args = args;
        ctx.setInnerArgs(innerArgs);
        fillCacheContext(engine, nativeRenderer, ctx);
        return nativeRenderer.generateRenderingCache(ctx);
    }

    /**
     * Errors are only logged, because this runs where the caller has already been answered or gets
     * its answer elsewhere.
     */
    public static void removeViewTreeSafely(RenderingCacheApi renderingCacheApi, NativeRenderer nativeRenderer) {
        try {
            renderingCacheApi.removeCacheViewTree(nativeRenderer);
        } catch (Exception e) {
            ErrorReporter.error(getTag(), e);
        }
    }
}
