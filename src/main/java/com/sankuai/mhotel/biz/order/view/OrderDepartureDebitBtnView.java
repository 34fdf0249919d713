/*
 * Manages a pair of debit buttons on an order item so that at most one is visible at a time. After
 * inflation both start hidden; each setter shows one button and hides the other. getDebitBtnState
 * reads the visibilities back as a small code, so callers can query which action is on offer
 * without keeping their own copy of the state.
 */
package com.sankuai.mhotel.biz.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class OrderDepartureDebitBtnView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown by setCheckDebitBtnVisible; kept GONE whenever the other button is shown.
     */
    private TextView checkDebitBtn;
    /**
     * Shown by setDepartureDebitBtnVisible; kept GONE whenever the other button is shown.
     */
    private TextView departureDebitBtn;

    public OrderDepartureDebitBtnView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "97045c9bfca0736974b39cd037a154f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "97045c9bfca0736974b39cd037a154f3");
        }
    }

    public OrderDepartureDebitBtnView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "1513c44487396c6a464cf8f6ab895a6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "1513c44487396c6a464cf8f6ab895a6f");
        }
    }

    public OrderDepartureDebitBtnView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "f54f557a10605096a30e95d6095be0a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(i)}, this, changeQuickRedirect, false, "f54f557a10605096a30e95d6095be0a5");
        }
    }

    /**
     * Both buttons start GONE, so until a setter runs getDebitBtnState returns -1.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1eff4cb759a5d4269e822a924ded673", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1eff4cb759a5d4269e822a924ded673");
            return;
        }
        super.onFinishInflate();
        this.departureDebitBtn = (TextView) findViewById(R.id.order_item_departure_debit_btn);
        this.checkDebitBtn = (TextView) findViewById(R.id.order_item_check_debit_btn);
        // The layout must contain both ids, or these calls throw on a null view.
        this.departureDebitBtn.setVisibility(View.GONE);
        this.checkDebitBtn.setVisibility(View.GONE);
    }

    /**
     * Sets both visibilities on every call, so repeating it or calling it after the other setter
     * still leaves exactly this button shown.
     */
    public void setDepartureDebitBtnVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d3e865cfdea49db3f1115906bd43833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d3e865cfdea49db3f1115906bd43833");
            return;
        }
        this.departureDebitBtn.setVisibility(View.VISIBLE);
        this.checkDebitBtn.setVisibility(View.GONE);
    }

    /**
     * Mirror of setDepartureDebitBtnVisible: shows the check button and hides the departure one,
     * whatever the earlier state.
     */
    public void setCheckDebitBtnVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d105299bb87f3f20fd06ec38363c725", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d105299bb87f3f20fd06ec38363c725");
            return;
        }
        this.departureDebitBtn.setVisibility(View.GONE);
        this.checkDebitBtn.setVisibility(View.VISIBLE);
    }

    /** Returns 0 if the departure debit button is shown, 1 if the check debit button is shown, else -1. */
    public int getDebitBtnState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c017ad62ab08dcf51d8e4b1d630731b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c017ad62ab08dcf51d8e4b1d630731b")).intValue();
        }
        // The departure button is checked first, so if both were somehow visible the result would
        // be 0. INVISIBLE counts as not shown, just like GONE.
        if (this.departureDebitBtn.getVisibility() == View.VISIBLE) {
            return 0;
        }
        if (this.checkDebitBtn.getVisibility() == View.VISIBLE) {
            return 1;
        }
        return -1;
    }
}
