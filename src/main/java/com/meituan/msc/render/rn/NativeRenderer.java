/*
 * Renders one mini-program page as a tree of native Android views. It also answers the many
 * per-page feature questions that view and layout code asks through IRuntimeDelegate. bind builds
 * the React context, the root view holder, the view manager and the monitors. attachPageHost reads
 * switches from the launch URL, and loadBlinkConfig reads A/B and whitelist settings. loadPage
 * then turns page config into the flag fields and fills blinkConfig, and initBlinkConfig only sees
 * the URL and whitelist values that were set before loadPage ran. onShow and onHide resume and
 * pause the context, view manager and monitors, and can hide the root content after a delay.
 * onDetach and onDestroy release the CSS parser data, the views, the monitors and the listeners.
 */
package com.meituan.msc.render.rn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.weaver.interfaces.ffp.FFPPageInfo;
import com.meituan.android.common.weaver.interfaces.ffp.FFPReportListener;
import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.yoga.YogaNative;
import com.meituan.dio.easy.DioFile;
import com.meituan.msc.blink.BlinkConfig;
import com.meituan.msc.blink.BlinkNodeManager;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.report.ReportBuilder;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.common.utils.DeviceUtils;
import com.meituan.msc.common.utils.PathUtils;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.common.utils.ViewVisibilityUtils;
import com.meituan.msc.config.ABTestConfig;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.config.PageLifecycleListener;
import com.meituan.msc.devsupport.DevToolsHelperImpl;
import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.msc.engine.MainThreadJSEngineServiceModule;
import com.meituan.msc.exception.RenderExceptionHandler;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.mmpviews.msiviews.picker.MSCPicker;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.mmpviews.perflist.common.PerfListCache;
import com.meituan.msc.mmpviews.util.DynamicUtils;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.container.AppRouteInfo;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.devtools.DevToolsModule;
import com.meituan.msc.modules.engine.AppVersionHelper;
import com.meituan.msc.modules.engine.EngineServiceModule;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.mainthread.MainThreadTimerModule;
import com.meituan.msc.modules.manager.IMSCModule;
import com.meituan.msc.modules.metrics.ScrollFpsRecorder;
import com.meituan.msc.modules.msi.MSIModule;
import com.meituan.msc.modules.page.MSCPage;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.PageController;
import com.meituan.msc.modules.page.render.PageRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.RendererView;
import com.meituan.msc.modules.preload.MSCHornPreloadConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.JSEngineType;
import com.meituan.msc.modules.service.JSRuntime;
import com.meituan.msc.modules.update.PageConfigSource;
import com.meituan.msc.modules.viewmanager.RenderModule;
import com.meituan.msc.modules.viewmanager.ViewManagerModule;
import com.meituan.msc.performance.LooperDispatchMonitor;
import com.meituan.msc.performance.OnlineTrace;
import com.meituan.msc.performance.RenderReportHelper;
import com.meituan.msc.performance.hitchframe.HitchMonitorGroup;
import com.meituan.msc.render.rn.renderingcache.CacheRegistry;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheApi;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheRenderer;
import com.meituan.msc.render.rn.renderingcache.RenderingCacheUtil;
import com.meituan.msc.report.ReportHelper;
import com.meituan.msc.selfrender.AccessibilityUtils;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIManagerIdHolder;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.util.perf.PerfRecord;
import com.meituan.msc.util.perf.analyze.PerfRecordFilter;
import com.meituan.msc.util.perf.analyze.PerfRecordList;
import com.meituan.msc.utils.CssFileUtils;
import com.meituan.msc.utils.ViewTreeStats;
import com.meituan.msc.utils.ViewTreeUtils;
import com.meituan.msc.views.MSCRNView;
import com.meituan.msc.views.RNRootView;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.PageInfo2;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so it is only used through subclasses. It plays two roles: as a PageRenderer it owns
 * one page's view tree and lifecycle, and as an IRuntimeDelegate it lets components read feature
 * switches, modules, reporters and JS instances without touching the runtime directly.
 */
