package com.sankuai.mhotel.egg.widget;

import android.view.View;

/**
 * 列表项视图的提供者：getView 返回要放进列表的那个 View（通常就是实现者自己）。
 */
public interface ViewProvider {

    View getView();
}
