package com.sankuai.mhotel.biz.revenue.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.PageLoader;
import com.sankuai.mhotel.biz.revenue.frgment.RevenueHomeFragment;
import com.sankuai.mhotel.biz.revenue.model.RevenueSpecialRecommendItemModel;
import com.sankuai.mhotel.biz.revenue.model.RevenueSpecialRecommendModel;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.component.poiselector.SelectPoiListActivity;
import com.sankuai.mhotel.egg.global.UrlRouter;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收益首页的 presenter：拉取当前门店的专项推荐（一页），打开推荐、消息中心和门店选择。
 */
public class RevenueHomePresenter implements PagedListPresenter<RevenueSpecialRecommendModel, RevenueSpecialRecommendItemModel> {
    private static final int PAGE_SIZE = 20;
    private static final String MESSAGE_CENTER_URL = "imhotel://partner-portal.example/im";

    private RevenueHomeFragment host;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void bindView(PagedView listView) {
        this.host = (RevenueHomeFragment) listView;
    }

    @Override
    public void attach(Activity activity) {
    }

    @Override
    public void create(Bundle savedInstanceState) {
        host.setPageLoader(new PageLoader<RevenueSpecialRecommendModel>(null, 0, PAGE_SIZE) {
            @Override
            public int getTotalCount(RevenueSpecialRecommendModel page) {
                return page.getTotal();
            }

            @Override
            public void loadPage(int offset, int pageSize) {
                loadRecommend(this, offset, pageSize);
            }
        });
    }

    private void loadRecommend(PageLoader<RevenueSpecialRecommendModel> loader, int offset, int pageSize) {
        PoiInfo poi = host.getPoiInfo();
        long poiId = poi == null ? 0 : poi.getPoiId();
        long partnerId = poi == null ? 0 : poi.getPartnerId();
        subscriptions.add(ApiClientHub.getInstance(host.getActivity()).getRevenueService().getRecommend(poiId, partnerId, offset, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> loader.onResult(model, null), error -> loader.onResult(null, error)));
    }

    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url) && host.getActivity() != null) {
            UrlRouter.openUrl(host.getActivity(), url);
        }
    }

    public void openMessageCenter() {
        openUrl(MESSAGE_CENTER_URL);
    }

    /** 门店选择页，结果（select_item）回到 RevenueHomeFragment.onActivityResult（119） */
    public void selectPoi(PoiInfo selected) {
        if (host.getActivity() != null) {
            host.startActivityForResult(SelectPoiListActivity.createIntent(host.getActivity(), null, selected), 119);
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void activityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public void detach() {
    }
}