public abstract class NativeRenderer extends BaseRenderer implements IRuntimeDelegate, PageRenderer {
    /**
     * Static hook checked by the PatchProxy guard at the top of almost every method. Whenever that
     * guard reports support, accessDispatch is called, its result (if any) is returned, and the
     * method body below is skipped entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hitch monitor group. It exists only when bind sees a hitch-monitor level of 3 or more.
     * onDestroy releases it and sets it to null, so onShow and onHide must keep their null checks.
     */
    private HitchMonitorGroup hitchMonitorGroup;
    /**
     * Created in bind and used by setLaggyStartTime and respondLaggyDetectEnd. Both dereference it
     * without a check, so they need bind to have run first.
     */
    private ResponseLagTracker responseLagTracker;
    private IMSCDevToolsHelper devToolsHelper;
    /**
     * Bit set with one bit per RenderAction ordinal, ORed in by updateRenderActions. It is never
     * cleared here, so it accumulates for the renderer's whole life and is reported as
     * "renderActions".
     */
    private int renderActions;
    /**
     * Stays null until onEngineInitStatusChanged sets it. getEngineInitStatus hands out NONE in
     * that case, so callers never receive null.
     */
    private MainThreadJSEngineServiceModule.EngineInitStatus engineInitStatus;
    /**
     * This and the following page-level switches keep their constructor defaults until loadPage
     * assigns them from MSCRenderPageConfig. A getter called before loadPage therefore answers the
     * default.
     */
    private boolean disableCustomPaddingFix;
    private boolean disableCustomFlushFix;
    private boolean disableCustomSelectComponentFix;
    private boolean enableRecyclerReverseSlideFix;
    private boolean enableLimitedRefreshScroll;
    private boolean enableSnapShotRootView;
    /**
     * When true, onHide hides the root content after 1000 ms instead of at once, and onShow
     * cancels a hide that is still pending.
     */
    private boolean delayHideRootView;
    private MSCRNView rnView;
    private Application application;
    /**
     * Created in bind only when MSCRenderReportsConfig enables it. It is started in onShow and
     * stopped in onPageRenderFinished, and both sites check for null.
     */
    @Nullable
    private LooperDispatchMonitor looperDispatchMonitor;
    /**
     * Override from the launch URL's disableSRDetect parameter. Null means no override, and
     * initBlinkConfig then falls back to page config.
     */
    private Boolean disableSRDetectParam;
    /**
     * Created in bind over exceptionReportTags. handleException forwards to it without a null
     * check.
     */
    private RenderExceptionHandler exceptionHandler;
    /**
     * Loaded in loadBlinkConfig only when global blink is on. enablePageBlink and nativeDomEnabled
     * treat null as "experiment not hit".
     */
    private ABTestConfig abTestConfig;
    /**
     * Created in bind. onDestroy, findViewById, destroyCss and dispatchEvent use it without
     * checks, so bind must come before any of them.
     */
    protected RootViewHolder rootViewHolder;
    /**
     * Taken from rootViewHolder in bind. Some methods here check it for null and others do not, so
     * calling those before bind fails.
     */
    protected ViewManagerModule viewManager;
    /**
     * Created in bind with this renderer as its runtime delegate. onShow, onHide, loadPage and
     * onDestroy dereference it directly.
     */
    protected ReactApplicationContext reactContext;
    /**
     * Log tag that includes this instance's identity hash in hex, so log lines from several
     * renderers alive at once can be told apart.
     */
    private String tag;
    private boolean pageAttached;
    /**
     * Set at the start of loadPage. Until then getRenderMode returns null rather than a mode name.
     */
    private boolean pageLoaded;
    private boolean enableTextMeasureOptimize;
    private boolean enableRListPreRender;
    private boolean allowTouchEventIntercept;
    private boolean leafTextOptimizeEnable;
    private boolean enableRefreshFix;
    private boolean enableTextInline;
    private boolean enableTextBaselineFix;
    private boolean enableTextInlineMargin;
    private boolean disableFontScaling;
    private boolean enableLazyLoadBdcBugFix;
    private boolean enableImagePatchDelay;
    private boolean enableSwiperMultiple;
    private boolean enableRListUpdate;
    private boolean enablePositionModify;
    private boolean enableRListScrollEvent;
    private boolean enableLazyLoadLeakFix;
    private boolean enableLazyLoadScrollTopFix;
    private boolean enableCssAnimate;
    private boolean enableCustomQuery;
    private boolean enableCustomScrollOffsetFix;
    private boolean enableTextWidthUseLayout;
    private boolean enableCustomScrollViewReuseFix;
    private boolean enableHWCommandFix;
    /**
     * Defaults to true and is replaced from realtime config in loadPage. When true, dispatchEvent
     * drops events without uiData and catches non-numeric view ids instead of throwing.
     */
    private boolean safeEventDispatch;
    /**
     * Engine init duration in milliseconds. It stays -1 until onEngineInitStatusChanged runs after
     * a positive engineStartTime was set.
     */
    private long engineInitTime;
    /**
     * System.nanoTime origin passed in through setEngineStartTime. Any value of 0 or less,
     * including the initial -1, means no duration is computed.
     */
    private long engineStartTime;
    /**
     * Cached result of findTraceSpan. onAppRoute clears it, and setTraceSpan can replace it from
     * outside.
     */
    private OnlineTrace.TraceSpan traceSpan;
    private int renderCount;
    /**
     * Process-wide view and shadow-node counters captured at construction. appendViewCounts
     * reports how far each counter has moved since then.
     */
    private long startViewCount;
    private long startShadowNodeCount;
    /**
     * Same map instance that bind hands to RenderExceptionHandler. addExceptionReportTags writes
     * into it.
     */
    private Map<String, Object> exceptionReportTags;
    /**
     * Receives onPageCreated in bind and onPageRenderFinished later. bind adds the page-config
     * listener before notifying.
     */
    private List<PageLifecycleListener> pageConfigListeners;
    /**
     * Observers fanned out by keyboardHeightObserver. addKeyboardChangeObserver skips duplicates.
     */
    private List<IKeyBoardHeightChangeObserver> keyboardObservers;
    /**
     * Callbacks consulted in order by pageLifecycleCallback on back press. onDestroy clears the
     * list.
     */
    private List<IPageLifecycleCallback> pageLifecycleCallbacks;
    private boolean enableSmoothScrollReport;
    private boolean enableNetPlaceHolder;
    private boolean enableRListOOMFix;
    private boolean enableNestedStopFix;
    private boolean enableSwiperBackView;
    private boolean enableSwiperObserverFix;
    private boolean enableRListMultipleClassnameFix;
    private boolean enablePagePath;
    private boolean disableAutoHeightMinMaxHeightList;
    private boolean disableCustomList;
    private boolean disableStickyPositionErrorFix;
    private boolean enableTextShadow;
    private boolean disableTextLineHeight;
    private boolean disableSwiperWhiteScreenFix;
    private boolean disableWxsExtension;
    private boolean disableCustomUpdateOptimize;
    private boolean disableCustomScrollLeftFix;
    private boolean enableNewBoxShadow;
    private boolean enableSwiperSnapToEdge;
    private boolean enableCustomStickyObserverFix;
    private boolean enableHorizontalOverScrollFix;
    private boolean enableHorizontalOverScrollFixOnChildChange;
    private boolean pageSwitchEnabled;
    private boolean disableRichTextHandleInvalidText;
    private boolean enableCustomRichTextReuseFix;
    private boolean enableCustomListPreRender;
    private boolean disableItemTypeNPEFix;
    private boolean enableCustomCacheTagFix;
    private boolean enableMsiMapScrollFix;
    private boolean disableCustomReuseFix;
    private boolean enableScrollTopBeforeLayoutFix;
    /**
     * Like its neighbours, read once in loadPage and only read back through the matching getter.
     */
    private boolean enableScrollReverseFlingFix;
    private boolean enableTextOnMeasureFix;
    private boolean enableRichTextCmdFix;
    private boolean enableCustomUISequenceFix;
    private boolean enableCustomWidthFixImageFix;
    /**
     * This pair and the next one are set by loadBlinkConfig. The cppRenderer* values come from the
     * "android_cppRenderer" experiment parameters, and the *WhiteListed values come from the horn
     * whitelist entry for this app and page.
     */
    private boolean cppRendererBlinkEnabled;
    private boolean blinkWhiteListed;
    /**
     * Forced on only by enableBlink=true in the launch URL. When set, enablePageBlink skips both
     * the whitelist and the experiment, but global blink must still be on.
     */
    private boolean forceBlink;
    private boolean nativeDomWhiteListed;
    private boolean cppRendererNativeDom;
    private boolean forceNativeDom;
    /**
     * Tri-state overrides from the launch URL. null means none was given, and initBlinkConfig then
     * uses the page-config value.
     */
    private Boolean textPreCalculateParam;
    private Boolean preBdcParam;
    private Boolean triggerFFPParam;
    private Boolean mergeScreenParam;
    private boolean enableLengthPrecisionFix;
    /**
     * Volatile, so a write on one thread is seen by nativeDomEnabled on another. When false,
     * native DOM is off no matter what the whitelist or force flags say.
     */
    protected volatile boolean nativeDomAllowed;
    private boolean enableScrollViewHeightFix;
    /**
     * Set from the horn whitelist entry's enableSR. Both enableSR and the accessibility probe in
     * loadPage need it.
     */
    private boolean srWhiteListed;
    private boolean forceSR;
    /**
     * Launch-URL value of enableFlatten. null means the parameter was absent or empty.
     */
    private Boolean flattenParam;
    /**
     * Delayed hide posted by onHide. It is non-null only while that hide is still pending, and
     * both the runnable itself and onShow set it back to null.
     */
    private Runnable hideRootViewRunnable;
    /**
     * Public configuration object filled by initBlinkConfig and passed to the UI manager.
     * getFFPTags and applyCssConfig read it back.
     */
    public BlinkConfig blinkConfig;
    private boolean blinkCustomListWhiteListed;
    private boolean forceBlinkCustomList;
    private boolean enableScreenAdaptation;
    /**
     * Screen scale used for adaptation. It stays 1.0 unless loadPage found adaptation enabled, and
     * is copied into blinkConfig.
     */
    private float screenScale;
    private boolean enableBlinkTextMeasureOptimize;
    private boolean disableSRDetect;
    private boolean enableSRBoxShadowView;
    /**
     * True only when loadPage detected an active accessibility service. While true, enableSR
     * answers false.
     */
    private boolean accessibilityActive;
    private boolean enableSRAccessibility;
    private boolean enableImageFlashFix;
    private IKeyBoardHeightChangeObserver keyboardHeightObserver;
    private IPageLifecycleCallback pageLifecycleCallback;
    /**
     * Records that hideContent was called, so onShow calls showContent only to undo a real hide.
     */
    private boolean rootViewHidden;
    /**
     * Set by the activity lifecycle callback when this page's activity pauses and reset in onShow.
     * onHide passes it to the view manager.
     */
    private volatile boolean activityPaused;
    /**
     * Application-wide callbacks that react only to this renderer's current activity. They are
     * registered by initActivityLifecycleCallbacks.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Sets the defaults every page starts with. Most switches start false, but safeEventDispatch,
     * enableCustomStickyObserverFix, enableHorizontalOverScrollFixOnChildChange and
     * nativeDomAllowed start true.
     */
    public NativeRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1e723c82cd278ad7d10621989bc944e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1e723c82cd278ad7d10621989bc944e");
            return;
        }
        this.tag = "NativeRenderer@" + Integer.toHexString(hashCode());
        this.pageAttached = false;
        this.pageLoaded = false;
        this.enableTextMeasureOptimize = false;
        this.enableRListPreRender = false;
        this.allowTouchEventIntercept = false;
        this.leafTextOptimizeEnable = false;
        this.enableRefreshFix = false;
        this.enableTextInline = false;
        this.enableTextBaselineFix = false;
        this.enableTextInlineMargin = false;
        this.disableFontScaling = false;
        this.enableLazyLoadBdcBugFix = false;
        this.enableImagePatchDelay = false;
        this.enableSwiperMultiple = false;
        this.enableRListUpdate = false;
        this.enablePositionModify = false;
        this.enableRListScrollEvent = false;
        this.enableLazyLoadLeakFix = false;
        this.enableLazyLoadScrollTopFix = false;
        this.enableCssAnimate = false;
        this.enableCustomQuery = false;
        this.enableCustomScrollOffsetFix = false;
        this.enableTextWidthUseLayout = false;
        this.enableCustomScrollViewReuseFix = false;
        this.enableHWCommandFix = false;
        this.safeEventDispatch = true;
        this.engineInitTime = -1L;
        this.engineStartTime = -1L;
        this.traceSpan = null;
        this.renderCount = 0;
        // Snapshots taken here, at construction rather than at bind, so views and nodes created
        // during binding and loading count toward this page.
        this.startViewCount = NativeViewHierarchyManager.viewCounter.get();
        this.startShadowNodeCount = UIManagerIdHolder.idCounter.get();
        this.exceptionReportTags = new HashMap<>();
        this.pageConfigListeners = new ArrayList<>();
        this.keyboardObservers = new ArrayList<>();
        this.pageLifecycleCallbacks = new ArrayList<>();
        this.enableSmoothScrollReport = false;
        this.enableNetPlaceHolder = false;
        this.enableRListOOMFix = false;
        this.enableNestedStopFix = false;
        this.enableSwiperBackView = false;
        this.enableSwiperObserverFix = false;
        this.enableRListMultipleClassnameFix = false;
        this.enablePagePath = false;
        this.disableAutoHeightMinMaxHeightList = false;
        this.disableCustomList = false;
        this.disableStickyPositionErrorFix = false;
        this.enableTextShadow = false;
        this.disableTextLineHeight = false;
        this.disableSwiperWhiteScreenFix = false;
        this.disableWxsExtension = false;
        this.disableCustomUpdateOptimize = false;
        this.disableCustomScrollLeftFix = false;
        this.enableNewBoxShadow = false;
        this.enableSwiperSnapToEdge = false;
        this.enableCustomStickyObserverFix = true;
        this.enableHorizontalOverScrollFix = false;
        this.enableHorizontalOverScrollFixOnChildChange = true;
        this.pageSwitchEnabled = false;
        this.disableRichTextHandleInvalidText = false;
        this.enableCustomRichTextReuseFix = false;
        this.enableCustomListPreRender = false;
        this.disableItemTypeNPEFix = false;
        this.enableCustomCacheTagFix = false;
        this.enableMsiMapScrollFix = false;
        this.disableCustomReuseFix = false;
        this.enableScrollTopBeforeLayoutFix = false;
        this.enableScrollReverseFlingFix = false;
        this.enableTextOnMeasureFix = false;
        this.enableRichTextCmdFix = false;
        this.enableCustomUISequenceFix = false;
        this.enableCustomWidthFixImageFix = false;
        this.cppRendererBlinkEnabled = false;
        this.blinkWhiteListed = false;
        this.forceBlink = false;
        this.nativeDomWhiteListed = false;
        this.cppRendererNativeDom = false;
        this.forceNativeDom = false;
        this.textPreCalculateParam = null;
        this.preBdcParam = null;
        this.triggerFFPParam = null;
        this.mergeScreenParam = null;
        this.enableLengthPrecisionFix = false;
        this.nativeDomAllowed = true;
        this.enableScrollViewHeightFix = false;
        this.srWhiteListed = false;
        this.forceSR = false;
        this.flattenParam = null;
        this.hideRootViewRunnable = null;
        this.blinkConfig = new BlinkConfig();
        this.blinkCustomListWhiteListed = false;
        this.forceBlinkCustomList = false;
        this.enableScreenAdaptation = false;
        this.screenScale = 1.0F;
        this.enableBlinkTextMeasureOptimize = false;
        this.disableSRDetect = false;
        this.enableSRBoxShadowView = false;
        this.accessibilityActive = false;
        this.enableSRAccessibility = false;
        this.enableImageFlashFix = false;
        // One observer per renderer. loadPage registers it on the MSCPage and onDestroy removes
        // it. Each height change is forwarded to every entry of keyboardObservers in the order
        // they were added.
        this.keyboardHeightObserver = new IKeyBoardHeightChangeObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onKeyboardHeightChanged(int height) {
                if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "09f46fd6518fc678bcd417742b350c32", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "09f46fd6518fc678bcd417742b350c32");
                    return;
                }
                for (IKeyBoardHeightChangeObserver iKeyBoardHeightChangeObserver : NativeRenderer.this.keyboardObservers) {
                    iKeyBoardHeightChangeObserver.onKeyboardHeightChanged(height);
                }
            }
        };
        // Back-press chain: each registered callback is asked in order, and the first to return
        // true consumes the press. If none does, the interface's default implementation decides.
        this.pageLifecycleCallback = new IPageLifecycleCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onBackPressed(int i, PageInfo2 pageInfo2) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), pageInfo2}, this, changeQuickRedirect, false, "570e0f3ca85a6d5b2ec5639130795109", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), pageInfo2}, this, changeQuickRedirect, false, "570e0f3ca85a6d5b2ec5639130795109")).booleanValue();
                }
                for (IPageLifecycleCallback iPageLifecycleCallback : NativeRenderer.this.pageLifecycleCallbacks) {
                    if (iPageLifecycleCallback.onBackPressed(i, pageInfo2)) {
                        return true;
                    }
                }
                return IPageLifecycleCallback.super.onBackPressed(i, pageInfo2);
            }
        };
        this.rootViewHidden = false;
        this.activityPaused = false;
        // These callbacks are registered on the Application, so they hear about every activity.
        // Each one compares the activity with getCurrentActivity and ignores all others.
        this.activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "799e7456792422057a569e5a736a86b1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "799e7456792422057a569e5a736a86b1");
                    return;
                }
                if (NativeRenderer.this.getCurrentActivity() == activity) {
                    // Only records the pause. onHide later passes this flag to
                    // viewManager.onHostPause, and onShow resets it.
                    NativeRenderer.this.activityPaused = true;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "24f48e985ad5a4c8b06d763ab93ffeb2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "24f48e985ad5a4c8b06d763ab93ffeb2");
                    return;
                }
                if (NativeRenderer.this.getCurrentActivity() == activity) {
                    // Lets the view manager react to the host activity stopping, independent of
                    // the page's own hide.
                    NativeRenderer.this.onActivityStopped();
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "f2568334e511e61b1a809eb651d84932", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "f2568334e511e61b1a809eb651d84932");
                    return;
                }
                if (NativeRenderer.this.getCurrentActivity() == activity) {
                    // Unregisters once this page's activity is destroyed, so the Application no
                    // longer keeps these callbacks, and through them this renderer, registered.
                    // onDestroy may call the same method again later, and it then finds
                    // application already null.
                    NativeRenderer.this.unregisterActivityLifecycleCallbacks();
                }
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                if (PatchProxy.isSupport(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "e2e320bce8202a70f3dcba6989340277", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{activity, bundle}, this, changeQuickRedirect, false, "e2e320bce8202a70f3dcba6989340277");
                    return;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }
        };
    }

    @Override
    public RendererView getRendererView() {
        return this.rnView;
    }

    @Override
    public Set<IMSCModule> getModules() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8ae300e9690d6fdf28eeb76b49579970", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8ae300e9690d6fdf28eeb76b49579970");
        }
        // Exposes the view manager as this renderer's only module. It is only meaningful after
        // bind has assigned viewManager.
        return CollectionUtils.asSet(new IMSCModule[]{this.viewManager});
    }

    @Override
    public void bind(Context context, MSCRuntime mscRuntime) {
        if (PatchProxy.isSupport(new Object[]{context, mscRuntime}, this, changeQuickRedirect, false, "eaade2ca966f9c0ffdff2a17ed6d7db2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, mscRuntime}, this, changeQuickRedirect, false, "eaade2ca966f9c0ffdff2a17ed6d7db2");
            return;
        }
        super.bind(context, mscRuntime);
        DynamicUtils.init(context);
        JSRuntime.init();
        // The page-config listener is added on each bind and then told about page creation
        // together with any listeners already in the list.
        this.pageConfigListeners.add(MSCRenderPageConfig.getPageConfigListener());
        for (PageLifecycleListener pageLifecycleListener : this.pageConfigListeners) {
            pageLifecycleListener.onPageCreated(getPageId());
        }
        this.exceptionHandler = new RenderExceptionHandler(mscRuntime, this.exceptionReportTags);
        this.reactContext = new ReactApplicationContext(context, this);
        RenderModule renderModule = mscRuntime.getModule(RenderModule.class);
        // Queue threads come from RenderModule and are shaped by the render engine's thread
        // config. The context cannot run work on its native-modules queue before this call.
        this.reactContext.initializeMessageQueueThreads(renderModule.getQueueConfiguration(getRenderEngine().getThreadConfig()));
        this.rootViewHolder = new RootViewHolder(this.reactContext, mscRuntime, getRendererType());
        // Whether prepare runs here or after the ready listener is set and rnView is taken depends
        // on prepareRootViewAfterCreate. This ordering decides if the holder is prepared before or
        // after its listener is in place.
        if (!MSCRenderConfig.prepareRootViewAfterCreate()) {
            this.rootViewHolder.prepare();
        }
        // Root-ready events from the root view are routed to onRootViewReady.
        this.rootViewHolder.setRootReadyListener(new RNRootView.RootReadyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRootReady() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "570b41c503b1aedbc475f15b5ff4b527", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "570b41c503b1aedbc475f15b5ff4b527");
                    return;
                }
                NativeRenderer.this.onRootViewReady();
            }
        });
        this.rnView = this.rootViewHolder.getRNView();
        if (MSCRenderConfig.prepareRootViewAfterCreate()) {
            this.rootViewHolder.prepare();
        }
        // Has to run after rootViewHolder exists, because initHitchMonitor reads the holder's view
        // manager performance recorder.
        initHitchMonitor(this.reactContext);
        this.viewManager = this.rootViewHolder.getViewManager();
        // The JS-side event emitter is taken from the engine service module, so native view events
        // reach the page's script.
        RCTEventEmitter rCTEventEmitter = mscRuntime.getModule(EngineServiceModule.class).getJSModule(RCTEventEmitter.class);
        this.rootViewHolder.setEventEmitter(rCTEventEmitter);
        this.responseLagTracker = new ResponseLagTracker(this.reactContext, this);
        this.devToolsHelper = new DevToolsHelperImpl();
        // Registration is gated per page, and unregisterActivityLifecycleCallbacks checks the same
        // page flag before removing.
        if (MSCRenderPageConfig.enableActivityLifecycleCallbacks(getPageId())) {
            initActivityLifecycleCallbacks();
        }
        // Unlike most switches, these four are fixed at bind time from the page id alone, before
        // any page path is known.
        this.enableSwiperObserverFix = MSCRenderPageConfig.enableSwiperObserverFix(getPageId());
        this.enableRListMultipleClassnameFix = MSCRenderPageConfig.enableRListMultipleClassnameFix(getPageId());
        this.enableCustomStickyObserverFix = MSCRenderPageConfig.enableCustomStickyObserverFix(getPageId());
        this.pageSwitchEnabled = MSCRenderPageConfig.isPageSwitchEnabled(getPageId());
        // The dispatch monitor is only built when report config allows it. Otherwise onShow and
        // onPageRenderFinished skip it.
        if (MSCRenderReportsConfig.enableLooperDispatchMonitor()) {
            this.looperDispatchMonitor = new LooperDispatchMonitor();
        }
    }

    @Override
    public BaseRenderer.RendererParams createRendererParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45dbac8597fc900ef9960b7d45dbda35", 4611686018427387904L)) {
            return (BaseRenderer.RendererParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45dbac8597fc900ef9960b7d45dbda35");
        }
        return new BaseRenderer.RendererParams();
    }

    @Override
    public IMSCDevToolsHelper getMSCDevToolsHelper() {
        return this.devToolsHelper;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a298ab909cdebb2469c033e7f9c3f007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a298ab909cdebb2469c033e7f9c3f007");
            return;
        }
        super.onDestroy();
        ErrorReporter.info(this.tag, "[onDestroy]", Integer.valueOf(getPageId()), this);
        MSCRNView mSCRNView = this.rnView;
        if (mSCRNView != null) {
            mSCRNView.onDestroy();
        }
        this.rootViewHolder.destroy();
        this.reactContext.destroy();
        HitchMonitorGroup hitchMonitorGroup = this.hitchMonitorGroup;
        if (hitchMonitorGroup != null) {
            hitchMonitorGroup.release();
            this.hitchMonitorGroup = null;
        }
        // Drops list cache entries stored under this page id.
        PerfListCache.clear(getPageId());
        // The MSCPage may already be gone. In that case the keyboard observer is simply not
        // removed, and the container and page lookups both guard against null.
        ContainerManager containerManager = this.runtime.getContainerManager();
        if (containerManager != null) {
            MSCPage page = containerManager.getPage(getPageId());
            if (page != null) {
                page.removeKeyboardHeightObserver(this.keyboardHeightObserver);
            }
        }
        this.pageLifecycleCallbacks.clear();
        unregisterActivityLifecycleCallbacks();
    }

    /**
     * Pushes screen-adaptation settings to whichever CSS engine serves the page. When blink
     * handles CSS, the flag and a freshly read scale go to the blink node manager, and nothing
     * happens if that manager is absent. Otherwise the static CSSParserNative calls set parser
     * state that belongs to no renderer instance. That is why onShow reapplies it for the page
     * being shown. The scale is passed only when adaptation is on.
     */
    public void applyCssConfig() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "770b3adbaa89fbe2a0c13da2708e4e2f", 4611686018427387904L)) {
            float scale = ScreenUtils.getScreenScale();
            if (this.blinkConfig.isCssHandledByBlink()) {
                BlinkNodeManager blinkNodeManager = this.reactContext.getUIManagerModule().blinkNodeManager;
                if (blinkNodeManager == null) {
                    return;
                }
                blinkNodeManager.setScreenAdaptation(this.enableScreenAdaptation, scale);
                return;
            }
            CSSParserNative.setScreenAdaptationEnabled(this.enableScreenAdaptation);
            if (this.enableScreenAdaptation) {
                CSSParserNative.setScreenScale(scale);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "770b3adbaa89fbe2a0c13da2708e4e2f");
        }
    }

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b43e7bee815349ef166724ab72c4d2ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b43e7bee815349ef166724ab72c4d2ef");
            return;
        }
        // Base show runs first and the pause flag is cleared, so the next onHide reports a fresh
        // state.
        super.onShow();
        this.activityPaused = false;
        ErrorReporter.info(this.tag, "[onShow]", Integer.valueOf(getPageId()), this);
        // With checkCssReadyOnShow on, the parser is told the page is showing only once rnView
        // reports its CSS is ready. With it off, the parser is always told.
        if (MSCRenderRealtimeConfig.checkCssReadyOnShow()) {
            if (this.rnView.cssReady) {
                CSSParserNative.onPageShow();
            }
        } else {
            CSSParserNative.onPageShow();
        }
        applyCssConfig();
        // Sets a process-wide Yoga measure option from report config on every show, so the last
        // page shown decides its value.
        YogaNative.jni_MSCYGIgnoreInMeasureLoopForPositionedJNI(MSCRenderReportsConfig.ignoreInMeasureLoopForPositioned());
        this.renderContext.isShowing = true;
        this.reactContext.onHostResume();
        this.viewManager.onHostResume();
        // Cancels a delayed hide still pending from a quick hide-then-show. Without this the page
        // could go blank right after it reappeared.
        if (this.delayHideRootView) {
            Handler handler = MSCExecutors.getMainHandler();
            Runnable runnable = this.hideRootViewRunnable;
            if (runnable != null && handler != null) {
                handler.removeCallbacks(runnable);
                this.hideRootViewRunnable = null;
            }
        }
        // Only undoes a hide that actually took place, as recorded by rootViewHidden.
        if (this.rootViewHidden) {
            this.rnView.showContent();
            this.rootViewHidden = false;
        }
        HitchMonitorGroup hitchMonitorGroup = this.hitchMonitorGroup;
        if (hitchMonitorGroup != null) {
            hitchMonitorGroup.onShow(this.rnView);
        }
        LooperDispatchMonitor monitor = this.looperDispatchMonitor;
        if (monitor != null) {
            monitor.start();
        }
    }

    @Override
    public void onHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb2e0465dfaa6b5c49575ae09f99d5ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb2e0465dfaa6b5c49575ae09f99d5ca");
            return;
        }
        super.onHide();
        ErrorReporter.info(this.tag, "[onHide]", Integer.valueOf(getPageId()), this);
        this.renderContext.isShowing = false;
        this.reactContext.onHostPause();
        // The view manager also learns whether the host activity itself has paused, as reported by
        // the lifecycle callback since the last onShow.
        this.viewManager.onHostPause(this.activityPaused);
        final PageHost pageHost = getPageHost();
        // The delayed path hides after 1000 ms and checks pageHost again when the runnable runs.
        // The runnable clears hideRootViewRunnable in every case, so onShow does not try to cancel
        // a hide that has finished.
        if (this.delayHideRootView) {
            // hide the root view a moment later, unless the page is shown again first
            this.hideRootViewRunnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5aa633c266c70b6c2b7a1df9c361aea", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5aa633c266c70b6c2b7a1df9c361aea");
                        return;
                    }
                    if (pageHost != null && !pageHost.isFinishing()) {
                        NativeRenderer.this.rnView.hideContent();
                        NativeRenderer.this.rootViewHidden = true;
                    }
                    NativeRenderer.this.hideRootViewRunnable = null;
                }
            };
            Handler handler = MSCExecutors.getMainHandler();
            // When no main handler is available the runnable is never posted, and the content
            // stays visible.
            if (handler != null) {
                handler.postDelayed(this.hideRootViewRunnable, 1000L);
            }
        } else if (pageHost != null && !pageHost.isFinishing()) {
            this.rnView.hideContent();
            this.rootViewHidden = true;
        }
        HitchMonitorGroup hitchMonitorGroup = this.hitchMonitorGroup;
        if (hitchMonitorGroup != null) {
            hitchMonitorGroup.onHide();
        }
    }

    /**
     * Called only from the lifecycle callback, and only for this page's activity.
     */
    private void onActivityStopped() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45f0030165fbc3706b358b77e2b11c58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45f0030165fbc3706b358b77e2b11c58");
            return;
        }
        this.viewManager.onActivityStopped();
    }

    @Override
    public void loadPage(String str, long startTime) {
        if (PatchProxy.isSupport(new Object[]{str, new Long(startTime)}, this, changeQuickRedirect, false, "b9c262db273971df0ff83e7d1837bd15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Long(startTime)}, this, changeQuickRedirect, false, "b9c262db273971df0ff83e7d1837bd15");
            return;
        }
        this.pageLoaded = true;
        // Native DOM is enabled on the root view before the base load runs, so the page loads with
        // it already on. This uses the force, whitelist and experiment values gathered before
        // loadPage.
        if (nativeDomEnabled() && this.rnView.getReactRootView() != null) {
            this.rnView.getReactRootView().enableNativeDom();
        }
        super.loadPage(str, startTime);
        // Debug checks in the UI implementation run only outside production.
        if (!isProdEnv()) {
            this.reactContext.getUIImplementation().enableDebugCheck();
        }
        // All three conditions must hold: global switch on, app and path allowed, and the device
        // brand and model not blocked. Example: switch on and allowed, but the model is blocked,
        // gives false.
        this.enableTextMeasureOptimize = MSCRenderConfig.enableTextMeasureOptimize() && MSCRenderConfig.isTextMeasureOptimizeAllowed(getAppId(), str) && !MSCRenderConfig.isTextMeasureOptimizeBlocked(DeviceUtils.getBrand(), DeviceUtils.getModel());
        this.enableRListPreRender = MSCRenderPageConfig.isRListPreRenderEnabled(getPageId()) && MSCRenderPageConfig.enableRListPreRender(getPageId(), getAppId(), str);
        this.enableTextInline = MSCRenderPageConfig.enableTextInline(getPageId(), getAppId(), str);
        this.enableTextInlineMargin = MSCRenderPageConfig.enableTextInlineMargin(getPageId(), getAppId(), str);
        this.enableTextBaselineFix = MSCRenderPageConfig.enableTextBaselineFix(getPageId(), getAppId(), str);
        this.disableFontScaling = MSCRenderConfig.disableFontScaling(getAppId(), str);
        this.enableLazyLoadBdcBugFix = MSCRenderConfig.enableLazyLoadBdcBugFix(getAppId());
        this.enableImagePatchDelay = MSCRenderConfig.enableImagePatchDelay(getAppId(), str);
        this.enableSwiperMultiple = MSCRenderConfig.enableSwiperMultiple(getAppId(), str);
        this.enableRListUpdate = MSCRenderConfig.enableRListUpdate(getAppId(), str);
        this.allowTouchEventIntercept = MSCRenderConfig.allowTouchEventIntercept(getAppId(), str);
        this.leafTextOptimizeEnable = MSCRenderPageConfig.leafTextOptimizeEnable(getPageId());
        this.enableRefreshFix = MSCRenderConfig.enableRefreshFix(getAppId(), str);
        this.enablePositionModify = MSCRenderPageConfig.enablePositionModify(getPageId(), getAppId(), str);
        this.enableRListScrollEvent = MSCRenderPageConfig.enableRListScrollEvent(getPageId(), getAppId(), str);
        this.enableLazyLoadLeakFix = MSCRenderConfig.enableLazyLoadLeakFix(getAppId(), str);
        this.enableLazyLoadScrollTopFix = MSCRenderConfig.enableLazyLoadScrollTopFix(getAppId(), str);
        this.enableCssAnimate = MSCRenderPageConfig.enableCssAnimate(getPageId(), getAppId(), str);
        this.enableCustomQuery = MSCRenderPageConfig.enableCustomQuery(getPageId(), getAppId(), str);
        this.enableCustomScrollOffsetFix = MSCRenderPageConfig.enableCustomScrollOffsetFix(getPageId(), getAppId(), str);
        this.enableTextWidthUseLayout = MSCRenderPageConfig.enableTextWidthUseLayout(getPageId(), getAppId(), str);
        this.disableTextLineHeight = MSCRenderPageConfig.disableTextLineHeight(getPageId(), getAppId(), str);
        // Keyboard heights reach this page only once the observer is registered on its MSCPage.
        // With no container or page, keyboard observers get nothing.
        ContainerManager containerManager = this.runtime.getContainerManager();
        if (containerManager != null) {
            MSCPage page = containerManager.getPage(getPageId());
            if (page != null) {
                page.addKeyboardHeightObserver(this.keyboardHeightObserver);
            }
        }
        // A missing page host counts as not a widget.
        this.viewManager.setWidget(getPageHost() != null && getPageHost().isWidget());
        this.rnView.onPageLoad();
        this.rnView.afterPageLoad();
        this.enableSmoothScrollReport = MSCRenderPageConfig.enableSmoothScrollReport(getPageId(), getAppId(), str);
        this.enableNetPlaceHolder = MSCRenderPageConfig.enableNetPlaceHolder(getPageId(), getAppId(), str);
        this.enableRListOOMFix = MSCRenderPageConfig.enableRListOOMFix(getPageId(), getAppId(), str);
        this.enableNestedStopFix = MSCRenderPageConfig.enableNestedStopFix(getPageId(), getAppId(), str);
        this.enableSwiperBackView = MSCRenderPageConfig.enableSwiperBackView(getPageId(), getAppId(), str);
        this.enablePagePath = MSCRenderPageConfig.enablePagePath(getPageId(), getAppId(), str);
        this.disableAutoHeightMinMaxHeightList = MSCRenderPageConfig.disableAutoHeightMinMaxHeightList(getPageId(), getAppId(), str);
        this.disableStickyPositionErrorFix = MSCRenderPageConfig.disableStickyPositionErrorFix(getPageId(), getAppId(), str);
        // Stored inverted: the page config names a disable switch, and the field holds the enable
        // sense. enableSwiperSnapToEdge below works the same way.
        this.enableTextShadow = !MSCRenderPageConfig.disableTextShadow(getPageId(), getAppId(), str);
        // The fix counts as disabled when the page lacks the fix switch or the path disables it.
        // Example: fix switch on and path not disabled gives false, so the fix is active.
        this.disableSwiperWhiteScreenFix = !MSCRenderPageConfig.enableSwiperWhiteScreenFix(getPageId()) || MSCRenderPageConfig.disableSwiperWhiteScreenFix(getPageId(), getAppId(), str);
        this.disableWxsExtension = MSCRenderPageConfig.disableWxsExtension(getPageId(), getAppId(), str);
        this.disableCustomUpdateOptimize = MSCRenderPageConfig.disableCustomUpdateOptimize(getPageId(), getAppId(), str);
        this.disableCustomScrollLeftFix = MSCRenderPageConfig.disableCustomScrollLeftFix(getPageId(), getAppId(), str);
        this.enableSwiperSnapToEdge = !MSCRenderPageConfig.disableSwiperSnapToEdge(getPageId(), getAppId(), str);
        // ScrollFpsRecorder is a singleton, so whichever page loads last decides if scroll FPS is
        // recorded.
        ScrollFpsRecorder.getInstance().setEnabled(MSCRenderPageConfig.enableScrollFpsRecord(getPageId()));
        this.disableCustomList = MSCRenderPageConfig.disableCustomList(getPageId(), getAppId());
        this.enableNewBoxShadow = MSCRenderPageConfig.enableNewBoxShadow(getPageId(), getAppId(), str);
        this.enableHorizontalOverScrollFix = MSCRenderPageConfig.enableHorizontalOverScrollFix(getPageId(), getAppId(), str);
        this.enableHorizontalOverScrollFixOnChildChange = MSCRenderPageConfig.enableHorizontalOverScrollFixOnChildChange(getPageId(), getAppId(), str);
        this.enableScrollViewHeightFix = MSCRenderPageConfig.enableScrollViewHeightFix(getPageId(), getAppId(), str);
        this.disableRichTextHandleInvalidText = MSCRenderPageConfig.disableRichTextHandleInvalidText(getPageId(), getAppId(), str);
        this.enableCustomRichTextReuseFix = MSCRenderPageConfig.enableCustomRichTextReuseFix(getPageId(), getAppId(), str);
        this.disableCustomPaddingFix = MSCRenderPageConfig.disableCustomPaddingFix(getPageId(), getAppId(), str);
        this.disableCustomFlushFix = MSCRenderPageConfig.disableCustomFlushFix(getPageId(), getAppId(), str);
        this.disableCustomSelectComponentFix = MSCRenderPageConfig.disableCustomSelectComponentFix(getPageId(), getAppId(), str);
        this.enableRecyclerReverseSlideFix = MSCRenderPageConfig.enableRecyclerReverseSlideFix(getPageId(), getAppId(), str);
        this.enableCustomListPreRender = MSCRenderPageConfig.enableCustomListPreRender(getPageId(), getAppId(), str);
        this.enableLimitedRefreshScroll = MSCRenderPageConfig.enableLimitedRefreshScroll(getPageId(), getAppId(), str);
        this.enableSnapShotRootView = MSCRenderPageConfig.enableSnapShotRootView(getPageId(), getAppId(), str);
        this.delayHideRootView = MSCRenderPageConfig.enableDelayHideRootView(getPageId(), getAppId(), str);
        this.disableItemTypeNPEFix = MSCRenderPageConfig.disableItemTypeNPEFix(getPageId(), getAppId(), str);
        this.enableCustomCacheTagFix = MSCRenderPageConfig.enableCustomCacheTagFix(getPageId(), getAppId(), str);
        this.enableMsiMapScrollFix = MSCRenderPageConfig.enableMsiMapScrollFix(getPageId(), getAppId(), str);
        this.disableCustomReuseFix = MSCRenderPageConfig.disableCustomReuseFix(getPageId(), getAppId(), str);
        // Applied straight to the view operation queue instead of being kept in a field.
        this.reactContext.getUIImplementation().getViewOperationQueue().setOptimizeEnabled(MSCRenderPageConfig.enableViewOperationOptimize(getPageId(), getAppId(), str));
        this.enableScrollTopBeforeLayoutFix = MSCRenderPageConfig.enableScrollTopBeforeLayoutFix(getPageId(), getAppId(), str);
        this.enableScrollReverseFlingFix = MSCRenderPageConfig.enableScrollReverseFlingFix(getPageId(), getAppId(), str);
        this.enableTextOnMeasureFix = MSCRenderPageConfig.enableTextOnMeasureFix(getPageId(), getAppId(), str);
        this.enableRichTextCmdFix = MSCRenderPageConfig.enableRichTextCmdFix(getPageId(), getAppId(), str);
        this.enableCustomScrollViewReuseFix = MSCRenderPageConfig.enableCustomScrollViewReuseFix(getPageId(), getAppId(), str);
        this.enableHWCommandFix = MSCRenderPageConfig.enableHWCommandFix(getPageId(), getAppId(), str);
        this.safeEventDispatch = MSCRenderRealtimeConfig.enableSafeEventDispatch();
        this.enableCustomWidthFixImageFix = MSCRenderPageConfig.enableCustomWidthFixImageFix(getPageId(), getAppId(), str);
        this.enableCustomUISequenceFix = MSCRenderPageConfig.enableCustomUISequenceFix(getPageId(), getAppId(), str);
        this.enableLengthPrecisionFix = MSCRenderPageConfig.enableLengthPrecisionFix(getPageId(), getAppId(), str);
        this.enableBlinkTextMeasureOptimize = MSCRenderPageConfig.enableBlinkTextMeasureOptimize(getPageId(), getAppId(), str);
        this.enableSRBoxShadowView = MSCRenderPageConfig.enableSRBoxShadowView(getPageId(), getAppId(), str);
        this.enableSRAccessibility = MSCRenderPageConfig.enableSRAccessibility(getPageId());
        // Accessibility is checked only when detection is on for the page and the page is
        // SR-whitelisted. srWhiteListed only comes from loadBlinkConfig, so the check is skipped
        // unless that ran first.
        if (MSCRenderPageConfig.enableAccessibilityDetect(getPageId()) && this.srWhiteListed) {
            this.accessibilityActive = AccessibilityUtils.isAccessibilityEnabled(this.reactContext);
        }
        this.enableImageFlashFix = MSCRenderPageConfig.enableImageFlashFix(getPageId(), getAppId(), str);
        // Set after accessibilityActive is known, because enableSR answers false while
        // accessibility is active.
        this.reactContext.getUIManagerModule().setSREnabled(enableSR());
        // Computed before initBlinkConfig, which copies enableScreenAdaptation and screenScale
        // into blinkConfig.
        this.enableScreenAdaptation = isScreenAdaptationEnabled(getAppId(), str);
        if (this.enableScreenAdaptation) {
            this.screenScale = ScreenUtils.getScreenScale();
        }
        initBlinkConfig(str);
        // When blink is off, CSS settings go to the native parser now. When blink is on,
        // applyCssConfig first runs from onShow.
        if (!this.blinkConfig.isBlinkEnabled()) {
            applyCssConfig();
        }
    }

    /**
     * Fills blinkConfig for path str and passes it to the UI manager. Each URL override (the
     * *Param fields) takes precedence when set, and page config is used otherwise. Every resulting
     * switch is also tagged on the page controller so reports show which mode ran.
     */
    private void initBlinkConfig(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7b2c5d1ec0ac582e3153452216de9c35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7b2c5d1ec0ac582e3153452216de9c35");
            return;
        }
        boolean enableTextPreCalculate = this.textPreCalculateParam != null ? this.textPreCalculateParam.booleanValue() : MSCRenderPageConfig.enableTextPreCalculate(getPageId());
        boolean enablePreBdc = this.preBdcParam != null ? this.preBdcParam.booleanValue() : MSCRenderPageConfig.enablePreBdc(getPageId());
        boolean enableTriggerFFP = this.triggerFFPParam != null ? this.triggerFFPParam.booleanValue() : MSCRenderPageConfig.enableTriggerFFP(getPageId());
        boolean enableMergeScreen = this.mergeScreenParam != null ? this.mergeScreenParam.booleanValue() : MSCRenderPageConfig.enableMergeScreen(getPageId());
        this.disableSRDetect = this.disableSRDetectParam != null ? this.disableSRDetectParam.booleanValue() : MSCRenderPageConfig.disableSRDetect(getPageId());
        ErrorReporter.debug(this.tag, "enablePageBlink", getAppId(), str, "blink", Boolean.valueOf(enablePageBlink()), "nativeDom", Boolean.valueOf(nativeDomEnabled()), "blinkCustomList", Boolean.valueOf(enableBlinkCustomList()));
        this.blinkConfig.setBlinkEnabled(enablePageBlink());
        this.blinkConfig.setTextPreCalculateEnabled(enableTextPreCalculate);
        this.blinkConfig.setPreBdcEnabled(enablePreBdc);
        this.blinkConfig.setTriggerFFPEnabled(enableTriggerFFP);
        // The page counts as supported only when the main-thread JS engine module accepts the path
        // with its query removed.
        this.blinkConfig.setPageSupported(isPageSupportedByEngine(str));
        this.blinkConfig.setPagePath(str);
        // The CSS path is resolved from the runtime and the full path string.
        this.blinkConfig.setCssPath(CssFileUtils.getCssPath(this.runtime, str));
        this.blinkConfig.setPageId(getPageId());
        this.blinkConfig.setMergeScreenEnabled(enableMergeScreen);
        this.blinkConfig.threadPriority = MSCRenderConfig.getBlinkThreadPriority();
        this.blinkConfig.screenAdaptation = this.enableScreenAdaptation;
        this.blinkConfig.screenScale = this.screenScale;
        this.blinkConfig.layoutConfig = MSCRenderPageConfig.getBlinkLayoutConfig(getPageId(), getAppId(), str);
        this.reactContext.getUIManagerModule().setBlinkConfig(this.blinkConfig);
        this.renderContext.pageController.commonTag("enableBlink", enablePageBlink());
        this.renderContext.pageController.commonTag("enableTextPreCalculate", enableTextPreCalculate);
        this.renderContext.pageController.commonTag("enablePreBdc", enablePreBdc);
        this.renderContext.pageController.commonTag("enableTriggerFFP", enableTriggerFFP);
        this.renderContext.pageController.commonTag("enableMergeScreen", enableMergeScreen);
        this.renderContext.pageController.commonTag("native_dom_enabled", nativeDomEnabled());
        this.renderContext.pageController.commonTag("blink_custom_list_enabled", enableBlinkCustomList());
        this.renderContext.pageController.commonTag("blink_thread_priority", this.blinkConfig.threadPriority);
        this.renderContext.pageController.commonTag("enableSR", enableSR());
        this.renderContext.pageController.commonTag("disableSRDetect", this.disableSRDetect);
    }

    @Override
    public void beforeAppRoute(AppRouteInfo appRouteInfo) {
        if (PatchProxy.isSupport(new Object[]{appRouteInfo}, this, changeQuickRedirect, false, "d408ed9dc95c78a4994151de3cd87fb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appRouteInfo}, this, changeQuickRedirect, false, "d408ed9dc95c78a4994151de3cd87fb3");
            return;
        }
        super.beforeAppRoute(appRouteInfo);
        if (RenderingCacheUtil.isEnabled(getAppId())) {
            MSCRenderConfig.Config config = MSCRenderConfig.getInstance().getConfig();
            if (config != null && config.rollbackRCMV) {
                RenderingCacheRenderer renderer = CacheRegistry.getRenderer(getPageHost());
                if (renderer != null) {
                    renderer.rollback(getPageId());
                }
            }
        }
    }

    /**
     * Asks the main-thread engine whether it supports the page path. An empty path or a missing
     * engine module answers false. The query is cut at the first '?', so "pages/a?x=1" becomes
     * "pages/a".
     */
    private boolean isPageSupportedByEngine(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "4dff9f36f14b73830cf1fefb49e08be2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "4dff9f36f14b73830cf1fefb49e08be2")).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
            if (engineModule == null) {
                return false;
            }
            return engineModule.isPageSupported(str.split("\\?")[0]);
        }
    }

    @Override
    public boolean enableTextMeasureOptimize() {
        return this.enableTextMeasureOptimize;
    }

    @Override
    public boolean leafTextOptimizeLEnable() {
        return this.leafTextOptimizeEnable;
    }

    @Override
    public boolean enableRListPreRender() {
        return this.enableRListPreRender;
    }

    @Override
    public void addExceptionReportTags(String str, Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, false, "fd299a6fa57b884c7e636cfcc3315c82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, false, "fd299a6fa57b884c7e636cfcc3315c82");
        } else {
            this.exceptionReportTags.put(str, obj);
        }
    }

    @Override
    public boolean enableTextInline() {
        return this.enableTextInline;
    }

    @Override
    public boolean enableTextInlineMargin() {
        return this.enableTextInlineMargin;
    }

    @Override
    public boolean enableTextBaselineFix() {
        return this.enableTextBaselineFix;
    }

    @Override
    public boolean disableFontScaling() {
        return this.disableFontScaling;
    }

    @Override
    public boolean enableLazyLoadBdcBugFix() {
        return this.enableLazyLoadBdcBugFix;
    }

    @Override
    public boolean enableImagePatchDelay() {
        return this.enableImagePatchDelay;
    }

    @Override
    public boolean enableSwiperMultiple() {
        return this.enableSwiperMultiple;
    }

    @Override
    public boolean enableRListUpdate() {
        return this.enableRListUpdate;
    }

    @Override
    public boolean allowTouchEventIntercept() {
        return this.allowTouchEventIntercept;
    }

    @Override
    public boolean enableRefreshFix() {
        return this.enableRefreshFix;
    }

    @Override
    public boolean enablePositionModify() {
        return this.enablePositionModify;
    }

    @Override
    public boolean enableRListScrollEvent() {
        return this.enableRListScrollEvent;
    }

    @Override
    public boolean enableLazyLoadLeakFix() {
        return this.enableLazyLoadLeakFix;
    }

    @Override
    public boolean enableLazyLoadScrollTopFix() {
        return this.enableLazyLoadScrollTopFix;
    }

    @Override
    public boolean enableSmoothScrollReport() {
        return this.enableSmoothScrollReport;
    }

    @Override
    public boolean enableNetPlaceHolder() {
        return this.enableNetPlaceHolder;
    }

    @Override
    public boolean enableRListOOMFix() {
        return this.enableRListOOMFix;
    }

    @Override
    public boolean enableNestedStopFix() {
        return this.enableNestedStopFix;
    }

    @Override
    public boolean enableSwiperBackView() {
        return this.enableSwiperBackView;
    }

    @Override
    public boolean enablePagePath() {
        return this.enablePagePath;
    }

    @Override
    public boolean disableStickyPositionErrorFix() {
        return this.disableStickyPositionErrorFix;
    }

    @Override
    public boolean enableSwiperObserverFix() {
        return this.enableSwiperObserverFix;
    }

    @Override
    public boolean enableRListMultipleClassnameFix() {
        return this.enableRListMultipleClassnameFix;
    }

    @Override
    public boolean disableAutoHeightMinMaxHeightList() {
        return this.disableAutoHeightMinMaxHeightList;
    }

    /**
     * Stored as a disable switch and answered in the enable sense.
     */
    @Override
    public boolean enableCustomList() {
        return !this.disableCustomList;
    }

    @Override
    public boolean enableCustomRichTextReuseFix() {
        return this.enableCustomRichTextReuseFix;
    }

    @Override
    public boolean enableCssAnimate() {
        return this.enableCssAnimate;
    }

    @Override
    public boolean enableTextShadow() {
        return this.enableTextShadow;
    }

    /**
     * True when the page enables the new box shadow, or when SR rendering is on and the SR
     * box-shadow view is off. Example: page flag false, enableSR true, enableSRBoxShadowView false
     * gives true.
     */
    @Override
    public boolean enableNewBoxShadow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fec3669f2965157fa77e406b108622e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fec3669f2965157fa77e406b108622e")).booleanValue();
        }
        return this.enableNewBoxShadow || enableSR() && !this.enableSRBoxShadowView;
    }

    @Override
    public boolean enableHorizontalOverScrollFix() {
        return this.enableHorizontalOverScrollFix;
    }

    @Override
    public boolean enableHorizontalOverScrollFixOnChildChange() {
        return this.enableHorizontalOverScrollFixOnChildChange;
    }

    @Override
    public boolean disableRichTextHandleInvalidText() {
        return this.disableRichTextHandleInvalidText;
    }

    @Override
    public boolean enableSwiperSnapToEdge() {
        return this.enableSwiperSnapToEdge;
    }

    @Override
    public boolean enableCustomStickyObserverFix() {
        return this.enableCustomStickyObserverFix;
    }

    @Override
    public boolean disableTextLineHeight() {
        return this.disableTextLineHeight;
    }

    @Override
    public boolean disableSwiperWhiteScreenFix() {
        return this.disableSwiperWhiteScreenFix;
    }

    @Override
    public boolean disableWxsExtension() {
        return this.disableWxsExtension;
    }

    @Override
    public boolean disableCustomUpdateOptimize() {
        return this.disableCustomUpdateOptimize;
    }

    @Override
    public boolean disableCustomScrollLeftFix() {
        return this.disableCustomScrollLeftFix;
    }

    @Override
    public boolean disableCustomPaddingFix() {
        return this.disableCustomPaddingFix;
    }

    @Override
    public boolean disableCustomFlushFix() {
        return this.disableCustomFlushFix;
    }

    @Override
    public boolean disableCustomSelectComponentFix() {
        return this.disableCustomSelectComponentFix;
    }

    @Override
    public boolean enableRecyclerReverseSlideFix() {
        return this.enableRecyclerReverseSlideFix;
    }

    @Override
    public boolean enableCustomListPreRender() {
        return this.enableCustomListPreRender;
    }

    @Override
    public boolean enableLimitedRefreshScroll() {
        return this.enableLimitedRefreshScroll;
    }

    @Override
    public boolean enableSnapShotRootView() {
        return this.enableSnapShotRootView;
    }

    @Override
    public boolean disableItemTypeNPEFix() {
        return this.disableItemTypeNPEFix;
    }

    @Override
    public boolean enableCustomCacheTagFix() {
        return this.enableCustomCacheTagFix;
    }

    @Override
    public boolean enableMsiMapScrollFix() {
        return this.enableMsiMapScrollFix;
    }

    @Override
    public boolean disableCustomReuseFix() {
        return this.disableCustomReuseFix;
    }

    @Override
    public boolean enableScrollTopBeforeLayoutFix() {
        return this.enableScrollTopBeforeLayoutFix;
    }

    @Override
    public boolean enableScrollReverseFlingFix() {
        return this.enableScrollReverseFlingFix;
    }

    @Override
    public boolean enableScrollViewHeightFix() {
        return this.enableScrollViewHeightFix;
    }

    @Override
    public boolean enableCustomQuery() {
        return this.enableCustomQuery;
    }

    @Override
    public boolean enableCustomScrollOffsetFix() {
        return this.enableCustomScrollOffsetFix;
    }

    @Override
    public boolean enableTextWidthUseLayout() {
        return this.enableTextWidthUseLayout;
    }

    @Override
    public boolean enableRichTextCmdFix() {
        return this.enableRichTextCmdFix;
    }

    @Override
    public boolean enableTextOnMeasureFix() {
        return this.enableTextOnMeasureFix;
    }

    @Override
    public boolean enableCustomScrollViewReuseFix() {
        return this.enableCustomScrollViewReuseFix;
    }

    @Override
    public boolean enableHWCommandFix() {
        return this.enableHWCommandFix;
    }

    @Override
    public boolean enableSRAccessibility() {
        return this.enableSRAccessibility;
    }

    /**
     * Process-wide blink switch only. enablePageBlink adds the per-page decision on top of it.
     */
    @Override
    public boolean enableBlink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eae2b7484dd55f4e84358792804172be", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eae2b7484dd55f4e84358792804172be")).booleanValue();
        }
        return MSCRenderConfig.enableBlink();
    }

    /**
     * Decides blink for this page. A global switch that is off gives false. forceBlink gives true.
     * If the "android_cppRenderer" experiment is hit, both the whitelist and the experiment's page
     * match are needed. Otherwise the whitelist alone decides. Example: global on, not forced,
     * experiment hit, whitelisted but path not in the experiment gives false.
     */
    @Override
    public boolean enablePageBlink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c86c6ad2acf43926e68fcae6cc5b4e30", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c86c6ad2acf43926e68fcae6cc5b4e30")).booleanValue();
        } else if (!MSCRenderConfig.enableBlink()) {
            return false;
        } else {
            if (this.forceBlink) {
                return true;
            }
            ABTestConfig config = this.abTestConfig;
            if (config != null && config.isHit("android_cppRenderer")) {
                return this.blinkWhiteListed && this.cppRendererBlinkEnabled;
            }
            return this.blinkWhiteListed;
        }
    }

    /**
     * Same decision shape as enablePageBlink, applied to native DOM. It also requires page blink
     * and nativeDomAllowed. forceNativeDom cannot override a false from either of those.
     */
    @Override
    public boolean nativeDomEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87ef485c92c6fe02f7d038efce747373", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87ef485c92c6fe02f7d038efce747373")).booleanValue();
        } else if (!enablePageBlink() || !this.nativeDomAllowed) {
            return false;
        } else {
            if (this.forceNativeDom) {
                return true;
            }
            ABTestConfig config = this.abTestConfig;
            if (config != null && config.isHit("android_cppRenderer")) {
                return this.nativeDomWhiteListed && this.cppRendererNativeDom;
            }
            return this.nativeDomWhiteListed;
        }
    }

    /**
     * Reads one list entry keyed by app id str. An entry of true covers the whole app, and an
     * array covers only the paths it lists, each compared exactly with str2. A null object, a
     * missing key, false, or any other value type answers false.
     */
    private boolean containsPage(JSONObject jSONObject, String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{jSONObject, str, str2}, this, changeQuickRedirect, false, "bf8278b4c1ad64f65a11126ca5acf5c1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jSONObject, str, str2}, this, changeQuickRedirect, false, "bf8278b4c1ad64f65a11126ca5acf5c1")).booleanValue();
        } else if (jSONObject == null) {
            return false;
        } else {
            // an entry is either true (whole app) or an array of page paths
            Object value = jSONObject.opt(str);
            if (value == null) {
                return false;
            }
            if (value instanceof Boolean && Boolean.TRUE.equals(value)) {
                return true;
            }
            if (value instanceof JSONArray) {
                JSONArray pages = (JSONArray) value;
                for (int i2 = 0; i2 < pages.length(); i2++) {
                    if (pages.optString(i2).equals(str2)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Decides screen adaptation for app str and path str2. The page config must support adaptation
     * for the query-free path, and LaunchInfo must exist. With no "enableScreenAdaptation" object
     * in the horn config, the answer is true. With enableAll (default true) the blackList is
     * checked. Otherwise only pages in the whiteList are adapted. Example: enableAll false and
     * whiteList {appId: true} gives true for every page of that app.
     */
    public boolean isScreenAdaptationEnabled(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, changeQuickRedirect, false, "6b69d57fb8c77a3137dff9a1a0b77fbb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, this, changeQuickRedirect, false, "6b69d57fb8c77a3137dff9a1a0b77fbb")).booleanValue();
        }
        PageConfigSource pageConfigSource = getModule(PageConfigSource.class);
        if (pageConfigSource == null) {
            return false;
        }
        if (!pageConfigSource.supportsScreenAdaptation(PathUtils.removeQuery(str2))) {
            return false;
        }
        LaunchInfo launchInfo = getModule(LaunchInfo.class);
        if (launchInfo == null) {
            return false;
        }
        JSONObject hornConfig = (JSONObject) launchInfo.hornConfig();
        JSONObject optJSONObject = hornConfig == null ? null : hornConfig.optJSONObject("enableScreenAdaptation");
        if (optJSONObject == null) {
            return true;
        }
        boolean optBoolean = optJSONObject.optBoolean("enableAll", true);
        JSONObject optJSONObject2 = optJSONObject.optJSONObject("whiteList");
        JSONObject optJSONObject3 = optJSONObject.optJSONObject("blackList");
        if (optBoolean) {
            return !containsPage(optJSONObject3, str, str2);
        }
        return containsPage(optJSONObject2, str, str2);
    }

    /**
     * Built-in fallback whitelist with a single entry, for one fixed app and its user-center page,
     * with blink custom list on. The entry has no enableNativeDOM or enableSR keys, so optBoolean
     * reads those as false.
     */
    private JSONArray defaultBlinkWhiteList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "195731b4183e76e40eabe7a75da36222", 4611686018427387904L)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "195731b4183e76e40eabe7a75da36222");
        }
        JSONArray jSONArray = new JSONArray();
        try {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("appId", "c6a907994dc040d9");
                jSONObject.put("pagePath", "/pages/usercenter/index");
                jSONObject.put("enableBlinkCustomList", true);
                jSONArray.put(jSONObject);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } catch (Throwable unused) {
        }
        return jSONArray;
    }

    /**
     * Fallback horn config holding only the built-in blink whitelist. It is used when LaunchInfo
     * provides no horn config.
     */
    private JSONObject defaultHornConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1de85b5b196eb2916c74f9be54d4bdf2", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1de85b5b196eb2916c74f9be54d4bdf2");
        }
        JSONObject jSONObject = new JSONObject();
        try {
            try {
                jSONObject.put("enableBlinkWhiteList", defaultBlinkWhiteList());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } catch (Throwable unused) {
        }
        return jSONObject;
    }

    /**
     * Gathers the per-page blink inputs for path str and does nothing while global blink is off.
     * First it reads the "android_cppRenderer" experiment's page lists, and then the horn
     * whitelist. It only ever sets the flags it matches and never resets them. To take effect it
     * must run before loadPage, which reads these flags through initBlinkConfig.
     */
    public void loadBlinkConfig(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "9328fd06ea058250b1d568b86b959aef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "9328fd06ea058250b1d568b86b959aef");
            return;
        }
        if (!enableBlink()) {
            return;
        }
        // A new ABTestConfig is loaded on each call, and enablePageBlink and nativeDomEnabled read
        // it later.
        this.abTestConfig = new ABTestConfig(getAppEngine());
        this.abTestConfig.load();
        ABTestExperiment experiment = this.abTestConfig.getExperiment("android_cppRenderer");
        if (experiment != null) {
            String b2 = PathUtils.removeQuery(str);
            try {
                JSONObject pathParams = ABTestConfig.getParams(experiment, "pathParams");
                JSONArray nativeDomPaths = null;
                JSONArray blinkPaths;
                if (pathParams == null) {
                    blinkPaths = null;
                } else {
                    blinkPaths = pathParams.optJSONArray("pagePath");
                }
                PageConfigSource pageConfigSource = getModule(PageConfigSource.class);
                // The blink experiment's page list only counts when PageConfigSource exists. The
                // first exact path match takes the page config's blink support as the result and
                // stops the scan.
                if (blinkPaths != null && pageConfigSource != null) {
                    for (int i2 = 0; i2 < blinkPaths.length(); i2++) {
                        if (TextUtils.equals(blinkPaths.optString(i2), b2)) {
                            this.cppRendererBlinkEnabled = pageConfigSource.supportsBlink(b2);
                            break;
                        }
                    }
                }
                JSONObject nativeDomParams = ABTestConfig.getParams(experiment, "nativeDom");
                if (nativeDomParams != null) {
                    nativeDomPaths = nativeDomParams.optJSONArray("pagePath");
                }
                if (nativeDomPaths != null) {
                    for (int i3 = 0; i3 < nativeDomPaths.length(); i3++) {
                        // Unlike the blink list, a native DOM match is taken as true with no
                        // page-support check.
                        if (TextUtils.equals(nativeDomPaths.optString(i3), b2)) {
                            this.cppRendererNativeDom = true;
                            break;
                        }
                    }
                }
            } catch (Throwable th) {
                ErrorReporter.error(this.tag, th, "error in read arena params");
            }
        }
        LaunchInfo launchInfo = getModule(LaunchInfo.class);
        if (launchInfo == null) {
            return;
        }
        JSONObject jSONObject = (JSONObject) launchInfo.hornConfig();
        // A missing horn config, or one without an "enableBlinkWhiteList" array, falls back to the
        // built-in list.
        if (jSONObject == null) {
            jSONObject = defaultHornConfig();
        }
        PageConfigSource pageConfigSource2 = getModule(PageConfigSource.class);
        if (pageConfigSource2 == null) {
            return;
        }
        JSONArray optJSONArray2 = jSONObject.optJSONArray("enableBlinkWhiteList");
        if (optJSONArray2 == null) {
            optJSONArray2 = defaultBlinkWhiteList();
        }
        String b3 = PathUtils.removeQuery(str);
        // Only the first entry whose appId and query-free pagePath both match is used. Blink needs
        // page-config support too, and the other three flags come straight from the entry, with
        // absent keys read as false.
        for (int i4 = 0; i4 < optJSONArray2.length(); i4++) {
            JSONObject optJSONObject = optJSONArray2.optJSONObject(i4);
            if (optJSONObject != null) {
                String optString = optJSONObject.optString("appId");
                String optString2 = optJSONObject.optString("pagePath");
                if (TextUtils.equals(optString, getAppId()) && TextUtils.equals(optString2, b3)) {
                    this.blinkWhiteListed = pageConfigSource2.supportsBlink(b3);
                    this.nativeDomWhiteListed = optJSONObject.optBoolean("enableNativeDOM");
                    this.blinkCustomListWhiteListed = optJSONObject.optBoolean("enableBlinkCustomList");
                    this.srWhiteListed = optJSONObject.optBoolean("enableSR");
                    return;
                }
            }
        }
    }

    @Override
    public boolean isBlinkRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5d25b98e949dcb6e76bfa9eda6cb53f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5d25b98e949dcb6e76bfa9eda6cb53f")).booleanValue();
        }
        return enablePageBlink();
    }

    @Override
    public boolean enableCustomWidthFixImageFix() {
        return this.enableCustomWidthFixImageFix;
    }

    @Override
    public boolean enableCustomUISequenceFix() {
        return this.enableCustomUISequenceFix;
    }

    @Override
    public boolean enableLengthPrecisionFix() {
        return this.enableLengthPrecisionFix;
    }

    /**
     * Needs the global switch, page blink, and either the whitelist entry or the URL force flag.
     */
    @Override
    public boolean enableBlinkCustomList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f75834bfef00b9568461c45beb75a790", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f75834bfef00b9568461c45beb75a790")).booleanValue();
        }
        return MSCRenderConfig.enableBlink() && (this.blinkCustomListWhiteListed || this.forceBlinkCustomList) && enablePageBlink();
    }

    @Override
    public boolean enableBlinkTextMeasureOptimize() {
        return this.enableBlinkTextMeasureOptimize;
    }

    /**
     * SR rendering needs the global switch, page blink, the whitelist or URL force, Android 10
     * (API 29) or later, and no active accessibility service. Example: whitelisted page with blink
     * on API 28 gives false.
     */
    @Override
    public boolean enableSR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9eeb8ece30bd59906d2b91462996321d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9eeb8ece30bd59906d2b91462996321d")).booleanValue();
        }
        return MSCRenderConfig.enableBlink() && (this.srWhiteListed || this.forceSR) && enablePageBlink() && Build.VERSION.SDK_INT >= 29 && !this.accessibilityActive;
    }

    @Override
    public boolean disableSRDetect() {
        return this.disableSRDetect;
    }

    @Override
    public boolean enableSRBoxShadowView() {
        return this.enableSRBoxShadowView;
    }

    @Override
    public boolean enableImageFlashFix() {
        return this.enableImageFlashFix;
    }

    /**
     * Adds the observer only if an equal one is not already registered. Duplicates would otherwise
     * receive each height change twice.
     */
    @Override
    public void addKeyboardChangeObserver(IKeyBoardHeightChangeObserver iKeyBoardHeightChangeObserver) {
        if (PatchProxy.isSupport(new Object[]{iKeyBoardHeightChangeObserver}, this, changeQuickRedirect, false, "5a09202bd03dacfef7805c38ef4f0bf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iKeyBoardHeightChangeObserver}, this, changeQuickRedirect, false, "5a09202bd03dacfef7805c38ef4f0bf1");
        } else if (!this.keyboardObservers.contains(iKeyBoardHeightChangeObserver)) {
            this.keyboardObservers.add(iKeyBoardHeightChangeObserver);
        }
    }

    @Override
    public void addPageLifecycleCallbackObserver(IPageLifecycleCallback iPageLifecycleCallback) {
        if (PatchProxy.isSupport(new Object[]{iPageLifecycleCallback}, this, changeQuickRedirect, false, "d74b9d912af14252fdd54a5e453ca9ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iPageLifecycleCallback}, this, changeQuickRedirect, false, "d74b9d912af14252fdd54a5e453ca9ca");
        } else if (!this.pageLifecycleCallbacks.contains(iPageLifecycleCallback)) {
            this.pageLifecycleCallbacks.add(iPageLifecycleCallback);
        }
    }

    @Override
    public void onAppRoute(AppRouteInfo appRouteInfo) {
        if (PatchProxy.isSupport(new Object[]{appRouteInfo}, this, changeQuickRedirect, false, "0ec7dee93f95ae0315f7c9ca982262be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{appRouteInfo}, this, changeQuickRedirect, false, "0ec7dee93f95ae0315f7c9ca982262be");
            return;
        }
        super.onAppRoute(appRouteInfo);
        String str = appRouteInfo.pagePath;
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        if (engineModule == null) {
            ErrorReporter.info("[NativeRenderer@onAppRoute]", "disable RenderCommandOptimize, MainThreadJSEngineServiceModule null");
            return;
        }
        boolean optimize = engineModule.isRenderCommandOptimizeEnabled(str);
        ErrorReporter.info(this.tag, "[NativeRenderer@onAppRoute]", "enable RenderCommandOptimize:", Boolean.valueOf(optimize), str);
        this.viewManager.setRenderCommandOptimizeEnabled(optimize);
        // Clearing the cache makes the next findTraceSpan query the trace again instead of
        // returning the span from the previous route.
        this.traceSpan = null;
        OnlineTrace trace = this.viewManager.getOnlineTrace();
        if (trace != null) {
            trace.reset();
        }
    }

    @Override
    public ApiPortal getApiPortal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae6cce314ecc3425a5eba548449a110e", 4611686018427387904L)) {
            return (ApiPortal) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae6cce314ecc3425a5eba548449a110e");
        }
        // Assumes the MSI module is present, since the module lookup is not checked for null.
        return this.runtime.getModule(MSIModule.class).getApiPortal();
    }

    @Override
    public LaunchInfo getLaunchInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1f90def56a458cf5a64e90047daeb86c", 4611686018427387904L)) {
            return (LaunchInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1f90def56a458cf5a64e90047daeb86c");
        }
        return this.runtime.getModule(LaunchInfo.class);
    }

    /**
     * Builds the hitch monitor only at hitch-monitor level 3 or higher, using the holder's view
     * manager performance recorder.
     */
    private void initHitchMonitor(ReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "deb1dbde12b40b06970d9f3106321c43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "deb1dbde12b40b06970d9f3106321c43");
        } else if (MSCRenderReportsConfig.getHitchMonitorLevel() >= 3) {
            this.hitchMonitorGroup = new HitchMonitorGroup(reactContext, this.rootViewHolder.getViewManager().getPerformanceRecorder());
        }
    }

    @Override
    public boolean isViewVisible(boolean checkSelf, View view, boolean checkParent, boolean checkCover) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checkSelf ? (byte) 1 : (byte) 0), view, new Byte(checkParent ? (byte) 1 : (byte) 0), new Byte(checkCover ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7f39f583194f3ef6a146a5caaec73bd2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(checkSelf ? (byte) 1 : (byte) 0), view, new Byte(checkParent ? (byte) 1 : (byte) 0), new Byte(checkCover ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7f39f583194f3ef6a146a5caaec73bd2")).booleanValue();
        }
        return ViewVisibilityUtils.isVisible(view, checkSelf, checkParent, checkCover);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59490d53396784ee707b7949403684fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59490d53396784ee707b7949403684fe");
            return;
        }
        super.onDetach();
        ErrorReporter.info(this.tag, "[onDetach]", Integer.valueOf(getPageId()), this);
        destroyCss();
        ViewManagerModule viewManagerModule = this.viewManager;
        if (viewManagerModule != null) {
            OnlineTrace trace = viewManagerModule.getOnlineTrace();
            if (trace != null) {
                trace.stop();
            }
        }
    }

    /**
     * Frees the native CSS parser data for this page's CSS key on the native-modules queue thread,
     * so it runs in order with other work on that queue. It applies when the preload config
     * enables CSS destruction, or for any page other than the one store index page. A missing
     * render engine or React context skips it, and a null key does too.
     */
    private void destroyCss() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8aa4697f19f0fd5989329c7c6a28e921", 4611686018427387904L)) {
            if (MSCHornPreloadConfig.enableDestroyCss() || isNotStoreIndexPage()) {
                if (getRenderEngine() == null) {
                    return;
                }
                ReactContext context = this.rootViewHolder.getReactContext();
                if (context == null) {
                    ErrorReporter.warn(this.tag, "reactContext is null when [destroyCSS]");
                    return;
                }
                context.runOnNativeModulesQueueThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65908529783b90cad65bc07e4e05027d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65908529783b90cad65bc07e4e05027d");
                            return;
                        }
                        String cssParserKey = NativeRenderer.this.getCssParserKey();
                        ErrorReporter.info(NativeRenderer.this.tag, "[destroyCSS]", "cssPath: ", NativeRenderer.this.getCssParserKey());
                        if (cssParserKey == null) {
                            return;
                        }
                        CSSParserNative.destroy(cssParserKey);
                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8aa4697f19f0fd5989329c7c6a28e921");
        }
    }

    /**
     * True unless both the app id and the query-free page path match one fixed app and
     * "/pages/store/index". Example: the same app on "/pages/home" answers true.
     */
    public boolean isNotStoreIndexPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee617b795ac99a90dbbc287fafe57851", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee617b795ac99a90dbbc287fafe57851")).booleanValue();
        }
        return !TextUtils.equals(getAppId(), "7122f6e193de47c1") || !TextUtils.equals(PathUtils.removeQuery(getPagePath()), "/pages/store/index");
    }

    @Override
    public void recordInPage(String str, Map<String, Object> map, boolean realTime) {
        if (PatchProxy.isSupport(new Object[]{str, map, new Byte(realTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1c9dfe41f61a2121493393578077ef7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, map, new Byte(realTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1c9dfe41f61a2121493393578077ef7f");
            return;
        }
        PageController pageController = this.renderContext.pageController;
        if (pageController == null) {
            return;
        }
        ReportBuilder builder = pageController.record(str).tags(map);
        if (realTime) {
            builder.sendRealTime();
        } else {
            builder.send();
        }
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, "14dac353153466142ed15d2c77aa6296", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, "14dac353153466142ed15d2c77aa6296");
        }
        return this.runtime.getJSModule(cls);
    }

    @Override
    public <T> T getModule(Class<T> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, "3b37dc855f02ec918591a4f44df2cf0b", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, "3b37dc855f02ec918591a4f44df2cf0b");
        }
        return this.runtime.getModule(cls);
    }

    @Override
    public void handleException(Exception exc) {
        if (PatchProxy.isSupport(new Object[]{exc}, this, changeQuickRedirect, false, "74b442063f6a871f1ba0f135af9290ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exc}, this, changeQuickRedirect, false, "74b442063f6a871f1ba0f135af9290ae");
        } else {
            this.exceptionHandler.handleException(exc);
        }
    }

    @Override
    public void reportMessage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "f59d697e0ad70d4c5f07d4dcf17a43d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "f59d697e0ad70d4c5f07d4dcf17a43d2");
            return;
        }
        this.runtime.getReporter().reportMessage(str);
    }

    @Override
    public void reportRenderError(JSONObject jSONObject, String str) {
        if (PatchProxy.isSupport(new Object[]{jSONObject, str}, this, changeQuickRedirect, false, "6283f3ecc829334b3f9d3fff4dbb0c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject, str}, this, changeQuickRedirect, false, "6283f3ecc829334b3f9d3fff4dbb0c78");
        } else {
            this.runtime.getReporter().reportRenderError(jSONObject, str);
        }
    }

    @Override
    public void renderReport(String str, double d2, boolean z2, Object... objArr) {
        if (PatchProxy.isSupport(new Object[]{str, new Double(d2), new Byte(z2 ? (byte) 1 : (byte) 0), objArr}, this, changeQuickRedirect, false, "efaa2d2e97ef43213ef8ae0572538d98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Double(d2), new Byte(z2 ? (byte) 1 : (byte) 0), objArr}, this, changeQuickRedirect, false, "efaa2d2e97ef43213ef8ae0572538d98");
        } else {
            ReportHelper.report(this.runtime.getReporter(), str, d2, z2, objArr);
        }
    }

    @Override
    public boolean hasActiveCatalystInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad0b7d1568d107181ff087f77fed770e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad0b7d1568d107181ff087f77fed770e")).booleanValue();
        }
        return getRenderEngine().hasActiveInstance();
    }

    @Override
    public Activity getCurrentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71c84659db48cc4f7c5b86471512ef3e", 4611686018427387904L)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71c84659db48cc4f7c5b86471512ef3e");
        }
        if (getPageHost() != null) {
            return getPageHost().getActivity();
        }
        return null;
    }

    @Override
    public boolean shouldManageViewByCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "031113f5990f8ce8f2630a76daa21c38", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "031113f5990f8ce8f2630a76daa21c38")).booleanValue();
        }
        getRendererType();
        return false;
    }

    @Override
    public int getPageId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69a341e68028d5a41ac6b1b9b0d97812", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69a341e68028d5a41ac6b1b9b0d97812")).intValue();
        }
        return getRendererType() == RendererType.NATIVE ? getRenderPageId() : -1;
    }

    @Override
    public String getCssFileContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e88f05724f4e45e89b1a4caf78d5b37", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e88f05724f4e45e89b1a4caf78d5b37");
        }
        String pagePath = getPagePath();
        return CssFileUtils.getCssFileContent(this.runtime, pagePath);
    }

    @Override
    public DioFile getCssFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0804ee322205bf5e7c775877dd2ffefe", 4611686018427387904L)) {
            return (DioFile) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0804ee322205bf5e7c775877dd2ffefe");
        }
        String pagePath = getPagePath();
        return CssFileUtils.getCssFile(this.runtime, pagePath);
    }

    @Override
    public String getCssParserKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8f22fa3abaaee7cfe6f4e5b9dd7938b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8f22fa3abaaee7cfe6f4e5b9dd7938b");
        }
        String pagePath = getPagePath();
        return CssFileUtils.getCssParserKey(this.runtime, pagePath);
    }

    @Override
    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65d03c480124d27a508f1da679f95d65", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65d03c480124d27a508f1da679f95d65");
        }
        return this.runtime.getAppInfo().getAppId();
    }

    @Override
    @Nullable
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26ec44299e924b548c4b0038e7df2b81", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26ec44299e924b548c4b0038e7df2b81");
        }
        return AppVersionHelper.getAppVersion(this.runtime);
    }

    @Override
    public boolean isMainThreadJSEngineReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51cf14c71b7f1aca63186fc32f177f3e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51cf14c71b7f1aca63186fc32f177f3e")).booleanValue();
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        return engineModule != null && engineModule.isReady(getPagePath());
    }

    @Override
    public void registerOnRListEnvReadyCallback(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "87c53bd0d0aadd2d1177a7e208fc238c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "87c53bd0d0aadd2d1177a7e208fc238c");
            return;
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        if (engineModule != null) {
            engineModule.registerRListReadyCallback(getPagePath(), runnable);
        }
    }

    @Override
    public void unregisterOnRListEnvReadyCallback(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "2731d365f994671e4038e57b02001202", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "2731d365f994671e4038e57b02001202");
            return;
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        if (engineModule != null) {
            engineModule.unregisterRListReadyCallback(getPagePath(), runnable);
        }
    }

    @Override
    public JSInstance getMainThreadJSInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc8ac858bd488f36a78233402011094d", 4611686018427387904L)) {
            return (JSInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc8ac858bd488f36a78233402011094d");
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        return (engineModule == null || !engineModule.isReady(getPagePath())) ? null : engineModule.getJSInstance();
    }

    @Override
    public PerfListInfoWrapper getPerfListInfoWrapper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f47ef9ec26d0935d8ea84a423cae6bca", 4611686018427387904L)) {
            return (PerfListInfoWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f47ef9ec26d0935d8ea84a423cae6bca");
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        if (engineModule == null) {
            return null;
        }
        return engineModule.getPerfListInfoWrapper();
    }

    @Override
    public boolean hasNewCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a46af9aff08b375e91649492dc3c984c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a46af9aff08b375e91649492dc3c984c")).booleanValue();
        }
        return this.runtime.getModule(MainThreadTimerModule.class).hasNewCommand();
    }

    @Override
    public int getCmdIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7062e00a14d73768370a7a8e8d0e929", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7062e00a14d73768370a7a8e8d0e929")).intValue();
        }
        return this.runtime.getModule(MainThreadTimerModule.class).getCmdIndex();
    }

    @Override
    public void resetHasNewCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b903a74d826a5075250074bf904518e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b903a74d826a5075250074bf904518e8");
        } else {
            this.runtime.getModule(MainThreadTimerModule.class).resetHasNewCommand();
        }
    }

    @Override
    public View findViewById(int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i2)}, this, changeQuickRedirect, false, "338ab49f8d2ccbe5ff8d55742bf3b083", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(i2)}, this, changeQuickRedirect, false, "338ab49f8d2ccbe5ff8d55742bf3b083");
        }
        View view = this.rootViewHolder.findViewById(i2);
        if (view != null) {
            return view;
        }
        if (super.findViewById(i2) != null) {
            return super.findViewById(i2);
        }
        ErrorReporter.error(this.tag, null, "[findViewById] find view null!, id = " + i2);
        return null;
    }

    @Override
    public View findViewById(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b7d2d0fea03606e88f05a3deccc49125", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b7d2d0fea03606e88f05a3deccc49125");
        } else if (MSCRenderConfig.enableFindViewByStringId()) {
            return this.rootViewHolder.findViewById(str);
        } else {
            return null;
        }
    }

    @Override
    public boolean isProdEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d45c9cdfefd391e98a3daa670979b1b0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d45c9cdfefd391e98a3daa670979b1b0")).booleanValue();
        }
        return MSCEnvHelper.getEnvInfo().isProdEnv();
    }

    @Override
    public void printPendingTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71b7c8368fbb2f7b55be099229c6bf0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71b7c8368fbb2f7b55be099229c6bf0d");
        } else {
            this.viewManager.printPendingTasks();
        }
    }

    @Override
    public boolean isNativeRenderType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c44bdde8cd03598aa6ecbbfc44415a72", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c44bdde8cd03598aa6ecbbfc44415a72")).booleanValue();
        }
        return getRendererType() == RendererType.NATIVE;
    }

    public long getViewRenderDuration() {
        // -1 means there is no render context or page controller to ask.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d107c1a1ad6da80608a30fe3559fb28d", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d107c1a1ad6da80608a30fe3559fb28d")).longValue();
        }
        return (this.renderContext == null || this.renderContext.pageController == null) ? -1L : this.renderContext.pageController.getRenderDuration();
    }

    @Override
    public void onFirstPaint(HashMap<String, Object> hashMap) {
        if (PatchProxy.isSupport(new Object[]{hashMap}, this, changeQuickRedirect, false, "973df19c9002e6409c2d2acbc8b5b237", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hashMap}, this, changeQuickRedirect, false, "973df19c9002e6409c2d2acbc8b5b237");
            return;
        }
        super.onFirstPaint(hashMap);
        updateRenderActions(IRuntimeDelegate.RenderAction.FP);
        long viewRenderDuration = getViewRenderDuration();
        if (MSCRenderReportsConfig.enableFirstPaintReport()) {
            ViewManagerModule viewManagerModule = this.viewManager;
            if (viewManagerModule != null) {
                viewManagerModule.getPerformanceRecorder().onFirstPaint(viewRenderDuration);
            }
        }
        ViewManagerModule viewManagerModule = this.viewManager;
        if (viewManagerModule != null) {
            OnlineTrace trace = viewManagerModule.getOnlineTrace();
            if (trace != null) {
                trace.onFirstPaint(viewRenderDuration);
            }
        }
    }

    @Override
    public boolean enableSwiperReportMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65cf25890463b3395211265e90f3174b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65cf25890463b3395211265e90f3174b")).booleanValue();
        }
        return MSCRenderPageConfig.enableSwiperReportMessage(getPageId());
    }

    @Override
    public IFileModule getFileModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c41ef51cb757a4aaa663db9d1f996c3", 4611686018427387904L)) {
            return (IFileModule) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c41ef51cb757a4aaa663db9d1f996c3");
        }
        return this.runtime.getModule(IFileModule.class);
    }

    @Override
    public IFontfaceModule getFontfaceModule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b802be3ea1cee6c1b0ecbac9b9c7239d", 4611686018427387904L)) {
            return (IFontfaceModule) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b802be3ea1cee6c1b0ecbac9b9c7239d");
        }
        return this.runtime.getModule(IFontfaceModule.class);
    }

    @Override
    public void reloadPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cbe686f2ba0d0fa4b0a46d84d6dae95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cbe686f2ba0d0fa4b0a46d84d6dae95");
        } else {
            reload(new HashMap<String, Object>());
        }
    }

    @Override
    public void respondLaggyDetectEnd(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "ac913c12732f2a284910cd5207515d91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "ac913c12732f2a284910cd5207515d91");
        } else {
            this.responseLagTracker.onDetectEnd(this.rnView.getReactRootView(), jSONObject);
        }
    }

    public void setLaggyStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "cd33a7b0ca56658e687ac41659e767fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "cd33a7b0ca56658e687ac41659e767fa");
        } else {
            this.responseLagTracker.setStartTime(startTime);
        }
    }

    @Override
    public void logan(String str, Object... objArr) {
        if (PatchProxy.isSupport(new Object[]{str, objArr}, this, changeQuickRedirect, false, "1b683f02714c0601b55dddb456724c1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, objArr}, this, changeQuickRedirect, false, "1b683f02714c0601b55dddb456724c1d");
            return;
        }
        Object[] objArr2 = new Object[objArr.length + 2];
        System.arraycopy(objArr, 0, objArr2, 2, objArr.length);
        objArr2[0] = "pageId";
        objArr2[1] = Integer.valueOf(getPageId());
        ErrorReporter.info(str, objArr2);
    }

    @Override
    public void updateRenderActions(@NonNull IRuntimeDelegate.RenderAction renderAction) {
        if (PatchProxy.isSupport(new Object[]{renderAction}, this, changeQuickRedirect, false, "33f5149c4ee787f666c907b9356427b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{renderAction}, this, changeQuickRedirect, false, "33f5149c4ee787f666c907b9356427b2");
        } else {
            this.renderActions = (1 << renderAction.ordinal()) | this.renderActions;
        }
    }

    @Override
    public int getRenderActions() {
        return this.renderActions;
    }

    public int getEngineInitStatusCode() {
        // Reported code is the ordinal of the status, and NONE's ordinal when no status has
        // arrived yet.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "946ae669a3ecb76a6eff3fa30b464a49", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "946ae669a3ecb76a6eff3fa30b464a49")).intValue();
        }
        return getEngineInitStatus().ordinal();
    }

    @Override
    public void onPageRenderFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "345d64125e9733f20596e2e51848187d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "345d64125e9733f20596e2e51848187d");
            return;
        }
        if (getRendererView() != null && MSCRenderReportsConfig.isReportEnabled("msc.render.view.depth")) {
            // The tree walk is timed in nanoseconds, and that cost is reported next to the view
            // count and max depth.
            long nanoTime = System.nanoTime();
            ViewTreeStats viewTreeStats = ViewTreeUtils.analyze(getRendererView().getView());
            long cost = System.nanoTime() - nanoTime;
            ReportHelper.reportMetric(this.runtime.getReporter(), "msc.render.view.depth", viewTreeStats.getMaxDepth(), new Object[]{"total", Integer.valueOf(viewTreeStats.getViewCount()), "cost", Long.valueOf(cost)});
        }
        for (PageLifecycleListener pageLifecycleListener : this.pageConfigListeners) {
            pageLifecycleListener.onPageRenderFinished(getPageId());
        }
        OnlineTrace trace = this.viewManager.getOnlineTrace();
        if (trace != null) {
            trace.stop();
        }
        if (MSCRenderConfig.enableRenderFinishCleanup()) {
            getReactContext().runOnNativeModulesQueueThread(TextShadowNodeTask.create());
            BlinkNodeManager blinkNodeManager = getReactContext().getBlinkNodeManager();
            if (blinkNodeManager != null) {
                blinkNodeManager.post(BlinkDispatchTask.create());
            }
        }
        LooperDispatchMonitor monitor = this.looperDispatchMonitor;
        if (monitor != null) {
            monitor.stop();
        }
    }

    @Override
    public void appendRenderInfo(ReportBuilder reportBuilder) {
        if (PatchProxy.isSupport(new Object[]{reportBuilder}, this, changeQuickRedirect, false, "b8ff24b3cc380f47c76c24e2db8ddb8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportBuilder}, this, changeQuickRedirect, false, "b8ff24b3cc380f47c76c24e2db8ddb8f");
        } else {
            reportBuilder.tag("renderActions", Integer.valueOf(getRenderActions())).tag("rEnvInitStatus", Integer.valueOf(getEngineInitStatusCode())).tag("rEnvInitTime", Long.valueOf(getEngineInitTime()));
        }
    }

    @Override
    public void appendListReport(ReportBuilder reportBuilder, PerfRecordList records, long createListTime, PerfRecordFilter listFilter) {
        if (PatchProxy.isSupport(new Object[]{reportBuilder, records, new Long(createListTime), listFilter}, this, changeQuickRedirect, false, "6a740eca9732eca75a2c61a899ee48f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportBuilder, records, new Long(createListTime), listFilter}, this, changeQuickRedirect, false, "6a740eca9732eca75a2c61a899ee48f0");
            return;
        }
        reportBuilder.tag("createListTime", Long.valueOf(createListTime));
        PerfRecordList listRecords = records.filter(listFilter);
        if (!listRecords.isEmpty()) {
            reportBuilder.tag("listFirstLoadStartTime", Long.valueOf(listRecords.getStartTime(listFilter, false)));
            reportBuilder.tag("listFirstLoadEndTime", Long.valueOf(listRecords.getEndTime(listFilter, true)));
            reportBuilder.tag("listCount", Integer.valueOf(records.countByName("r_list_create") / 2));
            reportBuilder.tag("listOperateCount", Integer.valueOf(listRecords.size() / 2));
            reportBuilder.tag("listScrollToIndexCount", Integer.valueOf(listRecords.count(NativeRenderer::isScrollToIndexEvent) / 2));
            reportBuilder.tag("listOperateWallDuration", Long.valueOf(listRecords.getWallDuration()));
            for (String str : Arrays.asList(new String[]{"append", "splice", "remove", "update"})) {
                PerfRecordList typeRecords = listRecords.filter(record -> isEventEndingWith(str, record));
                if (!typeRecords.isEmpty()) {
                    reportBuilder.tag("list_" + str + "_count", Integer.valueOf(typeRecords.size() / 2));
                    reportBuilder.tag("list_" + str + "_duration", Long.valueOf(typeRecords.getWallDuration()));
                }
            }
        }
    }

    /**
     * Static matcher for records whose name ends with "scrollToIndex". It serves as the filter for
     * listScrollToIndexCount.
     */
    public static boolean isScrollToIndexEvent(PerfRecord perfRecord) {
        if (PatchProxy.isSupport(new Object[]{perfRecord}, null, changeQuickRedirect, true, "cc01e0d7e234c96f7db42d69f5ff39d1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{perfRecord}, null, changeQuickRedirect, true, "cc01e0d7e234c96f7db42d69f5ff39d1")).booleanValue();
        }
        return perfRecord.name.endsWith("scrollToIndex");
    }

    /**
     * Static suffix matcher used to split list records into append, splice, remove and update.
     */
    public static boolean isEventEndingWith(String str, PerfRecord perfRecord) {
        if (PatchProxy.isSupport(new Object[]{str, perfRecord}, null, changeQuickRedirect, true, "89d48023079772d389deb2a1cb2a0fb9", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, perfRecord}, null, changeQuickRedirect, true, "89d48023079772d389deb2a1cb2a0fb9")).booleanValue();
        }
        return perfRecord.name.endsWith(str);
    }

    @Override
    public void appendViewCounts(ReportBuilder reportBuilder) {
        if (PatchProxy.isSupport(new Object[]{reportBuilder}, this, changeQuickRedirect, false, "da079869ae807b38e4de7b1c2d56dc3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reportBuilder}, this, changeQuickRedirect, false, "da079869ae807b38e4de7b1c2d56dc3a");
            return;
        }
        long viewCount = NativeViewHierarchyManager.viewCounter.get() - this.startViewCount;
        if (viewCount > 0L) {
            reportBuilder.tag("createViewCount", Long.valueOf(viewCount));
        }
        long shadowNodeCount = UIManagerIdHolder.idCounter.get() - this.startShadowNodeCount;
        if (shadowNodeCount > 0L) {
            reportBuilder.tag("createShadowNodeCount", Long.valueOf(shadowNodeCount));
        }
        if (this.runtime.hasRListAtCurrentPage()) {
            reportBuilder.tag("hasRListAtCurrentPage", Boolean.TRUE);
        }
    }

    public void onEngineInitStatusChanged(MainThreadJSEngineServiceModule.EngineInitStatus engineInitStatus) {
        // Stores the new status and, once a start time has been set, the elapsed milliseconds.
        // Example: start 1,000,000,000 ns and now 1,250,000,000 ns gives 250 ms. Every status
        // change recomputes the time from the same start.
        if (PatchProxy.isSupport(new Object[]{engineInitStatus}, this, changeQuickRedirect, false, "48bff80e4f718292e12dd8d1dafda4f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{engineInitStatus}, this, changeQuickRedirect, false, "48bff80e4f718292e12dd8d1dafda4f8");
            return;
        }
        this.engineInitStatus = engineInitStatus;
        if (this.engineStartTime > 0L) {
            this.engineInitTime = (System.nanoTime() - this.engineStartTime) / 1000000L;
        }
        logan(this.tag, "update REngine init status:", engineInitStatus, "rEnvInitTime: " + this.engineInitTime);
    }

    public void setEngineStartTime(long startTime) {
        // Expects a System.nanoTime value, because onEngineInitStatusChanged subtracts it from
        // nanoTime.
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "2e3d97a11f20bf5ec0a27d14adae6511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "2e3d97a11f20bf5ec0a27d14adae6511");
            return;
        }
        this.engineStartTime = startTime;
    }

    public MainThreadJSEngineServiceModule.EngineInitStatus getEngineInitStatus() {
        MainThreadJSEngineServiceModule.EngineInitStatus status = this.engineInitStatus;
        return status == null ? MainThreadJSEngineServiceModule.EngineInitStatus.NONE : status;
    }

    public long getEngineInitTime() {
        return this.engineInitTime;
    }

    @Override
    public BaseRenderer attachPageHost(PageHost pageHost) {
        if (PatchProxy.isSupport(new Object[]{pageHost}, this, changeQuickRedirect, false, "69f0bf59c992893375ffce683a0ba25b", 4611686018427387904L)) {
            return (BaseRenderer) PatchProxy.accessDispatch(new Object[]{pageHost}, this, changeQuickRedirect, false, "69f0bf59c992893375ffce683a0ba25b");
        }
        // Event pass-through is set up first, and it only takes effect if rnView already exists,
        // that is, after bind.
        setupEventThrough(pageHost);
        Uri data = pageHost.getIntent().getData();
        if (data != null) {
            String queryParameter = data.getQueryParameter("enableBlink");
            String queryParameter2 = data.getQueryParameter("enableNativeDom");
            String queryParameter3 = data.getQueryParameter("enableTextPreCalculate");
            String queryParameter4 = data.getQueryParameter("enablePreBdc");
            String queryParameter5 = data.getQueryParameter("enableTriggerFFP");
            String queryParameter6 = data.getQueryParameter("enableMergeScreen");
            String queryParameter7 = data.getQueryParameter("enableCustomList");
            String queryParameter8 = data.getQueryParameter("enableSR");
            String queryParameter9 = data.getQueryParameter("enableFlatten");
            String queryParameter10 = data.getQueryParameter("disableSRDetect");
            if (!TextUtils.isEmpty(queryParameter)) {
                this.forceBlink = !TextUtils.isEmpty(queryParameter) && "true".equals(queryParameter);
            }
            if (!TextUtils.isEmpty(queryParameter2)) {
                this.forceNativeDom = !TextUtils.isEmpty(queryParameter2) && "true".equals(queryParameter2);
            }
            if (!TextUtils.isEmpty(queryParameter3)) {
                this.textPreCalculateParam = Boolean.valueOf(!TextUtils.isEmpty(queryParameter3) && "true".equals(queryParameter3));
            }
            if (!TextUtils.isEmpty(queryParameter4)) {
                this.preBdcParam = Boolean.valueOf(!TextUtils.isEmpty(queryParameter4) && "true".equals(queryParameter4));
            }
            if (!TextUtils.isEmpty(queryParameter5)) {
                this.triggerFFPParam = Boolean.valueOf(!TextUtils.isEmpty(queryParameter5) && "true".equals(queryParameter5));
            }
            if (!TextUtils.isEmpty(queryParameter6)) {
                this.mergeScreenParam = Boolean.valueOf(!TextUtils.isEmpty(queryParameter6) && "true".equals(queryParameter6));
            }
            if (!TextUtils.isEmpty(queryParameter7)) {
                this.forceBlinkCustomList = !TextUtils.isEmpty(queryParameter7) && "true".equals(queryParameter7);
            }
            if (!TextUtils.isEmpty(queryParameter8)) {
                this.forceSR = !TextUtils.isEmpty(queryParameter8) && "true".equals(queryParameter8);
            }
            if (!TextUtils.isEmpty(queryParameter9)) {
                this.flattenParam = Boolean.valueOf(!TextUtils.isEmpty(queryParameter9) && "true".equals(queryParameter9));
            }
            if (!TextUtils.isEmpty(queryParameter10)) {
                this.disableSRDetectParam = Boolean.valueOf(!TextUtils.isEmpty(queryParameter10) && "true".equals(queryParameter10));
            }
        }
        return super.attachPageHost(pageHost);
    }

    private void setupEventThrough(PageHost pageHost) {
        // For widget hosts only, the root view passes touch events through when eventThrough is
        // "1" or "true". A missing root view, intent or URI leaves the setting unchanged.
        if (PatchProxy.isSupport(new Object[]{pageHost}, this, changeQuickRedirect, false, "d470cf531a6d803b7b5e161dca4be764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageHost}, this, changeQuickRedirect, false, "d470cf531a6d803b7b5e161dca4be764");
            return;
        }
        MSCRNView mSCRNView = this.rnView;
        if (mSCRNView != null && mSCRNView.getReactRootView() != null && pageHost != null && pageHost.isWidget() && pageHost.getIntent() != null) {
            Uri data = pageHost.getIntent().getData();
            if (data != null) {
                String queryParameter = data.getQueryParameter("eventThrough");
                this.rnView.getReactRootView().setEventThrough("1".equals(queryParameter) || String.valueOf(true).equals(queryParameter));
            }
        }
    }

    @Override
    public boolean enableDebugTools() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c46b1a4dc1f39f6a48f86140a87091c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c46b1a4dc1f39f6a48f86140a87091c")).booleanValue();
        }
        DevToolsModule devToolsModule = this.runtime.findModule(DevToolsModule.class);
        return devToolsModule != null && devToolsModule.isEnabled();
    }

    @Override
    public JSONObject sendMessageToDevTools(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, "63402d4cdc0691e2858310725e7bfd9c", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, "63402d4cdc0691e2858310725e7bfd9c");
        }
        DevToolsModule devToolsModule = this.runtime.findModule(DevToolsModule.class);
        if (devToolsModule != null) {
            return devToolsModule.sendMessage(jSONObject);
        }
        return new JSONObject();
    }

    @Override
    public JSInstance getWxsThreadJSInstance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f20c37c2ff695fbd3a4eceada1d25edc", 4611686018427387904L)) {
            return (JSInstance) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f20c37c2ff695fbd3a4eceada1d25edc");
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        return (engineModule == null || !engineModule.isWxsReady(getPagePath())) ? null : engineModule.getJSInstance();
    }

    @Override
    public void registerOnWxsEnvReadyCallback(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "dba0bd26029a9e20666326a05d784ed9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "dba0bd26029a9e20666326a05d784ed9");
            return;
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        if (engineModule != null) {
            engineModule.registerWxsReadyCallback(getPagePath(), runnable);
        }
    }

    @Override
    public void unregisterOnWxsEnvReadyCallback(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "76df01f9e83e05b72a6371f1b3df8a74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "76df01f9e83e05b72a6371f1b3df8a74");
            return;
        }
        MainThreadJSEngineServiceModule engineModule = this.runtime.getModule(MainThreadJSEngineServiceModule.class);
        if (engineModule != null) {
            engineModule.unregisterWxsReadyCallback(getPagePath(), runnable);
        }
    }

    public ReactApplicationContext getReactContext() {
        // Created in bind and null before it.
        return this.reactContext;
    }

    /**
     * Finds the Application to register on: the env context if it is one, that activity's
     * application if it is an Activity, and otherwise the current activity's. The log records
     * whether none was found. The Application is kept so unregistering uses the same object.
     */
    private void initActivityLifecycleCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25d637e7d3485dee06c00ff0dd8ae5bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25d637e7d3485dee06c00ff0dd8ae5bd");
            return;
        }
        Application app = null;
        Context context = MSCEnvHelper.getContext();
        if (context instanceof Application) {
            app = (Application) context;
        } else if (context instanceof Activity) {
            app = ((Activity) context).getApplication();
        } else if (getCurrentActivity() != null) {
            app = getCurrentActivity().getApplication();
        }
        ErrorReporter.info(this.tag, "initActivityLifecycleCallbacks", Boolean.valueOf(app == null));
        if (app != null) {
            app.registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
            this.application = app;
        }
    }

    private void unregisterActivityLifecycleCallbacks() {
        // Removes the callbacks only when both the page flag and the global unregister switch are
        // on. application is cleared in every case, so a second call does nothing.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53e9b1de691cf297da79be7f47914a78", 4611686018427387904L)) {
            if (MSCRenderPageConfig.enableActivityLifecycleCallbacks(getPageId()) && MSCRenderConfig.enableUnregisterActivityCallbacks()) {
                Application app = this.application;
                if (app != null) {
                    app.unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
                }
            }
            this.application = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53e9b1de691cf297da79be7f47914a78");
    }

    @Override
    public void dispatchEvent(EventType eventType, String str, BroadcastEvent broadcastEvent) {
        if (PatchProxy.isSupport(new Object[]{eventType, str, broadcastEvent}, this, changeQuickRedirect, false, "1a4dc267f7a3d969f843f6a752814195", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventType, str, broadcastEvent}, this, changeQuickRedirect, false, "1a4dc267f7a3d969f843f6a752814195");
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONObject optJSONObject = jSONObject.optJSONObject("uiData");
            if (this.safeEventDispatch && optJSONObject == null) {
                return;
            }
            final String viewId = optJSONObject.optString("viewId");
            final String eventName = jSONObject.optString("name");
            UiThreadUtil.runOnUiThreadSafe(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4cf15ab62565ffcc20893617683202c5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4cf15ab62565ffcc20893617683202c5");
                        return;
                    }
                    // The view is resolved by numeric id on the UI thread. With safe dispatch on,
                    // a non-numeric viewId is logged and treated as no view.
                    ReactContext context = NativeRenderer.this.rootViewHolder.getReactContext();
                    if (context == null) {
                        return;
                    }
                    View view = null;
                    if (NativeRenderer.this.safeEventDispatch) {
                        try {
                            view = context.getUIImplementation().resolveView(Integer.parseInt(viewId));
                        } catch (NumberFormatException e2) {
                            ErrorReporter.error("NativeRender", e2, "run");
                        }
                    } else {
                        view = context.getUIImplementation().resolveView(Integer.parseInt(viewId));
                    }
                    if (view instanceof MSCPicker) {
                        ((MSCPicker) view).dispatch(eventType, eventName, str, broadcastEvent);
                    }
                }
            });
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public IPageLifecycleCallback getPageLifecycleCallback() {
        return this.pageLifecycleCallback;
    }

    @Override
    public void onFFPReport(@NonNull FFPReportListener.IReportEvent iReportEvent) {
        if (PatchProxy.isSupport(new Object[]{iReportEvent}, this, changeQuickRedirect, false, "c26acdd2b509c0c7351b204631c8ebd2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iReportEvent}, this, changeQuickRedirect, false, "c26acdd2b509c0c7351b204631c8ebd2");
            return;
        }
        super.onFFPReport(iReportEvent);
        ViewManagerModule viewManagerModule = this.viewManager;
        if (viewManagerModule != null) {
            RenderReportHelper.onReportEvent(iReportEvent, viewManagerModule.getPerformanceRecorder(), this.viewManager.getOnlineTrace(), this.rnView, this);
        }
    }

    @Override
    public long getTraceStartTime(long start, long end) {
        if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "d72e56204fa96585c70b0bd56fbc8f67", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "d72e56204fa96585c70b0bd56fbc8f67")).longValue();
        }
        OnlineTrace.TraceSpan span = findTraceSpan(start, end);
        if (span != null) {
            return span.begin.timestamp;
        }
        return -1L;
    }

    @Override
    public String getTraceName(long start, long end) {
        if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "b2a629a1a339a2a52fd34187ef087687", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "b2a629a1a339a2a52fd34187ef087687");
        }
        OnlineTrace.TraceSpan span = findTraceSpan(start, end);
        if (span != null) {
            return span.end.name;
        }
        return "";
    }

    /**
     * The first span found is cached and returned on later calls whatever start and end they pass.
     * The trace is only asked again after onAppRoute or setTraceSpan resets the cache.
     */
    private OnlineTrace.TraceSpan findTraceSpan(long start, long end) {
        if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "6cd89e8f63057e94e56c8013c1b84a09", 4611686018427387904L)) {
            return (OnlineTrace.TraceSpan) PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(end)}, this, changeQuickRedirect, false, "6cd89e8f63057e94e56c8013c1b84a09");
        }
        OnlineTrace.TraceSpan span = this.traceSpan;
        if (span != null) {
            return span;
        }
        ViewManagerModule viewManagerModule = this.viewManager;
        if (viewManagerModule != null) {
            OnlineTrace trace = viewManagerModule.getOnlineTrace();
            if (trace != null) {
                return this.traceSpan = trace.findSpan(start, end);
            }
        }
        return null;
    }

    @Override
    public int getJSEngineType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0829a70317c6ed94a034c749d401d886", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0829a70317c6ed94a034c749d401d886")).intValue();
        }
        return this.runtime.getEngineType() != JSEngineType.V8 ? 1 : 0;
    }

    @Override
    public Map<String, Object> getFFPTags(FFPPageInfo fFPPageInfo) {
        if (PatchProxy.isSupport(new Object[]{fFPPageInfo}, this, changeQuickRedirect, false, "04ed56019c9073b6d98fd3fc43847b74", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{fFPPageInfo}, this, changeQuickRedirect, false, "04ed56019c9073b6d98fd3fc43847b74");
        }
        Map<String, Object> tags = new ArrayMap<>();
        tags.putAll(super.getFFPTags(fFPPageInfo));
        ViewManagerModule viewManagerModule = this.viewManager;
        if (viewManagerModule != null) {
            tags.putAll(RenderReportHelper.getFFPTags(fFPPageInfo, viewManagerModule.getPerformanceRecorder(), this.viewManager.getOnlineTrace(), this.rnView, this));
        }
        BlinkConfig config = this.blinkConfig;
        if (config != null) {
            tags.put("enableBlink", config.isBlinkEnabled());
            tags.put("enableMergeScreen", this.blinkConfig.isMergeScreenEnabled());
            tags.put("enablePreBdc", this.blinkConfig.isPreBdcEnabled());
            tags.put("enableTriggerFFP", this.blinkConfig.isTriggerFFPEnabled());
            tags.put("enableTextPreCalculate", this.blinkConfig.isTextPreCalculateEnabled());
            tags.put("native_dom_enabled", nativeDomEnabled());
            tags.put("blink_custom_list_enabled", enableBlinkCustomList());
            tags.put("enableSR", enableSR());
        }
        return tags;
    }

    public MSCRuntime getAppEngine() {
        return this.runtime;
    }

    @Nullable
    public LooperDispatchMonitor getPerformanceTrace() {
        return this.looperDispatchMonitor;
    }

    public void setTraceSpan(OnlineTrace.TraceSpan traceSpan) {
        this.traceSpan = traceSpan;
    }

    public int createBlinkNode(RenderingCacheApi.RenderingCacheContext renderingCacheContext) {
        // Asks the blink manager to build a rendering-cache node. It returns -1001 when there is
        // no React context and -1002 when there is no blink manager.
        if (PatchProxy.isSupport(new Object[]{renderingCacheContext}, this, changeQuickRedirect, false, "fbcf4ae281f631c79b1431e50b127fa2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{renderingCacheContext}, this, changeQuickRedirect, false, "fbcf4ae281f631c79b1431e50b127fa2")).intValue();
        }
        ReactApplicationContext reactApplicationContext = this.reactContext;
        if (reactApplicationContext != null) {
            BlinkNodeManager blinkNodeManager = reactApplicationContext.getBlinkNodeManager();
            if (blinkNodeManager != null) {
                return blinkNodeManager.createRenderingCacheNode(renderingCacheContext);
            }
            return -1002;
        }
        return -1001;
    }

    public boolean postToBlinkManager(Runnable runnable) {
        // True only when both the context and the blink manager exist and the runnable was posted.
        // Otherwise it is false and the runnable never runs.
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "ab22dddb70b60fa0f3658ddbbb957aca", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "ab22dddb70b60fa0f3658ddbbb957aca")).booleanValue();
        }
        ReactApplicationContext reactApplicationContext = this.reactContext;
        if (reactApplicationContext == null) {
            return false;
        }
        BlinkNodeManager blinkNodeManager = reactApplicationContext.getBlinkNodeManager();
        if (blinkNodeManager == null) {
            return false;
        }
        blinkNodeManager.post(runnable);
        return true;
    }

    @Override
    public String getRenderMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a2247b076f23e6489926a9592e7184f3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a2247b076f23e6489926a9592e7184f3");
        }
        if (this.pageLoaded) {
            return enablePageBlink() ? "blink" : "default";
        }
        return null;
    }

    @Override
    public boolean supportsPreload() {
        return false;
    }

    @Override
    public boolean supportsSnapshot() {
        return false;
    }

    @Override
    public long getJSRuntimePtr() {
        return 0L;
    }

    @Override
    public BaseRenderer getRenderer() {
        return this;
    }

    @Override
    public void notifyRListCreated(int i2) {
    }
}
