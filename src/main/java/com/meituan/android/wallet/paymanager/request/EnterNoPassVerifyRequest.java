/*
 * Request that adds no parameters of its own and expects a VerifyHint back. It supplies its own
 * path and returns false from shouldAddFingerprint.
 */
package com.meituan.android.wallet.paymanager.request;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.wallet.paymanager.bean.VerifyHint;

public class EnterNoPassVerifyRequest extends BaseBusinessRequest<VerifyHint>
{
    @Override
    public String getPath2()
    {
        return "/api/wallet/enter-nopasspay-verify";
    }

    @Override
    public boolean shouldAddFingerprint()
    {
        return false;
    }
}
