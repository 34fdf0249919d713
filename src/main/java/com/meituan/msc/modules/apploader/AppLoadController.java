/*
 * Declares what a mini-app loader exposes to the rest of the engine. This covers readiness of
 * built-in JS, packages and business bundles, reported as futures or flags, and entry points to
 * launch, route and prepare pages. It also covers queries about JS engine and runtime stages,
 * access to the launch task graph and its executor, and teardown through release.
 */
package com.meituan.msc.modules.apploader;

import android.support.annotation.NonNull;

import com.meituan.msc.common.aov_task.AovTaskExecutor;
import com.meituan.msc.common.aov_task.task.AovTaskNode;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.api.msi.navigation.ChartItem;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.EngineContext;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public interface AppLoadController {

  /**
   * fulfill app's mainModule in launchOptions
   */
  boolean fulfillMainModule();

  void setIgnoreDefaultPageSubPackages(boolean ignoreDefaultPageSubPackages);

  void loadSubPackage(String subPackage);

  /**
   * 内置js文件已创建，可以进行MSCApp的注入
   */
  boolean isBuiltinJsCreated();

  /**
   * js package 准备好了，可以开始加载业务bundle
   */
  ConcurrentFuture getPackageReadyFuture();

  /**
   * 业务bundle加载完成，开始进入业务js执行阶段
   */
  ConcurrentFuture<Void> getBundleLoadedFuture();

  void setJsBundlesReady(boolean jsBundlesReady);

  List<String> getPackageNames(long mainPageStartTime);

  /**
   * Opens the entry page inside the given page host; the many flags describe how the launch was
   * triggered, and reportItem must not be null per its annotation.
   */
  void launchPage(PageHost container, String entryPagePath, AovTaskNode<?> aovTaskNode,
      boolean withAppService, boolean fromPreload, int launchMode, long jsInitCost,
      boolean hasPendingTask, boolean compulsive, boolean fromJSThread,
      @NonNull ChartItem reportItem);

  /**
   * Like launchPage, reportItem is annotated non-null.
   */
  void routePage(String pagePath, int launchMode, boolean needSync, @NonNull ChartItem reportItem);

  void preparePage(String pagePath);

  /**
   * 干预首次页面初始渲染发送前，触发生命周期逻辑
   */
  boolean beforeFirstPageRender();

  /**
   * 触发AppService全局事件
   */
  void triggerAppServiceEvent();

  void setStarted(boolean isStarted);

  boolean isMainPageLoaded();

  String getEntryPagePath();

  /**
   * 判断首次页面是否进入init阶段
   */
  boolean isFirstPageInited();

  ConcurrentHashMap<String, String> getLaunchParams();

  <TaskResult> List<AovTaskNode<TaskResult>> getTasksByClass(@NonNull Class<? extends AovTaskNode<TaskResult>> cls);

  AovTaskExecutor getTaskExecutor();

  boolean isLaunchCompleted();

  /**
   * 第一次JSEngineCreated
   */
  boolean isJsEngineCreated();

  /**
   * 第一次从js侧获取的全局配置等信息回调
   */
  boolean isGlobalConfigReceived();

  /**
   * 首次JSRuntime销毁
   */
  boolean isJsRuntimeDestroyed();

  /**
   * createEngine之后什么阶段销毁
   *
   * @return 返回 EngineReleaseStatus ，范围为 onEngineCreated 到 JSRuntimeReleaseStage   -1 已经被释放
   */
  int getEngineReleaseStatus();

  /**
   * Reports load status as a string, unlike getEngineReleaseStatus, which uses an integer stage.
   */
  String getLoadStatus();

  boolean isReleased();

  boolean isAppServiceReady();

  /**
   * Registers the callback that receives the first-page and first-route notifications declared in
   * AppLoadListener.
   */
  void setAppLoadListener(AppLoadListener listener);

  void release();

  void setSubPackageFlow(List<String> subPackageFlow);

  EngineContext getEngineContext();
}
