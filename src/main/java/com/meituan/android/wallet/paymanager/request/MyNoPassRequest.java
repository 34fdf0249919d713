/*
 * Request that expects a NoPassAccount back. Its constructor only optionally adds an imsi
 * parameter.
 */
package com.meituan.android.wallet.paymanager.request;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.wallet.paymanager.bean.NoPassAccount;

public class MyNoPassRequest extends BaseBusinessRequest<NoPassAccount>
{
    public MyNoPassRequest(String imsi)
    {
        // TextUtils.isEmpty is true for both null and "", so in either case no imsi key is added
        // at all, rather than a blank one.
        if (!TextUtils.isEmpty(imsi))
        {
            getParams().put("imsi", imsi);
        }
    }

    @Override
    public String getPath2()
    {
        return "/api/wallet/my/nopasspay";
    }
}
