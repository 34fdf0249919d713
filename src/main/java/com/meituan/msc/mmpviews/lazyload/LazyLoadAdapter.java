/*
 * Declares what a lazy-loading list adapter adds to ListAdapter2: receivers for a new visible
 * position range and for lists of positions to render, trim or already rendered, plus a lazy-load
 * switch and visibility data.
 */
package com.meituan.msc.mmpviews.lazyload;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.adapter.ListAdapter2;
import com.meituan.msc.mmpviews.list.msclist.data.ListVisibilityData;

import java.util.List;

public interface LazyLoadAdapter<T extends RecyclerView.ViewHolder> extends ListAdapter2<T> {

    void onVisibleRangeChanged(int startPosition, int endPosition, int validStartPosition);

    void onVisibleItemsChanged(List<Integer> willRenderList, List<Integer> willTrimList, List<Integer> rendered);

    boolean isLazyLoadEnabled();

    ListVisibilityData getListVisibilityData();
}
