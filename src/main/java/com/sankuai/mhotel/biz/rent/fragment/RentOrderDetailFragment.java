/*
 * Hosts an order's detail screen as a block container. onCreate reads the order id from the
 * arguments into a field that getOrderId exposes. createBlocks supplies one OrderDetailTabItem
 * built on the container's model, and refresh hands off to the base class's refreshBlocks.
 */
package com.sankuai.mhotel.biz.rent.fragment;

import android.os.Bundle;

import com.meituan.hotel.lisper.detail.BaseRipperFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import com.meituan.android.hplus.ripper.block.Block;

/**
 * 订单详情页的容器fragment
 */
public class RentOrderDetailFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect quickRedirect;
    private long orderId;

    /**
     * 构造方法
     */
    public RentOrderDetailFragment() {
        // The constructor does nothing beyond its PatchProxy check.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1c056cdd6c1f3b0d6bd249a69d32b763", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1c056cdd6c1f3b0d6bd249a69d32b763", new Class[0], Void.TYPE);
        }
    }

    /**
     * 构造fragment列表使用的方法
     *
     * @return tab列表
     */
    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "fb188cda3583f2249f8885fe209bdbbe", 4611686018427387904L, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "fb188cda3583f2249f8885fe209bdbbe", new Class[0], List.class);
        }
        // The list holds exactly one block, built on the model owned by the base container, so the
        // screen consists of that single detail item.
        List<Block> list = new ArrayList<Block>();
        list.add(new OrderDetailTabItem(getModel()));
        return list;
    }

    /**
     * 重新拉取订单详情（如从合同页签约回来）
     */
    public final void refresh() {
        // Delegates entirely to the base class; the order id is not reread here.
        refreshBlocks();
    }

    /**
     * getter
     *
     * @return order id
     */
    public final long getOrderId() {
        return orderId;
    }

    /**
     * onCreate
     *
     * @param savedInstanceState bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "a1ad9ae1ca177415cbc589f13a772ad6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "a1ad9ae1ca177415cbc589f13a772ad6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Bundle.getLong returns 0 when the "orderId" key is absent, and the field also stays
            // 0 when there are no arguments. Callers must store the id under exactly this key.
            orderId = bundle.getLong("orderId");
        }
    }
}
