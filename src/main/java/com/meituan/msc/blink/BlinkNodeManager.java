/*
 * Drives a native MTDocument that holds the page's node tree, style sheets and layout, feeding it
 * UI-manager calls such as createView and manageChildren that arrive as JSON argument arrays.
 * initBlink builds the document on the native-modules queue, createRootView adds the root node
 * there and then flushes every call that enqueueUntilReady held back, and setRootSize unlocks
 * layout by setting layoutReady. The document calls back through RenderCallback: command buffers
 * are applied to nodeMap by BlinkCommandExecutor, and text measurement rebuilds Java text nodes
 * from a buffer and measures them. nodeMap, the pending-task list and the trace flags are shared
 * across the caller, native-modules, JS and blink threads, while a frame callback redraws the
 * document each frame until destroy removes it.
 */
package com.meituan.msc.blink;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.infer.annotation.Assertions;
import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.renderer.JSCallback;
import com.meituan.android.msc.renderer.MTDocument;
import com.meituan.android.msc.renderer.MTDocumentConfig;
import com.meituan.android.msc.renderer.NativeCallback;
import com.meituan.android.msc.renderer.NativeDOMMetricsTag;
import com.meituan.android.msc.renderer.RendererNative;
import com.meituan.android.msc.renderer.WXSLoadScriptCallback;
import com.meituan.android.msc.renderer.WXSTransportEventCallback;
import com.meituan.android.msc.renderer.generated.AlListRootTable;
import com.meituan.android.msc.renderer.generated.Position3D;
import com.meituan.android.msc.renderer.generated.RenderNode2;
import com.meituan.android.msc.renderer.generated.StringLongsTable;
import com.meituan.android.msc.renderer.generated.TypedCommand;
import com.meituan.crashreporter.CrashReporter;
import com.meituan.msc.common.utils.DiskCacheFactory;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.PageData;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.jse.modules.core.EventDispatcher2;
import com.meituan.msc.mmpviews.msiviews.ViewIdGenerator;
import com.meituan.msc.mmpviews.scroll.blink.BlinkScrollViewHandler;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.page.render.rn.PageHost;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.PerfSpan;
import com.meituan.msc.performance.TraceEntry;
import com.meituan.msc.performance.TraceUtils;
import com.meituan.msc.performance.UiOperationTraceListener;
import com.meituan.msc.render.rn.NativeRenderer;
import com.meituan.msc.render.rn.RnRuntimeDelegate;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheApi;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.msc.uimanager.FrameCallbackHandler;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NativeViewOperation;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.WidthHeightFix;
import com.meituan.msc.uimanager.wxs.WxsController;
import com.meituan.msc.utils.CssFileUtils;
import com.meituan.msc.views.text.FontWeightHelper;
import com.meituan.msc.views.text.TextAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expected call order is constructor, initBlink, createRootView, then setRootSize. Methods that
 * call document or scrollManager without a null check need initBlink's queued setup to have run
 * first.
 */
