/*
 * Row view for one sub-order with three text fields for contract date, payment status and rent
 * price. onFinishInflate looks them up once after inflation, and the getters hand them to a
 * caller, which fills them directly. getView returns the row itself, so it can be used wherever a
 * ViewProvider is expected, and inflate creates it from its layout.
 */
package com.sankuai.mhotel.biz.rent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

import com.sankuai.mhotel.egg.widget.ViewProvider;

public class RentOrderListItemSubListItemView extends LinearLayout implements ViewProvider {
    /**
     * Hot-patch hook; when it supports a method, PatchProxy runs the patch and that method's own
     * body after the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView contractDateView;
    private TextView payStatusView;
    private TextView rentPriceView;

    /**
     * The row is its own content view for ViewProvider callers.
     */
    @Override
    public final View getView() {
        return this;
    }


    /**
     * Constructors only run the patch hook; the text fields stay null until onFinishInflate runs.
     */
    public RentOrderListItemSubListItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b052f6f86544d131924794918834b51b", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b052f6f86544d131924794918834b51b", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public RentOrderListItemSubListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ab716ab7d1e9ced5dfb8bac063aedb93", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ab716ab7d1e9ced5dfb8bac063aedb93", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public RentOrderListItemSubListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a6ff64478b069a4142d2f3a35dd7477c", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a6ff64478b069a4142d2f3a35dd7477c", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }


    @Override
    public void onFinishInflate() {
        // A patched version replaces super.onFinishInflate() as well as the lookups below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "327dc32f8d0f856d06d18a1fc0e40fd8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "327dc32f8d0f856d06d18a1fc0e40fd8", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Each ID must be a TextView in the row layout; a missing one leaves its field null and
        // its getter returns null.
        contractDateView = (TextView) findViewById(R.id.tv_sub_contract_date);
        payStatusView = (TextView) findViewById(R.id.tv_sub_pay_status);
        rentPriceView = (TextView) findViewById(R.id.tv_sub_rent_price);
    }

    /**
     * The getters return the views themselves, so text set by a caller shows at once; they return
     * null if called before inflation finishes.
     */
    public final TextView getContractDateView() {
        return contractDateView;
    }

    public final TextView getPayStatusView() {
        return payStatusView;
    }

    public final TextView getRentPriceView() {
        return rentPriceView;
    }

    /**
     * Inflates the row layout with the given parent; the cast requires that layout's root to be
     * this class.
     */
    public static RentOrderListItemSubListItemView inflate(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, true, "bdec8a0bb03544473ae565318e3e636f", 4611686018427387904L, new Class[]{ViewGroup.class}, RentOrderListItemSubListItemView.class)) {
            return (RentOrderListItemSubListItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, true, "bdec8a0bb03544473ae565318e3e636f", new Class[]{ViewGroup.class}, RentOrderListItemSubListItemView.class);
        }
        return (RentOrderListItemSubListItemView) LayoutInflateUtils.inflate(viewGroup, R.layout.mh_rent_order_recycler_item_sub_list_item_view);
    }


}
