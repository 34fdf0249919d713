/*
 * Keeps sticky headers in step with a linear list through a StickyHeaderHost, built in the
 * constructor from the recycler view, the data source and this manager, which fills two of its
 * argument slots. Window attach resumes the host and detach pauses it. A layout pass,
 * removeAllViews, vertical scrolling that moves the list, and BDC updates each ask the host to
 * refresh, passing a reason string. After a layout pass the host gets a LinearLayoutRunnable
 * holding this manager with the current Recycler and State. Through relayoutChildren and
 * invokeSuperLayoutChildren, code outside this class can rerun the base layout without the refresh
 * this class adds.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;
import com.meituan.msc.mmpviews.scroll.sticky.ScrollPositionProvider;
import com.meituan.msc.mmpviews.scroll.sticky.StickyChangeListener;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeader;
import com.meituan.msc.mmpviews.scroll.sticky.StickyHeaderHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoneCopyStickyLinearLayoutManager extends MSCLinearLayoutManager implements StickyHeaderCallback, ScrollPositionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private StickyHeaderHost stickyDelegate;

    /**
     * Static bridge to the private superOnLayoutChildren, so code outside this class can run the
     * base layout pass without the sticky refresh added by the override.
     */
    public static void invokeSuperLayoutChildren(NoneCopyStickyLinearLayoutManager manager, RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        manager.superOnLayoutChildren(mVar, rVar);
    }

    public NoneCopyStickyLinearLayoutManager(RecyclerView recyclerView, int i, boolean z, StickyDataSource<StickyHeader> stickyDataSource) {
        super(recyclerView.getContext(), i, z);
        Object[] objArr = {recyclerView, new Integer(i), new Byte(z ? (byte) 1 : (byte) 0), stickyDataSource};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c357b4ff2228ee76ea9da299d4e929cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c357b4ff2228ee76ea9da299d4e929cf");
        } else {
            // The host is built only when PatchProxy does not take over construction.
            this.stickyDelegate = new StickyHeaderHost(recyclerView, this, stickyDataSource, this);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ea9a1c6bd75f310eb52ab336e85bd322", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ea9a1c6bd75f310eb52ab336e85bd322");
            return;
        }
        // The host resumes before the base attach runs, and is paused before the base detach in
        // the method below.
        this.stickyDelegate.resume();
        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler mVar) {
        Object[] objArr = {recyclerView, mVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4904d3081942caa4414f2aaef585333e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4904d3081942caa4414f2aaef585333e");
            return;
        }
        this.stickyDelegate.pause();
        super.onDetachedFromWindow(recyclerView, mVar);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        Object[] objArr = {mVar, rVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cc2022c54df903d62ed4dc0518ebd107", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cc2022c54df903d62ed4dc0518ebd107");
            return;
        }
        // The base layout runs first, then the refresh, so the host reads children in their new
        // positions. The runnable holds this pass's Recycler and State, so a later base relayout
        // can reuse them.
        super.onLayoutChildren(mVar, rVar);
        this.stickyDelegate.refreshWithCallback("onLayoutChildren", true, LinearLayoutRunnable.create(this, mVar, rVar));
    }

    // Runs the base layout pass again once the sticky headers have been refreshed
    public static void relayoutChildren(NoneCopyStickyLinearLayoutManager manager, RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        // Being static, this passes a null target and a static flag of true to PatchProxy, unlike
        // the instance methods.
        Object[] objArr = {manager, mVar, rVar};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0f05b2374015f300d56b759c981351e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0f05b2374015f300d56b759c981351e0");
            return;
        }
        // Goes through invokeSuperLayoutChildren to superOnLayoutChildren, so the base
        // onLayoutChildren runs and the override's refresh is not added again.
        invokeSuperLayoutChildren(manager, mVar, rVar);
    }

    @Override
    public void removeAllViews() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00e5fb78b2ad91da6b97a478c9338b51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00e5fb78b2ad91da6b97a478c9338b51");
            return;
        }
        super.removeAllViews();
        // After all views are removed the refresh passes false and no callback, unlike the layout
        // and BDC paths.
        this.stickyDelegate.refreshWithCallback("removeAllViews", false, null);
    }

    @Override
    public int scrollVerticallyBy(int i, RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        Object[] objArr = {new Integer(i), mVar, rVar};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e1f4b7d31f724db59d722efb2ba32eda", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e1f4b7d31f724db59d722efb2ba32eda")).intValue();
        }
        // Only a scroll that actually moves the list refreshes headers. A request for 40 with
        // nothing left to scroll returns 0 and skips the refresh. Horizontal scrolling is not
        // overridden here, so it never triggers a refresh.
        int scrollVerticallyBy = super.scrollVerticallyBy(i, mVar, rVar);
        if (Math.abs(scrollVerticallyBy) > 0) {
            this.stickyDelegate.refreshStickyHeaders("scrollBy");
        }
        return scrollVerticallyBy;
    }

    @Override
    public void updateHeadersStateWhenBdc(Runnable runnable) {
        Object[] objArr = {runnable};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c96b97238f1a5d14344e266e5f093614", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c96b97238f1a5d14344e266e5f093614");
        } else {
            // The caller's runnable goes to the host as the refresh callback, with the same true
            // flag as the layout path.
            this.stickyDelegate.refreshWithCallback("updateHeadersStateWhenBdc", true, runnable);
        }
    }

    public void setStickyListener(StickyChangeListener stickyChangeListener) {
        Object[] objArr = {stickyChangeListener};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "df9b75f9edca95c97509065fdc356800", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "df9b75f9edca95c97509065fdc356800");
        } else {
            // The listener is handed straight to the host, and this manager keeps no copy of it.
            this.stickyDelegate.setStickyStateListener(stickyChangeListener);
        }
    }

    /**
     * The only route from outside this class to the base onLayoutChildren that bypasses the sticky
     * refresh.
     */
    private void superOnLayoutChildren(RecyclerView.Recycler mVar, RecyclerView.State rVar) {
        super.onLayoutChildren(mVar, rVar);
    }
}
