/*
 * Hosts the revenue header as a ripper fragment built from five blocks that all share the
 * fragment's model, and keeps the hotel PoiInfo, exposing its ids with zero fallbacks. PoiInfo
 * arrives through the arguments bundle in onCreate, or later through setPoiInfo, which resets the
 * page index and reloads. Refresh progress is tracked per block class in a
 * RevenueBlockRefreshModel: reload clears it, blocks report through onRefreshCompleted, and once
 * the model reports completion the fragment tells a RevenueListener found among the activity's
 * fragments. notifyRefreshing forwards the start of a refresh to that same listener.
 */
package com.sankuai.mhotel.biz.revenue.frgment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.android.hplus.ripper.block.Block;
import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.revenue.block.DetailBlock;
import com.sankuai.mhotel.biz.revenue.block.FooterBlock;
import com.sankuai.mhotel.biz.revenue.block.OverviewBlock;
import com.sankuai.mhotel.biz.revenue.block.SummaryBlock;
import com.sankuai.mhotel.biz.revenue.block.TrendBlock;
import com.sankuai.mhotel.biz.revenue.listener.RevenueListener;
import com.sankuai.mhotel.biz.revenue.model.RevenueBlockRefreshModel;
import com.sankuai.mhotel.biz.revenue.view.BlockView;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RevenueHeaderFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until it is set by onCreate from the "poi_info" argument or by setPoiInfo; getPoiId,
     * getPartnerId and getCityId return 0 while it is null.
     */
    private PoiInfo poiInfo;
    /**
     * Created lazily by getBlockRefreshModel; always read it through that getter, since the field
     * can still be null.
     */
    private RevenueBlockRefreshModel blockRefreshModel;
    /**
     * Reset to 0 by setPoiInfo; otherwise it changes only through setPageIndex.
     */
    private int pageIndex;

    /**
     * The PoiInfo goes into the arguments bundle rather than only a field, so a fragment recreated
     * by the framework reads it back in onCreate.
     */
    public static RevenueHeaderFragment newInstance(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, null, changeQuickRedirect,
                true, "8f14aa1ed5ff3b88b92172a8518a6b04", 4611686018427387904L)) {
            return (RevenueHeaderFragment) PatchProxy.accessDispatch(new Object[]{poiInfo}, null, changeQuickRedirect,
                    true, "8f14aa1ed5ff3b88b92172a8518a6b04");
        }
        RevenueHeaderFragment fragment = new RevenueHeaderFragment();
        Bundle args = new Bundle();
        args.putSerializable("poi_info", poiInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                false, "258cf6a1ad00aa4acb51fc37459a69f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, "258cf6a1ad00aa4acb51fc37459a69f5");
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are absent when the fragment is built without newInstance, and then poiInfo is
        // not overwritten here.
        if (args != null) {
            this.poiInfo = (PoiInfo) args.getSerializable("poi_info");
        }
        // Clearing goes through the getter, which also creates the model on first use, so the
        // fragment starts with no block marked complete.
        getBlockRefreshModel().clear();
    }

    @Override
    public List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9a3e53ea7a2b56fdfbe8deef0b6a4abd", 4611686018427387904L)) {
            return (List<Block>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9a3e53ea7a2b56fdfbe8deef0b6a4abd");
        }
        // Every block gets the same model from getModel(); findBlockView depends on an
        // OverviewBlock being in this list.
        List<Block> blocks = new ArrayList<>();
        blocks.add(new OverviewBlock(getModel()));
        blocks.add(new SummaryBlock(getModel()));
        blocks.add(new TrendBlock(getModel()));
        blocks.add(new FooterBlock(getModel()));
        blocks.add(new DetailBlock(getModel()));
        return blocks;
    }

    public View findBlockView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b1893abda732e367995a4080e1dc27ec", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b1893abda732e367995a4080e1dc27ec");
        }
        // Returns the content view of the first OverviewBlock, or null when the manager has no
        // blocks or none of them is an OverviewBlock; the cast assumes that block's view is a
        // BlockView.
        List<Block> blocks = getBlockManager().getBlocks();
        if (CollectionUtils.isEmpty(blocks)) {
            return null;
        }
        for (int i = 0;i < blocks.size(); i++) {
            Block block = blocks.get(i);
            if (block == null || !(block instanceof OverviewBlock)) {
                continue;
            }
            OverviewBlock overview = (OverviewBlock) block;
            return ((BlockView) overview.getView()).getContentView();
        }
        return null;
    }

    /**
     * Marks blockClass as done and notifies the listener only once the model reports the whole
     * refresh complete; earlier calls just record progress, and if no listener is found the
     * completion is dropped silently.
     */
    public void onRefreshCompleted(Class<? extends Block> blockClass) {
        if (PatchProxy.isSupport(new Object[]{blockClass}, this, changeQuickRedirect, false, "6de366b6a995663b358bbf023955a88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{blockClass}, this, changeQuickRedirect, false, "6de366b6a995663b358bbf023955a88d");
            return;
        }
        getBlockRefreshModel().setRefreshCompleted(blockClass);
        if (!getBlockRefreshModel().isRefreshCompleted()) {
            return;
        }
        RevenueListener listener = getListener();
        if (listener == null) {
            return;
        }
        listener.onRefreshCompleted();
    }

    /**
     * Unlike onRefreshCompleted, this leaves the refresh model untouched and only forwards to the
     * listener when one is found.
     */
    public void notifyRefreshing() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "874ccc0f2353066185d8e272fcca2945", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "874ccc0f2353066185d8e272fcca2945");
            return;
        }
        RevenueListener listener = getListener();
        if (listener == null) {
            return;
        }
        listener.onRefreshing();
    }

    public void setPoiInfo(PoiInfo poiInfo) {
        if (PatchProxy.isSupport(new Object[]{poiInfo}, this, changeQuickRedirect, false, "4b01b51c13d6a1db7c6887a66c1b30aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{poiInfo}, this, changeQuickRedirect, false, "4b01b51c13d6a1db7c6887a66c1b30aa");
            return;
        }
        // Both the field and the arguments are updated, so a later recreation restores this
        // PoiInfo instead of the one given to newInstance.
        this.poiInfo = poiInfo;
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("poi_info", poiInfo);
        }
        // A new PoiInfo starts again from the first page before the blocks reload.
        this.pageIndex = 0;
        reload();
    }

    public void reload() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e9d24566beedf262df997906b2f4cc51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e9d24566beedf262df997906b2f4cc51");
            return;
        }
        // Cleared before the blocks reload so completions from the previous load do not count toward
        // this one.
        getBlockRefreshModel().clear();
        refreshBlocks();
    }

    /**
     * Creates the model lazily on first use, so callers never get null; later calls return the
     * same instance.
     */
    public RevenueBlockRefreshModel getBlockRefreshModel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false,
                "4a4fc1984f4272e98adc4c6cb220fcfe", 4611686018427387904L)) {
            return (RevenueBlockRefreshModel) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false,
                    "4a4fc1984f4272e98adc4c6cb220fcfe");
        }
        if (blockRefreshModel == null) {
            this.blockRefreshModel = new RevenueBlockRefreshModel();
        }
        return blockRefreshModel;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public long getPoiId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e756dd9c93b7970907da1cfbeb8094d3", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e756dd9c93b7970907da1cfbeb8094d3");
        }
        // Zero stands for a missing PoiInfo here and in the two getters below.
        if (poiInfo == null) {
            return 0L;
        }
        return poiInfo.getPoiId();
    }

    public long getPartnerId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "65bae2765c6a06fa0e9059295c55470d", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "65bae2765c6a06fa0e9059295c55470d");
        }
        if (poiInfo == null) {
            return 0L;
        }
        return poiInfo.getPartnerId();
    }

    public long getCityId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "24d7acd7bc626465f1ec2c17168a0b52", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "24d7acd7bc626465f1ec2c17168a0b52");
        }
        if (poiInfo == null) {
            return 0L;
        }
        return poiInfo.getCityId();
    }

    public RevenueListener getListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f5ca52eeea07aaf5a02bb13114ab9b73", 4611686018427387904L)) {
            return (RevenueListener) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f5ca52eeea07aaf5a02bb13114ab9b73");
        }
        // Null when the fragment is not attached, so callers treat a missing activity the same as
        // a missing listener.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager == null) {
            return null;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (CollectionUtils.isEmpty(fragments)) {
            return null;
        }
        // Returns the first fragment in the manager's list that implements RevenueListener; if
        // there are several, list order decides which one is notified.
        for (int i = 0;i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof RevenueListener) {
                return (RevenueListener) fragment;
            }
        }
        return null;
    }
}
