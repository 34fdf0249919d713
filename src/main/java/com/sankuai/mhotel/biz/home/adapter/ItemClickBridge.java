/*
 * Connects a HomeAppSettingPresenter's click callback to its HomeAppSettingAdapter.
 * HomeAppSettingAdapter.createPresenter attaches one bridge to each settings presenter, and each
 * onAppSettingClick is passed with its model and int argument to the adapter's onModelClick, which
 * passes it on to the adapter's ItemClickListener if one is set.
 */
package com.sankuai.mhotel.biz.home.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeModuleModel;
import com.sankuai.mhotel.biz.home.presenter.HomeAppSettingPresenter;

public final class ItemClickBridge implements HomeAppSettingPresenter.AppSettingClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The adapter that created this bridge; it is fixed for the bridge's lifetime, so clicks
     * always return to the same adapter.
     */
    private final HomeAppSettingAdapter owner;

    public ItemClickBridge(HomeAppSettingAdapter homeAppSettingAdapter) {
        this.owner = homeAppSettingAdapter;
    }

    @Override // com.sankuai.mhotel.biz.home.presenter.HomeAppSettingPresenter.AppSettingClickListener
    public void onAppSettingClick(HomeModuleModel homeModuleModel, int i) {
        Object[] objArr = {homeModuleModel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports that the installed patch supports this call, the patch handles the
        // click and the adapter is not called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38e4285dd9efb3721047c73870b57c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38e4285dd9efb3721047c73870b57c91");
            return;
        }
        // Both arguments are forwarded unchanged. A null listener on the adapter means the click
        // ends there.
        this.owner.onModelClick(homeModuleModel, i);
    }
}
