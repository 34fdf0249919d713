/*
 * Answers the render bridge's runtime queries for a rendering-cache page. Identity comes from the
 * app id and page path given to the constructor. Each toggle returns either a constant, prodEnv
 * (read once from MSCRenderConfig), or one of three SR flags read per app. Service getters return
 * null, empty strings or zero, and callbacks, reports and registrations are ignored.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.devsupport.interfaces.IMSCDevToolsHelper;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.lib.interfaces.IFontfaceModule;
import com.meituan.msc.mmpviews.perflist.PerfListInfoWrapper;
import com.meituan.msc.modules.apploader.LaunchInfo;
import com.meituan.msc.modules.container.AppContainer;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.util.perf.PerfEventRecorder;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.lifecycle.IPageLifecycleCallback;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

import java.util.Map;

import org.json.JSONObject;

public class RenderingCacheRuntimeDelegate implements IRuntimeDelegate {
  private AppEngine engine;
  private AppContainer container;
  private IFileModule fileModule;
  private String appId;
  private String pagePath;
  /**
   * True unless MSCRenderConfig disables the runtime-delegate fix; it gates the file module and
   * every toggle that returns it.
   */
  private boolean prodEnv;
  /**
   * Public and mutable, so callers may override the per-app SR values after construction; the
   * getters read these fields at call time.
   */
  public boolean srEnabled;
  public boolean srDetectDisabled;
  public boolean srBoxShadowEnabled;

  public RenderingCacheRuntimeDelegate(
      AppEngine engine,
      AppContainer container,
      IFileModule fileModule,
      String appId,
      String pagePath) {
    this.appId = appId;
    this.pagePath = pagePath;
    this.engine = engine;
    this.container = container;
    this.fileModule = fileModule;
    // Read once here, so changing MSCRenderConfig later does not affect an existing delegate.
    this.prodEnv = !MSCRenderConfig.isDisableRCRuntimeDelegateFix();
    // All three SR flags are looked up by app id, so delegates for two different apps can differ.
    this.srEnabled = MSCRenderConfig.isSRInRCEnabled(appId);
    this.srDetectDisabled = MSCRenderConfig.isSRDetectDisabledInRC(appId);
    this.srBoxShadowEnabled = MSCRenderConfig.isSRBoxShadowViewInRCEnabled(appId);
  }

  @Override
  public String getPagePath() {
    return pagePath;
  }

  @Override
  public String getAppId() {
    return appId;
  }

  @Override
  public boolean isProdEnv() {
    return prodEnv;
  }

  /**
   * Returns a fixed false rather than prodEnv, as the other constant toggles do, so it is
   * unaffected by the config switch.
   */
  @Override
  public boolean disableCustomSelectComponentFix() {
    return false;
  }

  @Override
  public IFileModule getFileModule() {
    // When prodEnv is false, callers receive null instead of the file module passed to the
    // constructor.
    return prodEnv ? fileModule : null;
  }

  /**
   * Render actions are neither stored nor counted; getRenderActions reports 0 regardless of any
   * updates.
   */
  @Override
  public void updateRenderActions(@NonNull RenderAction renderAction) {
  }

  @Override
  public int getRenderActions() {
    return 0;
  }

  @Override
  public boolean shouldManageViewByCommand() {
    return false;
  }

  /**
   * Page records are discarded, even when shouldPersistent is true.
   */
  @Override
  public void recordInPage(String action, Map<String, Object> data, boolean shouldPersistent) {
  }

  @Nullable
  @Override
  public String getAppVersion() {
    return "";
  }

  @Override
  public JSONObject sendMessageToDevTools(JSONObject message) {
    return null;
  }

  /**
   * Exceptions passed here are dropped without being reported.
   */
  @Override
  public void handleException(Exception e) {
  }

  @Override
  public boolean isNativeRenderType() {
    return false;
  }

  /**
   * No perf recorder is provided, so callers must handle a null result from this getter.
   */
  @Override
  public PerfEventRecorder getPerfEventRecorder() {
    return null;
  }

  @Override
  public boolean isMainThreadJSEngineReady() {
    return false;
  }

  @Override
  public boolean allowTouchEventIntercept() {
    return false;
  }

  @Override
  public void addPageLifecycleCallbackObserver(IPageLifecycleCallback pageLifecycleCallback) {
  }

  @Override
  public void addExceptionReportTags(String key, Object value) {
  }

  @Override
  public JSInstance getMainThreadJSInstance() {
    return null;
  }

  /**
   * This toggle and every later one that returns prodEnv switch off together when MSCRenderConfig
   * disables the fix.
   */
  @Override
  public boolean enableBlink() {
    return prodEnv;
  }

  @Override
  public boolean enablePageBlink() {
    return prodEnv;
  }

  @Override
  public boolean enableCustomWidthFixImageFix() {
    return prodEnv;
  }

  @Override
  public boolean enableSmoothScrollReport() {
    return false;
  }

  @Override
  public boolean enableCustomCacheTagFix() {
    return prodEnv;
  }

  @Override
  public boolean enableRecyclerReverseSlideFix() {
    return false;
  }

  @Override
  public boolean enableSwiperMultiple() {
    return false;
  }

  @Override
  public boolean enableBlinkCustomList() {
    return prodEnv;
  }

  /**
   * Launch info and, further on, the API portal are both null here.
   */
  @Override
  public LaunchInfo getLaunchInfo() {
    return null;
  }

  @Override
  public boolean enableMsiMapScrollFix() {
    return prodEnv;
  }

  @Override
  public boolean enableSwiperSnapToEdge() {
    return false;
  }

  @Override
  public ApiPortal getApiPortal() {
    return null;
  }

  /**
   * Log calls are dropped, whatever content and params are given.
   */
  @Override
  public void logan(String content, Object... params) {

  }

  @Override
  public boolean enableTextShadow() {
    return prodEnv;
  }

  @Override
  public boolean enableScrollReverseFlingFix() {
    return prodEnv;
  }

  /**
   * RList and WXS environment-ready callbacks are never stored, so a registered runnable is never
   * invoked from here.
   */
  @Override
  public void registerOnRListEnvReadyCallback(Runnable onRListEnvReady) {

  }

  @Override
  public void unregisterOnRListEnvReadyCallback(Runnable onRListEnvReady) {

  }

  @Override
  public void printPendingTasks() {

  }

  @Override
  public boolean enableNestedStopFix() {
    return false;
  }

  @Override
  public boolean enableCssAnimate() {
    return false;
  }

  @Override
  public boolean enableScrollTopBeforeLayoutFix() {
    return false;
  }

  @Override
  public boolean enableTextOnMeasureFix() {
    return prodEnv;
  }

  @Override
  public boolean enableCustomScrollOffsetFix() {
    return prodEnv;
  }

  @Override
  public boolean enableCustomScrollViewReuseFix() {
    return prodEnv;
  }

  @Override
  public boolean enablePagePath() {
    return prodEnv;
  }

  @Override
  public boolean enableCustomList() {
    return prodEnv;
  }

  @Override
  public boolean enableSwiperBackView() {
    return false;
  }

  @Override
  public boolean enableCustomListPreRender() {
    return false;
  }

  @Override
  public boolean enableCustomStickyObserverFix() {
    return prodEnv;
  }

  @Override
  public boolean disableSwiperWhiteScreenFix() {
    return false;
  }

  @Override
  public boolean enableNewBoxShadow() {
    return false;
  }

  @Override
  public boolean enablePositionModify() {
    return false;
  }

  @Override
  public boolean enableSwiperObserverFix() {
    return prodEnv;
  }

  @Override
  public boolean enableTextWidthUseLayout() {
    return prodEnv;
  }

  @Override
  public boolean enableNetPlaceHolder() {
    return false;
  }

  @Override
  public boolean leafTextOptimizeLEnable() {
    return false;
  }

  @Override
  public boolean enableImageFlashFix() {
    return false;
  }

  @Override
  public boolean enableHorizontalOverScrollFix() {
    return prodEnv;
  }

  @Override
  public boolean enableHorizontalOverScrollFixOnChildChange() {
    return false;
  }

  @Override
  public boolean enableScrollViewHeightFix() {
    return false;
  }

  @Override
  public boolean enableRListPreRender() {
    return false;
  }

  @Override
  public boolean enableRListUpdate() {
    return false;
  }

  @Override
  public boolean enableTextBaselineFix() {
    return false;
  }

  @Override
  public boolean enableTextInline() {
    return prodEnv;
  }

  @Override
  public boolean enableTextInlineMargin() {
    return prodEnv;
  }

  @Override
  public boolean disableCustomFlushFix() {
    return false;
  }

  @Override
  public boolean enableLazyLoadBdcBugFix() {
    return false;
  }

  @Override
  public boolean disableCustomPaddingFix() {
    return false;
  }

  @Override
  public boolean enableLazyLoadScrollTopFix() {
    return false;
  }

  @Override
  public boolean disableItemTypeNPEFix() {
    return false;
  }

  @Override
  public boolean enableLazyLoadLeakFix() {
    return false;
  }

  @Override
  public boolean enableRefreshFix() {
    return false;
  }

  @Override
  public boolean enableCustomRichTextReuseFix() {
    return prodEnv;
  }

  @Override
  public boolean enableRichTextCmdFix() {
    return prodEnv;
  }

  @Override
  public boolean disableFontScaling() {
    return false;
  }

  @Override
  public boolean enableImagePatchDelay() {
    return false;
  }

  @Override
  public boolean enableRListOOMFix() {
    return false;
  }

  @Override
  public boolean enableHWCommandFix() {
    return prodEnv;
  }

  /**
   * Unlike the prodEnv toggles, this reflects the per-app SR-detect setting captured in the
   * constructor or later set on the public field.
   */
  @Override
  public boolean disableSRDetect() {
    return srDetectDisabled;
  }

  @Override
  public boolean enableLimitedRefreshScroll() {
    return prodEnv;
  }

  @Override
  public boolean enableLengthPrecisionFix() {
    return false;
  }

  /**
   * hasNewCommand is fixed at false and resetHasNewCommand does nothing, so there is no
   * pending-command state to clear.
   */
  @Override
  public boolean hasNewCommand() {
    return false;
  }

  @Override
  public void resetHasNewCommand() {
  }

  @Override
  public boolean enableRListMultipleClassnameFix() {
    return false;
  }

  @Override
  public boolean enableCustomUISequenceFix() {
    return false;
  }

  @Override
  public boolean enableSnapShotRootView() {
    return prodEnv;
  }

  @Override
  public boolean hasActiveCatalystInstance() {
    return false;
  }

  /**
   * Requires both the per-app flag and Android 10 (API 29, Q) or later. For example, srEnabled
   * true on API 28 yields false.
   */
  @Override
  public boolean enableSR() {
    return srEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
  }

  @Override
  public boolean enableTextMeasureOptimize() {
    return false;
  }

  @Override
  public boolean nativeDomEnabled() {
    return false;
  }

  @Override
  public boolean enableBlinkTextMeasureOptimize() {
    return false;
  }

  @Override
  public boolean enableSwiperReportMessage() {
    return false;
  }

  @Override
  public boolean enableRListScrollEvent() {
    return false;
  }

  /**
   * Render report events are dropped without being recorded.
   */
  @Override
  public void renderReport(String eventName, double eventValue, boolean isInner, Object... extraInfo) {
  }

  @Override
  public boolean disableAutoHeightMinMaxHeightList() {
    return false;
  }

  @Override
  public void registerOnWxsEnvReadyCallback(Runnable callback) {
  }

  @Override
  public void unregisterOnWxsEnvReadyCallback(Runnable callback) {
  }

  /**
   * No font-face module and no WXS-thread JS instance are supplied.
   */
  @Override
  public IFontfaceModule getFontfaceModule() {
    return null;
  }

  @Override
  public JSInstance getWxsThreadJSInstance() {
    return null;
  }

  /**
   * SR accessibility stays off even when enableSR returns true.
   */
  @Override
  public boolean enableSRAccessibility() {
    return false;
  }

  @Override
  public void notifyRListCreated(int cmdIndex) {
  }

  @Override
  public boolean disableStickyPositionErrorFix() {
    return false;
  }

  @Override
  public void respondLaggyDetectEnd(JSONObject eventData) {
  }

  /**
   * Render errors are discarded along with their file path.
   */
  @Override
  public void reportRenderError(JSONObject msg, String filePath) {
  }

  /**
   * CSS sources are absent: this returns a null file, and the content and parser key getters
   * further on return empty text.
   */
  @Override
  public DioFile getCssFile() {
    return null;
  }

  @Override
  public boolean disableTextLineHeight() {
    return false;
  }

  @Override
  public boolean disableRichTextHandleInvalidText() {
    return false;
  }

  @Override
  public boolean enableDebugTools() {
    return false;
  }

  @Override
  public IMSCDevToolsHelper getMSCDevToolsHelper() {
    return null;
  }

  @Override
  public int getJSEngineType() {
    return 0;
  }

  @Override
  public String getCssFileContent() {
    return "";
  }

  @Override
  public boolean disableCustomUpdateOptimize() {
    return false;
  }

  @Override
  public boolean disableCustomReuseFix() {
    return false;
  }

  @Override
  public boolean disableCustomScrollLeftFix() {
    return false;
  }

  @Override
  public void addKeyboardChangeObserver(IKeyBoardHeightChangeObserver observer) {
  }

  @Override
  public boolean disableWxsExtension() {
    return false;
  }

  /**
   * No activity is attached, and reloadPage does nothing, so a reload requested through this
   * delegate has no effect.
   */
  @Override
  public Activity getCurrentActivity() {
    return null;
  }

  @Override
  public void reloadPage() {
  }

  @Override
  public boolean enableCustomQuery() {
    return false;
  }

  /**
   * Module lookups by class, native or JavaScript, yield null for any class requested.
   */
  @Override
  public <T> T getModule(Class<T> moduleName) {
    return null;
  }

  @Override
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return null;
  }

  @Override
  public String getCssParserKey() {
    return "";
  }

  @Override
  public void reportMessage(String msg) {
  }

  /**
   * The JS runtime pointer is a fixed 0 rather than a live handle.
   */
  @Override
  public long getJSRuntimePtr() {
    return 0;
  }

  @Override
  public PerfListInfoWrapper getPerfListInfoWrapper() {
    return null;
  }

  /**
   * Follows the per-app box-shadow flag read in the constructor, independent of prodEnv.
   */
  @Override
  public boolean enableSRBoxShadowView() {
    return srBoxShadowEnabled;
  }

  /**
   * Page id -1 and command index 0 are fixed values; no page or command tracking is kept.
   */
  @Override
  public int getPageId() { return -1; }

  @Override
  public int getCmdIndex() { return 0; }

  /**
   * No renderer is attached, so callers get null.
   */
  @Override
  public BaseRenderer getRenderer() {
    return null;
  }
}
