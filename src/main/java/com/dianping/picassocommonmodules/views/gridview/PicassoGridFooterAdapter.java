/*
 * Wraps a PicassoGridViewAdapter in a ChartItem that adds an overscroll footer, with positions
 * shifted by one: wrapper position p maps to inner position p - 1. Inserts, removals, cell lookup
 * and the position listener are forwarded to the inner adapter with indices translated, and
 * inserts and removals then refresh the whole wrapper. The checkJumpListener and updateFooterState
 * overrides compare the overscroll offset with thresholds and call listeners read from the
 * PicassoGridRecyclerView. footerVisible remembers the last reported visibility, so the state
 * listener fires only on changes.
 */
package com.dianping.picassocommonmodules.views.gridview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.picasso.model.IndexPathModel;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带footer的GridRecyclerView适配器，footer拉动超过阈值时回调跳转，并通知footer可见状态的变化。
 */
public class PicassoGridFooterAdapter extends ChartItem implements GridViewAdapterDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int jumpThreshold;
    /**
     * Offset at which the footer counts as shown; updateFooterState flips footerVisible when the
     * offset crosses it in either direction.
     */
    private int footerThreshold;
    private JumpListener jumpListener;
    /**
     * Same object as the swipeRefreshLayout constructor argument; it supplies both listeners and
     * holds the footer view.
     */
    public PicassoGridRecyclerView recyclerView;
    private FooterStateListener footerListener;
    /**
     * Starts false, so the first state callback can only report a change to true.
     */
    private boolean footerVisible;
    private PicassoGridViewAdapter adapter;

    public PicassoGridFooterAdapter(Context context, PicassoGridRecyclerView swipeRefreshLayout, final PicassoGridViewAdapter adapter,
                                    BouncyConfig bouncyConfig, int dimType) {
        // Java requires super to run first, so the patch guard comes after it and ChartItem is
        // initialised even when the constructor is patched.
        super(context, swipeRefreshLayout, adapter, bouncyConfig, dimType);
        if (PatchProxy.isSupport(new Object[]{context, swipeRefreshLayout, adapter, bouncyConfig, new Integer(dimType)}, this, changeQuickRedirect, false, "5738ea4d5da060902970a5109004e215", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, swipeRefreshLayout, adapter, bouncyConfig, new Integer(dimType)}, this, changeQuickRedirect, false, "5738ea4d5da060902970a5109004e215");
            return;
        }

        footerVisible = false;
        this.adapter = adapter;
        this.recyclerView = swipeRefreshLayout;

    }

    /**
     * footer布局
     */
    @Override
    public View createFooterView(Context context, RecyclerView recyclerView) {
        if (PatchProxy.isSupport(new Object[]{context, recyclerView}, this, changeQuickRedirect, false, "a3b399ffdfb1dfcbc1b8657f13c706fd", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context, recyclerView}, this, changeQuickRedirect, false, "a3b399ffdfb1dfcbc1b8657f13c706fd");
        }
        FrameLayout frameLayout = new FrameLayout(context);
        // The footer fills the cross axis and is footerSize, converted by toPixels, along the
        // scroll axis: MATCH_PARENT by footerSize when vertical, footerSize by MATCH_PARENT when
        // horizontal.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(isVertical() ? ViewGroup.LayoutParams.MATCH_PARENT : (int) toPixels(
                footerSize), isVertical() ? (int) toPixels(footerSize) : ViewGroup.LayoutParams.MATCH_PARENT));
        // 将列表提供的footer内容放入容器，并把容器记为footer视图
        if (recyclerView instanceof PicassoGridRecyclerView) {
            PicassoGridRecyclerView gridRecyclerView = (PicassoGridRecyclerView) recyclerView;
            View child = gridRecyclerView.createChildView();
            // The container is registered with setFooterView only when a child exists; otherwise
            // the empty FrameLayout is still returned but not set as the grid's footer view.
            if (child != null) {
                frameLayout.addView(child);
                gridRecyclerView.setFooterView(frameLayout);
            }
        }
        return frameLayout;
    }

    @Override
    public void checkJumpListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "857eaa101fb0632aec38849a1424b327", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "857eaa101fb0632aec38849a1424b327");
            return;
        }
        super.checkJumpListener();
        // Re-read from the recycler view on every check, so a replaced listener takes effect on
        // the next pull.
        jumpListener = recyclerView.getJumpListener();
        if (jumpListener != null) {
            // onJump is called on every check made while the offset is at or beyond jumpThreshold;
            // nothing here remembers an earlier jump.
            if (getOverScrollOffset() >= jumpThreshold) {
                jumpListener.onJump();
            }
        }
    }

    @Override
    public void updateFooterState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "20fd8bb1e3c13ab864457440d2059e3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "20fd8bb1e3c13ab864457440d2059e3e");
            return;
        }
        super.updateFooterState();
        // Cached after the first non-null lookup, unlike jumpListener, so a listener set later on
        // the recycler view is not picked up once one is cached.
        if (footerListener == null) {
            footerListener = recyclerView.getChangeFooterStateListener();
        }
        if (footerListener != null) {
            //从看不到变成看到
            if (getOverScrollOffset() >= footerThreshold && !footerVisible) {
                footerVisible = true;
                footerListener.onStateChanged(recyclerView
                        .getFooterView(), footerVisible);
            } else if (getOverScrollOffset() < footerThreshold && footerVisible) {
                footerVisible = false;
                footerListener.onStateChanged(recyclerView
                        .getFooterView(), footerVisible);
            }
        }
    }

    @Override
    public void onItemsInserted(PicassoViewController vc, GridViewModel oldModel, GridViewModel newModel) {
        if (PatchProxy.isSupport(new Object[]{vc, oldModel, newModel}, this, changeQuickRedirect, false, "2df725e39063c9a31e375928038e18e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, oldModel, newModel}, this, changeQuickRedirect, false, "2df725e39063c9a31e375928038e18e3");
            return;
        }
        // The inner adapter is updated first so the full notifyDataSetChanged on the wrapper
        // rebinds against the new data; no ranged notifications are sent.
        adapter.onItemsInserted(vc, oldModel, newModel);
        notifyDataSetChanged();
    }

    @Override
    public void onItemsRemoved(PicassoViewController vc, GridViewModel oldModel, GridViewModel newModel) {
        if (PatchProxy.isSupport(new Object[]{vc, oldModel, newModel}, this, changeQuickRedirect, false, "cbc65c883cdeb32398eb00af832534d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, oldModel, newModel}, this, changeQuickRedirect, false, "cbc65c883cdeb32398eb00af832534d7");
            return;
        }
        adapter.onItemsRemoved(vc, oldModel, newModel);
        notifyDataSetChanged();
    }

    @Override
    public void setPositionListener(PositionListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "ed76f42dcf586317c92d8c520fe0ffa8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "ed76f42dcf586317c92d8c520fe0ffa8");
            return;
        }
        adapter.setPositionListener(l);
    }

    @Override
    public int getItemCount2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6ce0129d3b13a2d1c1c71df3df54835", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6ce0129d3b13a2d1c1c71df3df54835");
        }
        // This is the inner adapter's own count, not shifted like the position methods.
        return adapter.getItemCount();
    }

    @Override
    public PicassoGridViewAdapter.CellInfo2 getCellAt(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "2d65c5589edea242cc5e7f38922eb564", 4611686018427387904L)) {
            return (PicassoGridViewAdapter.CellInfo2) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "2d65c5589edea242cc5e7f38922eb564");
        }
        // Wrapper positions run one ahead of inner ones: wrapper position 5 reads inner cell 4.
        return adapter.getCellAt(position - 1);
    }

    @Override
    public boolean isFooterAt(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "d32e93fc3eab6ee50b3e38d1167af2ed", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "d32e93fc3eab6ee50b3e38d1167af2ed");
        }
        // The first position and the last one reported by getItemCount() are never footers here;
        // any other position defers to the inner adapter at position - 1.
        return position == 0 || position == getItemCount() - 1 ? false : adapter.isFooterAt(position - 1);
    }

    @Override
    public int positionOf(IndexPathModel ip) {
        if (PatchProxy.isSupport(new Object[]{ip}, this, changeQuickRedirect, false, "3d84493fc343ebf9deda4945ff541e92", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{ip}, this, changeQuickRedirect, false, "3d84493fc343ebf9deda4945ff541e92");
        }
        // Inverse of the getCellAt shift: an index path at inner position 3 maps to wrapper
        // position 4.
        return adapter.positionOf(ip) + 1;
    }

    /**
     * footer拉动超过阈值时的跳转回调接口。
     */
    public interface JumpListener {
        void onJump();
    }

    public interface FooterStateListener {
        /**
         * updateFooterState passes the grid's footer view and footerVisible as isCompleted.
         */
        void onStateChanged(View view, boolean isCompleted);
    }
}
