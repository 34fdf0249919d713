/*
 * Turns RecyclerView scroll callbacks into page-level events for an MPViewPager. The constructor
 * caches the pager's RecyclerView and its layout manager, which must be a LinearLayoutManager or
 * the cast fails. A page listener is attached later and may stay null, in which case events are
 * dropped. Scroll state changes are forwarded unchanged, while each scroll delta is replaced by
 * the first visible page's position, an offset fraction and a pixel offset. Each callback first
 * offers the call to a patch dispatcher and returns early if the dispatcher handles it.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwiperScrollListener extends RecyclerView.OnScrollListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MPViewPager viewPager;
    private MPViewPager.PageChangeListener pageChangeListener;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public SwiperScrollListener(MPViewPager viewPager) {
        Object[] objArr = {viewPager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b039c03e0c1671e8cc07aa87fac4197e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b039c03e0c1671e8cc07aa87fac4197e");
            return;
        }
        this.viewPager = viewPager;
        // The pager must already own its RecyclerView with a layout manager set, since both are
        // read once here and never refreshed.
        this.recyclerView = this.viewPager.getRecyclerView();
        this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
    }

    public void setPageChangeListener(MPViewPager.PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        Object[] objArr = {recyclerView, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba0af67c422b4facc7464b177944d065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba0af67c422b4facc7464b177944d065");
            return;
        }
        super.onScrollStateChanged(recyclerView, i);
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(i);
        }
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        Object[] objArr = {recyclerView, new Integer(i), new Integer(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3300250a9eb944d88deb385fbe7be358", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3300250a9eb944d88deb385fbe7be358");
            return;
        }
        super.onScrolled(recyclerView, i, i2);
        // The raw dx and dy are ignored; progress is measured from the first visible child
        // instead. A position of -1 means no item is laid out, so nothing is reported.
        int findFirstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        if (findFirstVisibleItemPosition != -1) {
            View findViewByPosition = this.layoutManager.findViewByPosition(findFirstVisibleItemPosition);
            if (findViewByPosition == null) {
                return;
            }
            int height = findViewByPosition.getHeight();
            int width = findViewByPosition.getWidth();
            // orientation 0 is horizontal
            boolean z = this.layoutManager.getOrientation() == 0;
            if (!z) {
                // The page extent follows the scroll axis, so a vertical pager divides by height
                // instead of width.
                width = height;
            }
            int i3 = this.viewPager.initialized;
            // The offset is the pager's initialized value minus the page's leading edge on the
            // scroll axis, clamped at zero below.
            int left = z ? i3 - findViewByPosition.getLeft() : i3 - findViewByPosition.getTop();
            if (left < 0) {
                left = 0;
            }
            // Example: with initialized 0, page left -120 and width 400, the offset is 120 and the
            // fraction 0.3. A zero-size page reports 0 to avoid division by zero.
            float f = width == 0 ? 0.0f : (float) left / width;
            if (this.pageChangeListener != null) {
                this.pageChangeListener.onPageScrolled(findFirstVisibleItemPosition, f, left);
            }
        }
    }
}
