package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 接口返回数据的公共部分：失败时服务端在这里带回风控验证信息（needVerity）与票据。
 */
@Keep
public class DataBaseModel implements Serializable {

    /**
     * 需要验证时不为空
     */
    private NeedVerity needVerity;

    private String ticket;

    private String mobile;

    private ElicenseQrCode elicenseQrCode;

    public NeedVerity getNeedVerity() {
        return needVerity;
    }

    public void setNeedVerity(NeedVerity needVerity) {
        this.needVerity = needVerity;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ElicenseQrCode getElicenseQrCode() {
        return elicenseQrCode;
    }

    public void setElicenseQrCode(ElicenseQrCode elicenseQrCode) {
        this.elicenseQrCode = elicenseQrCode;
    }

    @Keep
    public static class NeedVerity implements Serializable {
        /**
         * 风控验证的 requestCode
         */
        private String verifyRequestCode;
        private String verifyType;
        private boolean secondVerify;

        public String getVerifyRequestCode() {
            return verifyRequestCode;
        }

        public void setVerifyRequestCode(String verifyRequestCode) {
            this.verifyRequestCode = verifyRequestCode;
        }

        public String getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(String verifyType) {
            this.verifyType = verifyType;
        }

        public boolean isSecondVerify() {
            return secondVerify;
        }

        public void setSecondVerify(boolean secondVerify) {
            this.secondVerify = secondVerify;
        }
    }
}
