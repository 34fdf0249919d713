/*
 * Drives a native CSS parser for pages and posts all parser work onto the native-modules queue
 * thread of the JS runtime's queue configuration. addStyleSheetAt preloads a NATIVE-phase page and
 * records its path with an index, which preParse later reads back. addStyleSheet does one full
 * parse for a single page of a single app, and is blocked once launchPagePath or preParsedPagePath
 * is set. flush releases every recorded preload, and reset clears the parsed CSS of the pre-parsed
 * page. The volatile paths are written on the caller's thread and read by queued tasks.
 */
package com.meituan.msc.render.rn;

import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.ServiceEngineModule;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.JSRuntime;
import com.meituan.msc.modules.viewmanager.RenderModule;
import com.meituan.msc.report.ReportHelper;
import com.meituan.msc.util.perf.PerfMonitor;
import com.meituan.msc.utils.CssFileUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 在原生模块队列线程上预解析页面 css，并记录已准备的页面
 */
@ModuleName(name = "CssPreParseManager")
public class CssPreParseManager extends ModuleBase implements ICssPreParseManager {


    /**
     * Set only by removeStyleSheet; once it is non-empty, addStyleSheet does nothing, and reset no
     * longer returns early.
     */
    private volatile String launchPagePath;
    /**
     * Claimed by addStyleSheet before its parse is queued, so only the first call for the store
     * page ever schedules a parse; isReady reports whether it is set.
     */
    private volatile String preParsedPagePath;
    /**
     * Maps each preloaded page path to the index given to addStyleSheetAt; written on the queue
     * thread and read by preParse from any thread, hence the concurrent map.
     */
    private Map<String, Integer> pageIndexMap;
    private String tag;

    public CssPreParseManager() {
        // The identity hash in the tag separates log lines from different manager instances.
        tag = "CssPreParseManager" + "@" + Integer.toHexString(hashCode());
        pageIndexMap = new ConcurrentHashMap<>();
    }

    @Override
    public int preParse(String pagePath) {
        // The empty check also keeps a null key away from ConcurrentHashMap.get, which would
        // throw; an unknown path, or one whose queued preload has not finished yet, also yields
        // -1.
        if (TextUtils.isEmpty(pagePath)) {
            return -1;
        }
        Integer index = pageIndexMap.get(pagePath);
        return index != null ? index : -1;
    }

    @Override
    public void addStyleSheetAt(String pagePath, int index) {
        final AppEngine engine = getAppEngine();
        // An empty path is logged and reported as a failed pre-parse with zero duration.
        if (TextUtils.isEmpty(pagePath)) {
            ErrorReporter.e(tag, "preCssFileV2 Failed, no such element", engine.getAppId());
            ReportHelper.reportDurationWithFlag(engine.getReporter(), "msc.render.css.parse.pre", 0.0, false, new Object[]{"msg", "empty pagePath"});
            return;
        }
        // Pages in any other render phase are skipped silently, with no report.
        if (engine.getPageManager().getRenderPhase(pagePath) != PageRenderPhase.NATIVE) {
            return;
        }

        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(engine);
        if (queueConfiguration == null) {
            ErrorReporter.e(tag, "preParseCss queueConfiguration is null", engine.getAppId());
            ReportHelper.reportDurationWithFlag(engine.getReporter(), "msc.render.css.parse.pre", 0.0, false, new Object[]{"msg", "cannot found queueConfiguration"});
            return;
        }

        ErrorReporter.d(tag, "prepareCssFile", engine.getAppId(), pagePath);
        queueConfiguration.getNativeModulesQueueThread().runOnQueue(
                PrepareCssFileTask.create(this, pagePath, engine, index));
    }

    public static void prepareCssFileInternal(CssPreParseManager manager, final String pagePath, final AppEngine engine, final int index) {
        // A path that is already recorded is not preloaded again and keeps its first index, e.g. a
        // second request for the same page with index 5 after index 2 leaves 2.
        if (manager.pageIndexMap.containsKey(pagePath)) {
            return;
        }
        CSSParserNative.init(MSCEnvHelper.getContext(),
                MSCRenderConfig.isCascadeStyleResolverOpt(),
                MSCRenderConfig.isCascadeDefaultValueByPassOpt(),
                MSCRenderConfig.isCssParseReadOpt(),
                MSCRenderConfig.getCssParseLruSize());
        // The parser key from CssFileUtils is the same key releaseCss uses in cleanAllCssCache, so
        // both must resolve to the same value for a path.
        CSSParserNative.preloadCss(
                CssFileUtils.getCssParserKey(engine, pagePath),
                EnvChangeListener.api(engine, pagePath),
                PageCssProvider.create(engine, pagePath),
                CommonCssProvider.getInstance()
        );
        RendererNative.initIfNeed(MSCRenderConfig.isBlinkAvailable(), MSCRenderConfig.isEnsureLoadSoDependencies());
        // The path is recorded only after preloading and renderer init return, so preParse reports
        // an index only once both have run; if either throws, the path stays unrecorded.
        manager.pageIndexMap.put(pagePath, index);
        ErrorReporter.d(manager.tag, "prepareCssFile", engine.getAppId(), pagePath, "done");
    }

