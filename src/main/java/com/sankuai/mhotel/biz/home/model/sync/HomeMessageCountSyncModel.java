/*
 * Fetches module message counts for the home page's request block and publishes them through
 * notifyData, saving each good result in HomePrefs. startRequestData reports null at once when
 * there is no network. Otherwise it requests the counts on an IO thread and handles the response
 * on the main thread through two action objects built with this block. onModuleCountLoaded and
 * onModuleCountError deal with a loaded model and with a failure. Only a model with status 0 is
 * saved and published, and every other outcome yields null.
 */
package com.sankuai.mhotel.biz.home.model.sync;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.RequestBlock;
import com.meituan.hotel.lisper.detail.RipperDetailBlock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.biz.home.model.HomeMessageCountModel;
import com.sankuai.mhotel.egg.bean.NoProguard;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@NoProguard
public class HomeMessageCountSyncModel extends RequestBlock<HomeMessageCountModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HomeMessageCountSyncModel(String name, RipperDetailBlock ripperDetailBlock) {
        super(name, ripperDetailBlock);
        // Because super must run first, the base block is already set up by the time a patch can
        // take over the constructor.
        if (PatchProxy.isSupport(new Object[]{name, ripperDetailBlock}, this, changeQuickRedirect, false, "91f9291ba4ad54bc28d7f1dedb9e21a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, ripperDetailBlock}, this, changeQuickRedirect, false, "91f9291ba4ad54bc28d7f1dedb9e21a3");
            return;
        }
    }

    @Override
    public void startRequestData(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "dd062a3aabd7f4c07e92991fc5b56b25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "dd062a3aabd7f4c07e92991fc5b56b25");
            return;
        }

        // With no network, listeners get null right away and the counts already saved in HomePrefs
        // stay as they are.
        if (!NetworkUtils2.isNetworkAvailable(MHotelApplication.getInstance())) {
            notifyData(null);
            return;
        }

        // The bundle argument is not read; this request takes no parameters, unlike the expand
        // request, which passes the business account id.
        ApiClientHub.getInstance(getActivity()).getModuleCount()
                .compose(this.avoidStateLoss())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeMessageCountSuccessAction(HomeMessageCountSyncModel.this),
                        new HomeMessageCountErrorAction(HomeMessageCountSyncModel.this));
    }

    public final void onModuleCountLoaded(HomeMessageCountModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "c9f06477b3fddeab90dc7cff6720981e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "c9f06477b3fddeab90dc7cff6720981e");
            return;
        }

        // Only status 0 is saved and published; a null model or any other status sends null to
        // listeners but keeps the last saved counts in HomePrefs.
        if (model != null && model.getStatus() == 0) {
            //保存数据到pre
            HomePrefs.saveHomeMessageCount(model);
            this.notifyData(model);
            return;
        } else {
            notifyData(null);
            return;
        }
    }

    public final void onModuleCountError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8cd57f92b5c1e355393caa21e907f529", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8cd57f92b5c1e355393caa21e907f529");
            return;
        }
        // The error is not logged or kept; listeners get null and HomePrefs keeps its previous
        // counts.
        notifyData(null);
    }
}
