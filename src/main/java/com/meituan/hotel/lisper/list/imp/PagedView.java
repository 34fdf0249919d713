package com.meituan.hotel.lisper.list.imp;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;

/**
 * The view type presenters bind to. The list's rows are made and filled by it (see ItemListAdapter).
 */
public interface PagedView<I> extends ListPresenterView {

    int getItemViewType(int position);

    View createItemView(ViewGroup parent, int viewType);

    void bindItemView(ItemViewHolder holder, I item, int position);
}
