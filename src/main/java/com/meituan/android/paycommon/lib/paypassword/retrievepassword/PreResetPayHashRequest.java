/*
 * Parameterless request to the pre-reset-pay-hash path with PageText as its result;
 * RetrievePasswordActivity sends it when its web page reaches the success URL and passes the
 * PageText on.
 */
package com.meituan.android.paycommon.lib.paypassword.retrievepassword;

import com.meituan.android.paycommon.lib.paypassword.setpassword.PageText;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class PreResetPayHashRequest extends BaseBusinessRequest<PageText> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/api/mpm/preresetpayhash";
    }

}
