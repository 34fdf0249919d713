/*
 * Loads the order list one page at a time for a fragment. Each page request builds an
 * OrderListParams from the fragment's filter state, runs the request off the main thread and hands
 * the page or the error to the loader's listener. Filters that are unset are sent as null: ids and
 * times not above 0, null or empty strings, and null or empty arrays. refresh drops cachedData and
 * loads again, and getTotalCount reports Integer.MAX_VALUE for any data.
 */
package com.sankuai.mhotel.biz.order;

import android.text.TextUtils;

import com.meituan.hotel.shutter.PageLoader;
import com.sankuai.mhotel.egg.bean.order.OrderList;
import com.sankuai.mhotel.egg.bean.order.OrderListParams;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderFragment$2 extends PageLoader<OrderList> {
    /**
     * Source of every filter value, read through OrderFragment's static getters on each loadPage
     * call.
     */
    public final OrderFragment orderFragment;

    public OrderFragment$2(OrderFragment orderFragment, final OrderList initData, int maxCacheSize, int cacheItemCount) {
        super(initData, maxCacheSize, cacheItemCount);
        this.orderFragment = orderFragment;
    }

    @Override
    public void loadPage(int offset, int limit) {
        OrderListParams params = new OrderListParams();
        params.setOffset(offset);
        params.setLimit(limit);
        // Each getter is called twice, once for the test and once for the value. Only positive ids
        // are sent, so a poiId of 0 leaves the parameter null.
        params.setPoiId(OrderFragment.getPoiId(OrderFragment$2.this.orderFragment) > 0 ? OrderFragment.getPoiId(OrderFragment$2.this.orderFragment) : null);
        params.setPartnerId(OrderFragment.getPartnerId(OrderFragment$2.this.orderFragment) > 0 ? OrderFragment.getPartnerId(OrderFragment$2.this.orderFragment) : null);
        // Null or empty strings become null rather than "".
        params.setPhone(!TextUtils.isEmpty(OrderFragment.getPhone(OrderFragment$2.this.orderFragment)) ? OrderFragment.getPhone(OrderFragment$2.this.orderFragment) : null);
        params.setCheckInTime(OrderFragment.getCheckInTime(OrderFragment$2.this.orderFragment) > 0 ? OrderFragment.getCheckInTime(OrderFragment$2.this.orderFragment) : null);
        params.setContactName(!TextUtils.isEmpty(OrderFragment.getContactName(OrderFragment$2.this.orderFragment)) ? OrderFragment.getContactName(OrderFragment$2.this.orderFragment) : null);
        params.setOrderId(!TextUtils.isEmpty(OrderFragment.getOrderId(OrderFragment$2.this.orderFragment)) ? OrderFragment.getOrderId(OrderFragment$2.this.orderFragment) : null);
        params.setFilter(!TextUtils.isEmpty(OrderFragment.getFilter(OrderFragment$2.this.orderFragment)) ? OrderFragment.getFilter(OrderFragment$2.this.orderFragment) : null);
        // Statuses are wrapped as a list only when the array is non-null and has at least one
        // element.
        params.setStatusList(OrderFragment.getStatuses(OrderFragment$2.this.orderFragment) != null && OrderFragment.getStatuses(OrderFragment$2.this.orderFragment).length > 0 ? Arrays.asList(OrderFragment.getStatuses(OrderFragment$2.this.orderFragment)) : null);
        // Room ids are a long[], and Arrays.asList on a primitive array would give a one-element
        // list holding the array itself, so toBoxedIds first turns it into a Long[].
        params.setRoomIdList(OrderFragment.getRoomIds(OrderFragment$2.this.orderFragment) != null && OrderFragment.getRoomIds(OrderFragment$2.this.orderFragment).length > 0 ? Arrays.asList(toBoxedIds(OrderFragment.getRoomIds(OrderFragment$2.this.orderFragment))) : null);
        // The subscription is tied to the fragment's lifecycle binding. Results and errors come
        // back on the main thread and go through the static onResult and onError to handleResult
        // and handleError.
        ApiClientHub.getInstance(OrderFragment$2.this.orderFragment.getActivity()).getOrderList(params).compose(OrderFragment$2.this.orderFragment.bindLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(orderList -> onResult(OrderFragment$2.this, orderList), throwable -> onError(OrderFragment$2.this, throwable));
    }

    /**
     * Reports the page with a null error; if no listener is set, the page is dropped.
     */
    private void handleResult(OrderList newOrderList) {
        if (OrderFragment$2.this.getListener() != null) {
            OrderFragment$2.this.getListener().onLoadFinished(newOrderList, null);
        }
    }

    /**
     * Reports a null page with the error, using the same listener call as handleResult.
     */
    private void handleError(Throwable throwable) {
        if (OrderFragment$2.this.getListener() != null) {
            OrderFragment$2.this.getListener().onLoadFinished(null, throwable);
        }
    }

    /**
     * Null stays null, and an empty array gives an empty Long[]. Otherwise each value is autoboxed
     * in order, e.g. {3, 7} becomes {3L, 7L}.
     */
    private Long[] toBoxedIds(long[] array) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return new Long[0];
        }

        Long[] result = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    @Override
    public void refresh(int startPosition, int endPosition) {
        cachedData = null;
        load();
    }

    @Override
    public int getTotalCount(OrderList data) {
        return Integer.MAX_VALUE;
    }

    /**
     * Static forwarders used by the subscribe lambdas in loadPage.
     */
    public static void onResult(OrderFragment$2 orderFragment$2,OrderList orderList){
        orderFragment$2.handleResult(orderList);
    }

    public static void onError(OrderFragment$2 orderFragment$2, Throwable th){
        orderFragment$2.handleError(th);
    }
}
