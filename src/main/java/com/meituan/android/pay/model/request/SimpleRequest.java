/*
 * A minimal pay request that targets whatever URL it was built with, adds no parameters of its own
 * and expects a BankInfo response, leaving everything else to BasePayRequest.
 */
package com.meituan.android.pay.model.request;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleRequest extends BasePayRequest<BankInfo> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String url;

    public SimpleRequest(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this constructor, the patched code runs instead and
        // url keeps its default of null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4a7e9b1bdf1d8827abc663f605378e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4a7e9b1bdf1d8827abc663f605378e7");
            return;
        }
        this.url = url;
    }

    @Override
    public String getPath2() {
        return this.url;
    }
}
