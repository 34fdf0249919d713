/*
 * Bridges the generic sticky handler callbacks to a StickyHeaderController that is created on the
 * first attach to a RecyclerView. Until then, each callback that needs the controller returns
 * without effect, and setSticky only stores its flag. Header refreshes pass the first visible
 * position from positionProvider, the attached children whose adapter positions are keys in the
 * data source's sticky map, and a StickyHolderManager rebuilt on every attach. Detach drops the
 * view reference and releases the controller but keeps it, so the next attach re-initializes the
 * same instance.
 */
package com.meituan.msc.mmpviews.list.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.mmpviews.scroll.sticky.StickyChangeListener;
import com.meituan.msc.mmpviews.scroll.sticky.StickyDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickyHandleProxy extends StickyBaseHandler<Map<Integer, StickyItemInfo>> {
    private RecyclerView recyclerView;

    private StickyHeaderController headerController;
    private StickyHolderManager positionTracker;
    /**
     * Stays -1 here; it is copied into the controller when attach creates it.
     */
    private int stickyIndex;
    private boolean sticky;

    public StickyHandleProxy(int orientation, StickyDataSource<Map<Integer, StickyItemInfo>> dataSource) {
        super(orientation, dataSource);
        stickyIndex = -1;
        sticky = false;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
        if (headerController != null) {
            headerController.setSticky(sticky);
        }
    }

    /**
     * A listener set before attach reaches only the base handler, not the controller.
     */
    @Override
    public void onScrollEvent(StickyChangeListener listener) {
        super.onScrollEvent(listener);
        if (this.headerController != null) {
            this.headerController.setStickyChangeListener(listener);
        }
    }

    @Override
    public void updateHeaderState(int consume, boolean lockHeader, StickyAttachState state) {
        if (headerController == null) return;
        headerController.updateHeaderState(positionProvider.findFirstVisibleItemPosition(),
                collectVisibleHeaders(), positionTracker,
                consume, lockHeader);
    }

    @Override
    public void resetHeaders(StickyAttachState state) {
        if (headerController == null) return;
        headerController.resetHeaders();
    }

    /**
     * The attach state goes to the controller before update runs. The header refresh, with zero
     * consume and the header locked, comes after update so it sees the updated views.
     */
    @Override
    public void applyUpdate(boolean needDispatchStickyView,
                            Runnable update, StickyAttachState state) {
        if (headerController == null) {
            return;
        }
        headerController.updateAttachState(attachState);
        if (update != null) {
            update.run();
        }
        if (needDispatchStickyView) {
            headerController.updateHeaderState(positionProvider.findFirstVisibleItemPosition(),
                    collectVisibleHeaders(), positionTracker,
                    0, true);
        }
    }

    @Override
    public void attachToRecyclerView(RecyclerView view) {
        this.recyclerView = view;
        // Read before anything else, as the baseline the posted refresh compares against.
        int firstPos = positionProvider.findFirstVisibleItemPosition();
        positionTracker = new StickyHolderManager(recyclerView);
        if (headerController == null) {
            headerController = new StickyHeaderController(view, dataSource);
            headerController.setSticky(sticky);
            headerController.setStickyIndex(stickyIndex);
            headerController.setSticky(touchExplorationEnabled);
        }

        headerController.initialize();
        // Snapshots taken right after initialize(); the posted runnable uses these values, not the
        // controller's later state.
        boolean initialized = headerController.initialized;
        boolean hoverActive = headerController.hoverActive;
        // An uninitialized controller gets the attach state now; an initialized one gets it inside
        // the posted runnable.
        if (!initialized) {
            headerController.updateAttachState(this.attachState);
        }

        final int startPosition = firstPos;
        if (!dataSource.getStickyData().isEmpty()) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (initialized) {
                        getHeaderController(StickyHandleProxy.this)
                                .updateAttachState(StickyHandleProxy.this.attachState);
                    }
                    final int newPos;
                    // While hovering, the baseline position is reused; otherwise a moved first
                    // position is reported through ErrorReporter but is still used.
                    if (hoverActive) {
                        newPos = startPosition;
                    } else {
                        newPos = StickyHandleProxy.this
                                .positionProvider.findFirstVisibleItemPosition();
                    }
                    if (newPos != startPosition) {
                        ErrorReporter.report("StickyHandleProxy", null, "view post updateHeaderState",
                                newPos, startPosition);
                    }
                    getHeaderController(StickyHandleProxy.this)
                            .updateHeaderState(newPos,
                                    getVisibleHeaders(StickyHandleProxy.this),
                                    getPositionTracker(StickyHandleProxy.this),
                                    0, true);
                }
            });
        }
    }

    @Override
    public void detach() {
        this.recyclerView = null;
        if (headerController != null) {
            headerController.release();
        }
    }

    /**
     * Maps each attached child to its adapter position and keeps those present in the sticky map.
     * For example, children at 7, 8 and 9 with keys {3, 8} yield one item, for 8. The list is
     * empty when detached, when there is no layout manager, or when there is no sticky data.
     */
    private List<StickyHeaderController.StickyHeaderItem> collectVisibleHeaders() {
        final List<StickyHeaderController.StickyHeaderItem> viewList = new ArrayList<>();
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return viewList;
        }

        Map<Integer, StickyItemInfo> tags = dataSource.getStickyData();
        if (tags.isEmpty()) {
            return viewList;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            final View v = recyclerView.getChildAt(i);
            int position = this.recyclerView.getLayoutManager().getPosition(v);
            if (tags.containsKey(position)) {
                StickyHeaderController.StickyHeaderItem item = new StickyHeaderController.StickyHeaderItem();
                item.position = position;
                item.view = v;
                viewList.add(item);
            }
        }

        return viewList;
    }

    /**
     * These accessors let the posted runnable in attachToRecyclerView read the proxy's current
     * controller, headers and tracker at the moment it runs.
     */
    public static StickyHeaderController getHeaderController(StickyHandleProxy handler) {
        return handler.headerController;
    }

    public static List getVisibleHeaders(StickyHandleProxy handler) {
        return handler.collectVisibleHeaders();
    }

    public static StickyHolderManager getPositionTracker(StickyHandleProxy proxy) {
        return proxy.positionTracker;
    }

}
