/*
 * Shows the flow record of one order by hosting a RentOrderFlowFragment in R.id.content. launch
 * puts the order id under the "order_Id" key. onCreate then gives the fragment the whole set of
 * intent extras as its arguments, or null when there is no intent, so the fragment reads the id
 * from there. The toolbar title comes from a string resource.
 */
package com.sankuai.mhotel.biz.rent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.rent.fragment.RentOrderFlowFragment;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.utils.ResourceUtils;

public class RentOrderFlowActivity extends BaseToolbarActivity {
    /**
     * launch writes this same value as a literal. Keys are case-sensitive, so "order_Id" is a
     * different key from the detail screen's "orderId".
     */
    public static final String INTENT_EXTRA_ORDER_ID = "order_Id";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RentOrderFlowFragment mFragment;

    public RentOrderFlowActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc42a9e1e5eddce0ada9f4a7205d2645", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc42a9e1e5eddce0ada9f4a7205d2645", new Class[0], Void.TYPE);
        }
    }

    /**
     * The detail screen calls this with its fragment's order id, or 0 when none is known.
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts.
     */
    public static void launch(Context context, long orderId) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(orderId)}, null, changeQuickRedirect, true, "c1c03b8c14885a6d137ffd065422f8ea", 4611686018427387904L, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(orderId)}, null, changeQuickRedirect, true, "c1c03b8c14885a6d137ffd065422f8ea", new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, RentOrderFlowActivity.class);
        intent.putExtra("order_Id", orderId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bcbeab05b0d5a2202957a021d46b6341", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bcbeab05b0d5a2202957a021d46b6341", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_order_flow));
        Intent intent = getIntent();
        // The arguments are the intent's extras; they are null when there is no intent or the
        // intent carries no extras.
        Bundle arguments = intent != null ? intent.getExtras() : null;
        // A new fragment is made on each onCreate and put into R.id.content.
        this.mFragment = (RentOrderFlowFragment) Fragment.instantiate(this, RentOrderFlowFragment.class.getName(), arguments);
        replaceFragment(R.id.content, this.mFragment);
    }
}
