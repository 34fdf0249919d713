/*
 * Hosts the coupon detail screen. onCreate sets the toolbar title and places a
 * CouponDetailFragment into R.id.content, passing it the coupon code from the "arg_code" intent
 * extra. The constructor and onCreate first ask PatchProxy whether a patch takes the call; if it
 * does, accessDispatch runs and the rest of the body is skipped.
 */
package com.sankuai.mhotel.biz.verify;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class CouponDetailActivity extends BaseToolbarActivity {
    /**
     * Holds the same string that onCreate reads as a literal, so a caller that stores the code
     * under ARG_CODE reaches the fragment.
     */
    public static final String ARG_CODE = "arg_code";
    public static ChangeQuickRedirect changeQuickRedirect;

    public CouponDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbbea925c87def85d2e289dd7c316042", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbbea925c87def85d2e289dd7c316042", new Class[0], Void.TYPE);
            return;
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_fragment_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "621b60bdc2a8f84196a7916c8a3d5add", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "621b60bdc2a8f84196a7916c8a3d5add", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.mh_str_title_coupon_detail);
        if (getIntent() != null) {
            // If the extra is absent, getStringExtra returns null and the fragment is created with
            // a null code.
            replaceFragment(R.id.content, CouponDetailFragment.newInstance(getIntent().getStringExtra("arg_code")));
        }
    }
}
