/*
 * Builds the React Native view hierarchy for a rendering-cache page. The constructor reads the UI
 * config from the engine and creates a RenderingCacheUiModule and a NativeViewManager. It wires
 * the NativeViewManager's module into the shared React context and queues the start of the React
 * application on the UI queue. generateView lazily creates the MSCRNView and its root view, then
 * registers that root with both UI managers under one tag.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.page.render.PageRenderPhase;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.viewmanager.NativeViewManager;
import com.meituan.msc.modules.viewmanager.ViewEventModule;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.UIConfig;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.views.MSCRNView;
import com.meituan.msc.views.RNRootView;

public class RenderingCacheRNController {
  private String logTag = "RenderingCacheRNController";
  protected AppEngine engine;
  protected PageRenderPhase pageRenderer;
  private MSCRNView renderView;
  private ReactApplicationContext reactContext;
  private Context appContext;
  private ReactQueueConfiguration queueConfig;
  protected UIConfig uiConfig;
  private MSCUIContext uiManager;
  private UIImplementation uiImplementation;
  private NativeViewManager uiManagerModule;

  public RenderingCacheRNController(
      ReactApplicationContext reactContext,
      AppEngine engine,
      PageRenderPhase pageRenderer,
      ReactQueueConfiguration queueConfig,
      RenderingCacheRenderer rcRenderer,
      IFileModule fileModule) {
    this.appContext = reactContext.getApplicationContext();
    this.reactContext = reactContext;
    this.engine = engine;
    this.pageRenderer = pageRenderer;
    this.queueConfig = queueConfig;
    // ViewEventModule may be absent, in which case uiConfig stays null and is handed on as null to
    // the NativeViewManager.
    ViewEventModule viewEventModule = this.engine.getModule(ViewEventModule.class);
    if (viewEventModule != null) {
      this.uiConfig = viewEventModule.getUIConfig();
    }
    // Must come after uiConfig is set, because createUIManager passes uiConfig to the
    // NativeViewManager.
    initUIManager(rcRenderer, fileModule);
  }

  public MSCRNView generateView() {
    // Only the first call builds and registers the root view. Later calls return the same
    // MSCRNView, so each root tag is registered once.
    if (renderView == null) {
      this.renderView = new MSCRNView(reactContext);
      RNRootView rootView = createRootView(appContext);
      rootView.setReactContext(reactContext);
      renderView.setReactRootView(rootView);
      adjustRootViewLayout(rootView);
      renderView.attachReactContext(reactContext);
      uiImplementation.registerRootView(rootView, rootView.getRootViewTag(), uiManager);
      uiManagerModule.registerRootView(rootView, rootView.getRootViewTag(), uiManager);
      uiManagerModule.addRootView(rootView);
      ErrorReporter.info(
          logTag,
          "[generateView] rootView with tag:",
          rootView.getRootViewTag(),
          "registered",
          rootView);
    }
    return renderView;
  }

  private void adjustRootViewLayout(RNRootView rootView) {
    FrameLayout.LayoutParams params;
    if (rootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    } else {
      params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    // Existing FrameLayout params are kept, but all four margins are overwritten: left, top and
    // right become 0 and bottom becomes 1 pixel.
    params.setMargins(0, 0, 0, (int) 1);
    rootView.setLayoutParams(params);
  }

  public MSCUIContext getUIManager() {
    return uiManager;
  }

  public RNRootView createRootView(Context context) {
    return new RNRootView(context);
  }

  private void initUIManager(RenderingCacheRenderer rcRenderer, IFileModule fileModule) {
    ErrorReporter.info(logTag, "[initUIManager] init start");
    this.uiManager =
        new RenderingCacheUiModule(reactContext, queueConfig, appContext, rcRenderer, fileModule);
    createUIManager();
    // renderView is read when the task runs, not when it is queued, so generateView must have been
    // called before then.
    uiManager.runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        getRenderView(RenderingCacheRNController.this).getReactRootView().startReactApplication("MSC", null);
        ErrorReporter.info(logTag, "[initUIManager] startApplication end, touch event dispatch enabled");
      }
    });
  }

  private void createUIManager() {
    this.uiManagerModule =
        new NativeViewManager(reactContext, pageRenderer, uiConfig, -1);
    // Installs this view manager's module into the shared React context before the
    // UIImplementation is taken from that same module.
    reactContext.setUIManagerModule(uiManagerModule.getUIManagerModule());
    uiImplementation = uiManagerModule.getUIManagerModule().getUIImplementation();
    ErrorReporter.info(logTag, "[createUIManager] UIManager created, MSCUIManagerModule:", uiManagerModule,  ", UIImplementation: " , uiImplementation);
  }

  /**
   * Static accessor that lets the anonymous runnable in initUIManager read renderView; it returns
   * null until generateView runs.
   */
  public static MSCRNView getRenderView(RenderingCacheRNController instance) {
    return instance.renderView;
  }

  /**
   * Does nothing; no field is cleared and no view is unregistered.
   */
  public void release() {
  }
}
