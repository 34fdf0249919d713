/*
 * Business request that adds no parameters of its own, names its endpoint through getPath2, and
 * gets back a WxDisableResult.
 */
package com.meituan.android.paycommon.lib.wxpay.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.paycommon.lib.wxpay.bean.WxDisableResult;
import com.meituan.robust.ChangeQuickRedirect;

public class DisableWxNoPassRequest extends BaseBusinessRequest<WxDisableResult> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DisableWxNoPassRequest() {
        super();
    }

    @Override
    public String getPath2() {
        return "/api/wallet/disable-wxnopasspay";
    }
}
