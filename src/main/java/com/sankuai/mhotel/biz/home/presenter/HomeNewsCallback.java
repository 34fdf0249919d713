/*
 * RxJava callback that HomeFragmentPresenter.fetchHomeNews subscribes to the results for
 * fetch_net_home_news. It forwards each emitted HomeNewsModel to onHomeNewsLoaded.
 */
package com.sankuai.mhotel.biz.home.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeNewsModel;

import rx.functions.Action1;

public final class HomeNewsCallback implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final HomeFragmentPresenter presenter;

    public HomeNewsCallback(HomeFragmentPresenter homeFragmentPresenter) {
        this.presenter = homeFragmentPresenter;
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6937dc41ada7c8b0c61476194d933b5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6937dc41ada7c8b0c61476194d933b5e");
            return;
        }
        // A null item casts without error and reaches the null branch of onHomeNewsLoaded; any
        // other type throws ClassCastException.
        this.presenter.onHomeNewsLoaded((HomeNewsModel) obj);
    }
}
