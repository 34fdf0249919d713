/*
 * Shows an order's sub-orders as a collapsible list under a tappable header with an expand icon,
 * plus a row of operation buttons. After inflation, onFinishInflate looks up the child views and
 * gives a non-scrolling RecyclerView a SubOrderListAdapter. bind then fills that adapter from the
 * order model and restores whether the list is expanded. Tapping the header runs onToggleClick,
 * which flips the icon's selected state and the list's visibility together and writes the result
 * back into the bound model, so a later bind of the same model shows it the same way. Every method
 * except the trivial ones first offers the call to the PatchProxy hook.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.common.performance.RecyclerviewOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.adapter.SubOrderListAdapter;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.model.RentSubOrderItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderOperateType;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;
import com.sankuai.mhotel.egg.utils.ViewInfoUtils;
import com.sankuai.model.CollectionUtils;

import java.util.ArrayList;
import java.util.List;


public class RentOrderListItemSubContainerView extends LinearLayout implements OrderItemBinder {
    /**
     * Hot-patch hook consulted by each PatchProxy.isSupport check below; when it supports a
     * method, accessDispatch runs the patch and the method's own body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView subOrderRecycler;
    private SubOrderListAdapter adapter;
    private ImageView showIcon;
    private LinearLayout btnContainer;
    private RelativeLayout subCheckContainer;
    /**
     * Model from the last bind call, possibly null; onToggleClick writes the expanded flag back
     * into it.
     */
    private RentOrderListDataItemModel orderModel;

    /**
     * Constructors only run the patch hook; child views are looked up in onFinishInflate, so every
     * view field is null until the layout has been inflated.
     */
    public RentOrderListItemSubContainerView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0cdc59c2e89765011fa18c8e65af0196", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0cdc59c2e89765011fa18c8e65af0196", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Constructor taken by layout inflation, which passes the XML attributes.
     */
    public RentOrderListItemSubContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "be123cf9da9634790ad1080eb66f8ef1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "be123cf9da9634790ad1080eb66f8ef1", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentOrderListItemSubContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "250538356eb7a374b5d7966d97b0bd01", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "250538356eb7a374b5d7966d97b0bd01", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }


    @Override
    public void onFinishInflate() {
        // A patch that handles this method also replaces super.onFinishInflate() and all the setup
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54b1633486c8208ae066761d8fdc7531", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54b1633486c8208ae066761d8fdc7531", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // These IDs must exist in the inflated layout with these view types; a missing ID yields
        // null, which fails on first use a few lines down.
        subOrderRecycler = (RecyclerView) findViewById(R.id.rv_recycler);
        showIcon = (ImageView) findViewById(R.id.tv_show_icon);
        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        subCheckContainer = (RelativeLayout) findViewById(R.id.rl_sub_check_container);
        // The sub list scrolls neither way by itself; the order list around it scrolls.
        subOrderRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public final boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public final boolean canScrollVertically() {
                return false;
            }
        });
        // One adapter per view, reused across binds; bind swaps its data instead of creating a new
        // adapter.
        adapter = new SubOrderListAdapter();
        new RecyclerviewOnScrollListener().setOnScrollerListener(subOrderRecycler);
        subOrderRecycler.setAdapter(adapter);
        // The lambda passes this view explicitly because onToggleClick is static.
        subCheckContainer.setOnClickListener(view -> onToggleClick(this, view));
        // Starts collapsed; bind overrides this from the model whenever there are sub-orders.
        showIcon.setSelected(false);
    }

    /**
     * Returns itself, so a caller using the OrderItemBinder interface adds this whole view as the
     * button section.
     */
    @Override
    public final ViewGroup getContainerView() {
        return this;
    }


    @Override
    public final void bind(RentOrderListType type, RentOrderListDataItemModel data) {
        // type is only forwarded to the patch hook; the body below reads data alone.
        if (PatchProxy.isSupport(new Object[]{type, data}, this, changeQuickRedirect, false, "bbf2478fa686761618adc9cdd9b1501e", 4611686018427387904L, new Class[]{RentOrderListType.class, RentOrderListDataItemModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, data}, this, changeQuickRedirect, false, "bbf2478fa686761618adc9cdd9b1501e", new Class[]{RentOrderListType.class, RentOrderListDataItemModel.class}, Void.TYPE);
            return;
        }
        // Copies the sub-orders into a new list, so the adapter does not receive the model's own
        // list.
        List<RentSubOrderItemModel> subList = new ArrayList<>();
        if (data != null) {
            subList.addAll(data.getSubOrders());
        }
        // Null model or no sub-orders: the header ignores taps and icon and list are hidden; the
        // adapter keeps any earlier items, but the hidden list does not show them.
        if (data == null || CollectionUtils.isEmpty(subList)) {
            subCheckContainer.setClickable(false);
            showIcon.setVisibility(GONE);
            subOrderRecycler.setVisibility(GONE);
        } else {
            subCheckContainer.setClickable(true);
            showIcon.setVisibility(VISIBLE);
            // Icon state and list visibility come from the same model flag, which keeps them in
            // step; onToggleClick relies on this because it decides by the icon alone.
            showIcon.setSelected(data.isShowSubOrderList());
            subOrderRecycler.setVisibility(data.isShowSubOrderList() ? VISIBLE : GONE);
            adapter.setData(subList);
        }
        // Stored even when null, in which case a later toggle updates no model.
        orderModel = data;
    }

    /**
     * Replaces the buttons: clears the container, then adds one view per non-null type in argument
     * order; a null or empty array leaves it empty. Example: (REFUSE_ORDER, null, SIGN_CONTRACT)
     * gives two buttons, refuse first.
     */
    public void setOperateTypes(RentOrderOperateType... operateTypes) {
        if (PatchProxy.isSupport(new Object[]{operateTypes}, this, changeQuickRedirect, false, "9d039a24e06be2bc8c6bcd4190009cf9", 4611686018427387904L, new Class[]{RentOrderOperateType[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{operateTypes}, this, changeQuickRedirect, false, "9d039a24e06be2bc8c6bcd4190009cf9", new Class[]{RentOrderOperateType[].class}, Void.TYPE);
            return;
        }
        btnContainer.removeAllViews();
        if (operateTypes != null && operateTypes.length > 0) {
            for (RentOrderOperateType type : operateTypes) {
                if (type != null) {
                    btnContainer.addView(type.getBtnView(btnContainer));
                }
            }
        }
    }

    @Override
    public final void bindOperate(TextView view, RentOrderOperateType operationTypes) {

    }

    /**
     * Static handler taking the view explicitly; the click is tracked before the state changes, so
     * it is reported whether the list opens or closes.
     */
    public static void onToggleClick(RentOrderListItemSubContainerView containerView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, containerView, changeQuickRedirect, false, "61f090a89eef3ea756af8a09f8fcdbd2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, containerView, changeQuickRedirect, false, "61f090a89eef3ea756af8a09f8fcdbd2", new Class[]{View.class}, Void.TYPE);
            return;
        }
        EventTracker.trackClick(ViewInfoUtils.getViewInfo(view), "b_o61x7l53");
        // The icon's selected state is taken as "expanded": selected becomes deselected with the
        // list GONE, and the reverse.
        if (containerView.showIcon.isSelected()) {
            containerView.showIcon.setSelected(false);
            containerView.subOrderRecycler.setVisibility(GONE);
        } else {
            containerView.showIcon.setSelected(true);
            containerView.subOrderRecycler.setVisibility(VISIBLE);
        }
        // Saves the new state in the model, where bind reads it back when that model is bound
        // again; skipped when no model is bound.
        if (containerView.orderModel != null) {
            containerView.orderModel.setShowSubOrderList(containerView.subOrderRecycler.getVisibility() == VISIBLE);
        }
    }

    /**
     * Inflates the sub-container layout with the given parent; the cast requires that layout's
     * root to be this class.
     */
    public static RentOrderListItemSubContainerView inflate(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "dfef0e971df67677dfbb179056f04f6b", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderListItemSubContainerView.class)) {
            return (RentOrderListItemSubContainerView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "dfef0e971df67677dfbb179056f04f6b", new Class[]{ViewGroup.class}, RentOrderListItemSubContainerView.class);
        }
        return (RentOrderListItemSubContainerView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_recycler_item_sub_view);
    }


}
