/*
 * Request that expects a NoPassPayResult back. Like MyNoPassRequest, it only adds imsi when that
 * value is non-empty.
 */
package com.meituan.android.wallet.paymanager.request;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.wallet.paymanager.bean.NoPassPayResult;

public class PayPassRequest extends BaseBusinessRequest<NoPassPayResult>
{

    public PayPassRequest(String imsi)
    {
        // A null or empty imsi leaves the key out of the parameters entirely.
        if (!TextUtils.isEmpty(imsi))
        {
            getParams().put("imsi", imsi);
        }
    }

    @Override
    public String getPath2()
    {
        return "/api/wallet/paypass";
    }
}
