/*
 * Fetches competition channel data for the rank screen and hands it to the block framework through
 * notifyData. startRequestData checks network availability first, then requests data for the host
 * fragment's poi id alone, with no second selector. The request runs on the io scheduler and its
 * callbacks run on the main thread. Success needs a non-null model with non-empty data and status
 * 0; every other unpatched outcome reports null. Each method first asks PatchProxy whether a patch
 * applies and, if so, dispatches to it.
 */
package com.sankuai.mhotel.biz.competing.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.competing.fragment.CompetingRankFragment;
import com.sankuai.mhotel.biz.competing.model.CompetingChannelModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils;
import com.sankuai.model.CollectionUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Typed to CompetingChannelModel, so listeners of this block receive that model or null.
 */
@NoProguard
public class CompetingChannelSyncModel extends RequestBlock<CompetingChannelModel> {
    /**
     * Static patch hook shared by all instances and consulted at the start of every method and
     * callback below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构造函数
     */
    public CompetingChannelSyncModel(String name, RipperDetailBlock wrapper) {
        super(name, wrapper);
        // The patch check can only follow super, because the superclass constructor must run
        // first.
        if (PatchProxy.isSupport(new Object[]{name, wrapper}, this, changeQuickRedirect, false, "71bcbccbc85b4796e47c11bf1a3319a0", 4611686018427387904L, new Class[]{String.class, RipperDetailBlock.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, wrapper}, this, changeQuickRedirect, false, "71bcbccbc85b4796e47c11bf1a3319a0", new Class[]{String.class, RipperDetailBlock.class}, Void.TYPE);
        }
    }

    @Override
    public CompetingRankFragment getRipperFragment() {
        // When patched, the fragment comes from the patch and the cast below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c7b727af8fcef76bea2d874b1bf14ef", 4611686018427387904L, new Class[0], CompetingRankFragment.class)) {
            return (CompetingRankFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c7b727af8fcef76bea2d874b1bf14ef", new Class[0], CompetingRankFragment.class);
        }
        // Casts the framework fragment to CompetingRankFragment for getPoiId. The same fragment
        // type hosts the ranking block, and any other host type makes this throw
        // ClassCastException.
        return (CompetingRankFragment) super.getRipperFragment();
    }

    @Override
    public void startRequestData(Bundle data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "6e8bfcdc59f405a7da76ca25923eb40a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "6e8bfcdc59f405a7da76ca25923eb40a", new Class[]{Bundle.class}, Void.TYPE);
            // Returning keeps the local request from running alongside the patched one.
            return;
        }
        // Without connectivity, null is reported immediately so the request chain is never built.
        if (!NetworkUtils.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }
        // Only the poi id selects the data here, so the same poi always asks for the same channel
        // data. subscribeOn moves the call to the io scheduler and observeOn delivers the result
        // and any error on the main thread.
        ApiClientHub.getInstance(getActivity()).getCompetitionChannel(getRipperFragment().getPoiId())
                .compose(avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bolePeaCompetingChannelResult -> {
                            if (PatchProxy.isSupport(new Object[]{bolePeaCompetingChannelResult}, this, changeQuickRedirect, false, "9ea5890cd85b7b4f37d4829d1ff8fccb", 4611686018427387904L, new Class[]{CompetingChannelModel.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{bolePeaCompetingChannelResult}, this, changeQuickRedirect, false, "9ea5890cd85b7b4f37d4829d1ff8fccb", new Class[]{CompetingChannelModel.class}, Void.TYPE);
                                return;
                            }
                            // Success requires all three checks. A null model, an empty data
                            // collection, or a nonzero status such as 1 all fall to the else
                            // branch and report null.
                            if (bolePeaCompetingChannelResult != null && !CollectionUtils.isEmpty(bolePeaCompetingChannelResult.getData()) && bolePeaCompetingChannelResult.getStatus() == 0) {
                                notifyData(bolePeaCompetingChannelResult);
                            } else {
                                notifyData(null);
                            }
                        },
                        throwable -> {
                            // A failed request reports null, as a rejected result does. If a patch
                            // takes the error, the local notifyData call is skipped.
                            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "31e535b223e63faad07d07b859978be5", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "31e535b223e63faad07d07b859978be5", new Class[]{Throwable.class}, Void.TYPE);
                            } else {
                                notifyData(null);
                            }

                        });
    }
}
