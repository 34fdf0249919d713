/*
 * Starts a quick-pay call at /quickpay/startpay and parses the response as BankInfo; bankcard_no
 * is always listed among the keys returned by getEncryptKeys.
 */
package com.meituan.android.pay.model.request;

import android.text.TextUtils;

import com.meituan.android.pay.model.bean.BankInfo;

import java.util.List;

public class StartPayRequest extends BasePayRequest<BankInfo> {

    public StartPayRequest(String bankcardNo) {
        // A null or empty number leaves the parameter out entirely rather than sending an empty
        // value.
        if(!TextUtils.isEmpty(bankcardNo)) {
            getParams().put("bankcard_no", bankcardNo);
        }
    }

    @Override
    public List<String> getEncryptKeys() {
        List<String> keys = super.getEncryptKeys();
        keys.add("bankcard_no");
        return keys;
    }

    @Override
    public String getPath2() {
        return "/quickpay/startpay";
    }
}
