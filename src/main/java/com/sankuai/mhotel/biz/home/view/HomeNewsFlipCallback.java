/*
 * Passes a BindHelper bound event on to HomeNewsBannerView.trackExposure. It keeps the view and
 * the model it was built for, so exposure is reported for that model's items.
 */
package com.sankuai.mhotel.biz.home.view;

import com.sankuai.mhotel.biz.home.model.HomeNewsModel;
import com.sankuai.mhotel.egg.utils.BindHelper;

public final class HomeNewsFlipCallback implements BindHelper.OnBoundListener {

    private final HomeNewsBannerView newsView;
    private final HomeNewsModel model;

    public HomeNewsFlipCallback(HomeNewsBannerView newsView, HomeNewsModel model) {
        this.newsView = newsView;
        this.model = model;
    }

    @Override
    public void onBound(BindHelper.Unbinder tracker) {
        newsView.trackExposure(model, tracker);
    }
}
