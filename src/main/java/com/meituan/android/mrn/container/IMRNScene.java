package com.meituan.android.mrn.container;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.List;

/**
 * 承载一个 MRN 页面的场景（Activity 或 Fragment），MRNSceneCompatDelegate 通过它取页面信息、切换视图。
 */
public interface IMRNScene {
    ReactRootView getReactRootView();

    DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler();

    /**
     * 引擎就绪后是否立即启动页面组件。
     */
    boolean renderApplicationImmediately();

    String getJSBundleName();

    String getMainComponentName();

    Bundle getLaunchOptions();

    boolean unmountReactApplicationWhenHidden();

    long unmountReactApplicationDelayMillisWhenHidden();

    void showLoadingView();

    void showErrorView();

    void showRootView();

    Class getMiniService();

    List<ReactPackage> getRegistPackages();

    View getProgressView();

    View getErrorView();
}
