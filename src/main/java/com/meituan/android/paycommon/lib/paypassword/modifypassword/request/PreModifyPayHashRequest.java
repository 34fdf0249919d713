/*
 * Request with no parameters of its own, sent to the pre-modify-pay-hash path; its response is
 * parsed as a SwappedPasswordHashPair, the type argument given to the base class.
 */
package com.meituan.android.paycommon.lib.paypassword.modifypassword.request;

import com.meituan.android.paycommon.lib.paypassword.modifypassword.bean.SwappedPasswordHashPair;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class PreModifyPayHashRequest extends BaseBusinessRequest<SwappedPasswordHashPair> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getPath2() {
        return "/api/mpm/premodifypayhash";
    }

}
