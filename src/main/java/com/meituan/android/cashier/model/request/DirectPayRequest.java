/*
 * Turns a DirectPayParams into the parameter set for /cashier/directpay and expects a PayResult.
 * The core trade fields and the IMSI are always put. Each optional field is sent only when it
 * holds a value, so the server never sees empty strings or null ids for them. getEncryptKeys adds
 * the password and card-number keys to the parent's list.
 */
package com.meituan.android.cashier.model.request;

import android.text.TextUtils;

import com.meituan.android.cashier.model.bean.PayResult;
import com.meituan.android.cashier.model.params.DirectPayParams;
import com.meituan.android.paycommon.lib.request.BaseBusinessRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class DirectPayRequest extends BaseBusinessRequest<PayResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * directPayParams must be non-null because its fields are read without a check; imsi is put as
     * given.
     */
    public DirectPayRequest(DirectPayParams directPayParams, String imsi) {
        if (PatchProxy.isSupport(new Object[]{directPayParams, imsi}, this, changeQuickRedirect, false, "a65504c6dfef99ac52cdd5717dc81328", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{directPayParams, imsi}, this, changeQuickRedirect, false, "a65504c6dfef99ac52cdd5717dc81328");
            return;
        }
        getParams().put("tradeno", directPayParams.tradeNo);
        getParams().put("pay_token", directPayParams.payToken);
        getParams().put("pay_method", directPayParams.payMethod);
        getParams().put("pay_type", directPayParams.payType);
        // This int is always sent, so 0 goes out as "0" and is not left out like the optional
        // fields.
        getParams().put("from_walletpay", String.valueOf(directPayParams.fromWalletpay));
        // TextUtils.isEmpty is true for both null and "", so either value leaves out bank_type and
        // each string key below.
        if (!TextUtils.isEmpty(directPayParams.bankType)) {
            getParams().put("bank_type", directPayParams.bankType);
        }
        if (!TextUtils.isEmpty(directPayParams.bankCard)) {
            getParams().put("bank_card", directPayParams.bankCard);
        }
        if (!TextUtils.isEmpty(directPayParams.payPassword)) {
            getParams().put("pay_password", directPayParams.payPassword);
        }
        if (!TextUtils.isEmpty(directPayParams.smsVerifyCode)) {
            getParams().put("sms_verifycode", directPayParams.smsVerifyCode);
        }
        // The boxed ids are sent only when non-null, as decimal text, so a campaignId of 1024
        // sends "1024".
        if (directPayParams.campaignId != null) {
            getParams().put("campaign_id", directPayParams.campaignId.toString());
        }
        if (directPayParams.walletCampaignId != null) {
            getParams().put("wallet_campaign_id", directPayParams.walletCampaignId.toString());
        }
        if (!TextUtils.isEmpty(directPayParams.bankcardNo)) {
            getParams().put("bankcard_no", directPayParams.bankcardNo);
        }
        if (!TextUtils.isEmpty(directPayParams.scannedBankcardNo)) {
            getParams().put("scanned_bankcard_no", directPayParams.scannedBankcardNo);
        }
        if (directPayParams.cashticketCode != null) {
            getParams().put("cashticket_code", directPayParams.cashticketCode.toString());
        }

        getParams().put("imsi", imsi);
    }

    @Override
    public List<String> getEncryptKeys() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "42c96773ea65ed18b502c8892e02e30c", 4611686018427387904L)) {
            return (List<String>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "42c96773ea65ed18b502c8892e02e30c");
        }
        // Adds to whatever the parent returns the three parameters that carry the password and the
        // card numbers, whether or not this request set them.
        List<String> keys = super.getEncryptKeys();
        keys.add("pay_password");
        keys.add("bankcard_no");
        keys.add("scanned_bankcard_no");
        return keys;
    }

    @Override
    public String getPath2() {
        return "/cashier/directpay";
    }
}
