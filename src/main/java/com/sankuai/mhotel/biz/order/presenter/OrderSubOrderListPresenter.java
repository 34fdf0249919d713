package com.sankuai.mhotel.biz.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.hotel.lisper.list.imp.PagedListHost;
import com.meituan.hotel.lisper.list.imp.PagedView;
import com.meituan.hotel.shutter.CallbackLoader;
import com.meituan.hotel.shutter.Loader;
import com.sankuai.mhotel.biz.order.model.CashPayChangeDetail;
import com.sankuai.mhotel.egg.bean.order.OrderDetail;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改入住信息页的子订单列表：一次读出订单的全部子订单（app/v1/order/cashPayChangeDetails），页面销毁时停止请求。
 */
public class OrderSubOrderListPresenter implements PagedListHost<CashPayChangeDetail, OrderDetail> {
    private final long orderId;
    private Context context;
    private Subscription subscription;

    public OrderSubOrderListPresenter(long orderId) {
        this.orderId = orderId;
    }

    /**
     * 子订单的读取，结果交给列表页
     */
    public Loader<CashPayChangeDetail> getLoader() {
        return new CallbackLoader<CashPayChangeDetail>() {
            @Override
            public void start() {
                if (subscription != null) {
                    subscription.unsubscribe();
                }
                subscription = ApiClientHub.getInstance(context).getCashPayChangeDetails(orderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(detail -> onResult(detail, null), e -> onResult(null, e));
            }

            @Override
            public void cancel() {
                // Loads again, as the other list loaders do: the base fragment's retry lands here.
                start();
            }
        };
    }

    @Override
    public void attach(Activity activity) {
        context = activity;
    }

    @Override
    public void bindView(PagedView listView) {
    }

    @Override
    public void create(Bundle savedInstanceState) {
    }

    @Override
    public void viewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void activityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void detach() {
        context = null;
    }
}
