/*
 * Wraps one server reply as either a payload of type T or an Error, so callers check isSuccess and
 * then read getData, or use getErrorMsg and getErrorCode for the failure case. Error holds the
 * server's code, message, type and verification extras, and SerializedName maps some of its JSON
 * keys. The constructors and methods that open with a PatchProxy.isSupport check hand the call to
 * accessDispatch when a redirect is reported, and skip their own body. The plain getters, setters
 * and isSuccess have no such check.
 */
package com.meituan.epassport.network.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Java serialization of a response succeeds only if its non-null data is serializable too. Error
 * is declared Serializable.
 */
public class BizApiResponse<T> implements Serializable {
    /**
     * Shared by all instances; each method copies it into a local so the isSupport check and the
     * dispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until set, both for the no-arg constructor and when the reply carries no payload.
     */
    private T data;
    private Error error;

    public BizApiResponse() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // On a reported redirect the return skips the null assignments below.
        if (PatchProxy.isSupport(params, this, redirect, false, "2c8223686dbf84cba90836ae82dbc3a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "2c8223686dbf84cba90836ae82dbc3a1");
            return;
        }
        this.data = null;
        this.error = null;
    }

    /**
     * Passing a non-null data with a null error is what makes isSuccess return true.
     */
    public BizApiResponse(T data, Error error) {
        Object[] params = {data, error};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "29d3b723efeecdb8450864b671de4f4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "29d3b723efeecdb8450864b671de4f4a");
            return;
        }
        this.data = null;
        this.error = null;
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Error getError() {
        return this.error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Both conditions are needed: error null with data null gives false, and an error alongside
     * data also gives false.
     */
    public boolean isSuccess() {
        return this.error == null && this.data != null;
    }

    /**
     * Falls back to defaultMsg when there is no Error or its message is null or empty. For
     * example, a message of "" returns defaultMsg, while " " is returned as is because only the
     * length is checked.
     */
    public String getErrorMsg(@NonNull String defaultMsg) {
        Object[] params = {defaultMsg};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "d8472a2ec89de62c40a5ae91504b7830", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "d8472a2ec89de62c40a5ae91504b7830");
        } else if (this.error != null && this.error.getMessage() != null && this.error.getMessage().length() != 0) {
            return this.error.getMessage();
        } else {
            return defaultMsg;
        }
    }

    public static class Error implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson reads these three from captcha_v_token, maskmobile and request_code; code, message
         * and type use their field names as keys.
         */
        @SerializedName("captcha_v_token")
        private String captchaToken;
        private int code;
        @SerializedName("maskmobile")
        private String maskMobile;
        private String message;
        @SerializedName("request_code")
        private String requestCode;
        private String type;

        public Error(String captchaToken, int code, String maskMobile, String message, String type, String requestCode) {
            Object[] params = {captchaToken, new Integer(code), maskMobile, message, type, requestCode};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "0c6739d59085d997f668ce41ba48530c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "0c6739d59085d997f668ce41ba48530c");
                return;
            }
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = maskMobile;
            this.message = message;
            this.type = type;
            this.requestCode = requestCode;
        }

        /**
         * Same as the six-argument form, but requestCode is left null.
         */
        public Error(String captchaToken, int code, String maskMobile, String message, String type) {
            Object[] params = {captchaToken, new Integer(code), maskMobile, message, type};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(params, this, redirect, false, "0ce45593e22a88648b22241f8715aa76", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, redirect, false, "0ce45593e22a88648b22241f8715aa76");
                return;
            }
            this.captchaToken = captchaToken;
            this.code = code;
            this.maskMobile = maskMobile;
            this.message = message;
            this.type = type;
            this.requestCode = null;
        }

        /**
         * Gives Gson a no-arg constructor; fields start null and code starts at 0 until they are
         * set.
         */
        public Error() {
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
            return this.captchaToken;
        }

        public void setCaptchaToken(String captchaToken) {
            this.captchaToken = captchaToken;
        }

        public int getCode() {
            return this.code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Returns 0 when there is no Error, so a 0 result can't tell a missing Error from an Error
     * whose code is 0.
     */
    public int getErrorCode() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f9b260a546bbed2d94d22868a424baf0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "f9b260a546bbed2d94d22868a424baf0")).intValue();
        } else if (this.error != null) {
            return this.error.getCode();
        } else {
            return 0;
        }
    }
}
