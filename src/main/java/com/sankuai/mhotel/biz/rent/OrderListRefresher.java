package com.sankuai.mhotel.biz.rent;

import android.support.v4.app.Fragment;

import com.sankuai.mhotel.biz.rent.fragment.OrderFilterListener;
import com.sankuai.mhotel.biz.rent.fragment.OrderTabListener;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 公寓订单列表的刷新中心：订单管理页和各订单列表登记在这里（弱引用，页面销毁后自然失效），
 * 订单状态变了（签约、拒单、从详情/筛选/搜索返回）时按列表类型通知刷新。
 */
public class OrderListRefresher {
    private static final OrderListRefresher INSTANCE = new OrderListRefresher();

    private final List<WeakReference<Object>> listeners = new ArrayList<>();
    /**
     * 各列表类型返回时是否还要刷新；未设置时为要刷新
     */
    private final Map<RentOrderListType, Boolean> needRefresh = new EnumMap<>(RentOrderListType.class);

    private OrderListRefresher() {
    }

    public static OrderListRefresher getInstance() {
        return INSTANCE;
    }

    /**
     * 登记订单管理页（OrderTabListener）或订单列表（OrderFilterListener），重复登记只留一份
     */
    public synchronized void register(Object listener) {
        for (Object registered : live()) {
            if (registered == listener) {
                return;
            }
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * 刷新该类型的列表（管理页同时刷新各分页的订单数）
     */
    public void refresh(RentOrderListType listType, boolean showLoading) {
        refresh(listType, showLoading, false);
    }

    /**
     * delayed 时延迟 800ms 再刷（等服务端状态生效）
     */
    public void refresh(RentOrderListType listType, boolean showLoading, boolean delayed) {
        needRefresh.remove(listType);
        for (Object listener : live()) {
            if (listener instanceof OrderTabListener) {
                ((OrderTabListener) listener).onTabSelected(listType, true, delayed);
            }
            if (listener instanceof OrderFilterListener) {
                ((OrderFilterListener) listener).refreshList(listType, showLoading, delayed);
            }
        }
    }

    /**
     * 从别的页返回时刷新该类型的列表，除非之前用 setNeedRefresh(type, false) 说明不必再刷
     */
    public void refreshList(RentOrderListType listType, boolean showLoading) {
        Boolean need = needRefresh.get(listType);
        if (need != null && !need) {
            needRefresh.remove(listType);
            return;
        }
        refresh(listType, showLoading, false);
    }

    public void setNeedRefresh(RentOrderListType listType, boolean need) {
        needRefresh.put(listType, need);
    }

    /**
     * 仍存活且未被移除的登记对象；已销毁的 fragment 一并清掉
     */
    private synchronized List<Object> live() {
        List<Object> result = new ArrayList<>();
        Iterator<WeakReference<Object>> it = listeners.iterator();
        while (it.hasNext()) {
            Object listener = it.next().get();
            if (listener == null || (listener instanceof Fragment && ((Fragment) listener).isRemoving())) {
                it.remove();
            } else {
                result.add(listener);
            }
        }
        return result;
    }
}