    @Override
    public void addStyleSheet(String pagePath) {
        final AppEngine engine = getAppEngine();
        // Only one fixed app id together with the normalized path /pages/store/index passes this
        // gate.
        if (isNotStoreIndexPage(engine, pagePath)) {
            return;
        }

        if (!TextUtils.isEmpty(launchPagePath)) {
            ErrorReporter.d(tag, "preParseCss,already parsed css at launch", engine.getAppId(), preParsedPagePath);
            return;
        }
        if (!TextUtils.isEmpty(preParsedPagePath)) {
            ErrorReporter.d(tag, "preParseCss,already pre parsed css", engine.getAppId(), preParsedPagePath);
            return;
        }
        // The path is claimed before the queue lookup, so even when that lookup fails, later calls
        // are still blocked.
        preParsedPagePath = pagePath;
        ErrorReporter.d(tag, "preParseCss", engine.getAppId(), pagePath);


        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(engine);
        if (queueConfiguration == null) {
            ErrorReporter.reportError(tag, null, "preParseCss queueConfiguration is null");
            return;
        }

        queueConfiguration.getNativeModulesQueueThread().runOnQueue(new Runnable() {
            @Override
            public void run() {
                parseCssFileOnThread(CssPreParseManager.this, engine, pagePath);
            }
        });
    }

    /**
     * Returns true unless both the app id and the normalized page path match.
     */
    private boolean isNotStoreIndexPage(AppEngine engine, String pagePath) {
        return !TextUtils.equals(engine.getAppId(), "YOUR_APP_ID") ||
                !TextUtils.equals(PathUtils.normalizePath(pagePath), "/pages/store/index");
    }

    public static ReactQueueConfiguration getQueueConfiguration(AppEngine engine) {
        JSRuntime jsRuntime = engine.getModule(ServiceEngineModule.class).getJSRuntime();
        // With no JS runtime there is no queue to post to; every caller treats null as a failure,
        // logs it and returns.
        if (jsRuntime == null) {
            return null;
        }

        // 取该 JS 运行时对应的队列配置
        return engine.getModule(RenderModule.class).getQueueConfiguration(jsRuntime.getRuntimeId());
    }

    /**
     * Static entry point that the anonymous Runnable in addStyleSheet calls on the queue thread.
     */
    public static void parseCssFileOnThread(CssPreParseManager manager, final AppEngine engine, String pagePath) {
        manager.parseCssFile(engine, pagePath);
    }

    private void parseCssFile(final AppEngine engine, final String pagePath) {
        String cssFilePath = CssFileUtils.getCssParserKey(engine, pagePath);
        // Without a parser key the page cannot be addressed, so this returns before any native
        // init is done.
        if (cssFilePath == null) {
            ErrorReporter.reportError(tag, null, "cssFilePath is null", engine.getAppId(), pagePath);
            return;
        }
        CSSParserNative.init(MSCEnvHelper.getContext(),
                MSCRenderConfig.isCascadeStyleResolverOpt(),
                MSCRenderConfig.isCascadeDefaultValueByPassOpt(),
                MSCRenderConfig.isCssParseReadOpt(),
                MSCRenderConfig.getCssParseLruSize());
        RendererNative.initIfNeed(MSCRenderConfig.isBlinkAvailable(), MSCRenderConfig.isEnsureLoadSoDependencies());

        PerfMonitor.begin("parse_css_file").addArg("file", cssFilePath);

        // The single-element array lets the anonymous callback write a result: it stays -1 until
        // getContent runs, then becomes 0 for null or empty content, otherwise the character
        // count, e.g. 120 for a 120-character stylesheet.
        final int[] contentLength = {-1};
        // Content is supplied lazily through the callback, along with a provider for the page's
        // CSS file and one for the default CSS.
        CSSParserNative.parseCss(cssFilePath, new CSSParserNative.CSSParserCallback() {
            @Override
            public String getContent() {
                String content = CssFileUtils.readCssFileContent(engine, pagePath);
                boolean result = TextUtils.isEmpty(content);
                contentLength[0] = result ? 0 : content.length();
                // Empty content is reported but still handed to the parser unchanged.
                if (result) {
                    ErrorReporter.reportError(getTag(CssPreParseManager.this), null, "cssFileContent null, pagePath: ", pagePath, ",cssFilePath: ", cssFilePath);
                }
                return content;
            }
        }, CssCacheLookup.create(engine, pagePath), DefaultCssSupplier.getInstance());
        // If parseCss throws, this end call is not reached and the perf span stays open.
        PerfMonitor.end("parse_css_file");
        ErrorReporter.d(tag, "parseCssFile end", engine.getAppId(), pagePath);
    }

