/*
 * Request to the pre-unbind endpoint whose response is parsed as a PageTip with the texts for the
 * unbind password page.
 */
package com.meituan.android.wallet.bankcard.unbind;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class PreUnbindCardRequest extends BaseBusinessRequest<PageTip> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/api/wallet/preunbindcard";
    }
}
