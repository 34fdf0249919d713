/*
 * Click handler for the startup advert view that passes its stored values, together with the
 * clicked view, to HomeAdvertActivity.onAdvertClicked. All five values are captured once in the
 * constructor and never change, so each click reuses the same manager, advert module, flag and
 * tracker.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeAdvertManager;

/**
 * 引导页广告控件点击事件
 */
public final class HomeAdvertClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final HomeAdvertActivity activity;
    private final HomeAdvertManager promotionHandler;
    private final StartUpAdModule adModule;
    private final boolean showFlag;
    private final AnalyseParamBuilder tracker;

    /**
     * No argument is checked here; unless a patch handles the click, a null activity shows up only
     * at click time as a NullPointerException at the onAdvertClicked call.
     */
    public HomeAdvertClickListener(HomeAdvertActivity activity, HomeAdvertManager promotionHandler, StartUpAdModule adModule, boolean showFlag, AnalyseParamBuilder tracker) {
        this.activity = activity;
        this.promotionHandler = promotionHandler;
        this.adModule = adModule;
        this.showFlag = showFlag;
        this.tracker = tracker;
    }

    @Override
    public void onClick(final View view) {
        // Only the clicked view is boxed for the patch; the five stored values reach it through
        // this listener instance rather than through the argument array.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With a Robust patch installed, the patch handles the click and onAdvertClicked is not
        // called.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ba39b7c864e5cfc049e018e138d15da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ba39b7c864e5cfc049e018e138d15da");
            return;
        }
        this.activity.onAdvertClicked(this.promotionHandler, this.adModule, this.showFlag, this.tracker, view);
    }
}
