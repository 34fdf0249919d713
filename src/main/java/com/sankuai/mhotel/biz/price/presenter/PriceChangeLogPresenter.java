package com.sankuai.mhotel.biz.price.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListHost;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.CallbackLoader;
import com.meituan.hotel.shutter.Loader;
import com.sankuai.mhotel.biz.price.PriceChangeLogActivity;
import com.sankuai.mhotel.biz.price.PriceChangeLogDetailActivity;
import com.sankuai.mhotel.biz.price.PriceChangeLogListFragment;
import com.sankuai.mhotel.biz.price.model.PriceChangeLog;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.NetworkUtils2;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 改价记录列表的 presenter：按页面选中的门店和商品拉取改价记录，点一条打开它与上一条（更早的一条）的对比。
 */
public class PriceChangeLogPresenter implements PagedListHost<List<PriceChangeLog>, PriceChangeLog> {

    private PriceChangeLogListFragment host;
    private PricePrepayListInfo prepayInfo;
    /** 页面给过商品（可为空）之后才拉取；之前列表停在加载中 */
    private boolean prepayInfoGiven;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private final CallbackLoader<List<PriceChangeLog>> loader = new CallbackLoader<List<PriceChangeLog>>() {
        @Override
        public void start() {
            loadLogs(this);
        }

        @Override
        public void cancel() {
            start();
        }
    };

    @Override
    public void bindView(PagedView listView) {
        this.host = (PriceChangeLogListFragment) listView;
    }

    public Loader<List<PriceChangeLog>> getLoader() {
        return loader;
    }

    /**
     * 选中的商品；为空表示门店没有预付商品
     */
    public void loadPrepayInfo(PricePrepayListInfo listInfo) {
        this.prepayInfo = listInfo;
        this.prepayInfoGiven = true;
    }

    private PoiInfo getPoiInfo() {
        Activity activity = host == null ? null : host.getActivity();
        return activity instanceof PriceChangeLogActivity ? ((PriceChangeLogActivity) activity).getSelectedPoiInfo() : null;
    }

    private void loadLogs(CallbackLoader<List<PriceChangeLog>> callback) {
        PoiInfo poiInfo = getPoiInfo();
        if (host == null || host.getActivity() == null || !prepayInfoGiven) {
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(host.getActivity())) {
            callback.onResult(null, new PriceChangeLogListFragment.NoNetworkException());
            return;
        }
        if (prepayInfo == null || poiInfo == null) {
            callback.onResult(null, new PriceChangeLogListFragment.NoPrepayGoodsException());
            return;
        }
        subscriptions.add(ApiClientHub.getInstance(host.getActivity()).getPriceChangeLog(poiInfo.getPartnerId(), poiInfo.getPoiId(), prepayInfo.getGoodsId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logs -> onLogsLoaded(callback, logs), e -> callback.onResult(null, e)));
    }

    private void onLogsLoaded(CallbackLoader<List<PriceChangeLog>> callback, List<PriceChangeLog> logs) {
        if (host != null && host.isAdded()) {
            host.setHeaderCount(logs == null ? 0 : logs.size());
            host.setFooterVisible(logs != null && !logs.isEmpty());
        }
        callback.onResult(logs, null);
    }

    /**
     * 打开一条记录的详情：与它的上一条（列表中的下一条，更早）对比；最早的一条 olderId 为 0
     */
    public void openLogDetail(long logId, long olderId) {
        PoiInfo poiInfo = getPoiInfo();
        if (host == null || host.getActivity() == null || poiInfo == null || prepayInfo == null) {
            return;
        }
        PriceChangeLogDetailActivity.runActivity(host.getActivity(), poiInfo.getPartnerId(), poiInfo.getPoiId(), prepayInfo.getGoodsId(), olderId, logId);
    }

    @Override
    public void start() {
    }

    @Override
    public void attach(Activity activity) {
    }

    @Override
    public void create(Bundle savedInstanceState) {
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
