/*
 * Declares the switches and hooks the React Native layer reads: boolean flags for the control
 * feature and for individual UI and threading fixes, two string lookups, and two void hooks that
 * report controlled bridges and show debug errors. DefaultReactNativeHornDelegate implements it
 * with constants and returns null from getCurrentBundle and newComponentNameRenameFrom, so code
 * holding that default gets null from both.
 */
package com.meituan.android.mrn.horn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ReactRoot;

/**
 * Parameter names here differ from those in DefaultReactNativeHornDelegate, for example
 * shouldReportBabel against isTriggerRunApplication; arguments bind by position, so the parameter
 * order is what both sides must keep.
 */
public interface IReactNativeHornConfigInterface {

    /**
     * 是否在白名单
     */
    boolean isBundleInWhiteList(String descriptor, ReactApplicationContext context);

    /**
     * 指定bundle对应的ReactRoot是否允许runApplication
     */
    boolean isReactRootCanRunApplication(ReactRoot reactRoot, ReactContext context, boolean shouldReportBabel);

    /**
     * 上报受控的Bridge
     */
    void reportControlledBridges(String descriptor, ReactApplicationContext context, boolean shouldReportBabel, int refactorType);

    /**
     * 获取当前正在运行的Bundle
     */
    String getCurrentBundle(ReactApplicationContext currentContext);

    /**
     * 此开关表示能否打开Control的整体功能
     */
    boolean isControlEnabled();

    /**
     * Debug包下展示错误
     */
    void showErrorIfDebug(ReactApplicationContext context, String descriptor);

    /**
     * 此开关表示当前进程是否在是后台状态
     */
    boolean isAppBackground();

    /**
     * 此开关表示ReactEditText的onTouch事件是否做try catch处理
     */
    boolean isReactEditTextOnTouchTryCatch();

    /**
     * 此开关表示SwipeRefreshLayout的removeFromParent事件做try catch处理
     */
    boolean isSwipeRefreshOnDetachTryCatch();

    /**
     * 修改指定组件名称
     */
    String newComponentNameRenameFrom(String oldName);

    /**
     * 是否上报内存泄漏信息
     */
    boolean shouldReportLeakInfo();

    /**
     * 是否启用RPT转像素的修复
     */
    boolean enableFixRPT2Pixel();

    /**
     * 是否提升主线程优先级
     */
    boolean enableMainThreadSetPriority();

    /**
     * 是否开启removeScrollViewCallbacks
     */
    boolean enableRemoveScrollViewCallbacks();

    /**
     * 是否开启callback时校验uiviewoperation
     */
    boolean enableCallbackUIViewOperation();

    /**
     * 是否开启disableViewOperationsOnCatalystDestroy
     */
    boolean disableViewOperationsOnCatalystDestroy();

    /**
     * 是否开启溢出的View在onTouchEvent时做响应
     */
    boolean enableOverflowViewResponseOnTouch();

    /**
     * 是否开启HoriziontalScrollView的overScroll修复
     */
    boolean enableFixHorizontalScrollViewOverScroll();
}
