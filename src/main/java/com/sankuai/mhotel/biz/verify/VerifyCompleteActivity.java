/*
 * Shows the outcome of a finished coupon verification by passing the intent's "verifyResult" and
 * "jumpFromWhere" extras into a VerifyCompleteFragment in the content container.
 */
package com.sankuai.mhotel.biz.verify;

import android.os.Bundle;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.verify.CouponVerifyResult;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

public class VerifyCompleteActivity extends BaseToolbarActivity {

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_common_fragment_base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("验证结果");

        // Without an intent only the toolbar appears. An absent extra reaches the fragment as
        // null.
        if (getIntent() != null) {
            replaceFragment(R.id.content,
                VerifyCompleteFragment.newInstance((CouponVerifyResult) getIntent().getSerializableExtra("verifyResult"), getIntent().getStringExtra("jumpFromWhere")));
        }
    }

    @Override
    public String getCid() {
        return "c_0rjjsdkk";
    }
}
