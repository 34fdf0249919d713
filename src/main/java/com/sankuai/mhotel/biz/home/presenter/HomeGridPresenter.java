/*
 * Feeds the home screen's grid of entry items into the view model of a HomeGridView from three
 * sources: a grid cached in HomePrefs, a grid fetched from the network, and per-type message
 * counts. onInit subscribes to the three model keys, and registers sync models for the two network
 * keys. bindView wires the view's listener so it can request those network keys, then publishes
 * the cached grid, merged with cached counts, on the local key. applyLocalGrid, applyNetGrid and
 * applyMessageCount each write a data type (1, 2 or 3), an item list and a changed flag into that
 * one shared view model. Counts are merged into items by matching type strings.
 */
package com.sankuai.mhotel.biz.home.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.hotel.lisper.detail.DetailPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.block.GridBlock;
import com.sankuai.mhotel.biz.home.fragment.HomeFragment;
import com.sankuai.mhotel.biz.home.model.HomeGridItemModel;
import com.sankuai.mhotel.biz.home.model.HomeGridModel;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountInfoModel;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;
import com.sankuai.mhotel.biz.home.model.sync.HomeGridSync;
import com.sankuai.mhotel.biz.home.model.sync.HomeMessageCountSyncModel;
import com.sankuai.mhotel.biz.home.view.HomeGridView;
import com.sankuai.mhotel.egg.global.AuthScope;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeGridPresenter extends DetailPresenter<HomeGridView> {
    /**
     * Checked at the start of every method of this class except getFragment: when
     * PatchProxy.isSupport accepts the arguments for that method's string key, the call goes to
     * PatchProxy.accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the same object as getHomeFragment, which casts super.getFragment() to HomeFragment.
     */
    @Override // com.meituan.hotel.lisper.detail.DetailPresenter
    public BaseRipperFragment getFragment() {
        return getHomeFragment();
    }

    @Override // com.meituan.hotel.lisper.detail.DetailPresenter
    public void onInit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cb5fbc07e8e0b1d0177d48713d328a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cb5fbc07e8e0b1d0177d48713d328a5");
            return;
        }
        // Each loader subscribes to its own key. The local key has no sync model, so its only
        // values in this class are the ones bindView publishes.
        loadLocalGrid();
        loadNetGrid();
        loadMessageCount();
    }

    @Override // com.meituan.hotel.lisper.detail.DetailPresenter
    public void bindView(HomeGridView homeGridView) {
        Object[] objArr = {homeGridView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "273614fdfcdd9957e7d8c7a5e42ad6c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "273614fdfcdd9957e7d8c7a5e42ad6c2");
            return;
        }
        // The listener lets the view start network refreshes: onTypeOne requests the grid key and
        // onTypeTwo requests the message-count key.
        homeGridView.setReadyListener(new HomeGridView.GridDataListener() {
            // This is the anonymous listener's own redirect field. It is separate from the
            // presenter's static one and is checked by both listener methods.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.mhotel.biz.home.view.HomeGridView.GridDataListener
            public void onTypeOne() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5e685108aad49e8cf38bf043e6b62f2e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5e685108aad49e8cf38bf043e6b62f2e");
                    return;
                }
                HomeGridPresenter.this.getModel().requestModel("fetch_net_home_grid");
            }

            @Override // com.sankuai.mhotel.biz.home.view.HomeGridView.GridDataListener
            public void onTypeTwo() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "08872fc0b9d8855c05e064f8019e0fed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "08872fc0b9d8855c05e064f8019e0fed");
                    return;
                }
                HomeGridPresenter.this.getModel().requestModel("fetch_net_home_message_count");
            }
        });
        // Publishes the cached grid after merging in the cached counts. If either cached value is
        // null, the grid goes out unmerged, possibly as null.
        getModel().publish("fetch_local_home_grid", mergeMessageCounts(HomePrefs.getHomeGrid(), HomePrefs.getHomeMessageCount()));
    }

    private void loadLocalGrid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb1dea66c7bd5ee3a166e906e1ff4973", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb1dea66c7bd5ee3a166e906e1ff4973");
        } else {
            getModel().observeForBlock("fetch_local_home_grid", HomeGridModel.class, getBlock()).subscribe(new LocalGridSubscriber(this));
        }
    }

    /**
     * Data type 1 marks cached data. A null model sets the item list to null, so any earlier items
     * are dropped rather than kept.
     */
    public final void applyLocalGrid(HomeGridModel homeGridModel) {
        Object[] objArr = {homeGridModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e144505865885f36e26b0792699abdc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e144505865885f36e26b0792699abdc9");
            return;
        }
        ((HomeGridModel) getView().getViewModel()).setDataType(1);
        ((HomeGridModel) getView().getViewModel()).setData(homeGridModel != null ? homeGridModel.getData() : null);
        ((HomeGridModel) getView().getViewModel()).setChangedFlag(16777216);
    }

    /**
     * The HomeGridSync is added under the grid key before that key is observed, and its results
     * arrive as HomeGridModel.
     */
    private void loadNetGrid() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e236e2e762f4dab007668f570612376", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e236e2e762f4dab007668f570612376");
            return;
        }
        getModel().addModel(new HomeGridSync("fetch_net_home_grid", getBlock()));
        getModel().observeForBlock("fetch_net_home_grid", HomeGridModel.class, getBlock()).subscribe(new NetGridSubscriber(this));
    }

    /**
     * Network items get the cached counts from HomePrefs merged in, so badges stay in place after
     * a grid reload. A null model leaves the view model as it was, but the fragment is still told
     * that GridBlock refreshed.
     */
    public final void applyNetGrid(HomeGridModel homeGridModel) {
        Object[] objArr = {homeGridModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d660c3833c0129a274109cb4b4961f6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d660c3833c0129a274109cb4b4961f6a");
            return;
        }
        if (homeGridModel != null) {
            ((HomeGridModel) getView().getViewModel()).setDataType(2);
            ((HomeGridModel) getView().getViewModel()).setData(mergeGridItems(homeGridModel, HomePrefs.getHomeMessageCount()));
            ((HomeGridModel) getView().getViewModel()).setChangedFlag(16777216);
        }
        getHomeFragment().onBlockRefreshed(GridBlock.class);
    }

    private void loadMessageCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de559e71258b0e1145c845a7a56fcc36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de559e71258b0e1145c845a7a56fcc36");
            return;
        }
        // Same pattern as loadNetGrid: the count sync model is registered on its key, then that
        // key is observed as HomeMessageCountModel.
        getModel().addModel(new HomeMessageCountSyncModel("fetch_net_home_message_count", getBlock()));
        getModel().observeForBlock("fetch_net_home_message_count", HomeMessageCountModel.class, getBlock()).subscribe(new MessageCountSubscriber(this));
    }

    /**
     * Merges fresh counts into the items the view model already holds. The items are changed in
     * place and the same list is set back. A null model changes nothing. Unlike applyNetGrid, no
     * block refresh is reported here.
     */
    public final void applyMessageCount(HomeMessageCountModel homeMessageCountModel) {
        Object[] objArr = {homeMessageCountModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d129b8663378906d344a0103331afaa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d129b8663378906d344a0103331afaa4");
            return;
        }
        if (homeMessageCountModel != null) {
            ((HomeGridModel) getView().getViewModel()).setDataType(3);
            ((HomeGridModel) getView().getViewModel()).setData(mergeGridItems((HomeGridModel) getView().getViewModel(), homeMessageCountModel));
            ((HomeGridModel) getView().getViewModel()).setChangedFlag(16777216);
        }
    }

    /**
     * Returns early when there is no host activity or it is finishing. Otherwise it finds the
     * first non-null item whose type equals AuthScope.BUSINESS's value. Only the action
     * "advertising" opens that item's url. Any other value, null included, opens nothing.
     */
    public void handleGridAction(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c067c99bb409716c2087d7bfa44ab45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c067c99bb409716c2087d7bfa44ab45");
            return;
        }
        Activity hostActivity = getHostActivity();
        if (hostActivity == null || hostActivity.isFinishing()) {
            return;
        }
        // url of the first business item in the grid
        List<HomeGridItemModel> gridItems = ((HomeGridModel) getView().getViewModel()).getData();
        // A null item list is scanned as an empty one, so url ends up null.
        Iterator<HomeGridItemModel> iterator = gridItems != null ? gridItems.iterator() : new ArrayList<HomeGridItemModel>().iterator();
        String url;
        while (true) {
            if (!iterator.hasNext()) {
                url = null;
                break;
            }
            HomeGridItemModel homeGridItemModel = iterator.next();
            if (homeGridItemModel != null && TextUtils.equals(homeGridItemModel.getType(), AuthScope.BUSINESS.getValue())) {
                url = homeGridItemModel.getUrl();
                break;
            }
        }
        if (TextUtils.equals(str, "advertising")) {
            UrlRouter.openUrl(getHostActivity(), url);
        }
        // The awaken source is cleared whether or not a url was opened, once the activity check
        // has passed.
        getHomeFragment().setAwakenSource(null);
    }

    /**
     * A null grid gives a new empty list. A non-null grid whose data is null returns that null,
     * because mergeMessageCounts hands the grid back untouched.
     */
    private List<HomeGridItemModel> mergeGridItems(HomeGridModel homeGridModel, HomeMessageCountModel homeMessageCountModel) {
        Object[] objArr = {homeGridModel, homeMessageCountModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "381a44f19379949396e933f8e1e2455e", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "381a44f19379949396e933f8e1e2455e");
        }
        HomeGridModel mergeMessageCounts = mergeMessageCounts(homeGridModel, homeMessageCountModel);
        if (mergeMessageCounts == null) {
            return new ArrayList<>();
        }
        return mergeMessageCounts.getData();
    }

    /**
     * Changes the grid's items in place and returns the same model. The input comes back unchanged
     * when either model is null or either list is empty, so an empty count list leaves old numbers
     * as they were. Example: items [A, B] with counts [{A, 3}, {A, 5}] end as A=5 and B=0, because
     * every matching entry is applied and the last one wins.
     */
    private HomeGridModel mergeMessageCounts(HomeGridModel homeGridModel, HomeMessageCountModel homeMessageCountModel) {
        Object[] objArr = {homeGridModel, homeMessageCountModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0897ded89b6f8d82a81536e6de2d1c93", 4611686018427387904L)) {
            return (HomeGridModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0897ded89b6f8d82a81536e6de2d1c93");
        } else if (homeMessageCountModel == null || homeGridModel == null) {
            return homeGridModel;
        } else {
            List<HomeGridItemModel> data = homeGridModel.getData();
            if (CollectionUtils.isEmpty(data)) {
                return homeGridModel;
            }
            List<HomeMessageCountInfoModel> data2 = homeMessageCountModel.getData();
            if (CollectionUtils.isEmpty(data2)) {
                return homeGridModel;
            }
            for (int i = 0; i < data.size(); i++) {
                HomeGridItemModel homeGridItemModel = data.get(i);
                if (homeGridItemModel != null) {
                    // The number is reset first, so an item whose type is missing from the counts
                    // loses its old number. Its showType is not reset.
                    homeGridItemModel.setNumber(0);
                    for (int i2 = 0; i2 < data2.size(); i2++) {
                        HomeMessageCountInfoModel homeMessageCountInfoModel = data2.get(i2);
                        if (homeMessageCountInfoModel != null && TextUtils.equals(homeMessageCountInfoModel.getType(), homeGridItemModel.getType())) {
                            homeGridItemModel.setNumber(homeMessageCountInfoModel.getNumber());
                            homeGridItemModel.setShowType(homeMessageCountInfoModel.getShowType());
                        }
                    }
                }
            }
            return homeGridModel;
        }
    }

    /**
     * If the presenter sits in a fragment that is not a HomeFragment, this cast throws
     * ClassCastException.
     */
    public HomeFragment getHomeFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05d5ee64b9b0527d53e0d0731ac8dd11", 4611686018427387904L) ? (HomeFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05d5ee64b9b0527d53e0d0731ac8dd11") : (HomeFragment) super.getFragment();
    }
}
