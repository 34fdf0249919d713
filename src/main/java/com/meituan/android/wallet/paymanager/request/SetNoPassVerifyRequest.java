/*
 * Request that sends paypass and an optional imsi and expects NoPassSettings back. It adds paypass
 * to the keys listed for encryption and returns false from shouldAddFingerprint.
 */
package com.meituan.android.wallet.paymanager.request;

import android.text.TextUtils;

import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.android.wallet.paymanager.bean.NoPassSettings;

import java.util.List;

public class SetNoPassVerifyRequest extends BaseBusinessRequest<NoPassSettings>
{

    public SetNoPassVerifyRequest(String paypass, String imsi)
    {

        // paypass is put with no empty check, so it is present even when imsi is not.
        getParams().put("paypass", paypass);
        if (!TextUtils.isEmpty(imsi))
        {
            getParams().put("imsi", imsi);
        }
    }

    @Override
    public List<String> getEncryptKeys()
    {
        // This builds on the parent list instead of replacing it, so keys the parent already names
        // stay. The list returned by super must allow add.
        List<String> list = super.getEncryptKeys();
        list.add("paypass");
        return list;
    }

    @Override
    public String getPath2()
    {
        return "/api/wallet/set-nopass-verify";
    }

    @Override
    public boolean shouldAddFingerprint()
    {
        return false;
    }
}
