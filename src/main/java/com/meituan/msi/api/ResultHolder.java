/*
 * Captures the outcome of an API call as strings so that it can be read after the callback has
 * run, instead of forwarding it. onSuccess and onFail cast their argument to String and store it
 * in separate fields. getMessage then prefers a non-empty error over the success data, and
 * hasResult says whether either field is non-empty.
 */
package com.meituan.msi.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResultHolder implements ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String successData;
    private String errorMessage;

    @Override
    public void onFail(Object result) {
        setErrorMessage((String) result);
    }

    @Override
    public void onSuccess(Object result) {
        setSuccessData((String) result);
    }

    public void setSuccessData(String successData) {
        this.successData = successData;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMessage() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b58ba9a7ce1ebd927f5197dd336578db",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b58ba9a7ce1ebd927f5197dd336578db");
        }
        // Example: after onSuccess("ok") and onFail("err") in either order, this returns "err".
        // With an empty or null error it falls back to the success data, which may itself be null.
        if (!TextUtils.isEmpty(errorMessage)) {
            return errorMessage;
        } else {
             return successData;
        }
    }

    public boolean hasResult() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cf9c9f2eb8748b7c019dc648f3c97090",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "cf9c9f2eb8748b7c019dc648f3c97090");
        }
        // Empty strings count as no result, so after onSuccess("") alone this returns false.
        return !TextUtils.isEmpty(successData) || !TextUtils.isEmpty(errorMessage);
    }
}
