/*
 * Fetches competition ranking data for the rank screen and passes it to the block framework
 * through notifyData. startRequestData checks the network first, then requests data by the host
 * fragment's poi id and its current rank index, so changing the index on the fragment changes what
 * the next call fetches. Work runs on the io scheduler and callbacks run on the main thread.
 * Unlike the channel and brain sync models, success here only needs non-null data and status 0,
 * not a non-empty collection.
 */
package com.sankuai.mhotel.biz.competing.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.competing.fragment.CompetingRankFragment;
import com.sankuai.mhotel.biz.competing.model.CompetingRankModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Typed to CompetingRankModel, so notifyData carries that model or null.
 */
@NoProguard
public class CompetingRankSyncModel extends RequestBlock<CompetingRankModel> {
    /**
     * Static patch hook shared by all instances and passed to each PatchProxy.isSupport call here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造函数
     */
    public CompetingRankSyncModel(String name, RipperDetailBlock wrapper) {
        super(name, wrapper);
        // super runs before the patch check because Java requires it, so the superclass setup
        // happens even when a patch is dispatched.
        if (PatchProxy.isSupport(new Object[]{name, wrapper}, this, changeQuickRedirect, false, "fe195befcab1642d87d954f241ee26af", 4611686018427387904L, new Class[]{String.class, RipperDetailBlock.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, wrapper}, this, changeQuickRedirect, false, "fe195befcab1642d87d954f241ee26af", new Class[]{String.class, RipperDetailBlock.class}, Void.TYPE);
        }
    }

    @Override
    public CompetingRankFragment getRipperFragment() {
        // A supported patch supplies the fragment, and the local cast never runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5df6550088978f896259f2c472a2950d", 4611686018427387904L, new Class[0], CompetingRankFragment.class)) {
            return (CompetingRankFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5df6550088978f896259f2c472a2950d", new Class[0], CompetingRankFragment.class);
        }
        // Casts to CompetingRankFragment for getPoiId and getRankIndex. A host of any other type
        // throws ClassCastException.
        return (CompetingRankFragment) super.getRipperFragment();
    }

    @Override
    public void startRequestData(Bundle data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "2d61954bb8a1a5109807fd826691ca69", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "2d61954bb8a1a5109807fd826691ca69", new Class[]{Bundle.class}, Void.TYPE);
            // The return stops the local request once a patch has handled the call.
            return;
        }
        // No network means null is reported at once and no request is made.
        if (!NetworkUtils.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }
        // getRipperFragment is called once per argument, so both the poi id and the rank index are
        // read at request time, not cached by this block.
        ApiClientHub.getInstance(getActivity()).getCompetitionRanking(getRipperFragment().getPoiId(),getRipperFragment().getRankIndex())
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bolePeaCompetingRankResult -> {
                    if (PatchProxy.isSupport(new Object[]{bolePeaCompetingRankResult}, this, changeQuickRedirect, false, "63fb28adc58bb2f02ed1615a82c1e5bb", 4611686018427387904L, new Class[]{CompetingRankModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bolePeaCompetingRankResult}, this, changeQuickRedirect, false, "63fb28adc58bb2f02ed1615a82c1e5bb", new Class[]{CompetingRankModel.class}, Void.TYPE);
                        return;
                    }
                    // Only getData() != null is checked, so status 0 with empty data still counts
                    // as success and is passed on. A null model or any nonzero status reports
                    // null.
                    if (bolePeaCompetingRankResult != null && bolePeaCompetingRankResult.getData() != null && bolePeaCompetingRankResult.getStatus() == 0) {
                        notifyData(bolePeaCompetingRankResult);
                    } else {
                        notifyData(null);
                    }
                }, throwable -> {
                    // Errors map to null data. When patched, the patch alone handles the throwable
                    // and nothing is reported here.
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "f98cef4001ae8f2668368fc1747d27a2", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "f98cef4001ae8f2668368fc1747d27a2", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        notifyData(null);
                    }
                });
    }
}
