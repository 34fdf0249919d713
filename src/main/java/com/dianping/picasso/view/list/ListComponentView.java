package com.dianping.picasso.view.list;

import android.support.v7.widget.RecyclerView;

/**
 * 以 RecyclerView 适配器展示列表的 Picasso 组件。
 */
public interface ListComponentView {
    void setAdapter(RecyclerView.Adapter adapter);

    RecyclerView.Adapter getAdapter();
}
