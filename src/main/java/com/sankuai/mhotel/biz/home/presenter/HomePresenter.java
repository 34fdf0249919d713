/*
 * Fills the home data block from one locally published stream and four requested model streams,
 * and turns POI choices into new requests. onInit subscribes to the saved POI list, then adds with
 * addModel the POI-type, head, revenue and go-url requests, each under a string key and paired
 * with an Action subscriber on that key. The apply methods write each result into the block's
 * shared HomeDataModel: they set a view type, a data type and one payload, then mark it changed,
 * so the last call decides both types. bindView wires the block's POI listener, whose selection
 * fires the head, go-url and revenue requests with the chosen POI's ids, and then publishes the
 * saved POI list. Head results and empty POI-type results report ModuleBlock as refreshed to
 * HomeFragment.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.block.ModuleBlock;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeDataModel;
import com.sankuai.mhotel.biz.home.model.HomeGoUrlModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadModel;
import com.sankuai.mhotel.biz.home.model.HomeHeadRevenueDataModel;
import com.sankuai.mhotel.biz.home.model.sync.HomeGoUrlSync;
import com.sankuai.mhotel.biz.home.model.sync.HomeHeadRevenueSync;
import com.sankuai.mhotel.biz.home.model.sync.HomeHeadSync;
import com.sankuai.mhotel.biz.home.model.sync.PoiTypeRequest;
import com.sankuai.mhotel.biz.home.view.HomeDataBlock;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.poi.PoiTypeInfo;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UrlRouter;

import java.util.List;

public class HomePresenter extends DetailPresenter<HomeDataBlock> {
    // Robust hotfix hook; when a patch is present, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the same fragment as getHomeFragment, which reads super.getFragment(). Calling
     * this.getFragment() from there would recurse.
     */
    @Override
    public BaseRipperFragment getFragment() {
        return this.getHomeFragment();
    }

    @Override
    public void onInit() {
        // The same key string joins addModel, the subscription and the later requestModel or
        // requestModelWithParams calls in the listener. Changing one copy of a key breaks the path
        // from request to subscriber.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7f0f27c0ef34e03261aed6b70f8f9aa8", 4611686018427387904L)) {
            this.loadLocalPoiData();
            this.loadNetPoiData();
            this.loadHomeHead();
            this.loadHomeRevenue();
            this.loadHomeGoUrl();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7f0f27c0ef34e03261aed6b70f8f9aa8");
        }
    }

    @Override
    public void bindView(HomeDataBlock block) {
        if (!PatchProxy.isSupport(new Object[]{block}, this, changeQuickRedirect, false, "d36604fc6f739e3b351f83eb9b5ca4e1", 4611686018427387904L)) {
            // The listener is an anonymous class with its own Robust hook field, and passes itself
            // as the target, so patches for its two callbacks are looked up apart from the
            // presenter's.
            block.setReadyListener(new HomeDataBlock.OnPoiChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPoiReset() {
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64f9f028fc98c46ca5fa33b085a86d2b", 4611686018427387904L)) {
                        // A reset fires the POI-type request added in loadNetPoiData again, with
                        // no parameters.
                        HomePresenter.this.getModel().requestModel("fetch_net_poi_data");
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64f9f028fc98c46ca5fa33b085a86d2b");
                    }
                }

                @Override
                public void onPoiSelected(PoiInfo info) {
                    if (!PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "867bf3d52a2324f8e1983f3f073bb7df", 4611686018427387904L)) {
                        // A null info still fires all three requests, with every id sent as 0.
                        // Example: a POI with id 42 and partner 7 gives head {bizAcctId, poiId
                        // 42}, go url {poiId 42} and revenue {poiId 42, partnerId 7}. Each request
                        // gets its own Bundle.
                        Bundle headBundle = new Bundle();
                        headBundle.putInt("bizAcctId", HomePresenter.this.getHomeFragment().getBizAcctId());
                        headBundle.putLong("poiId", info != null?info.getPoiId():0L);
                        HomePresenter.this.getModel().requestModelWithParams("fetch_net_home_head", headBundle);
                        Bundle goUrlBundle = new Bundle();
                        goUrlBundle.putLong("poiId", info != null?info.getPoiId():0L);
                        HomePresenter.this.getModel().requestModelWithParams("fetch_net_home_go_url", goUrlBundle);
                        Bundle revenueBundle = new Bundle();
                        revenueBundle.putLong("poiId", info != null?info.getPoiId():0L);
                        revenueBundle.putLong("partnerId", info != null?info.getPartnerId():0L);
                        HomePresenter.this.getModel().requestModelWithParams("fetch_net_home_revenue", revenueBundle);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "867bf3d52a2324f8e1983f3f073bb7df");
                    }
                }
            });
            // The saved POI list is pushed straight onto fetch_local_poi_data, the key
            // loadLocalPoiData subscribed to, with no addModel request behind it. It is sent only
            // after setReadyListener has run.
            this.getModel().publish("fetch_local_poi_data", HomePrefs.getHomePoiList());
        } else {
            PatchProxy.accessDispatch(new Object[]{block}, this, changeQuickRedirect, false, "d36604fc6f739e3b351f83eb9b5ca4e1");
        }
    }

    private void loadLocalPoiData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "668b500ab1a190224cfe0194c90faab3", 4611686018427387904L)) {
            LocalPoiAction subscriber = new LocalPoiAction(this);
            // This stream is bound to the block with observeForBlock and given no error callback,
            // unlike the revenue and go-url streams.
            this.getModel().observeForBlock("fetch_local_poi_data", PoiTypeInfo.class, this.getBlock()).subscribe(subscriber);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "668b500ab1a190224cfe0194c90faab3");
        }
    }

    public final void applyPoiTypeInfo(PoiTypeInfo info) {
        // Data type 1 is set only here, and every other apply method sets 2. info is stored as
        // given with no null check, unlike applyNetPoiTypeInfo.
        if (!PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "e944d02156b20fb383b64aab0c46f106", 4611686018427387904L)) {
            ((HomeDataModel)this.getView().getViewModel()).setViewType(1);
            ((HomeDataModel)this.getView().getViewModel()).setDataType(1);
            ((HomeDataModel)this.getView().getViewModel()).setPoiTypeInfo(info);
            ((HomeDataModel)this.getView().getViewModel()).setChangedFlag(1 << 24);
        } else {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "e944d02156b20fb383b64aab0c46f106");
        }
    }

    private void loadNetPoiData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "decf7913c3142152dab36b327e0d98d1", 4611686018427387904L)) {
            // The request is built with the block and added under its key, so onPoiReset can fire
            // it again by that key.
            PoiTypeRequest request = new PoiTypeRequest("fetch_net_poi_data", this.getBlock());
            this.getModel().addModel(request);
            NetPoiAction subscriber = new NetPoiAction(this);
            this.getModel().observeForBlock("fetch_net_poi_data", PoiTypeInfo.class, this.getBlock()).subscribe(subscriber);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "decf7913c3142152dab36b327e0d98d1");
        }
    }

    public final void applyNetPoiTypeInfo(PoiTypeInfo info) {
        if (!PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "46a116f0bcbe6ea40b35969329689376", 4611686018427387904L)) {
            // A null result leaves the view model untouched and only reports ModuleBlock as
            // refreshed. A non-null result updates the model and reports nothing.
            if(info != null) {
                ((HomeDataModel)this.getView().getViewModel()).setViewType(1);
                ((HomeDataModel)this.getView().getViewModel()).setDataType(2);
                ((HomeDataModel)this.getView().getViewModel()).setPoiTypeInfo(info);
                ((HomeDataModel)this.getView().getViewModel()).setChangedFlag(1 << 24);
            } else {
                this.getHomeFragment().onBlockRefreshed(ModuleBlock.class);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "46a116f0bcbe6ea40b35969329689376");
        }
    }

    private void loadHomeHead() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd8d4845ab056da22922c10657adcb7d", 4611686018427387904L)) {
            HomeHeadSync sync = new HomeHeadSync("fetch_net_home_head", this.getBlock());
            this.getModel().addModel(sync);
            HomeHeadAction subscriber = new HomeHeadAction(this);
            this.getModel().observeForBlock("fetch_net_home_head", HomeHeadModel.class, this.getBlock()).subscribe(subscriber);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd8d4845ab056da22922c10657adcb7d");
        }
    }

    public final void applyHomeHead(HomeHeadModel model) {
        if (!PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "6265766edf70b83c3fa84358010895cd", 4611686018427387904L)) {
            if (model != null) {
                ((HomeDataModel)this.getView().getViewModel()).setViewType(2);
                ((HomeDataModel)this.getView().getViewModel()).setDataType(2);
                ((HomeDataModel)this.getView().getViewModel()).setHomeHeadModel(model);
                ((HomeDataModel)this.getView().getViewModel()).setChangedFlag(1 << 24);
            }

            // This runs after the if, so ModuleBlock is reported refreshed even when model is
            // null.
            this.getHomeFragment().onBlockRefreshed(ModuleBlock.class);
        } else {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "6265766edf70b83c3fa84358010895cd");
        }
    }

    private void loadHomeRevenue() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53726745681664a36e5721ac9e8f3738", 4611686018427387904L)) {
            HomeHeadRevenueSync sync = new HomeHeadRevenueSync("fetch_net_home_revenue", this.getBlock());
            this.getModel().addModel(sync);
            HomeRevenueAction subscriber = new HomeRevenueAction(this);
            // This uses observe rather than observeForBlock, with
            // IgnoreErrorAction.ignoreErrorAction as the error callback; the go-url stream passes
            // ErrorAction.ERROR_ACTION instead.
            this.getModel().observe("fetch_net_home_revenue", HomeHeadRevenueDataModel.class).subscribe(subscriber, IgnoreErrorAction.ignoreErrorAction);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53726745681664a36e5721ac9e8f3738");
        }
    }

    public final void applyHomeRevenue(HomeHeadRevenueDataModel model) {
        if (!PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "9f7ef58d1b40a4c67213f3c5f8662f1e", 4611686018427387904L)) {
            // A null result changes nothing and, unlike applyHomeHead, reports no refresh to the
            // fragment.
            if (model != null) {
                ((HomeDataModel)this.getView().getViewModel()).setViewType(3);
                ((HomeDataModel)this.getView().getViewModel()).setDataType(2);
                ((HomeDataModel)this.getView().getViewModel()).setHomeRevenueModel(model);
                ((HomeDataModel)this.getView().getViewModel()).setChangedFlag(1 << 24);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "9f7ef58d1b40a4c67213f3c5f8662f1e");
        }
    }

    private void loadHomeGoUrl() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "136e30d32f6beb4e4e989d5021f3431a", 4611686018427387904L)) {
            HomeGoUrlSync sync = new HomeGoUrlSync("fetch_net_home_go_url", this.getBlock());
            this.getModel().addModel(sync);
            HomeGoUrlAction subscriber = new HomeGoUrlAction(this);
            this.getModel().observe("fetch_net_home_go_url", HomeGoUrlModel.class).subscribe(subscriber, ErrorAction.ERROR_ACTION);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "136e30d32f6beb4e4e989d5021f3431a");
        }
    }

    public final void applyHomeGoUrl(HomeGoUrlModel model) {
        if (!PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "59e28c4103e22348fec6638e3a6a57c8", 4611686018427387904L)) {
            // View type 2 is shared with applyHomeHead, and the data type and changed flag are set
            // the same way. Only the payload written differs, so whichever of the two runs last
            // leaves those types in place.
            if (model != null) {
                ((HomeDataModel)this.getView().getViewModel()).setViewType(2);
                ((HomeDataModel)this.getView().getViewModel()).setDataType(2);
                ((HomeDataModel)this.getView().getViewModel()).setHomeGoUrlModel(model);
                ((HomeDataModel)this.getView().getViewModel()).setChangedFlag(1 << 24);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "59e28c4103e22348fec6638e3a6a57c8");
        }
    }

    public void openPoiSelector(List<PoiInfo> list, PoiInfo info) {
        if (!PatchProxy.isSupport(new Object[]{list, info}, this, changeQuickRedirect, false, "5db64fbb1b51adac37547476bf95924c", 4611686018427387904L)) {
            // startActivityForResult is called on the host activity, so the selection result goes
            // to that activity's onActivityResult, not to this presenter.
            Intent intent = SelectPoiListActivity.createIntent(this.getHostActivity(), list, info);
            // 119 is the request code for the POI selection result
            this.getHostActivity().startActivityForResult(intent, 119);
        } else {
            PatchProxy.accessDispatch(new Object[]{list, info}, this, changeQuickRedirect, false, "5db64fbb1b51adac37547476bf95924c");
        }

    }

    /**
     * Opens the url through UrlRouter from the host activity.
     */
    public void openUrl(String url) {
        if (!PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "10dc34756ed2a1a6f61f07a59be9c13f", 4611686018427387904L)) {
            UrlRouter.openUrl(this.getHostActivity(), url);
        } else {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "10dc34756ed2a1a6f61f07a59be9c13f");
        }
    }

    public HomeFragment getHomeFragment() {
        // This is the same patch guard as in the other methods, folded into one expression. The
        // cast throws ClassCastException if the host fragment is not a HomeFragment.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e32b3f8af386486be819f21ca5d473fc", 4611686018427387904L)?(HomeFragment)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e32b3f8af386486be819f21ca5d473fc"):(HomeFragment)super.getFragment();
    }

    // Request errors are swallowed
    public static final void ignoreError(Throwable error) {
        // Static methods pass null as the target and true as the static flag to PatchProxy. With
        // no patch, the method returns without reading error.
        if (PatchProxy.isSupport(new Object[]{error}, (Object)null, changeQuickRedirect, true, "3d5cc4be5c6323a0178af4467f596e35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, (Object)null, changeQuickRedirect, true, "3d5cc4be5c6323a0178af4467f596e35");
        }
    }

    public static final void ignoreRevenueError(Throwable error) {
        // The body is as empty as ignoreError's: the error is dropped unless a patch takes the
        // call.
        if (PatchProxy.isSupport(new Object[]{error}, (Object)null, changeQuickRedirect, true, "c2c873f829132d88b14bd8cf71dc1436", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, (Object)null, changeQuickRedirect, true, "c2c873f829132d88b14bd8cf71dc1436");
        }
    }
}
