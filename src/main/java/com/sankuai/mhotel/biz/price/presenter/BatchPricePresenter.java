package com.sankuai.mhotel.biz.price.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListPresenter;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.PageLoader;
import com.meituan.hotel.shutter.PullToRefreshPagedRecyclerViewFragment;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayList;
import com.sankuai.mhotel.egg.bean.price.prepay.PricePrepayListInfo;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 批量改价选商品的 presenter：按页（偏移）拉取门店的预付商品，门店由列表页给出。
 */
public abstract class BatchPricePresenter implements PagedListPresenter<PricePrepayList, PricePrepayListInfo> {

    private static final int PAGE_SIZE = 20;

    private PullToRefreshPagedRecyclerViewFragment<PricePrepayList, PricePrepayListInfo, ?> host;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public abstract long getPartnerId();

    public abstract long getPoiId();

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(PagedView listView) {
        this.host = (PullToRefreshPagedRecyclerViewFragment<PricePrepayList, PricePrepayListInfo, ?>) listView;
    }

    @Override
    public void create(Bundle savedInstanceState) {
        // 列表在 onViewCreated 里启动这个 loader；页号即已取到的条数（偏移）
        host.setPageLoader(new PageLoader<PricePrepayList>(null, 0, PAGE_SIZE) {
            @Override
            public int getTotalCount(PricePrepayList page) {
                return (int) page.getTotal();
            }

            @Override
            public void loadPage(int offset, int pageSize) {
                loadGoods(this, offset, pageSize);
            }
        });
    }

    private void loadGoods(PageLoader<PricePrepayList> loader, int offset, int pageSize) {
        if (host.getActivity() == null) {
            return;
        }
        subscriptions.add(ApiClientHub.getInstance(host.getActivity()).getPricePrepayList(getPartnerId(), getPoiId(), 0L, offset, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> loader.onResult(list, null), e -> loader.onResult(null, e)));
    }

    @Override
    public void start() {
    }

    @Override
    public void attach(Activity activity) {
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