public class BlinkNodeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String pageRoute;
    /**
     * View names that get an isMsi entry set to the string "true" in their properties in
     * createNode and updateNode.
     */
    private Set<String> msiViewNames;
    private ReactContext reactContext;
    /**
     * Applies native command buffers to nodeMap and the uiOperations list; built in the
     * constructor with a handler for command type 21, then configured further by initBlink and
     * createRootView.
     */
    private BlinkCommandExecutor eventDispatcher;
    /**
     * Created only inside initBlink's queued setup when a route config is given, so it is null
     * before then; updateScrollOffset and updateScrollState use it without a check.
     */
    public BlinkScrollViewHandler scrollManager;
    /**
     * Java-side nodes keyed by tag. It is a concurrent map because the blink thread adds the root,
     * measureText adds text nodes, and the executor and getTextAttachmentFrame read it.
     */
    private Map<Integer, BlinkNode> nodeMap;

    /**
     * Assigned on the native-modules queue in initBlink and stays null when initBlink gets a null
     * route config. Some methods below check it for null, others call it directly.
     */
    private MTDocument document;
    private DisplayMetrics displayMetrics;
    /**
     * Re-posts itself on every frame to call document.display(); destroy removes it.
     */
    private FrameCallbackHandler frameCallback;
    private EventDispatcher2 moduleRegistry;
    private OnlineTrace onlineTrace;
    /**
     * True only when the online trace exists and the high trace level is configured; it enables
     * perfMonitor snapshots in endRenderTrace and the timing in measureText.
     */
    private boolean perfTraceEnabled;
    private boolean firstRenderReported;
    /**
     * Starts at 10001, is reset to it by createRootView and is incremented by each endRenderTrace,
     * so onRenderStep step 4 can tell whether a render trace has finished since the root was
     * created.
     */
    private int traceId;
    private boolean batchMode;
    /**
     * Set by startRenderTrace and cleared by endRenderTrace, so a second start before an end is
     * ignored and an end without a start does nothing.
     */
    private boolean traceStarted;
    /**
     * Passed to document.layoutRoot only by layoutRootIfReady; it defaults to true unless a route
     * config sets it.
     */
    private boolean autoLayout;
    private String cachePath; // 渲染缓存path

    // thread-safe
    private volatile boolean layoutReady;
    /**
     * Once true, enqueueUntilReady runs tasks at once instead of queuing them. It is written under
     * the pendingTasks lock but read without it, which is why it is volatile.
     */
    private volatile boolean tasksFlushed;
    /**
     * Tasks held back until createRootView's queued work calls flushPendingTasks; the list's own
     * monitor guards both adding to it and the flush.
     */
    private ArrayList<Runnable> pendingTasks;

    /**
     * Read from the runtime in initBlink; it is passed to the document with the render callback
     * and also switches on the executor's debug trace.
     */
    private boolean lazyLoadEnabled;

    /**
     * The same list object the executor received in the constructor, so addUiOperation appends to
     * the executor's list.
     */
    private List<NativeViewOperation> uiOperations;
    private PerfSpan perfMonitor;
    /**
     * These three readers are reused for every buffer: each read overwrites the previous contents,
     * so values must be taken out before the next read into the same object.
     */
    private AlListRootTable bufferReader;
    private RenderNode2 textInfo;
    private StringLongsTable nodeInfo;
    /**
     * Update ID from the last type 21 command that carried framework timing; it is attached to
     * spans recorded in the UI trace queue and reset to empty in createRootView.
     */
    private String lastUpdateId;
    /**
     * Comes from the route config; only layoutRootIfReady checks it, so batch-completion layouts
     * through layoutRoot run even when it is false.
     */
    private boolean canLayout;
    private boolean srEnabled;

    // List of API method names
    public static final List<String> methodNames = Arrays.asList("createView", "updateView", "manageChildren", "setChildren", "preBatchDidComplete", "batchDidComplete", "batchDidCompleteWithOption");

    /**
     * Installed by initBlink when the native renderer has no trace listener yet, so trace begin
     * and end events land on empty handlers.
     */
    private static final RendererNative.TraceListener noopTraceListener =new RendererNative.TraceListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBeginEvent(String message) {

        }

        @Override
        public void onEndEvent(String message) {

        }
    };

    /**
     * The frame callback is posted here before any document exists, which is why doFrameGuarded
     * checks document for null; srEnabled is read before the executor is built so it can configure
     * the executor's view cache.
     */
    public BlinkNodeManager(ReactContext reactContext) {
        // Each method opens with this PatchProxy check: when it reports support, the call is
        // dispatched through PatchProxy and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "f7cd2f438087bd20a6d434bb2ef4f5e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "f7cd2f438087bd20a6d434bb2ef4f5e2");
            return;
        }
        perfMonitor = new PerfSpan();
        pendingTasks = new ArrayList<>();
        bufferReader = new AlListRootTable();
        textInfo = new RenderNode2();
        nodeInfo = new StringLongsTable();
        nodeMap = new ConcurrentHashMap<>();
        uiOperations = new ArrayList<>();
        lastUpdateId = "";
        // 10001 is the value onRenderStep compares traceId against; see the traceId field.
        traceId = 10001;
        autoLayout = true;
        this.reactContext = reactContext;
        displayMetrics = reactContext.getResources().getDisplayMetrics();
        msiViewNames = ViewIdGenerator.getMsiViewNames();
        initNativeAnimatedModule();
        srEnabled = reactContext.getRuntimeDelegate().enableSR();
        // The executor gets the shared uiOperations list and a supplier of this manager; the
        // override below handles one extra command type.
        eventDispatcher = new BlinkCommandExecutor(this.reactContext, this.uiOperations, NodeManagerSupplier.create(BlinkNodeManager.this)) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleUnknownCommand(byte commandType, TypedCommand command) {
                if (PatchProxy.isSupport(new Object[]{new Byte(commandType), command}, this, changeQuickRedirect, false, "34a62ec9ceb2958f6853488f2f6eaa9c", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(commandType), command}, this, changeQuickRedirect, false, "34a62ec9ceb2958f6853488f2f6eaa9c");
                }
                // Only type 21 is handled here; returning false reports any other type as not
                // handled by this override.
                if (commandType != 21) {
                    return false;
                }
                // This local shadows the field; the payload is read into the shared reader, so the
                // update ID and the four longs are taken out before another command reuses it.
                StringLongsTable nodeInfo = BlinkNodeManager.this.nodeInfo;
                command.getPayload(nodeInfo);
                String updateId = nodeInfo.getName();
                // Framework timing is recorded only with native DOM on, an online trace present
                // and a non-zero second long. The first and third longs are nanosecond times
                // converted to epoch millis and paired with the second and fourth long; for
                // example a first long of 5000000 and second long of 7 build the start stamp from
                // nanosToEpochMillis(5000000), 7 and 5000000.
                if (reactContext.nativeDomEnabled() && BlinkNodeManager.this.onlineTrace != null && nodeInfo.getSecondLong() != 0) {
                    BlinkNodeManager.this.lastUpdateId = updateId;
                    PerfSpan.TimeStamp frameworkStart = new PerfSpan.TimeStamp(
                            TraceUtils.nanosToEpochMillis(nodeInfo.getFirstLong()),
                            nodeInfo.getSecondLong(), nodeInfo.getFirstLong());
                    PerfSpan.TimeStamp frameworkEnd = new PerfSpan.TimeStamp(
                            TraceUtils.nanosToEpochMillis(nodeInfo.getThirdLong()),
                            nodeInfo.getFourthLong(), nodeInfo.getThirdLong());
                    if (BlinkNodeManager.this.onlineTrace != null) {
                        BlinkNodeManager.this.onlineTrace.addFrameworkSpan(frameworkStart, frameworkEnd, reactContext, updateId);
                    }
                }
                // An empty update ID leaves any running render trace open; notifyDataUpdate also
                // returns early on it.
                if (!TextUtils.isEmpty(updateId)) {
                    endRenderTrace(updateId);
                }
                notifyDataUpdate(updateId);
                return true;
            }
        };

        // srEnabled, read from the runtime above, turns the executor's custom view cache on or
        // off.
        eventDispatcher.setCustomViewCache(srEnabled);
    }

    /**
     * Returns the cached blink style sheet from disk; initBlink adds it right after the page's own
     * CSS.
     */
    private String readBlinkStyle() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a5ea998fb80cfdb6bf22318a560bda8b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a5ea998fb80cfdb6bf22318a560bda8b");
        }
        return DiskCacheFactory.readStyle(reactContext, "blink-style");
    }

    /**
     * Obtains the event dispatcher singleton and starts the per-frame loop; called from the
     * constructor, before initBlink has made a document.
     */
    public void initNativeAnimatedModule() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b85a8f52443f604d814617771d613351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b85a8f52443f604d814617771d613351");
            return;
        }
        moduleRegistry = EventDispatcher2.getInstance();
        frameCallback = new FrameCallbackHandler(reactContext) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doFrameGuarded(long frameTimeNanos) {
                if (PatchProxy.isSupport(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "2a89bc4fe3c4fdaff607e5a0f5145bf7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(frameTimeNanos)}, this, changeQuickRedirect, false, "2a89bc4fe3c4fdaff607e5a0f5145bf7");
                    return;
                }
                try {
                    // With no document yet, or none at all after a null route config, drawing is
                    // skipped for this frame while the loop keeps running.
                    if (BlinkNodeManager.this.document != null) {
                        BlinkNodeManager.this.document.display();
                    }
                    // Re-posting keeps the loop going frame after frame; destroy breaks it by
                    // removing the callback.
                    Assertions.assertNotNull(BlinkNodeManager.this.moduleRegistry)
                            .postFrameCallback(EventDispatcher2.ModuleId.NATIVE_ANIMATED_MODULE, BlinkNodeManager.this.frameCallback);
                } catch (Exception e) {
                    // Any failure while drawing or re-posting is rethrown unchecked on the frame
                    // thread.
                    throw new RuntimeException(e);
                }
            }
        };
        moduleRegistry.postFrameCallback(EventDispatcher2.ModuleId.NATIVE_ANIMATED_MODULE, frameCallback);
    }

    /**
     * Writes the rendering cache through the document. Returns -1003 without a document, 0 when
     * the cache file exists after the call, and otherwise the document's own result code. When
     * innerArgs or its cache config is missing, the map and strings stay null and expiredDays
     * stays -1; pagePattern is read only when innerArgs is present.
     */
    public int generateRenderingCache(RenderingCacheApi.RenderingCacheContext renderingCacheContext) {
        if (PatchProxy.isSupport(new Object[]{renderingCacheContext}, this, changeQuickRedirect, false, "dc62c8be3fc0151ac837db39a95457dd", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{renderingCacheContext}, this, changeQuickRedirect, false, "dc62c8be3fc0151ac837db39a95457dd");
        }
        if (document != null) {
            cachePath = renderingCacheContext.cacheFile.getAbsolutePath();
            Map<Integer, String> cacheDataMap = null;
            String expiredMode = null;
            float expiredDays = -1;
            String pagePattern = null;
            if (renderingCacheContext.innerArgs != null) {
                cacheDataMap = renderingCacheContext.innerArgs.cacheDataMapCpp;
                RenderingCacheApi.RenderingCacheConfig renderingCacheConfig = renderingCacheContext.innerArgs.mscRenderingCache;
                if (renderingCacheConfig != null) {
                    expiredMode = renderingCacheConfig.expiredMode;
                    expiredDays = renderingCacheConfig.expiredDays;
                }
                if (renderingCacheContext.args != null) {
                    pagePattern = renderingCacheContext.args.pagePattern;
                }
            }
            int generateCacheResult = document.generateRenderingCache(
                    cachePath, cacheDataMap, renderingCacheContext.cacheDirPath,
                    expiredMode, pagePattern, expiredDays,
                    renderingCacheContext.appCacheDir, renderingCacheContext.pageCacheDir, renderingCacheContext.renderDuration,
                    MSCRenderConfig.isDisableBlinkListFixForRenderingCache(),
                    MSCRenderConfig.isEnableRenderCacheLazyLoadListViewFixed()
            );
            // Checked after the document call, so a file written by this very call also yields 0.
            if (renderingCacheContext.cacheFile != null && renderingCacheContext.cacheFile.exists()) {
                // 缓存文件已存在时返回 0
                return 0;
            }
            return generateCacheResult;
        }
        return -1003;
    }

    /**
     * Route settings are copied on the caller's thread; the document and everything bound to it
     * are created later on the native-modules queue. With a null route config the native library
     * is still loaded but no document, scroll handler or online trace is made.
     */
    public void initBlink(final ReactContext context, final PageRouteConfig routeConfig, final PageHost pageHost, final WxsController wxsController) {
        if (PatchProxy.isSupport(new Object[]{context, routeConfig, pageHost, wxsController}, this, changeQuickRedirect, false, "a8e09fc61eb5316356a9c2502d28f7f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, routeConfig, pageHost, wxsController}, this, changeQuickRedirect, false, "a8e09fc61eb5316356a9c2502d28f7f9");
            return;
        }
        ErrorReporter.log("BlinkNodeManager", "initBlink");

        if (routeConfig != null) {
            canLayout = routeConfig.isLayoutEnabled();
            eventDispatcher.setLayoutCallbackEnabled(routeConfig.isLayoutCallbackEnabled());
            autoLayout = routeConfig.isAutoLayout();
            pageRoute = routeConfig.getPagePath();
        }

        context.runOnNativeModulesQueueThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d50e1a7654e9482e3aad6314498a33e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d50e1a7654e9482e3aad6314498a33e6");
                    return;
                }
                ErrorReporter.log("BlinkNodeManager", "jni_DocumentNewJNI");
                // Loads the native renderer if needed and makes sure a trace listener exists, even
                // when routeConfig is null.
                RendererNative.initIfNeed(true, MSCRenderConfig.isEnsureLoadSoDependencies());
                if (!RendererNative.isTraceSet()) {
                    RendererNative.setTraceListener(BlinkNodeManager.noopTraceListener);
                }
                if (routeConfig == null) {
                    return;
                }

                // The online trace must exist before the document is built, because its native
                // pointer goes into the MTDocument constructor, with 0 passed when tracing is off.
                if (MSCRenderConfig.hasOnlineBlinkTrace()) {
                    onlineTrace = new OnlineTrace(true);
                    onlineTrace.setLevel(MSCRenderConfig.getOnlineBlinkTraceLevel());
                    perfTraceEnabled = MSCRenderConfig.hasHighOnlineBlinkTrace();

                    eventDispatcher.setOnlineTrace(onlineTrace, perfTraceEnabled);
                }

                final boolean nativeDomEnabled = context.getRuntimeDelegate().nativeDomEnabled();
                boolean enableTaskCache = MSCRenderConfig.isEnableRenderTaskCache();
                // Feature switches come from the route config and from per-page and rule-based
                // page configs, and are fixed when the document is created.
                MTDocumentConfig documentConfig = new MTDocumentConfig.Builder()
                        .setPageId(routeConfig.getPageId())
                        .setEnableNativeDom(nativeDomEnabled)
                        .setEnableHover(routeConfig.enableHover)
                        .setEnableTaskCache(enableTaskCache)
                        .setEnableJSEngine(routeConfig.isJSEngineEnabled())
                        .setEnableNativeDomPerfTrace(MSCRenderConfig.hasOnlineBlinkTrace())
                        .setEnableFixedPosition(MSCRenderPageConfig.isFixedPositionPagePathEnabled(context.getRuntimeDelegate().getPageId(), context.getRuntimeDelegate().getAppId(), context.getRuntimeDelegate().getPagePath()))
                        .setEnableTimerBasedLoop(MSCRenderPageConfig.isTimerBasedLoopEnabled(context.getRuntimeDelegate().getPageId()))
                        .setEnableSkipEmptyLoop(MSCRenderPageConfig.isSkipEmptyLoopEnabled(context.getRuntimeDelegate().getPageId()))
                        .setEnableFixCustomListRemoveView(MSCRenderPageConfig.isCustomListRemoveViewFixEnabled(context.getRuntimeDelegate().getPageId()))
                        .setEnableTextPreCalculate(routeConfig.isTextPreCalculateEnabled())
                        .setPagePath(routeConfig.getPagePath())
                        .setBlinkThreadPriority(routeConfig.blinkThreadPriority)
                        .setEnableFixCustomListBorderWidth(MSCRenderPageConfig.isFeatureEnabled(context, ByRulePageConfig.create()))
                        .setScreenAdaptation(routeConfig.screenAdaptation, routeConfig.screenAdaptationRatio)
                        .setEnableCustomListAnimation(MSCRenderPageConfig.isFeatureEnabled(context, BHRulePageConfig.create()))
                        .setEnableStyleMissingFromDiffFix(MSCRenderPageConfig.isFeatureEnabled(context, BIRulePageConfig.create()))
                        .setEnableNewHoverTrigger(MSCRenderPageConfig.isFeatureEnabled(context, BJRulePageConfig.create()))
                        .setDisableScrollIntoViewReuse(MSCRenderPageConfig.isFeatureEnabled(context, BNRulePageConfig.create()))
                        .build();
                document = new MTDocument(documentConfig, onlineTrace == null ? 0 : onlineTrace.getNativePtr());
                // WXS is bound only when a controller was passed and the route enables the JS
                // engine.
                if (wxsController != null && routeConfig.isJSEngineEnabled()) {
                    wxsController.bindBlinkManager(BlinkNodeManager.this);
                }

                // Without native DOM the document is set up with page 0, runtime pointer 0 and
                // engine type 0.
                int pageId = 0;
                int jsEngineType = 0;
                long jsRuntimePtr = 0;
                if (nativeDomEnabled) {
                    IRuntimeDelegate runtime = context.getRuntimeDelegate();
                    pageId = runtime.getPageId();
                    jsRuntimePtr = runtime.getJSRuntimePtr();
                    jsEngineType = runtime.getJSEngineType();
                    // Error metrics reporting and the JS function callback are wired up before
                    // document.setUp runs.
                    setupNativeDomMetrics(jsRuntimePtr, runtime.getJSEngineType());
                    document.setJSCallBack(new NativeFunctionCallback());
                }
                document.setUp(pageId, jsRuntimePtr, jsEngineType);

                // The lazy-load flag goes to the document together with the render callback that
                // receives command buffers, render steps and measure requests.
                lazyLoadEnabled = context.getRuntimeDelegate().enableBlinkCustomList();
                eventDispatcher.setDebugTrace(lazyLoadEnabled);
                document.setNativeCallBack(lazyLoadEnabled, new RenderCallback(pageHost));
                // Style sheets are added in this order: the page's CSS file, the cached blink
                // style, the user-agent style, then the author style.
                document.addCss(readCssFile(routeConfig.getCssFilePath(), routeConfig.getPagePath()));
                document.addCss(readBlinkStyle());
                document.addCss(DiskCacheFactory.readStyle(context, "user-agent-style"));
                document.addCss(DiskCacheFactory.readStyle(context, "author-style-new"));

                if (nativeDomEnabled) {
                    // With the realtime config on, registration re-reads the runtime on the JS
                    // thread and skips invalid pointers; otherwise the values captured above are
                    // used as they are.
                    if (MSCRenderRealtimeConfig.isRegisterDocumentCrashFixEnabled()) {
                        BlinkNodeManager.this.registerDocument(document, context);
                    } else {
                        BlinkNodeManager.this.registerDocumentWithRuntime(document, pageId, jsRuntimePtr, jsEngineType);
                    }
                }

                // The scroll handler wraps the finished document and becomes the executor's scroll
                // listener.
                scrollManager = new BlinkScrollViewHandler(document, context, lazyLoadEnabled, srEnabled);
                eventDispatcher.setScrollListener(scrollManager);

                // Marks initialization done only when the task cache was enabled in the document
                // config.
                if (enableTaskCache) {
                    document.markInitComplete();
                }
            }
        });

        // Runs on the caller's thread right away, not on the queue; destroy clears this listener
        // under the same config check.
        if (MSCRenderConfig.hasOnlineBlinkTrace()) {
            getUiImplementation().getTraceQueue().setTraceListener(new UiOperationTraceListener(NodeSupplier.create(this), MSCRenderConfig.hasHighOnlineBlinkTrace()));
        }
    }

    /**
     * Registers the document with the JS runtime on the JS thread, reading page ID, runtime
     * pointer and engine type at that moment rather than at initBlink time.
     */
    private void registerDocument(final MTDocument document, final ReactContext context) {
        if (PatchProxy.isSupport(new Object[]{document, context}, this, changeQuickRedirect, false, "6aa69fa22a3188f615ab42583491aa55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{document, context}, this, changeQuickRedirect, false, "6aa69fa22a3188f615ab42583491aa55");
            return;
        }
        context.runOnJSQueueThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4777fddaaed6ca22cd34445b4633b520", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4777fddaaed6ca22cd34445b4633b520");
                    return;
                }
                IRuntimeDelegate runtimeDelegate = context.getRuntimeDelegate();
                if (runtimeDelegate == null) {
                    return;
                }
                long jsRuntimePtr = runtimeDelegate.getJSRuntimePtr();
                // Both 0 and -1 are treated as no runtime, and registration is skipped.
                if (jsRuntimePtr == 0 || jsRuntimePtr == -1) {
                    return;
                }
                int pageId = runtimeDelegate.getPageId();
                int jsEngineType = runtimeDelegate.getJSEngineType();
                document.registerDocument(pageId, jsRuntimePtr, jsEngineType);
            }
        });
    }

    /**
     * Registers on the JS thread with the values captured in initBlink, without checking the
     * pointer.
     */
    public void registerDocumentWithRuntime(final MTDocument document, final int pageId, final long jsRuntimePtr, final int jsEngineType) {
        if (PatchProxy.isSupport(new Object[]{document, new Integer(pageId), new Long(jsRuntimePtr), new Integer(jsEngineType)}, this, changeQuickRedirect, false, "9a575bc6ad789e11346e63da54ab7a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{document, new Integer(pageId), new Long(jsRuntimePtr), new Integer(jsEngineType)}, this, changeQuickRedirect, false, "9a575bc6ad789e11346e63da54ab7a1a");
            return;
        }
        reactContext.runOnJSQueueThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fd62ccf4f8223f8c1d5cbf36634ce27a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fd62ccf4f8223f8c1d5cbf36634ce27a");
                    return;
                }
                document.registerDocument(pageId, jsRuntimePtr, jsEngineType);
            }
        });
    }

    /**
     * Installs the process-wide native DOM error handler at most once: skipped for a runtime
     * pointer of 0 or -1 and when RendererNative reports it already set up.
     */
    public void setupNativeDomMetrics(final long jsRuntimePtr, final int jsEngineType) {
        if (PatchProxy.isSupport(new Object[]{new Long(jsRuntimePtr), new Integer(jsEngineType)}, this, changeQuickRedirect, false, "46e8dde8d9c7b4c13031ded6c8614e80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(jsRuntimePtr), new Integer(jsEngineType)}, this, changeQuickRedirect, false, "46e8dde8d9c7b4c13031ded6c8614e80");
            return;
        }
        if (jsRuntimePtr == 0 || jsRuntimePtr == -1) {
            return;
        }
        if (RendererNative.isNativeDOMMetricsHandleInited()) {
            return;
        }
        RendererNative.setupNativeDOMMetricsHandleIfNeeded(jsRuntimePtr, jsEngineType, new NativeDOMMetricsTag.Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMetricesTag(NativeDOMMetricsTag tag) {
                if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, "da39e554352c6771375a3e1a8f9b0b6f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, "da39e554352c6771375a3e1a8f9b0b6f");
                    return;
                }
                // Each native error tag becomes a non-fatal, non-user error record reported with
                // the runtime's render error counter; a JSON failure is only logged and nothing is
                // reported.
                JSONObject error = new JSONObject();
                try {
                    error.put("errorCode", tag.errCode);
                    error.put("nativeStack", tag.nativeStack);
                    error.put("message", tag.message);
                    error.put("isNativeError", true);
                    error.put("isFatal", false);
                    error.put("isUser", false);
                } catch (JSONException e) {
                    ErrorReporter.logError("[NativeDOMMetricesTag.Handler]", e);
                    return;
                }
                IRuntimeDelegate runtimeDelegate = reactContext.getRuntimeDelegate();
                if (runtimeDelegate == null) {
                    return;
                }
                ((RnRuntimeDelegate) runtimeDelegate).reportRenderError(error, "msc.render.native.cpp.error.count");
            }
        });
    }

    /**
     * Forwards a native DOM event, dropping it when no document exists yet.
     */
    public void fireNativeDomEvent(String arrayBufferJsonString, byte[] paramsData) {
        if (PatchProxy.isSupport(new Object[]{arrayBufferJsonString, paramsData}, this, changeQuickRedirect, false, "37cd981c8bcb7ad22ed3debd8475fef6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arrayBufferJsonString, paramsData}, this, changeQuickRedirect, false, "37cd981c8bcb7ad22ed3debd8475fef6");
            return;
        }
        if (document != null) {
            document.fireNativeDOMEvent(arrayBufferJsonString, paramsData);
        }
    }

    /**
     * False without a document, otherwise whether the document reports being created through the
     * DOM API.
     */
    public boolean isDomApiDocument() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9c7117a4ef3930c1fa8fb540a0c25489", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9c7117a4ef3930c1fa8fb540a0c25489");
        }
        if (document == null) {
            return false;
        }
        return document.isDocumentCreatedByDomApi();
    }

    /**
     * The executor's root tag and UI target are set at once on the caller's thread and the trace
     * counters reset; node creation waits on the native-modules queue, so initBlink must have been
     * called before this for the document to exist there.
     */
    public void createRootView(final int tag, View rootView, MSCUIContext uiContext) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), rootView, uiContext}, this, changeQuickRedirect, false, "4f691704c7b7c952078d0d178bd9fc29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), rootView, uiContext}, this, changeQuickRedirect, false, "4f691704c7b7c952078d0d178bd9fc29");
            return;
        }

        eventDispatcher.setRootTag(tag);
        eventDispatcher.setUiTarget(uiContext);
        traceId = 10001;
        lastUpdateId = "";

        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "443abe7cd02e905a31025f81f0079d7f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "443abe7cd02e905a31025f81f0079d7f");
                    return;
                }
                // The root is created with its own tag as root tag, the name MSCView and no
                // properties.
                document.createNode(tag, "MSCView", tag, new HashMap<String, Object>());
                // The Java root node is added to nodeMap on the blink thread, after the native
                // root request above.
                document.performBlockOnBlinkThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dcbb579936925d6dd9f3f5a6e8335d03", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dcbb579936925d6dd9f3f5a6e8335d03");
                            return;
                        }
                        BlinkNode root = new BlinkNode(tag, "MSCView");
                        nodeMap.put(tag, root);
                    }
                });

                // Runs after the root node request has been issued, so queued calls that reference
                // the root reach the document after it; from here on enqueueUntilReady runs tasks
                // directly.
                flushPendingTasks();
            }
        });
    }

    /**
     * Width and height arrive in pixels and reach the document in dip, along with the screen
     * density.
     */
    public void setRootSize(final int width, final int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "0bfba44074bd61233dd21004fd779df2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "0bfba44074bd61233dd21004fd779df2");
            return;
        }
        reactContext.runOnNativeModulesQueueThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ead4c23b6a1c791646bce4e3dd2d6e21", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ead4c23b6a1c791646bce4e3dd2d6e21");
                    return;
                }
                document.setSize(DensityUtil2.pixelToDip(width), DensityUtil2.pixelToDip(height), displayMetrics.density);

                // Must be set before layoutRoot, which returns early while it is false; this is
                // the first point at which any layout can run.
                layoutReady = true;

                layoutRoot("");
            }
        });
    }

    /**
     * Calls the document directly with no null check, so it needs initBlink's setup to have run.
     */
    public void setScrollViewContentOffset(final long tag, float contentOffsetX, float contentOffsetY) {
        if (PatchProxy.isSupport(new Object[]{new Long(tag), new Float(contentOffsetX), new Float(contentOffsetY)}, this, changeQuickRedirect, false, "875875592e27f4e91df19a186c9a37f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(tag), new Float(contentOffsetX), new Float(contentOffsetY)}, this, changeQuickRedirect, false, "875875592e27f4e91df19a186c9a37f1");
            return;
        }

        document.setMscScrollViewContentOffset(tag, contentOffsetX, contentOffsetY);
    }

    public void updateScrollOffset(final int tag, int scrollX, int scrollY, int scrollRange) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), new Integer(scrollX), new Integer(scrollY), new Integer(scrollRange)}, this, changeQuickRedirect, false, "bdc9611b263e1a58a70799e01b9483a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Integer(scrollX), new Integer(scrollY), new Integer(scrollRange)}, this, changeQuickRedirect, false, "bdc9611b263e1a58a70799e01b9483a6");
            return;
        }
        // Both the document and scrollManager are used without a check; the handler then receives
        // this tag through setScrollViewTag.
        document.updateScrollOffset(tag, scrollX, scrollY, scrollRange);

        scrollManager.setScrollViewTag(tag);
    }

    public void updateScrollState(final int tag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag)}, this, changeQuickRedirect, false, "e683eea68cabb4e4d5d32d3f29f24f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag)}, this, changeQuickRedirect, false, "e683eea68cabb4e4d5d32d3f29f24f8e");
            return;
        }

        // Only the scroll handler is told about this tag; the document is not called.
        scrollManager.registerTag(tag);
    }

    public void updateCustomState(final int tag, final int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), new Integer(state)}, this, changeQuickRedirect, false, "e4a73b7e461d06b6c3a44d2318064864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Integer(state)}, this, changeQuickRedirect, false, "e4a73b7e461d06b6c3a44d2318064864");
            return;
        }

        document.updateCustomState(tag, state);
    }

    public void setScreenAdaptation(final boolean enable, final float ratio) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), new Float(ratio)}, this, changeQuickRedirect, false, "30649e069bf89ec6eb86f795ba93467b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), new Float(ratio)}, this, changeQuickRedirect, false, "30649e069bf89ec6eb86f795ba93467b");
            return;
        }
        // Ignored before a document exists.
        if (document == null) {
            return;
        }
        document.setScreenAdaptation(enable, ratio);
    }

    public void updateCustomStateWithBounds(final int tag, final boolean isTransformChanged, final float translationX, final float translationY, final float rotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), new Byte(isTransformChanged ? (byte) 1 : (byte) 0), new Float(translationX), new Float(translationY), new Float(rotation)}, this, changeQuickRedirect, false, "6957ea3bac425199d97fab946f27d1e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), new Byte(isTransformChanged ? (byte) 1 : (byte) 0), new Float(translationX), new Float(translationY), new Float(rotation)}, this, changeQuickRedirect, false, "6957ea3bac425199d97fab946f27d1e0");
            return;
        }

        document.updateCustomState(tag, isTransformChanged, translationX, translationY, rotation);
    }

    /**
     * Entry point for UI-manager calls. Calls made before the root is created are queued and
     * replayed in order; a failure is logged and reported as a non-fatal crash so later calls
     * still run.
     */
    public void invokeMethod(final String method, final JSONArray args) {
        if (PatchProxy.isSupport(new Object[]{method, args}, this, changeQuickRedirect, false, "a355897ae37d7721968caa484a265ad2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{method, args}, this, changeQuickRedirect, false, "a355897ae37d7721968caa484a265ad2");
            return;
        }
        enqueueUntilReady(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1fc9661c34d598bcd2ce4a1849af0ce8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1fc9661c34d598bcd2ce4a1849af0ce8");
                    return;
                }
                try {
                    dispatchBatchMethod(method, args);
                } catch (Throwable th) {
                    ErrorReporter.logErrorDetail("BlinkNodeManager", th, new Object[]{"invoking method '" + method + "' failed"});
                    CrashReporter.report(th, "MSC-Blink#invokeMethod", false);
                }
            }
        });
    }

    private void dispatchBatchMethod(String method, JSONArray args) {
        if (PatchProxy.isSupport(new Object[]{method, args}, this, changeQuickRedirect, false, "1d8f26d991f8cf578826509ad1921ae2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{method, args}, this, changeQuickRedirect, false, "1d8f26d991f8cf578826509ad1921ae2");
            return;
        }
        // The three batch-completion methods only lay out. Every other method first schedules a
        // node cleanup on the blink thread and, the first time only, records receive_first_render
        // on the runtime's perf recorder.
        boolean isLayoutMethod = "preBatchDidComplete".equals(method) || "batchDidComplete".equals(method) || "batchDidCompleteWithOption".equals(method);
        if (!isLayoutMethod) {
            document.performBlockOnBlinkThread(NodeCleanupTask.create(this));
            if (!firstRenderReported) {
                reactContext.getRuntimeDelegate().getPerfEventRecorder().record("receive_first_render");
                firstRenderReported = true;
            }
        }

        // Argument positions: createView takes tag, name, rootTag, props; updateView takes tag,
        // name, props; manageChildren takes container, moveFrom, moveTo, addTags, addIndices,
        // removeIndices; setChildren takes container, tags. Missing entries read as 0, empty
        // string or null through the org.json opt getters, and an unknown method matches no case.
        switch (method) {
            case "createView":
                String viewName = args.optString(1);
                // Lazy-load names are mapped to their plain views here, for example
                // MSCLazyLoadScrollViewItem becomes MSCView, before createNode sees them.
                if ("MSCLazyLoadScrollView".equals(viewName)) {
                    viewName = "MSCScrollView";
                } else if ("MSCLazyLoadScrollViewItem".equals(viewName)) {
                    viewName = "MSCView";
                }
                createNode(args.optInt(0), viewName, args.optInt(2), args.optJSONObject(3));
                break;
            case "updateView":

                updateNode(args.optInt(0), args.optString(1), args.optJSONObject(2));
                break;
            case "manageChildren":

                manageChildren(args.optInt(0), args.optJSONArray(1), args.optJSONArray(2), args.optJSONArray(3), args.optJSONArray(4), args.optJSONArray(5));
                break;
            case "setChildren":
                setChildren(args.optInt(0), args.optJSONArray(1));
                break;

            // batchDidComplete lays out with an empty update ID and batchDidCompleteWithOption
            // with the ID found in its arguments; both skip layout until setRootSize has run.
            case "batchDidComplete":
                layoutRoot("");
                break;

            case "batchDidCompleteWithOption":
                String updateId2 = TraceUtils.extractUpdateId(args);
                layoutRoot(updateId2);
                break;

            // This path goes through layoutRootIfReady, so it also needs canLayout and passes
            // autoLayout instead of an update ID.
            case "preBatchDidComplete":
                String updateId1 = TraceUtils.extractUpdateId(args);
                layoutRootIfReady();
                break;
        }

    }

    /**
     * Opens a render trace once per cycle. traceStarted is set even without an online trace, so
     * endRenderTrace still closes the cycle and advances traceId.
     */
    private void startRenderTrace() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4bd117639edb2ad657f4889f8019b603", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4bd117639edb2ad657f4889f8019b603");
            return;
        }
        if (traceStarted) {
            return;
        }

        traceStarted = true;
        OnlineTrace onlineTrace = getOnlineTrace();
        if (onlineTrace == null) {
            return;
        }

        // Marks the start of a shadow-thread span; a span ID of 0 is treated as the first span of
        // the trace.
        OnlineTrace.TraceSpan traceSpan = onlineTrace.markSpan(OnlineTrace.TraceThreadType.SHADOW, true, -1);
        if (traceSpan != null) {
            if (traceSpan.id == 0) {
                onlineTrace.markFirstSpan();
            }
            onlineTrace.setSpanId(traceSpan.id);
        }

        // The dom section stays open until onRenderStep step 1 ends it.
        onlineTrace.beginSection("dom", TraceEntry.Phase.P0);
    }

    /**
     * Closes the cycle begun by startRenderTrace and does nothing otherwise. The closing span
     * carries updateId and, at the high trace level, a perf snapshot after which perfMonitor is
     * reset for the next cycle; it is then recorded in the UI trace queue with lastUpdateId.
     */
    private void endRenderTrace(String updateId) {
        if (PatchProxy.isSupport(new Object[]{updateId}, this, changeQuickRedirect, false, "fb75b763d1737a6c3332002c23a04fa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{updateId}, this, changeQuickRedirect, false, "fb75b763d1737a6c3332002c23a04fa3");
            return;
        }
        if (!traceStarted) {
            return;
        }
        traceStarted = false;
        OnlineTrace onlineTrace = getOnlineTrace();
        if (onlineTrace != null) {
            // Begins and ends the same section at once, leaving a zero-length marker before the
            // spans are rewritten.
            onlineTrace.beginSection(Constants2.BdcConstants.tag, TraceEntry.Phase.P0);
            onlineTrace.endSection(Constants2.BdcConstants.tag);
            onlineTrace.rewriteSpans();
            OnlineTrace.TraceSpan traceSpan = onlineTrace.markSpan(OnlineTrace.TraceThreadType.SHADOW, false, -1);
            if (traceSpan != null) {
                traceSpan.data.updateId = updateId;
                if (perfTraceEnabled) {
                    traceSpan.data.perfInfo = perfMonitor.snapshot();
                    perfMonitor.reset();
                }
                getUiImplementation().getTraceQueue().recordSpan(traceSpan.id, false, lastUpdateId);
            }
        }
        // Advances even without an online trace; the first completed cycle after createRootView
        // moves 10001 to 10002, which lets step 4 start traces from then on.
        traceId++;
    }

    /**
     * Appends to the list shared with the executor.
     */
    public void addUiOperation(NativeViewOperation uiOperation) {
        if (PatchProxy.isSupport(new Object[]{uiOperation}, this, changeQuickRedirect, false, "2e536a0bd8e592b4e253ad5585551f0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uiOperation}, this, changeQuickRedirect, false, "2e536a0bd8e592b4e253ad5585551f0e");
            return;
        }
        uiOperations.add(uiOperation);
    }

    private void createNode(int tag, String name, int rootTag, JSONObject properties) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), name, new Integer(rootTag), properties}, this, changeQuickRedirect, false, "87b9921928e462914c06de77afb73402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), name, new Integer(rootTag), properties}, this, changeQuickRedirect, false, "87b9921928e462914c06de77afb73402");
            return;
        }

        // Properties are converted to a map, and views named in msiViewNames get isMsi set to the
        // string "true" before the document creates the node.
        Map<String, Object> map = DynamicUtils.toMap(properties);
        if (lazyLoadEnabled) {
            if ("MSCLazyLoadScrollView".equals(name)) {
                name = "MSCScrollView";
                try {
                    properties.put("type", "custom");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if ("MSCLazyLoadScrollViewItem".equals(name)) {
                name = "MSCView";
            }
        }
        if (msiViewNames.contains(name)) {
            map.put("isMsi", "true");
        }
        document.createNode(tag, name, rootTag, map);
    }

    /**
     * Same isMsi marking as createNode; the name is used for that check and passed on to the
     * document.
     */
    private void updateNode(int tag, String name, JSONObject properties) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), name, properties}, this, changeQuickRedirect, false, "bf046958ec2f43f42235019fd70b04c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), name, properties}, this, changeQuickRedirect, false, "bf046958ec2f43f42235019fd70b04c0");
            return;
        }

        Map<String, Object> map = DynamicUtils.toMap(properties);
        if (msiViewNames.contains(name)) {
            map.put("isMsi", "true");
        }
        document.updateNode(tag, name, map);
    }

    /**
     * Each index or tag array is converted to a list and handed to the document unchanged.
     */
    private void manageChildren(int containerTag, JSONArray moveFrom, JSONArray moveTo, JSONArray addChildReactTags, JSONArray addAtIndices, JSONArray removeAtIndices) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerTag), moveFrom, moveTo, addChildReactTags, addAtIndices, removeAtIndices}, this, changeQuickRedirect, false, "bdd11726cc5936153c385ca391320cec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerTag), moveFrom, moveTo, addChildReactTags, addAtIndices, removeAtIndices}, this, changeQuickRedirect, false, "bdd11726cc5936153c385ca391320cec");
            return;
        }
        document.managerChildren(containerTag, DynamicUtils.toList(moveFrom), DynamicUtils.toList(moveTo), DynamicUtils.toList(addChildReactTags), DynamicUtils.toList(addAtIndices), DynamicUtils.toList(removeAtIndices));
    }

    private void setChildren(int containerTag, JSONArray childrenTags) {
        if (PatchProxy.isSupport(new Object[]{new Integer(containerTag), childrenTags}, this, changeQuickRedirect, false, "21e73b8c362bc55bb7d513c4ec764f92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(containerTag), childrenTags}, this, changeQuickRedirect, false, "21e73b8c362bc55bb7d513c4ec764f92");
            return;
        }

        document.setChildren(containerTag, DynamicUtils.toList(childrenTags));
    }

    /**
     * Layout for preBatchDidComplete: needs the root size set and layout enabled by the route, and
     * passes autoLayout with an empty update ID.
     */
    private void layoutRootIfReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "91a31072b1566a44a6d212ea627d8d49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "91a31072b1566a44a6d212ea627d8d49");
            return;
        }
        if (!layoutReady) {
            return;
        }

        if (!canLayout) {
            return;
        }

        document.layoutRoot(autoLayout, "");
    }

    /**
     * Layout for batch completion, size changes and width/height fixes: needs only the root size,
     * always passes false for auto layout and forwards the update ID.
     */
    private void layoutRoot(String updateId) {
        if (PatchProxy.isSupport(new Object[]{updateId}, this, changeQuickRedirect, false, "9496edcf274ab9c0c53ae8bdda39925a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{updateId}, this, changeQuickRedirect, false, "9496edcf274ab9c0c53ae8bdda39925a");
            return;
        }
        if (!layoutReady) {
            return;
        }

        document.layoutRoot(false, updateId);
    }

    // lock for pendingTask
    private void flushPendingTasks() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "751e24d93c3c6825773def776664fb67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "751e24d93c3c6825773def776664fb67");
            return;
        }
        // Tasks run while the lock is held, so a concurrent enqueueUntilReady waits until the
        // flush finishes and then sees tasksFlushed true. Queued tasks run on the native-modules
        // thread in the order they were added.
        synchronized (pendingTasks) {
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
            tasksFlushed = true;
        }
    }

    // lock for pendingTask
    private void enqueueUntilReady(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "ba53ca358da46e3d8cccb47d63d90860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "ba53ca358da46e3d8cccb47d63d90860");
            return;
        }
        // Double-checked: the volatile read skips the lock after the flush, and the second check
        // under the lock keeps a task from being added after the list has been drained. After the
        // flush, tasks run on the calling thread, not on the native-modules queue.
        if (!tasksFlushed) {
            synchronized (pendingTasks) {
                if (!tasksFlushed) {
                    pendingTasks.add(task);
                    return;
                }
            }
        }
        task.run();
    }

    /**
     * Held until the root exists; applies the fixed width and height to the tagged node and
     * relayouts, which does nothing until setRootSize has run.
     */
    public void setWidthHeightFix2(final WidthHeightFix widthHeightFix2) {
        if (PatchProxy.isSupport(new Object[]{widthHeightFix2}, this, changeQuickRedirect, false, "1c6fa79e8e4be2ee73765d0303bd9645", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{widthHeightFix2}, this, changeQuickRedirect, false, "1c6fa79e8e4be2ee73765d0303bd9645");
            return;
        }
        enqueueUntilReady(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "85339458c93f714d85d8cfd2389b2be4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "85339458c93f714d85d8cfd2389b2be4");
                    return;
                }
                document.setWidthHeightFix(widthHeightFix2.tag, widthHeightFix2.width, widthHeightFix2.height, widthHeightFix2.fixWidth, widthHeightFix2.fixHeight);
                layoutRoot("");
            }
        });
    }

    /**
     * Two hops: held until the root exists, then handed to the document to run on its blink
     * thread.
     */
    public void performOnBlinkThread(final Runnable action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, "695353da860b4ae048f434f05dc2ef70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, "695353da860b4ae048f434f05dc2ef70");
            return;
        }
        enqueueUntilReady(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "73bfb142a226c6075b16ef032f285992", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "73bfb142a226c6075b16ef032f285992");
                    return;
                }
                document.performBlockOnBlinkThread(action);
            }
        });
    }

    /**
     * Acts only when native DOM is off and the module is AnimationManager, then calls the
     * document's FlushUITasksIfNeeded.
     */
    public void flushUiTasksForModule(String moduleName, String methodName) {
        if (PatchProxy.isSupport(new Object[]{moduleName, methodName}, this, changeQuickRedirect, false, "a5731a27829922f09cdf8048a7fc97c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleName, methodName}, this, changeQuickRedirect, false, "a5731a27829922f09cdf8048a7fc97c2");
            return;
        }
        if (reactContext.nativeDomEnabled()) {
            return;
        }
        if ("AnimationManager".equals(moduleName)) {
            if (document != null) {
                document.FlushUITasksIfNeeded();
            }
        }
    }

    /**
     * This and the following WXS methods forward to the document and drop the call when no
     * document exists yet.
     */
    public void setLoadScriptCallback(WXSLoadScriptCallback loadScriptCallback) {
        if (PatchProxy.isSupport(new Object[]{loadScriptCallback}, this, changeQuickRedirect, false, "f436e1e8330e33b6363bfcefa5522eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loadScriptCallback}, this, changeQuickRedirect, false, "f436e1e8330e33b6363bfcefa5522eb1");
            return;
        }
        if (document != null) {
            document.setWXSLoadScriptCallback(loadScriptCallback);
        }
    }


    public void evaluateScript(String fileId, String script) {
        if (PatchProxy.isSupport(new Object[]{fileId, script}, this, changeQuickRedirect, false, "5bf51367516987a145e30ae9f124512b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileId, script}, this, changeQuickRedirect, false, "5bf51367516987a145e30ae9f124512b");
            return;
        }
        if (document != null) {
            document.evaluateScript(fileId, script);
        }
    }

    public void setTransportCallback(WXSTransportEventCallback transportEventCallback) {
        if (PatchProxy.isSupport(new Object[]{transportEventCallback}, this, changeQuickRedirect, false, "b4a8b059fb160bafc43de91ff263f1c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{transportEventCallback}, this, changeQuickRedirect, false, "b4a8b059fb160bafc43de91ff263f1c7");
            return;
        }
        if (document != null) {
            document.setWXSTransportCallback(transportEventCallback);
        }
    }

    public void triggerWxsEvent(String eventName, long componentId, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{eventName, new Long(componentId), values}, this, changeQuickRedirect, false, "486a790b846e9b2e3129bf3a830cafa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, new Long(componentId), values}, this, changeQuickRedirect, false, "486a790b846e9b2e3129bf3a830cafa9");
            return;
        }
        if (document != null) {
            document.triggerWXSEvent(eventName, componentId, values);
        }
    }

    public void triggerWxsPropChangeEvent(String eventName, long componentId, Map<String, Object> values) {
        if (PatchProxy.isSupport(new Object[]{eventName, new Long(componentId), values}, this, changeQuickRedirect, false, "87bfa2a01ac69a6021b6e68a05de19d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventName, new Long(componentId), values}, this, changeQuickRedirect, false, "87bfa2a01ac69a6021b6e68a05de19d0");
            return;
        }
        if (document != null) {
            document.triggerWXSPropChangeEvent(eventName, componentId, values);
        }
    }

    /**
     * Frame callbacks stop at once, while the document teardown goes through enqueueUntilReady, so
     * it waits for createRootView's flush and runs after every earlier queued call.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "38865754f41402b8c91ffd404e0593f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "38865754f41402b8c91ffd404e0593f7");
            return;
        }
        // The scroll handler exists only once initBlink's queued setup has run with a route config.
        if (scrollManager != null) {
            scrollManager.removeFrameCallback();
        }
        if (moduleRegistry != null) {
            moduleRegistry.removeFrameCallback(EventDispatcher2.ModuleId.NATIVE_ANIMATED_MODULE, frameCallback);
        }
        enqueueUntilReady(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "37d3b369a32f6411ff1513b5e99a6b8e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "37d3b369a32f6411ff1513b5e99a6b8e");
                    return;
                }
                // The document is torn down before the online trace is stopped and released; the
                // trace listener set in initBlink is then cleared under the same config check.
                document.onDestroy();
                if (onlineTrace != null) {
                    onlineTrace.stop();
                    onlineTrace.release();
                }

                if (MSCRenderConfig.hasOnlineBlinkTrace()) {
                    getUiImplementation().getTraceQueue().setTraceListener((UIViewOperationQueue.OperationListener) null);
                }
            }
        });
    }

    /**
     * Looked up from the context on each call.
     */
    public UIImplementation getUiImplementation() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ef498e85567b1a4a434bfe91b22a4c3e", 4611686018427387904L)) {
            return (UIImplementation) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ef498e85567b1a4a434bfe91b22a4c3e");
        }
        return reactContext.getUIImplementation();
    }

    /**
     * Tells the page's PageData about a finished update by passing a JSON object whose only key is
     * updateId. Skipped for an empty ID, a missing runtime, a runtime that is not a
     * NativeRenderer, or a page without PageData; a JSON error is only logged.
     */
    private void notifyDataUpdate(final String updateId) {
        if (PatchProxy.isSupport(new Object[]{updateId}, this, changeQuickRedirect, false, "205fcb0c305929665885f12d843968c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{updateId}, this, changeQuickRedirect, false, "205fcb0c305929665885f12d843968c6");
            return;
        }
        if (updateId.length() == 0) {
            return;
        }
        IRuntimeDelegate runtime = reactContext.getRuntimeDelegate();
        if (runtime == null) {
            return;
        }
        if (!(runtime instanceof NativeRenderer)) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("updateId", updateId);

            NativeRenderer renderer = (NativeRenderer) reactContext.getRuntimeDelegate();
            PageData pageData = renderer.getPageHost().getModule(PageData.class);
            if (pageData != null) {
                pageData.onNativeDataChange(data);
            }
        } catch (JSONException e) {
            ErrorReporter.logError("BlinkNodeManager", e);
        }
    }

    /**
     * Builds the text tree for one measure pass. The first loop indexes nodes by tag, a later
     * duplicate tag replacing an earlier one. Example: text node 5 with parent 0 and raw node 6
     * with parent 5 gives 6 as a child of 5, and root 5 is returned; a root tag not in the list
     * yields null.
     */
    public static TextLayoutNode linkNodesAndGetRoot(int root, List<BlinkNode> nodes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(root), nodes}, null, changeQuickRedirect, true, "26aa50c2d8933461d657ab24dc055f4e", 4611686018427387904L)) {
            return (TextLayoutNode) PatchProxy.accessDispatch(new Object[]{new Integer(root), nodes}, null, changeQuickRedirect, true, "26aa50c2d8933461d657ab24dc055f4e");
        }
        Map<Integer, BlinkNode> rootMap = new HashMap<>();
        for (BlinkNode node : nodes) {
            rootMap.put(node.tag, node);
        }
        for (BlinkNode node : nodes) {
            // A zero or negative parentTag marks a node with no parent in this pass.
            if (node.parentTag <= 0) {
                continue;
            }
            BlinkNode parent = rootMap.get(node.parentTag);
            // A node is attached only when its parent is in this list and is a TextLayoutNode.
            if (parent instanceof TextLayoutNode) {
                parent.addChild(node);
            }
        }
        return (TextLayoutNode) rootMap.get(root);
    }

    /**
     * Builds or refreshes one Java node from a text buffer item: the item's id is the tag, its
     * index the parent tag, and its name picks the kind. Existing nodes in nodeMap are reused in
     * place, so a node already kept under that tag must be of the matching class.
     */
    public static BlinkNode createShadowNode(ReactContext reactContext, Map<Integer, BlinkNode> nodeMap, RenderNode2 info) {
        if (PatchProxy.isSupport(new Object[]{reactContext, nodeMap, info}, null, changeQuickRedirect, true, "f2011703ae9426f1e57fed80316c1ef2", 4611686018427387904L)) {
            return (BlinkNode) PatchProxy.accessDispatch(new Object[]{reactContext, nodeMap, info}, null, changeQuickRedirect, true, "f2011703ae9426f1e57fed80316c1ef2");
        }
        String name = info.getName();
        int tag = info.getId();
        int rootTag = info.getIndex();
        // A raw item is a text run whose string comes from getRef.
        if ("raw".equals(name)) {
            LabeledBlinkNode node = (LabeledBlinkNode) nodeMap.get(tag);
            if (node == null) {
                node = new LabeledBlinkNode(tag, "MSCRawText");
                nodeMap.put(tag, node);
            }
            node.parentTag = rootTag;
            node.text = info.getRef();
            return node;
        } else if ("inline".equals(name)) {
            // An inline item is an attachment added as a fragment of its parent text node, placed
            // at an x and y converted to pixels; the parent must already be in nodeMap as a
            // TextLayoutNode, either from an earlier item or an earlier pass.
            TextChildLocator node = (TextChildLocator) nodeMap.get(tag);
            if (node == null) {
                node = new TextChildLocator(reactContext, tag, "MSCImage");
                nodeMap.put(tag, node);
            }
            TextLayoutNode layoutNode = (TextLayoutNode) nodeMap.get(rootTag);
            layoutNode.addFragment(node);
            node.setParentNode((TextLayoutNode) nodeMap.get(rootTag));
            node.parentTag = rootTag;
            node.x = DensityUtil2.toPixel(info.getX());
            node.y = DensityUtil2.toPixel(info.getY());
            return node;
        } else {
            // Any other name is a text container; fresh TextAttributes and a reset layout drop
            // values left from the previous measure.
            TextAttributes textAttributes = new TextAttributes();
            TextLayoutNode node = (TextLayoutNode) nodeMap.get(tag);
            if (node == null) {
                node = new TextLayoutNode(reactContext, tag, "MSCText");
                nodeMap.put(tag, node);
            }
            node.textAttributes = textAttributes;
            node.parentTag = rootTag;
            node.resetLayout();

            // Style comes from the item's getters as used here: flags is the color, type the font
            // family and source the font style; the rest follow below.
            node.color = info.getFlags();
            node.fontFamily = info.getType();
            String fontStyle = info.getSource();
            // italic = 2, normal = 0, otherwise unset (-1)
            if ("italic".equals(fontStyle)) {
                node.fontStyle = 2;
            } else if ("normal".equals(fontStyle)) {
                node.fontStyle = 0;
            } else {
                node.fontStyle = -1;
            }
            // The width is divided by 4 before the weight lookup, so 1600 becomes 400.
            node.fontWeight = FontWeightHelper.toFontWeight((int) (info.getWidth() / 4.0f));
            // A line count of 0 is stored on the node as -1, while the style map below keeps the
            // raw value.
            int numberOfLines = info.getOrder();
            node.numberOfLines = numberOfLines;
            if (node.numberOfLines == 0) {
                node.numberOfLines = -1;
            }
            // Overflow and decoration are applied only when non-empty; the align value is passed
            // on as it is.
            String textOverflow = info.getTag();
            if (!TextUtils.isEmpty(textOverflow)) {
                node.setTextOverflow(textOverflow);
            }
            String textDecoration = info.getValue();
            if (!TextUtils.isEmpty(textDecoration)) {
                node.setTextDecorationLine(textDecoration);
            }
            String textAlign = info.getKey();
            node.setTextAlign(textAlign);
            // Font size comes from the height, line height from the opacity and letter spacing
            // from the rotation, the last two truncated to int. Line height is set only above 0,
            // so an opacity of 0.9 truncates to 0 and leaves it unset.
            textAttributes.setFontSize(info.getHeight());
            int lineHeight = (int) info.getOpacity();
            if (lineHeight > 0) {
                textAttributes.setLineHeight(lineHeight);
            }
            textAttributes.setLetterSpacing((int) info.getRotation());
            // Only the first child is read, as the text shadow: its radius, its color and an
            // offset map with width and height.
            if (info.getChildCount() > 0) {
                Position3D shadow = info.getChild(0);
                if (shadow != null) {
                    node.setShadowRadius(shadow.getRadius());
                    node.setShadowColor(shadow.getColor());
                    WritableMap map = Arguments.createMap();
                    map.putDouble("width", shadow.getOffsetWidth());
                    map.putDouble("height", shadow.getOffsetHeight());
                    node.setShadowOffset(map);
                }
            }
            // The same style values also go to the node as a props map through updateStyleProps;
            // here the font size is converted to pixels, and fontStyle is null when the source was
            // null.
            HashMap<String, Object> map = new HashMap<>();

            int color = node.color;
            map.put("color", color);

            if (!TextUtils.isEmpty(node.fontFamily)) {
                map.put("fontFamily", node.fontFamily);
            }

            map.put("fontStyle", fontStyle);

            if (node.fontWeight > 0) {
                map.put("fontWeight", node.fontWeight);
            }

            map.put("numberOfLines", numberOfLines);

            // Added whenever overflow is non-null, even if empty, with ellipsizeMode taken from
            // the label.
            if (textOverflow != null) {
                map.put("ellipsizeMode", info.getLabel());
                map.put("textOverflow", textOverflow);
            }

            map.put("textAlign", textAlign);
            map.put("fontSize", DensityUtil2.toPixel(textAttributes.getFontSize()));
            if (lineHeight > 0) {
                map.put("lineHeight", textAttributes.getLineHeight());
            }
            map.put("letterSpacing", textAttributes.getLetterSpacing());
            node.updateStyleProps(map);
            return node;
        }
    }

    /**
     * Reads the page CSS through a parser callback that is invoked right away on this thread;
     * empty or missing content is logged with both paths and still returned.
     */
    private String readCssFile(final String cssFilePath, final String pagePath) {
        if (PatchProxy.isSupport(new Object[]{cssFilePath, pagePath}, this, changeQuickRedirect, false, "a85f3a0de5e0facaeb7b971f862200b7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cssFilePath, pagePath}, this, changeQuickRedirect, false, "a85f3a0de5e0facaeb7b971f862200b7");
        }

        final int[] cssLength = new int[]{-1};
        CSSParserNative.CSSParserCallback callback = new CSSParserNative.CSSParserCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String read() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5dece1d8da5df42e69965d4552a2cd44", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5dece1d8da5df42e69965d4552a2cd44");
                }
                final String PAGE_CSS_FILE_PATH = cssFilePath; // 页面 css 文件路径
                final String css = CssFileUtils.getCssFileContentByPath(PAGE_CSS_FILE_PATH, pagePath);
                boolean cssFileEmpty = TextUtils.isEmpty(css);
                cssLength[0] = cssFileEmpty ? 0 : css.length();
                if (cssFileEmpty) {
                    ErrorReporter.logErrorDetail("[MPRenderer@read] ", null, new Object[]{"cssFileContent null, pagePath: ", pagePath, ",cssFilePath: ", cssFilePath});
                }
                return css;
            }
        };
        String content = callback.read();
        return content;
    }


    public OnlineTrace getOnlineTrace() {
        return onlineTrace;
    }


    /**
     * JS callback handed to the document in initBlink when native DOM is on.
     */
    public class NativeFunctionCallback implements JSCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private NativeFunctionCallback() {
            if (PatchProxy.isSupport(new Object[]{BlinkNodeManager.this}, this, changeQuickRedirect, false, "1cfd905c33e2cb7d08ea56aca9cdf56a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{BlinkNodeManager.this}, this, changeQuickRedirect, false, "1cfd905c33e2cb7d08ea56aca9cdf56a");
            }
        }

        /**
         * Queues the native function on the JS thread and returns true once it is queued; false
         * only if queuing threw. True does not mean the function has already run.
         */
        @Override
        public boolean doJSCallback(final long functionId) {
            if (PatchProxy.isSupport(new Object[]{new Long(functionId)}, this, changeQuickRedirect, false, "0dd5cfc938d890f389ab4e926b813edb", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(functionId)}, this, changeQuickRedirect, false, "0dd5cfc938d890f389ab4e926b813edb");
            }
            try {
                reactContext.runOnJSQueueThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0237d525eb26c14571b57851c453f380", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0237d525eb26c14571b57851c453f380");
                            return;
                        }
                        RendererNative.jni_runNativeFunction(functionId);
                    }
                });
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Passes the touch-move timestamp to a NativeRenderer runtime as its laggy start time;
         * other runtimes are ignored.
         */
        @Override
        public void reportTouchEndResp(final long touchMoveTs) {
            if (PatchProxy.isSupport(new Object[]{new Long(touchMoveTs)}, this, changeQuickRedirect, false, "553c0043da38f9868d1f92f3cf0a04cf", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(touchMoveTs)}, this, changeQuickRedirect, false, "553c0043da38f9868d1f92f3cf0a04cf");
                return;
            }
            IRuntimeDelegate runtime = reactContext.getRuntimeDelegate();
            if (runtime == null || !(runtime instanceof NativeRenderer)) {
                return;
            }
            ((NativeRenderer) runtime).setLaggyStartTime(touchMoveTs);
        }
    }

    /**
     * Callback the document uses for command buffers, render steps and text measurement; it keeps
     * the PageHost to notify after each buffer.
     */
    public class RenderCallback implements NativeCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private PageHost pageRenderer;

        public RenderCallback(PageHost renderer) {
            if (PatchProxy.isSupport(new Object[]{BlinkNodeManager.this, renderer}, this, changeQuickRedirect, false, "cbae81725bb2f0bd69398d39b3813967", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{BlinkNodeManager.this, renderer}, this, changeQuickRedirect, false, "cbae81725bb2f0bd69398d39b3813967");
                return;
            }
            this.pageRenderer = renderer;
        }

        @Override
        public void onNativeCallback(ByteBuffer buffer) {
            if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, "4154e5b56047e14e042050f6754047e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, "4154e5b56047e14e042050f6754047e0");
                return;
            }
            handleBuffer(buffer);
        }

        private void handleBuffer(ByteBuffer buffer) {
            if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, "be57c0d95082152f89014abdf3a16e14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, "be57c0d95082152f89014abdf3a16e14");
                return;
            }
            // 异常只记录，之后仍通知页面
            try {
                // Commands are applied against the shared nodeMap, the same map measureText fills
                // with text nodes.
                eventDispatcher.applyCommands(buffer, nodeMap);
            } catch (Throwable e) {
                ErrorReporter.logThrowable(e);
            }
            pageRenderer.onRenderUpdate("");
        }

        /**
         * Step codes as handled here: 1 ends the dom section, 2 records the open shadow span as a
         * start in the UI queue with lastUpdateId, 3 starts a trace, 4 starts one only once a
         * trace has completed since the root was created; other values do nothing.
         */
        @Override
        public void onRenderStep(int step) {
            if (PatchProxy.isSupport(new Object[]{new Integer(step)}, this, changeQuickRedirect, false, "c813711c9ac4ae453548ea62a01decaa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(step)}, this, changeQuickRedirect, false, "c813711c9ac4ae453548ea62a01decaa");
                return;
            }
            UIViewOperationQueue opQueue = getUiImplementation().getUIViewOperationQueue();
            OnlineTrace onlineTrace = getOnlineTrace();

            switch (step) {
                case 1:
                    if (onlineTrace != null) {
                        onlineTrace.endSection("dom");
                    }
                    break;

                case 2:
                    if (onlineTrace != null && traceStarted) {
                        OnlineTrace.TraceSpan span = onlineTrace.getSpan(OnlineTrace.TraceThreadType.SHADOW, Boolean.valueOf(true));
                        if (span != null) {
                            opQueue.recordSpan(span.id, true, lastUpdateId);
                        }
                    }
                    break;

                case 3:
                    startRenderTrace();
                    break;

                case 4:
                    if (traceId != 10001) {
                        startRenderTrace();
                        if (!batchMode) {
                            batchMode = true;
                        }
                    }
                    break;
            }
        }

        /**
         * Measures a text subtree for layout. maxWidth and maxHeight arrive in dip and are
         * converted to pixels, and the size comes back in dip. Any failure is logged and yields 0
         * for both sizes, and perf timing is stopped in finally either way.
         */
        @Override
        public float[] measureText(int id, double maxWidth, double maxHeight, ByteBuffer buffer) {
            if (PatchProxy.isSupport(new Object[]{new Integer(id), new Double(maxWidth), new Double(maxHeight), buffer}, this, changeQuickRedirect, false, "ce36413a6235a81002225f25a4678e52", 4611686018427387904L)) {
                return (float[]) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Double(maxWidth), new Double(maxHeight), buffer}, this, changeQuickRedirect, false, "ce36413a6235a81002225f25a4678e52");
            }
            // This local shadows the field: timing runs only when an online trace exists and the
            // high trace level is on.
            boolean perfTraceEnabled = getOnlineTrace() != null && BlinkNodeManager.this.perfTraceEnabled;
            try {
                if (perfTraceEnabled) {
                    perfMonitor.start();
                }

                // Each item is read into the shared textInfo and turned into a node before the
                // next item overwrites it.
                AlListRootTable.readRoot(buffer, bufferReader);
                List<BlinkNode> nodeList = new ArrayList<>();
                for (int i = 0, cnt = bufferReader.getItemCount(); i < cnt; i++) {
                    bufferReader.getItemInto(textInfo, i);
                    BlinkNode node = createShadowNode(reactContext, nodeMap, textInfo);
                    nodeList.add(node);
                }
                // id is the tag of the root text node in this buffer.
                TextLayoutNode root = linkNodesAndGetRoot(id, nodeList);
                int[] size = root.measure(DensityUtil2.dipToPixel(maxWidth), DensityUtil2.dipToPixel(maxHeight));
                // cXc 这个计算真的没问题吗？
                float[] result = new float[size.length];
                // Only width and height are converted; any further entries of the result stay 0.
                result[0] = DensityUtil2.pixelToDip(size[0]);
                result[1] = DensityUtil2.pixelToDip(size[1]);
                return result;
            } catch (Throwable exception) {
                ErrorReporter.logThrowable(exception);
            } finally {
                if (perfTraceEnabled) {
                    perfMonitor.stop();
                }
            }

            return new float[]{0, 0};
        }

        /**
         * Finds the inline fragment with tag id under the text node rootTag and returns its
         * computed frame. Returns 0 for both values when rootTag is not a text node, it has no
         * fragments, no fragment matches, or the computation throws.
         */
        @Override
        public float[] getTextAttachmentFrame(int rootTag, int id) {
            if (PatchProxy.isSupport(new Object[]{new Integer(rootTag), new Integer(id)}, this, changeQuickRedirect, false, "88af134b7a2da59095f1d13753ab00a6", 4611686018427387904L)) {
                return (float[]) PatchProxy.accessDispatch(new Object[]{new Integer(rootTag), new Integer(id)}, this, changeQuickRedirect, false, "88af134b7a2da59095f1d13753ab00a6");
            }
            BlinkNode root = nodeMap.get(rootTag);
            try {
                if (root instanceof TextLayoutNode) {
                    List<TextChildLocator> children = ((TextLayoutNode) root).getFragments();
                    if (children == null || children.isEmpty()) {
                        return new float[]{0, 0};
                    }

                    for (TextChildLocator child : children) {
                        if (child.tag != id) {
                            continue;
                        }
                        // cXc 这个计算真的没问题吗？
                        return child.computeFrame(reactContext, child.getLayoutInfo(), nodeMap, 0, 0, 0, 0);
                    }
                }
            } catch (Throwable exception) {
                ErrorReporter.logThrowable(exception);
            }
            return new float[]{0, 0};
        }
    }

}
