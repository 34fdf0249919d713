/*
 * Holds one sub-order entry whose child views come from the mh_order_sub_order layout; callers
 * create it through the static inflate method and fill it through the getters. onFinishInflate
 * looks up seven TextViews by id once and caches them in fields. Because of that, the getters
 * return null until inflation has finished, and also for an instance built directly in code. The
 * commission container is not cached and is looked up on each call.
 */
package com.sankuai.mhotel.biz.order.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

public class OrderSubOrderItemView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private TextView checkInPersonText;
    private TextView checkTimeText;
    private TextView commissionText;
    private TextView orderNumberText;
    private TextView roomTypeText;
    private TextView statusText;
    private TextView totalPriceText;

    /**
     * Casts whatever LayoutUtils.inflate returns for the layout to this class; if that view is of
     * another type, a ClassCastException is thrown.
     */
    public static final OrderSubOrderItemView inflate(ViewGroup viewGroup) {
        // This is a static method, so PatchProxy receives null as the target instance.
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, patchRedirect, true, "2b8faa445cfbcebc5ef97d61a7c48b36", 4611686018427387904L)) {
            return (OrderSubOrderItemView) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, patchRedirect, true, "2b8faa445cfbcebc5ef97d61a7c48b36");
        }
        return (OrderSubOrderItemView) LayoutUtils.inflate(viewGroup, R.layout.mh_order_sub_order);
    }

    /**
     * Delegates to the two-argument form, which passes a 0 style to the three-argument one; each
     * level runs its own PatchProxy check after the chained call returns.
     */
    public OrderSubOrderItemView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "003ef15435b195fd56f205bd665b1d85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "003ef15435b195fd56f205bd665b1d85");
        }
    }

    public OrderSubOrderItemView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "200bf2c2ef590e95ffd13e1461053744", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "200bf2c2ef590e95ffd13e1461053744");
        }
    }

    public OrderSubOrderItemView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "5b1c34887805abe5ea6abf12790d119b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "5b1c34887805abe5ea6abf12790d119b");
        }
    }

    /**
     * Usable only on API 21 and later, where LinearLayout has the four-argument constructor; it
     * does not go through the three-argument constructor.
     */
    @TargetApi(21)
    public OrderSubOrderItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "6c773eae41df883153ef66d9b7e472b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, patchRedirect, false, "6c773eae41df883153ef66d9b7e472b6");
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "12c11a7240810a6d15876c733430b927", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "12c11a7240810a6d15876c733430b927");
            return;
        }
        // super.onFinishInflate runs before the lookups; any id missing from the inflated children
        // leaves its field null.
        super.onFinishInflate();
        this.orderNumberText = (TextView) findViewById(R.id.sub_order_order);
        this.statusText = (TextView) findViewById(R.id.sub_order_status);
        this.roomTypeText = (TextView) findViewById(R.id.sub_order_room_type_and_num);
        this.checkTimeText = (TextView) findViewById(R.id.sub_order_check_time);
        this.totalPriceText = (TextView) findViewById(R.id.sub_order_total_prices);
        this.commissionText = (TextView) findViewById(R.id.sub_order_commission);
        this.checkInPersonText = (TextView) findViewById(R.id.sub_order_check_in_person);
    }

    /**
     * These getters return the cached views themselves, so callers change the displayed text
     * directly on them.
     */
    public TextView getOrderNumberText() {
        return this.orderNumberText;
    }

    public TextView getStatusText() {
        return this.statusText;
    }

    public TextView getRoomTypeText() {
        return this.roomTypeText;
    }

    public TextView getCheckTimeText() {
        return this.checkTimeText;
    }

    public TextView getTotalPriceText() {
        return this.totalPriceText;
    }

    public TextView getCommissionText() {
        return this.commissionText;
    }

    /**
     * Looked up on each call rather than cached; returns the view with id
     * sub_order_commission_layout, or null if it is absent.
     */
    public View getCommissionLayout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f757bc7fbb7f3311e7dfaa4e79817425", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f757bc7fbb7f3311e7dfaa4e79817425");
        }
        return findViewById(R.id.sub_order_commission_layout);
    }

    public TextView getCheckInPersonText() {
        return this.checkInPersonText;
    }
}
