package com.meituan.msc.modules.apploader;

import com.meituan.msc.modules.engine.AppEngine;

/**
 * 小程序首次启动时期执行节点回调，自定义执行业务逻辑
 */
public interface AppLoadListener {
  /**
   * 启动第一个页面逻辑之前回调该方法
   *
   * @param appEngine 当前小程序运行实例
   */
  void onBeforeLaunchFirstPage(AppEngine appEngine);

  /**
   * 启动第一个页面逻辑执行完成之后回调该方法
   *
   * @param appEngine 当前小程序运行实例
   * @param success   启动第一个页面逻辑执行是否成功
   */
  void onLaunchFirstPageFinished(AppEngine appEngine, boolean success);

  /**
   * 第一次路由业务逻辑执行之前回调该方法
   *
   * @param appEngine 当前小程序运行实例
   * @param isPreload 是否为预加载创建的实例
   */
  void onBeforeFirstRoute(AppEngine appEngine, boolean isPreload);
}
