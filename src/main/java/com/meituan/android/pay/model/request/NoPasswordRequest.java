/*
 * Sends the user's answer about no-password payment to a caller-given path, with the reply parsed
 * as BankInfo. confirm and nomoreConfirm go as decimal strings, e.g. 1 becomes "1", under
 * confirm_nopasswordpay and nomore_nopasswordpay_confirm.
 */
package com.meituan.android.pay.model.request;

import com.meituan.android.pay.model.bean.BankInfo;

public class NoPasswordRequest extends BasePayRequest<BankInfo> {
    private String path6;

    /**
     * 静默支付请求
     *
     * @param path              请求地址
     * @param confirm           静默支付确认码
     * @param nomoreConfirm     是否还显示
     */
    public NoPasswordRequest(String path, int confirm, int nomoreConfirm) {
        this.path6 = path;
        getParams().put("confirm_nopasswordpay", "" + confirm);
        getParams().put("nomore_nopasswordpay_confirm", "" + nomoreConfirm);
    }

    @Override
    public String getPath2() {
        return path6;
    }
}
