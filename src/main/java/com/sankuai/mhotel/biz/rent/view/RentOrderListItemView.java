/*
 * Card for one rent order in the order list. Its text setters fill address, status, contract date,
 * rent price and contacts; on empty text a field is hidden, and the price shows a placeholder.
 * Taps on the detail and contacts areas go to an optional OnItemClickListener. setBtnContainerData
 * picks a bottom section by order status: refuse and sign-contract buttons for a new order, the
 * sub-order container for any other status. It binds the section to the model, routes each
 * operation button inside it to that section's bindOperate and places it in the button container,
 * rebuilding the section from scratch on each call.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.model.RentOrderListDataItemModel;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.biz.rent.type.RentOrderOperateType;
import com.sankuai.mhotel.biz.rent.type.RentOrderStatusType;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;


public class RentOrderListItemView extends LinearLayout {
    /**
     * Hot-patch hook; when it supports a method, PatchProxy runs the patch and that method's own
     * body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView addressView;
    private TextView contactsView;
    private TextView contractDateView;

    private TextView statusView;
    private TextView rentPriceView;
    private LinearLayout detailLayout;
    private LinearLayout contactsLayout;
    /**
     * Optional; while null, taps on the detail and contacts areas do nothing.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Holds at most the one section built by setBtnContainerData; it is empty after a call with a
     * null model.
     */
    private LinearLayout btnContainer;


    /**
     * Constructors only run the patch hook; views and click wiring come from onFinishInflate.
     */
    public RentOrderListItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "830633c4d3fa1e91b621ef276b7d22c3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "830633c4d3fa1e91b621ef276b7d22c3", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentOrderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b16f0d00103036c86b8514368b9b158", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "7b16f0d00103036c86b8514368b9b158", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentOrderListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "376126196a52687344332e6fa8b5d301", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "376126196a52687344332e6fa8b5d301", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }


    @Override
    public void onFinishInflate() {
        // A patched version also replaces super.onFinishInflate(), the lookups and the click
        // wiring below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dba305f66567e63ffa2e8993b0ec4b0e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dba305f66567e63ffa2e8993b0ec4b0e", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        addressView = (TextView) findViewById(R.id.tv_address);
        statusView = (TextView) findViewById(R.id.tv_order_status);
        contractDateView = (TextView) findViewById(R.id.tv_contract_date);
        rentPriceView = (TextView) findViewById(R.id.tv_rent_price);
        contactsView = (TextView) findViewById(R.id.tv_contacts);
        detailLayout = (LinearLayout) findViewById(R.id.ll_rent_order_detail);
        contactsLayout = (LinearLayout) findViewById(R.id.ll_contacts_detail);
        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        // The handlers are static, so the lambdas pass this card along with the tapped view.
        detailLayout.setOnClickListener(view -> onDetailLayoutClick(this, view));
        contactsLayout.setOnClickListener(view -> onContactsLayoutClick(this, view));
    }

    public void setAddress(String address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, "1f456091a8272573e67c35b77f8e6425", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, "1f456091a8272573e67c35b77f8e6425", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty is true for null and "". INVISIBLE keeps the field's space, so
        // neighbouring views stay in place; the old text is left in the view but not shown.
        if (TextUtils.isEmpty(address)) {
            addressView.setVisibility(INVISIBLE);
        } else {
            addressView.setVisibility(VISIBLE);
            addressView.setText(address);
        }

    }

    public void setOrderStatus(String statusContent) {
        if (PatchProxy.isSupport(new Object[]{statusContent}, this, changeQuickRedirect, false, "17896c75e9fae7b6b20c04d27898cf0e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{statusContent}, this, changeQuickRedirect, false, "17896c75e9fae7b6b20c04d27898cf0e", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same empty rule as setAddress: hidden but still taking space.
        if (TextUtils.isEmpty(statusContent)) {
            statusView.setVisibility(INVISIBLE);
        } else {
            statusView.setVisibility(VISIBLE);
            statusView.setText(statusContent);
        }
    }

    public void setContractTime(String contractTime) {
        if (PatchProxy.isSupport(new Object[]{contractTime}, this, changeQuickRedirect, false, "f96efc224a6afe7de0b7173b205afa78", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contractTime}, this, changeQuickRedirect, false, "f96efc224a6afe7de0b7173b205afa78", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same empty rule as setAddress.
        if (TextUtils.isEmpty(contractTime)) {
            contractDateView.setVisibility(INVISIBLE);
        } else {
            contractDateView.setVisibility(VISIBLE);
            contractDateView.setText(contractTime);
        }
    }

    public void setRentPrice(String priceContent) {
        if (PatchProxy.isSupport(new Object[]{priceContent}, this, changeQuickRedirect, false, "96adb23655abf6646b524ec641e29f60", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{priceContent}, this, changeQuickRedirect, false, "96adb23655abf6646b524ec641e29f60", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Unlike the other fields, the price is never hidden; null or "" shows "--" in its place.
        if (TextUtils.isEmpty(priceContent)) {
            rentPriceView.setText("--");
        } else {
            rentPriceView.setText(priceContent);
        }
    }

    public void setContacts(String contacts) {
        if (PatchProxy.isSupport(new Object[]{contacts}, this, changeQuickRedirect, false, "44bf40e70da6bf1cb43a211bba7b2c3d", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contacts}, this, changeQuickRedirect, false, "44bf40e70da6bf1cb43a211bba7b2c3d", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same empty rule as setAddress.
        if (TextUtils.isEmpty(contacts)) {
            contactsView.setVisibility(INVISIBLE);
        } else {
            contactsView.setVisibility(VISIBLE);
            contactsView.setText(contacts);
        }

    }


    /**
     * The listener is read at tap time, so setOnItemClickListener may be called before or after
     * inflation.
     */
    public static void onDetailLayoutClick(RentOrderListItemView itemView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, itemView, changeQuickRedirect, false, "1bf700ed8cf1c8aff27ec4a26c649553", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, itemView, changeQuickRedirect, false, "1bf700ed8cf1c8aff27ec4a26c649553", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (itemView.itemClickListener != null) {
            itemView.itemClickListener.onDetailClick();
        }
    }

    public static void onContactsLayoutClick(RentOrderListItemView itemView, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, itemView, changeQuickRedirect, false, "46e3d322805ccfb314ff6fa34b5268a8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, itemView, changeQuickRedirect, false, "46e3d322805ccfb314ff6fa34b5268a8", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (itemView.itemClickListener != null) {
            itemView.itemClickListener.onContactsClick();
        }
    }

    // 设置操作 button
    public void setBtnContainerData(RentOrderListType orderListType, RentOrderListDataItemModel data) {
        // Clearing the container first means a reused card never keeps the previous order's
        // section, and a null model leaves it empty.
        if (PatchProxy.isSupport(new Object[]{orderListType, data}, this, changeQuickRedirect, false, "f1fc861aea985f65a2207c6af7ae11cc", 4611686018427387904L, new Class[]{RentOrderListType.class, RentOrderListDataItemModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderListType, data}, this, changeQuickRedirect, false, "f1fc861aea985f65a2207c6af7ae11cc", new Class[]{RentOrderListType.class, RentOrderListDataItemModel.class}, Void.TYPE);
            return;
        }
        btnContainer.removeAllViews();
        if (data == null) {
            return;
        }
        final OrderItemBinder finalBinder;
        // Status is compared with each type's int value. Example: a status equal to NEW_ORDER's
        // value gets a button view with refuse then sign-contract; REFUSED, CANCEL and any other
        // value get the sub-order container.
        if (data.getOrderStatus() == RentOrderStatusType.NEW_ORDER.getTypeValue()) {
            finalBinder = RentOrderListItemBtnContainerView.inflate(btnContainer, RentOrderOperateType.REFUSE_ORDER, RentOrderOperateType.SIGN_CONTRACT);
        } else if (data.getOrderStatus() == RentOrderStatusType.REFUSED.getTypeValue() || data.getOrderStatus() == RentOrderStatusType.CANCEL.getTypeValue()) {
            // 没有按钮
            finalBinder = RentOrderListItemSubContainerView.inflate(btnContainer);
        } else {
            finalBinder = RentOrderListItemSubContainerView.inflate(btnContainer);
        }
        // The section is bound before the listener walk, so the walk sees its views as they stand
        // after bind.
        finalBinder.bind(orderListType, data);
        // One listener is shared by all operation buttons in the section; each click passes the
        // tapped view and its operation type to this section's bindOperate.
        bindOperationListeners(finalBinder.getContainerView(), new RentOrderOperationBtnView.OnClickBtnListener() {
            @Override
            public final void onClick(TextView view, RentOrderOperateType operationTypes) {
                if (PatchProxy.isSupport(new Object[]{view, operationTypes}, this, changeQuickRedirect, false, "84125424837e222a7c0ef20b99174a07", 4611686018427387904L, new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, operationTypes}, this, changeQuickRedirect, false, "84125424837e222a7c0ef20b99174a07", new Class[]{TextView.class, RentOrderOperateType.class}, Void.TYPE);
                    return;
                }
                finalBinder.bindOperate(view, operationTypes);
            }
        });
        // Added only after it is bound and wired, as the container's single child.
        btnContainer.addView(finalBinder.getContainerView());
    }

    /**
     * Depth-first walk that sets the listener on every RentOrderOperationBtnView under container,
     * at any depth. Example: a button nested in two LinearLayouts is still reached. A button view
     * is not searched further, because the type check comes before the ViewGroup check. A null
     * container does nothing.
     */
    private void bindOperationListeners(ViewGroup container, RentOrderOperationBtnView.OnClickBtnListener clickBtnListener) {
        if (PatchProxy.isSupport(new Object[]{container, clickBtnListener}, this, changeQuickRedirect, false, "c87032a50462b2a5000a99a29b526c14", 4611686018427387904L, new Class[]{ViewGroup.class, RentOrderOperationBtnView.OnClickBtnListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, clickBtnListener}, this, changeQuickRedirect, false, "c87032a50462b2a5000a99a29b526c14", new Class[]{ViewGroup.class, RentOrderOperationBtnView.OnClickBtnListener.class}, Void.TYPE);
            return;
        }
        if (container == null) {
            return;
        }
        // The count is read once, which holds because the walk adds and removes no children.
        int count = container.getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                if (view == null) {
                    continue;
                }
                if (view instanceof RentOrderOperationBtnView) {
                    ((RentOrderOperationBtnView) view).setOnClickBtnListener(clickBtnListener);
                } else if (view instanceof ViewGroup) {
                    bindOperationListeners((ViewGroup) view, clickBtnListener);
                }
            }
        }

    }


    /**
     * Replaces any previous listener; passing null turns the tap forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callback for taps on the card's detail area and contacts area.
     */
    public interface OnItemClickListener {
        void onDetailClick();

        void onContactsClick();
    }

    /**
     * Inflates the card layout with the given parent; the cast requires that layout's root to be
     * this class.
     */
    public static RentOrderListItemView inflate(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "7573074a79561c6f19ed9f85ab182e63", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderListItemView.class)) {
            return (RentOrderListItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "7573074a79561c6f19ed9f85ab182e63", new Class[]{ViewGroup.class}, RentOrderListItemView.class);
        }
        return (RentOrderListItemView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_recycler_item_view);
    }


}