    @Override
    public void flush() {
        // Only acts when the early-parse option is on, the same flag that isParsing returns.
        if (!MSCRenderConfig.isCssParseEarlyOpt()) {
            return;
        }
        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(getAppEngine());
        if (queueConfiguration == null) {
            ErrorReporter.reportError(tag, null, "entryRemoved queueConfiguration is null");
            return;
        }
        queueConfiguration.getNativeModulesQueueThread().runOnQueue(ClearCssCacheTask.create(this));
    }

    public static void cleanAllCssCache(CssPreParseManager manager) {
        // Every recorded key is released before the map is emptied, so a later addStyleSheetAt for
        // the same path preloads it again.
        if (!manager.pageIndexMap.isEmpty()) {
            for (String path : manager.pageIndexMap.keySet()) {
                ErrorReporter.d(manager.tag, "cleanAllCssCacheV2", manager.getAppEngine().getAppId(), path);
                CSSParserNative.releaseCss(CssFileUtils.getCssParserKey(manager.getAppEngine(), path));
            }
        }
        manager.pageIndexMap.clear();
    }

    @Override
    public void reset() {
        // If neither path has been set, there is nothing to clear.
        if (TextUtils.isEmpty(preParsedPagePath) && TextUtils.isEmpty(launchPagePath)) {
            return;
        }

        // The key is derived on the calling thread from preParsedPagePath and captured for the
        // queued task.
        final String cssFilePath = CssFileUtils.getCssParserKey(getAppEngine(), preParsedPagePath);

        ReactQueueConfiguration queueConfiguration = getQueueConfiguration(getAppEngine());
        if (queueConfiguration == null) {
            ErrorReporter.reportError(tag, null, "entryRemoved queueConfiguration is null");
            return;
        }
        queueConfiguration.getNativeModulesQueueThread().runOnQueue(new Runnable() {
            @Override
            public void run() {
                ErrorReporter.d(getTag(CssPreParseManager.this), "clearAllCssCache", cssFilePath, getPreParsedPagePath(CssPreParseManager.this));
                // A null key is only logged as debug, not reported as an error.
                if (cssFilePath == null) {
                    ErrorReporter.d(getTag(CssPreParseManager.this), "entryRemoved cssFilePath is null");
                    return;
                }
                // Clears only this parsed entry; pageIndexMap and preParsedPagePath stay as they
                // are, so isReady remains true afterwards.
                CSSParserNative.clearParsedCss(cssFilePath);
            }
        });
    }

    @Override
    public boolean isReady() {
        // Returns true as soon as addStyleSheet has claimed a page, even before the queued parse
        // has finished.
        return !TextUtils.isEmpty(preParsedPagePath);
    }

    @Override
    public void removeStyleSheet(String launchPagePath) {
        // Any non-empty value stored here stops later addStyleSheet calls from scheduling a parse.
        this.launchPagePath = launchPagePath;
    }

    @Override
    public boolean isParsing() {
        return MSCRenderConfig.isCssParseEarlyOpt();
    }

    public static DioFile getCssFile(AppEngine engine, String pagePath) {
        return CssFileUtils.getCssFile(engine, pagePath);
    }

    public static String getCssFileContent(AppEngine engine, String pagePath) {
        return CssFileUtils.readCssFileContent(engine, pagePath);
    }

    public static DioFile getCssFileHandle(AppEngine engine, String pagePath) {
        return CssFileUtils.getCssFile(engine, pagePath);
    }

    /**
     * Static accessors used by the anonymous Runnables to read the tag and the pre-parsed path.
     */
    public static String getTag(CssPreParseManager manager) {
        return manager.tag;
    }

    public static String getPreParsedPagePath(CssPreParseManager manager) {
        return manager.preParsedPagePath;
    }
}
