/*
 * Describes the async call to /api/wallet/creditdetail, sent without a fingerprint, with the three
 * identifiers as parameters; its result type CommonDetailBean is what
 * CommonDetailFragment.onResult casts the returned data to.
 */
package com.meituan.android.wallet.detail.commonDetail;

import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;

public class CommonDetailRequest extends BaseBusinessRequest<CommonDetailBean> {
    @Override
    public boolean shouldAddFingerprint() {
        return false;
    }

    @Override
    public String getPath2() {
        return "/api/wallet/creditdetail";
    }

    public CommonDetailRequest(long objId, int objType, int businessType) {
        // Each identifier is passed through StringUtils2.formatShort and stored under the same key
        // name the fragment uses.
        getParams().put("objId", StringUtils2.formatShort(objId));
        getParams().put("objType", StringUtils2.formatShort(objType));
        getParams().put("businessType", StringUtils2.formatShort(businessType));
    }
}
