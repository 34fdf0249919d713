/*
 * Forwards the StickyBaseHandler calls to a StickyHeaderManager, which is created lazily on the
 * first resume from the RecyclerView, the fixed flag, the data source and the layout manager.
 * Until then, update calls are dropped. When the sticky data has leaf children, resume also posts
 * a StickyUpdateTask to the RecyclerView. That task reruns the header pass later and passes along
 * the visible range seen at resume, so a change in that range can be logged.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.mmpviews.list.sticky.StickyBaseHandler;

public class StickyHandleProxy extends StickyBaseHandler<StickyHeader> {
    /**
     * Null until resume runs; every other method that reaches it here checks for null first,
     * except updateHeaderState, which is only posted after resume has created it.
     */
    private StickyHeaderManager headerManager;
    private boolean fixed;

    public StickyHandleProxy(
            int initialOffset, boolean fixed,
            StickyDataSource<StickyHeader> source) {
        super(initialOffset, source);
        this.fixed = fixed;
    }

    @Override
    public void setStickyChangeListener(@Nullable StickyChangeListener stickyChangeListener) {
        // Also kept in the base class, so a manager created later in resume picks up the same
        // listener.
        super.setStickyChangeListener(stickyChangeListener);
        if (headerManager != null) {
            headerManager.setStickyListener(stickyChangeListener);
        }
    }

    @Override
    public void updateStickyHeaders(int l, boolean callback, StickyAttachState attachState) {
        if (headerManager == null) {
            // 未绑定
            return;
        }
        headerManager.updateStickyHeaders(l, callback);
    }

    @Override
    public void updateStickyHeadersThen(boolean reset, Runnable callback, StickyAttachState attachState) {
        if (headerManager != null) {
            headerManager.updateStickyHeadersThen(stickyOffset, reset, callback);
        }
    }

    @Override
    public void resume(RecyclerView recyclerView) {
        // The visible range is recorded before any update, so the posted task can compare it with
        // the range at run time.
        int oldFirst = layoutManager.findFirstVisibleItemPosition();
        int oldLast = layoutManager.findLastVisibleItemPosition();
        if (headerManager == null) {
            headerManager = new StickyHeaderManager(recyclerView, fixed, dataSource, layoutManager);
            headerManager.setStickyListener(stickyChangeListener);
        }
        headerManager.resumeUpdates();
        boolean optimized = headerManager.enableOptimization;
        // With optimization on and leaf children present, the reset pass is deferred to the posted
        // task instead of running now.
        if (!optimized || !dataSource.getStickyData().hasLeafChild()) {
            headerManager.updateStickyHeadersThen(stickyOffset, true, null);
        }
        // Without leaf children no follow-up pass is posted, and the reset above has already run.
        if (!dataSource.getStickyData().hasLeafChild()) {
            return;
        }

        recyclerView.post(StickyUpdateTask.create(this, optimized, oldFirst, oldLast));
    }

    public static void updateHeaderState(final StickyHandleProxy proxy, boolean optimized, int oldFirst, int oldLast) {
        if (optimized) {
            proxy.headerManager.updateStickyHeadersThen(proxy.stickyOffset, true, null);
        }
        int first = proxy.layoutManager.findFirstVisibleItemPosition();
        int last = proxy.layoutManager.findLastVisibleItemPosition();
        // A changed visible range between resume and the posted run is only logged; the update
        // below runs either way.
        if (first != oldFirst || last != oldLast) {
            ErrorReporter.log("StickyHandleProxy", null, "view post updateHeaderState", first, oldFirst, last, oldLast);
        }
        // Runs with offset 0, the callback flag set and the ATTACH state.
        proxy.updateStickyHeaders(0, true, StickyAttachState.ATTACH);
    }

    @Override
    public void pause() {
        if (headerManager != null) {
            headerManager.pauseUpdates();
        }
    }
}
