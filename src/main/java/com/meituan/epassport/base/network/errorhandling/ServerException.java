/*
 * Carries a server error code and message plus optional verification details (masked mobile,
 * captcha token, request code, ticket, second-verify flag, verify type and a data model) that
 * callers set after construction. toastError shows the message to the user, swapping in a string
 * resource for one case. toString renders most fields for logging.
 */
package com.meituan.epassport.base.network.errorhandling;

import android.content.Context;

import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.base.utils.AccountUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ServerException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String maskMobile;
    private String mCaptchaToken;
    /**
     * The constructor does not pass message to RuntimeException, so Throwable's getMessage returns
     * null; read the text through getErrorMsg or this public field.
     */
    public String message;
    private String requestCode;
    /**
     * Public and mutable; getErrorCode returns this field, so a direct write changes what
     * TokenFetcher's unrecoverable check sees.
     */
    public int code;
    private String ticket;
    private boolean secondVerify;
    private String verifyType;
    private DataBaseModel exceptionData;

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets only code and message; the remaining fields stay null or false until their setters run.
     */
    public ServerException(int code, String message) {
        Object[] args = {Integer.valueOf(code), message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "96638ba76d431037bb01fcbf2a8f1fb9", 4611686018427387904L)) {
            this.code = code;
            this.message = message;
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "96638ba76d431037bb01fcbf2a8f1fb9");
    }

    public String getRequestCode() {
        return this.requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getMaskMobile() {
        return this.maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getCaptchaToken() {
        return this.mCaptchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.mCaptchaToken = captchaToken;
    }

    public String getTicket() {
        return this.ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public boolean isSecondVerify() {
        return this.secondVerify;
    }

    public void setSecondVerify(boolean secondVerify) {
        this.secondVerify = secondVerify;
    }

    public String getVerifyType() {
        return this.verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getErrorMsg() {
        return this.message;
    }

    public int getErrorCode() {
        return this.code;
    }

    /**
     * With a null context, returns an empty string and shows nothing. Otherwise it shows the text
     * and returns exactly what was shown. Example: code 1001 with AccountUtils.isERP true shows
     * the epassport_account_error_erp string instead of message.
     */
    public String toastError(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5c14f46ff34c42414151cbaf19b379cb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "5c14f46ff34c42414151cbaf19b379cb");
        } else if (context == null) {
            return "";
        } else {
            String msg = this.message;
            if (this.code == 1001 && AccountUtils.isERP()) {
                msg = context.getString(R.string.epassport_account_error_erp);
            }
            ToastUtil.show(context, msg);
            return msg;
        }
    }

    public DataBaseModel getExceptionData() {
        return this.exceptionData;
    }

    public void setExceptionData(DataBaseModel exceptionData) {
        this.exceptionData = exceptionData;
    }

    /**
     * Includes code, message, captcha token, masked mobile, request code, ticket and secondVerify
     * but leaves out verifyType and exceptionData; null strings print as "null".
     */
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ccd7c9733995c6a517716b918625a713", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ccd7c9733995c6a517716b918625a713");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ServerException{");
        sb.append("code=");
        sb.append(this.code);
        sb.append(", message='");
        sb.append(this.message);
        sb.append('\'');
        sb.append(", mCaptchaToken='");
        sb.append(this.mCaptchaToken);
        sb.append('\'');
        sb.append(", maskMobile='");
        sb.append(this.maskMobile);
        sb.append('\'');
        sb.append(", requestCode='");
        sb.append(this.requestCode);
        sb.append('\'');
        sb.append(", ticket='");
        sb.append(this.ticket);
        sb.append('\'');
        sb.append(",secondVerify='");
        sb.append(this.secondVerify);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
