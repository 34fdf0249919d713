/*
 * Hosts the departure debit fragment and hands it the launching intent's extras as its arguments:
 * order id, poi id and maximum extra amount. Three launch overloads build the same three-extra
 * intent. They differ only in who starts it: a plain Context with no result, an Activity expecting
 * a result, or a Fragment expecting a result. Results that come back with request code 1001 and
 * RESULT_OK are passed to the fragment's handleIntent. Whenever the fragment exists, the back key
 * goes to the fragment's toggleDialog instead of finishing the activity.
 */
package com.sankuai.mhotel.biz.order.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.fragment.OrderDepartureDebitFragment;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class OrderDepartureDebitActivity extends BaseToolbarActivity {
    /**
     * These are the keys for the extras that every launch overload writes. The same Bundle becomes
     * the fragment's arguments in onCreate, so a renamed key also changes what the fragment
     * receives.
     */
    public static final String INTENT_EXTRA_ORDER_ID = "order_id";
    public static final String INTENT_EXTRA_MAX_EXTRA_AMOUNT = "max_extra_amount";
    public static final String INTENT_EXTRA_POI_ID = "poi_id";
    /**
     * Only results with this request code reach the fragment. It is a separate value from the
     * requestCode parameters that the launch overloads take from their callers.
     */
    public static final int INTENT_EXTRA_REQUEST_CODE=1001;
    public static ChangeQuickRedirect changeQuickRedirect;
    private OrderDepartureDebitFragment mFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f1b5b3bd314a150268af696f66559ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "9f1b5b3bd314a150268af696f66559ab");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("离店扣款");
        Intent intent=getIntent();
        // The bundle stays null when there is no intent, and the fragment is then created with no
        // arguments.
        Bundle bundle=null;
        if(intent!=null)
            bundle=intent.getExtras();
        // The field keeps the concrete fragment type so that onActivityResult and onBackPressed
        // can call handleIntent and toggleDialog on it.
        mFragment = (OrderDepartureDebitFragment)Fragment.instantiate(this, OrderDepartureDebitFragment.class.getName(), bundle);
        replaceFragment(R.id.content, mFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "df035fe23a0cb8faa944c8751a9f4d07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "df035fe23a0cb8faa944c8751a9f4d07");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, only reaches super. A null
        // data intent that comes with RESULT_OK is still passed to handleIntent.
        if (requestCode==INTENT_EXTRA_REQUEST_CODE) {
            if(resultCode==Activity.RESULT_OK){
                if(mFragment!=null){
                    mFragment.handleIntent(data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "dfa70712d056bf37a2279325039bd875", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "dfa70712d056bf37a2279325039bd875");
            return;
        }
        // After onCreate, mFragment is set, so a back press normally goes to toggleDialog and does
        // not finish the activity here. super.onBackPressed runs only if the fragment was never
        // created.
        if(mFragment!=null){
            mFragment.toggleDialog();
        }else {
            super.onBackPressed();
        }
    }
    /**
     * This overload uses startActivity, so no result comes back to the caller.
     */
    public static void launch(Context context, long orderId, long poiId, long extraAmount) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(orderId), new Long(poiId), new Long(extraAmount)}, null, changeQuickRedirect, true, "aed0d88086dd85e5c7ed92ceb96d039b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(orderId), new Long(poiId), new Long(extraAmount)}, null, changeQuickRedirect, true, "aed0d88086dd85e5c7ed92ceb96d039b");
            return;
        }
        Intent intent = new Intent(context, OrderDepartureDebitActivity.class);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_POI_ID, poiId);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_MAX_EXTRA_AMOUNT, extraAmount);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. For
        // example, launching from an application context sets the flag, while launching from an
        // Activity leaves this fresh intent without flags.
        if(!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launch(Activity activity, long orderId, long poiId, long extraAmount,int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Long(orderId), new Long(poiId), new Long(extraAmount),new Integer(requestCode)}, null, changeQuickRedirect, true, "b76b1da75626766f8f5b3ae8d05acc25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Long(orderId), new Long(poiId), new Long(extraAmount),new Integer(requestCode)}, null, changeQuickRedirect, true, "b76b1da75626766f8f5b3ae8d05acc25");
            return;
        }
        Intent intent = new Intent(activity, OrderDepartureDebitActivity.class);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_POI_ID, poiId);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_MAX_EXTRA_AMOUNT, extraAmount);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launch(Fragment fragment, long orderId, long poiId, long extraAmount,int requestCode) {
        if (PatchProxy.isSupport(new Object[]{fragment, new Long(orderId), new Long(poiId), new Long(extraAmount),new Integer(requestCode)}, null, changeQuickRedirect, true, "9ed8a1085766791941c358d739ef0012", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fragment, new Long(orderId), new Long(poiId), new Long(extraAmount),new Integer(requestCode)}, null, changeQuickRedirect, true, "9ed8a1085766791941c358d739ef0012");
            return;
        }
        // fragment.getActivity() is used as the intent's context, so the fragment must be attached
        // when this is called.
        Intent intent = new Intent(fragment.getActivity(), OrderDepartureDebitActivity.class);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_POI_ID, poiId);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_ORDER_ID, orderId);
        intent.putExtra(OrderDepartureDebitActivity.INTENT_EXTRA_MAX_EXTRA_AMOUNT, extraAmount);
        // Because the fragment starts the activity, the result goes to the fragment's own
        // onActivityResult under the given request code.
        fragment.startActivityForResult(intent, requestCode);
    }


}
