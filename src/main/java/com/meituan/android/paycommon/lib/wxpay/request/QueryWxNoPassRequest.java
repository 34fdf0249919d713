/*
 * Business request that sends an int expectType as a text parameter, names its endpoint through
 * getPath2, and gets back a WxNoPassStatus.
 */
package com.meituan.android.paycommon.lib.wxpay.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QueryWxNoPassRequest extends BaseBusinessRequest<WxNoPassStatus> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public QueryWxNoPassRequest(int expectType) {
        super();
        // When a redirect is registered in changeQuickRedirect, the constructor body is handed to
        // PatchProxy and returns before expectType is stored.
        if (PatchProxy.isSupport(new Object[] { expectType }, this, changeQuickRedirect, false, "49b81e20d397f0ad2eeffe5a6846e4a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { expectType }, this, changeQuickRedirect, false, "49b81e20d397f0ad2eeffe5a6846e4a7");
            return;
        }
        // The int becomes text by concatenation with an empty string; for example, expectType 2 is
        // stored as "2".
        getParams().put("expectType", expectType + "");
    }

    @Override
    public String getPath2() {
        return "/api/wallet/query-wxnopasspay";
    }

}
