/*
 * Starts the wallet detail screen: reads objId, objType and businessType from the launching
 * Intent, each defaulting to 0 when absent, and passes them to a CommonDetailFragment, which loads
 * and shows the record.
 */
package com.meituan.android.wallet.detail.commonDetail;

import android.content.Intent;

import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.fragment.PayBaseFragment;

public class CommonDetailActivity extends PayBaseFragmentActivity {
    private long objId;
    private int objType;
    private int businessType;

    @Override
    public PayBaseFragment createContentFragment() {
        Intent intent = getIntent();
        objId = intent.getLongExtra("objId", 0);
        objType = intent.getIntExtra("objType", 0);
        businessType = intent.getIntExtra("businessType", 0);
        return CommonDetailFragment.newInstance(objId, objType, businessType);
    }
}
