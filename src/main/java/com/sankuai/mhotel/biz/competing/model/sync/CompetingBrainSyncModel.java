/*
 * Fetches the competition-brain data for a tab screen and passes it to the block framework through
 * notifyData. startRequestData checks for a network first, then asks ApiClientHub for data keyed
 * by the host fragment's poi id and a code built from its tab type. The request runs on the io
 * scheduler and its callbacks run on the main thread. Unpatched paths each end in one notifyData
 * call, with the model on success or null on no network, a rejected result or an error.
 */
package com.sankuai.mhotel.biz.competing.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.competing.fragment.CompetingTabFragment;
import com.sankuai.mhotel.biz.competing.model.CompetingBrainModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Typed to CompetingBrainModel, so notifyData receives either that model or null.
 */
@NoProguard
public class CompetingBrainSyncModel extends RequestBlock<CompetingBrainModel> {
    /**
     * Static patch hook passed to every PatchProxy.isSupport call in this class and shared by all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造函数
     */
    public CompetingBrainSyncModel(String name, RipperDetailBlock wrapper) {
        super(name, wrapper);
        // Java requires super to run first, so a dispatched patch runs in addition to the
        // superclass setup, not instead of it.
        if (PatchProxy.isSupport(new Object[]{name, wrapper}, this, changeQuickRedirect, false, "cb9266db2be07cec23008d69bb7fef5e", 4611686018427387904L, new Class[]{String.class, RipperDetailBlock.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, wrapper}, this, changeQuickRedirect, false, "cb9266db2be07cec23008d69bb7fef5e", new Class[]{String.class, RipperDetailBlock.class}, Void.TYPE);
        }
    }

    @Override
    public CompetingTabFragment getRipperFragment() {
        // Narrows the framework fragment to CompetingTabFragment so startRequestData can read
        // getPoiId and getTabType; the cast throws ClassCastException if another fragment type
        // hosts this block.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55687a0963882329a32881644e0ae78e", 4611686018427387904L, new Class[0], CompetingTabFragment.class)) {
            return (CompetingTabFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55687a0963882329a32881644e0ae78e", new Class[0], CompetingTabFragment.class);
        }
        return (CompetingTabFragment) super.getRipperFragment();
    }

    @Override
    public void startRequestData(Bundle data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "8b0f19d6ebafbae0cb035550e2e3fd6e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "8b0f19d6ebafbae0cb035550e2e3fd6e", new Class[]{Bundle.class}, Void.TYPE);
            // Returning here means a patched implementation fully replaces the local request.
            return;
        }
        // With no network the block reports null at once instead of issuing a request.
        if (!NetworkUtils.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }
        // The second argument turns the tab enum into a 1-based code, so ordinal 0 sends 1 and
        // ordinal 2 sends 3. The network call runs on the io scheduler, and both callbacks, and so
        // notifyData, run on the Android main thread.
        ApiClientHub.getInstance(getActivity()).getCompetitionBrain(getRipperFragment().getPoiId(),
                getRipperFragment().getTabType().ordinal() + 1)
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bolePeaCompetingResult -> {
                    if (PatchProxy.isSupport(new Object[]{bolePeaCompetingResult}, this, changeQuickRedirect, false, "aef15288dd5bdc7bb76676961bb49507", 4611686018427387904L, new Class[]{CompetingBrainModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bolePeaCompetingResult}, this, changeQuickRedirect, false, "aef15288dd5bdc7bb76676961bb49507", new Class[]{CompetingBrainModel.class}, Void.TYPE);
                        return;
                    }
                    // A result counts as success only if it is non-null, its data collection is
                    // not empty per CollectionUtils, and its status is 0. For example, status 0
                    // with an empty list still reports null, so the block sees an empty answer the
                    // same way as a failure.
                    if (bolePeaCompetingResult != null && !CollectionUtils.isEmpty(bolePeaCompetingResult.getData()) && bolePeaCompetingResult.getStatus() == 0) {
                        notifyData(bolePeaCompetingResult);
                    } else {
                        notifyData(null);
                    }
                }, throwable -> {
                    // Errors become null data instead of propagating. When a patch handles the
                    // error, no local notifyData is made.
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5f5abab721c6ecc0f60235f14d51a2fe", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5f5abab721c6ecc0f60235f14d51a2fe", new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        notifyData(null);
                    }
                });
    }
}
