package com.meituan.msi.component;

import android.view.View;

import com.meituan.msi.bean.ApiContext;

/**
 * 同层渲染的 MSI 组件：容器按组件名建出视图，属性变化时再更新
 */
public interface IMsiComponent<T> {

    View initView(String viewId, String pageId, T param, ApiContext apiContext);

    boolean updateComponentView(String viewId, String pageId, T param);
}
