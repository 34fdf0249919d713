/*
 * Custom scroll view whose sticky headers are kept as a map from item position to StickyItemInfo,
 * which it also serves to its StickyHandleProxy as a StickyDataSource. Each applyStickyState call
 * rebuilds that map from the scroll controller's items, recording each header's position and
 * estimated height. The proxy is cached and recreated when sticky config changes. For staggered
 * layouts it sizes each item's wrapper from the view width and the item's gap and padding. It
 * reports a sticky offset of 0 and binds no extra item layout.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.msc.mmpviews.list.sticky.StickyBaseHandler;
import com.meituan.msc.mmpviews.list.sticky.StickyHandleProxy;
import com.meituan.msc.mmpviews.list.sticky.StickyItemInfo;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderGroup;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.msc.uimanager.NodeEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.TreeMap;

public class OldVersionScrollView extends MSCCustomScrollView<Map<Integer, StickyItemInfo>> implements StickyDataSource<Map<Integer, StickyItemInfo>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A TreeMap, so entries iterate in ascending item position.
     */
    protected Map<Integer, StickyItemInfo> stickyItems;
    /**
     * Cached proxy, replaced when missing or when stickyConfigChanged is set.
     */
    private StickyHandleProxy stickyHeaderProxy;

    public OldVersionScrollView(int viewTag, MSCUIContext appContext, boolean isRowItemLocked, NodeEventListener nodeEventListener) {
        super(viewTag, appContext, isRowItemLocked, nodeEventListener);
        Object[] objArr = new Object[]{Integer.valueOf(viewTag), appContext, Byte.valueOf(isRowItemLocked ? (byte) 1 : (byte) 0), nodeEventListener};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "db4b154a58195b47694fa60058d82c5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "db4b154a58195b47694fa60058d82c5e");
            return;
        }
        // If a patch takes over the constructor, this line is skipped and stickyItems stays null.
        // getStickyData covers that by returning an empty map.
        this.stickyItems = new TreeMap<>();
    }

    @Override
    public StickyBaseHandler<Map<Integer, StickyItemInfo>> getStickyHeaderProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd6e373421fad9ea09585ef24be406a7", 4611686018427387904L)) {
            return (StickyBaseHandler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd6e373421fad9ea09585ef24be406a7");
        }
        if (this.stickyHeaderProxy == null || this.stickyConfigChanged) {
            this.stickyHeaderProxy = new StickyHandleProxy(this.orientation, this);
        }
        return this.stickyHeaderProxy;
    }

    @Override
    public void setStaggerItemLayoutParams(int position, MSCCustomScrollController.CustomItem item, View normalItem, FrameLayout stickyItem) {
        Object[] objArr = new Object[]{Integer.valueOf(position), item, normalItem, stickyItem};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6d324b78e568b724c037e7b9309debb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6d324b78e568b724c037e7b9309debb4");
            return;
        }
        // Width is the view width divided evenly by spanCount using integer division. Height is
        // the normal item's measured height plus gap, plus top padding in the first span or bottom
        // padding in the last. For example, width 1080 with 2 spans gives 540, and a 200 px item
        // with gap 10 and top padding 16 gives 226.
        int baseWidth = getWidth() / this.spanCount;
        int baseHeight = item.layoutInsets.gap;
        int columnCount = 1;
        if (!isStickyItem(position)) {
            columnCount = this.spanCount;
        }
        if (item.layoutInsets.padding != null) {
            if (isInFirstSpan(columnCount, item.layoutInsets)) {
                baseHeight += item.layoutInsets.padding.top;
            } else if (isInLastSpan(columnCount, item.layoutInsets)) {
                baseHeight += item.layoutInsets.padding.bottom;
            }
        }
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(baseWidth, normalItem.getMeasuredHeight() + baseHeight);
        // Only sticky items span the full row.
        params.setFullSpan(isStickyItem(position));
        stickyItem.setLayoutParams(params);
    }

    @Override
    public void applyStickyState(StickyHeaderGroup stickyHeaderGroup, boolean isStuck) {
        Object[] objArr = new Object[]{stickyHeaderGroup, Byte.valueOf(isStuck ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04ed86f58a64fa99e9c15ac9cc6b2122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04ed86f58a64fa99e9c15ac9cc6b2122");
        } else {
            // Both arguments are ignored, and every call rebuilds the sticky map from scratch.
            initFrameCallbackHandler();
        }
    }

    @Override
    public Map<Integer, StickyItemInfo> getStickyData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c5e08f4fd762234b8d90f796243987e", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c5e08f4fd762234b8d90f796243987e");
        }
        // A null map yields a fresh empty TreeMap on each call, and that map is not stored.
        if (this.stickyItems == null) {
            return new TreeMap<>();
        }
        return this.stickyItems;
    }

    // Rebuilds the sticky header positions; nothing is collected for orientation 0.
    private void initFrameCallbackHandler() {
        // When orientation is 0, even the clear is skipped, so any earlier entries remain.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12ac51de4f453fee410398716bf43f57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12ac51de4f453fee410398716bf43f57");
        } else if (this.orientation != 0) {
            this.stickyItems.clear();
            for (int itemIndex = 0; itemIndex < this.scrollController.getItemCount(); itemIndex++) {
                MSCCustomScrollController.CustomItem item = this.scrollController.getItem(itemIndex);
                if (item != null && item.isStickyHeader) {
                    StickyItemInfo itemInfo = new StickyItemInfo();
                    itemInfo.position = itemIndex;
                    // The estimated height is truncated toward zero, so 48.7 becomes an offset of
                    // 48. Items that are null or not headers are left out.
                    itemInfo.offset = (int) item.estimatedHeight;
                    this.stickyItems.put(Integer.valueOf(itemIndex), itemInfo);
                }
            }
        }
    }

    /**
     * Every position gets offset 0, whatever the stored map holds.
     */
    @Override
    public int getStickyOffset(int stickyPosition) {
        return 0;
    }

    /**
     * Empty, so item layout binding adds nothing in this variant.
     */
    @Override
    public void bindItemLayout(MSCCustomScrollController.CustomItem item, ItemViewHolder viewHolder, FrameLayout itemView) {
    }
}
