/*
 * Declares what a custom scroll view needs from its list adapter beyond ListAdapter2: visibility
 * data, sticky item maps keyed by integer, sticky offsets, and adding, removing, moving and
 * clearing items. The interface holds no code, so all behavior comes from the classes that
 * implement it.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.adapter.ListAdapter2;
import com.meituan.msc.mmpviews.list.msclist.data.ListVisibilityData;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;

import java.util.List;
import java.util.Map;

public interface CustomScrollCallback<T extends RecyclerView.ViewHolder> extends ListAdapter2<T> {

    ListVisibilityData getListVisibilityData();

    void applyStickyMap(Map<Integer, MSCCustomScrollController.CustomItem> stickyMap);

    void setStickyOffsets(int topOffset, int stickyOffset, int offsetSpeed);

    /**
     * Passes insert, remove and move index lists as one update, with flags for rebinding all items
     * and for clearing.
     */
    void updateItems(List<Integer> insertIndexes, List<Integer> removeIndexes, List<Integer> moveIndexes,
                     StickyHeaderGroup stickyHeaderGroup, boolean isRebindAll, boolean isClear);

    void addItem(MSCCustomScrollController.CustomItem item);

    void removeItem(int index);

    void removeItems(List<MSCCustomScrollController.CustomItem> items);

    Map<Integer, MSCCustomScrollController.CustomItem> createStickyMap(List<MSCCustomScrollController.CustomItem> stickyItems);

    void clear();
}
