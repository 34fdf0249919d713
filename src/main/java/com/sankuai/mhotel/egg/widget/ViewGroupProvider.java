package com.sankuai.mhotel.egg.widget;

import android.view.ViewGroup;

/**
 * 按钮容器一类视图的提供者：asViewGroup 返回要放进父布局的那个 ViewGroup（通常就是实现者自己）。
 */
public interface ViewGroupProvider {

    ViewGroup asViewGroup();
}
