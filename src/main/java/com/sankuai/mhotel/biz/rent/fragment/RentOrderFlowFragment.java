/*
 * Hosts an order's flow screen as a block container. onCreate reads the order id from the fragment
 * arguments into a field that getOrderId exposes, and createBlocks supplies one OrderFlowTabItem
 * built on the model the base container owns. It has no refresh method of its own.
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
 * 订单流程页的容器fragment
 */
public class RentOrderFlowFragment extends BaseRipperFragment {
    public static ChangeQuickRedirect quickRedirect;
    private long orderId;

    /**
     * 构造方法
     */
    public RentOrderFlowFragment() {
        // The constructor does nothing beyond its PatchProxy check.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "443cbfea2a0afdde19a6a62c7c9ecff7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "443cbfea2a0afdde19a6a62c7c9ecff7", new Class[0], Void.TYPE);
        }
    }

    /**
     * 构造fragment列表使用的方法
     *
     * @return tab列表
     */
    @Override
    public final List<Block> createBlocks() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "162068fa40c04fb81ac3f72bcc8debac", 4611686018427387904L, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "162068fa40c04fb81ac3f72bcc8debac", new Class[0], List.class);
        }
        // The list holds exactly one block, so the flow screen consists of that single item,
        // sharing the base container's model.
        List<Block> list = new ArrayList<Block>();
        list.add(new OrderFlowTabItem(getModel()));
        return list;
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
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "c4182afc2f2af0ea74333af63d9b47b1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "c4182afc2f2af0ea74333af63d9b47b1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            // The key read here is "order_Id", with that spelling and case. Bundle.getLong returns
            // 0 when the key is missing, and with no arguments the field keeps its default of 0.
            orderId = bundle.getLong("order_Id");
        }
    }
}
