/*
 * Request that sends a settings change and expects Object back. It has two constructors that write
 * the same operateType, quota, oldQuota and optional imsi parameters. Only the five-argument
 * constructor also writes flashPayType.
 */
package com.meituan.android.wallet.paymanager.request;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;

public class SetNoPassPayRequest extends BaseBusinessRequest<Object>
{

    public SetNoPassPayRequest(int operateType, int quota, String imsi, int oldQuota, int flashPayType)
    {

        // Each int is sent as decimal text, so quota 200 becomes "200" and a negative value such
        // as -1 becomes "-1".
        getParams().put("operateType", Integer.valueOf(operateType).toString());
        getParams().put("quota", Integer.valueOf(quota).toString());
        getParams().put("oldQuota", Integer.valueOf(oldQuota).toString());
        // imsi is the only parameter that is skipped when empty; the int parameters are always
        // written.
        if (!TextUtils.isEmpty(imsi))
        {
            getParams().put("imsi", imsi);
        }

        // This is written after the imsi check, so flashPayType is sent even when imsi is left
        // out.
        getParams().put("flashPayType", Integer.valueOf(flashPayType).toString());
    }

    public SetNoPassPayRequest(int operateType, int quota, String imsi, int oldQuota)
    {

        // This repeats the other constructor step for step, except that it omits flashPayType.
        getParams().put("operateType", Integer.valueOf(operateType).toString());
        getParams().put("quota", Integer.valueOf(quota).toString());
        getParams().put("oldQuota", Integer.valueOf(oldQuota).toString());
        if (!TextUtils.isEmpty(imsi))
        {
            getParams().put("imsi", imsi);
        }
    }

    @Override
    public String getPath2()
    {
        return "/api/wallet/setnopasspay";
    }
}
