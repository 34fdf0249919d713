/*
 * Business request that sends the operator code passed to its constructor under the key "imsi",
 * names its endpoint through getPath2, and gets back a WxNoPassConfig.
 */
package com.meituan.android.paycommon.lib.wxpay.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.wxpay.bean.WxNoPassConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EnterWxNoPassConfigRequest extends BaseBusinessRequest<WxNoPassConfig> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public EnterWxNoPassConfigRequest(String simOperatorCode) {
        super();
        // When PatchProxy reports a redirect registered in changeQuickRedirect, construction is
        // handed to it with the same argument and returns early, so the put below does not run.
        if (PatchProxy.isSupport(new Object[]{simOperatorCode}, this, changeQuickRedirect, false, "c151374c2674a7ac52f5979da663d4a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{simOperatorCode}, this, changeQuickRedirect, false, "c151374c2674a7ac52f5979da663d4a7");
            return;
        }
        // The parameter key is "imsi", not the argument's name; the value is put exactly as given.
        getParams().put("imsi", simOperatorCode);
    }

    @Override
    public String getPath2() {
        return "/api/wallet/enter-wxnopasspay-config";
    }

}
