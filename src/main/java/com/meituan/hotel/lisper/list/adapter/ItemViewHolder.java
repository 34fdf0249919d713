package com.meituan.hotel.lisper.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表的一行：持有 createItemView 创建的视图，bindItemView 从这里取出再填充数据
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }
}
