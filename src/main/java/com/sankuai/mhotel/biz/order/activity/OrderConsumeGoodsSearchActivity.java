/*
 * Opens a screen holding one search fragment under a fixed toolbar title. The screen is started
 * only through startActivityForResult, so the caller gets a result callback under its own request
 * code. The activity gives the fragment no launch data.
 */
package com.sankuai.mhotel.biz.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.order.fragment.OrderConsumeGoodsSearchFragment;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class OrderConsumeGoodsSearchActivity extends BaseToolbarActivity {
    /**
     * Every method starts with a PatchProxy guard that reads this field. When isSupport answers
     * true, accessDispatch handles the call and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Fragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b054c48e583a5efc33fd0a9d29da0c9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b054c48e583a5efc33fd0a9d29da0c9a");
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle("添加消费品");
        // The fragment is created with a null argument bundle, so it gets no order or launch data
        // from this activity.
        mFragment = Fragment.instantiate(this, OrderConsumeGoodsSearchFragment.class.getName(), null);
        replaceFragment(R.id.content, mFragment);
    }

    public static void launch(Activity activity, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode)}, null, changeQuickRedirect, true, "2a512ccc1ff3217ed29f60ae1c521aa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode)}, null, changeQuickRedirect, true, "2a512ccc1ff3217ed29f60ae1c521aa2");
            return;
        }
        Intent intent = new Intent(activity, OrderConsumeGoodsSearchActivity.class);
        // The request code is passed through unchanged, and the caller matches it in its own
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }
}
