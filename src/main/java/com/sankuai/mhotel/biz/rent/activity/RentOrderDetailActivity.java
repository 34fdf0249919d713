/*
 * Shows the detail of one rent order by hosting a RentOrderDetailFragment and passing it the
 * launching intent's extras. The order id comes from an "orderId" extra or, failing that, from the
 * "orderId" query parameter of the intent's Uri. Callers start the screen through launch, which
 * also stores the ordinal of a list type. getListType reads that ordinal back to choose which
 * order list is refreshed when the user backs out. The toolbar button opens the flow screen for
 * the fragment's current order id. A successful result for request code 100 makes the fragment
 * reload. Most methods first offer the call to PatchProxy and skip their own body when it
 * dispatches one.
 */
package com.sankuai.mhotel.biz.rent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderDetailFragment;
import com.sankuai.mhotel.biz.rent.type.RentOrderListType;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import com.sankuai.mhotel.biz.rent.OrderListRefresher;

public class RentOrderDetailActivity extends BaseToolbarActivity {

    public static final int RENT_CONTRACT_REQUEST_CODE = 100;
    /**
     * Read by PatchProxy at the top of most methods; when it reports support for that method's
     * key, accessDispatch runs in its place and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onCreate and null before that, which is why onOperationRecordClick and
     * onActivityResult check it.
     */
    private RentOrderDetailFragment mFragment;

    public RentOrderDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6326ce0bc371c9991d1ef8624664de98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6326ce0bc371c9991d1ef8624664de98", new Class[0], Void.TYPE);
        }
    }

    /**
     * A null listType is stored as ORDER_NO's ordinal, so getListType always finds a valid index
     * for intents built here.
     */
    public static void launch(Context context, long orderId, RentOrderListType listType) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(orderId), listType}, null, changeQuickRedirect, true, "8b32eda2009023dd5e5d2d47eecb2e8a", 4611686018427387904L, new Class[]{Context.class, Long.TYPE, RentOrderListType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(orderId), listType}, null, changeQuickRedirect, true, "8b32eda2009023dd5e5d2d47eecb2e8a", new Class[]{Context.class, Long.TYPE, RentOrderListType.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, RentOrderDetailActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This is the key onCreate tests with hasExtra; the fragment receives it inside the extras
        // bundle.
        intent.putExtra("orderId", orderId);
        intent.putExtra("rent_order_list_type", listType == null ? RentOrderListType.ORDER_NO.ordinal() : listType.ordinal());
        context.startActivity(intent);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_activity_base;
    }

    @Override
    public String getCid() {
        return "c_j2z0iuyj";
    }

    /**
     * Reads back the ordinal written by launch. A missing extra falls back to ORDER_NO's ordinal,
     * and a missing intent returns ORDER_NO directly. An ordinal outside values() would throw, so
     * the extra must hold an ordinal of this enum.
     */
    public RentOrderListType getListType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76482cb114d8f3dd877e247c08488941", 4611686018427387904L, new Class[0], RentOrderListType.class)) {
            return (RentOrderListType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76482cb114d8f3dd877e247c08488941", new Class[0], RentOrderListType.class);
        }
        Intent intent = getIntent();
        return intent != null ? RentOrderListType.values()[intent.getIntExtra("rent_order_list_type", RentOrderListType.ORDER_NO.ordinal())] : RentOrderListType.ORDER_NO;
    }

    // Opens the operation record of the shown order.
    final void onOperationRecordClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1d7cb6766bfc18727bf6c5bf54dda738", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1d7cb6766bfc18727bf6c5bf54dda738", new Class[]{View.class}, Void.TYPE);
        } else {
            // Sends order id 0 when the fragment does not exist yet. The flow screen stores the id
            // under its own "order_Id" key, not "orderId".
            RentOrderFlowActivity.launch(view.getContext(), this.mFragment != null ? this.mFragment.getOrderId() : 0L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2d323a2580ee15446f56c9770bfcae6e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "2d323a2580ee15446f56c9770bfcae6e", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is RENT_CONTRACT_REQUEST_CODE; the fragment is reloaded only for a RESULT_OK with
        // that code, and only when it has been created.
        if (resultCode == Activity.RESULT_OK && requestCode == 100 && this.mFragment != null) {
            this.mFragment.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eeaa1726518bf312cba5fda38342c60b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eeaa1726518bf312cba5fda38342c60b", new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
        // Runs after super.onBackPressed, so the list refresh is requested as this screen closes.
        // The list type from the launching intent picks which list OrderListRefresher refreshes.
        OrderListRefresher.getInstance().refresh(getListType(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "50349638ca4b030c45f5294ec5937597", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "50349638ca4b030c45f5294ec5937597", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The title reads "order detail" and the button label reads "operation record".
        setToolbarTitle("订单详情");
        setToolbarBtn("操作记录", OperationRecordListenerFactory.create(this));
        // Stays null when there is no intent, and the fragment is then created without arguments.
        Bundle extras = null;
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
            // Without an orderId extra, take it from the query of the launching Uri.
            if (!intent.hasExtra("orderId")) {
                if (extras == null) {
                    extras = new Bundle();
                }
                Uri data = getIntent().getData();
                if (data != null) {
                    // getQueryParameter gives null when the parameter is absent, and
                    // Long.parseLong then throws, as it does for text such as "abc". The catch
                    // leaves extras without an orderId. A query of orderId=123 stores 123L.
                    String orderId = data.getQueryParameter("orderId");
                    try {
                        extras.putLong("orderId", Long.parseLong(orderId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A new fragment is made on each onCreate from the assembled extras and placed into
        // R.id.content.
        this.mFragment = (RentOrderDetailFragment) Fragment.instantiate(this, RentOrderDetailFragment.class.getName(), extras);
        replaceFragment(R.id.content, this.mFragment);
    }
}
