/*
 * Shows a fixed-title screen for changing stay information. Its content is the sub-order list
 * fragment for a single order. The order id travels from launch to onCreate as a long extra under
 * the key "order.id".
 */
package com.sankuai.mhotel.biz.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.fragment.OrderSubOrderListFragment;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

/**
 * 模块名称：修改入住信息
 * 功能说明：修改入住信息
 */
public class OrderModifyInfoActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The id stays 0 when the intent or the extra is missing, and that 0 is still passed on to the
     * fragment.
     */
    private long mOrderId;

    public static void launch(Context context, long orderId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(orderId)}, null, changeQuickRedirect, true, "11cdf947e342c7a5e2ca7c347b2a0b55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(orderId)}, null, changeQuickRedirect, true, "11cdf947e342c7a5e2ca7c347b2a0b55");
            return;
        }
        Intent intent = new Intent(context, OrderModifyInfoActivity.class);
        // This key must match the one read in onCreate, or the fragment gets the default 0 instead
        // of the real id.
        intent.putExtra("order.id", orderId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "335d82c9c148063d6a0dbf7423a7a371", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "335d82c9c148063d6a0dbf7423a7a371");
            return;
        }

        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_order_modify_info);

        // The null check only guards the intent. A present intent with no extra falls back to the
        // 0L default in getLongExtra.
        if (getIntent() != null)
            mOrderId = getIntent().getLongExtra("order.id", 0L);

        // The fragment is built from mOrderId, so this call has to come after the extra is read.
        // If it came first, the fragment would always get 0.
        replaceFragment(R.id.content, OrderSubOrderListFragment.newInstance(mOrderId));
    }
}
