package com.meituan.hotel.lisper.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meituan.hotel.lisper.list.adapter.ItemViewHolder;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.BaseListAdapter;

/**
 * 列表页的 adapter：行视图的创建、绑定与类型都交给列表页（PagedView）
 */
public class ItemListAdapter<I> extends BaseListAdapter<I> {

    private final PagedView<I> view;

    public ItemListAdapter(PagedView<I> view) {
        this.view = view;
    }

    @Override
    public int getItemViewType(int position) {
        return view.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(view.createItemView(parent, viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        view.bindItemView((ItemViewHolder) holder, getItem(position), position);
    }
}
