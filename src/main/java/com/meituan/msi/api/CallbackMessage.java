/*
 * Keeps a custom success message and a custom failure message, filled through the ApiCallback
 * methods. It reports one of them, and the failure message wins whenever it is non-empty. Each
 * getter first asks PatchProxy whether the static redirect handles the call. If it does, the
 * getter returns the dispatched value instead of running its own body.
 */
package com.meituan.msi.api;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallbackMessage implements ApiCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 添加自定义的成功的提示语
     */
    private String successMessage;
    /**
     * 添加自定义的失败的提示语
     */
    private String failMessage;
    @Override
    public void onFail(Object message) {
        // Casts directly, so a non-String message throws ClassCastException; a later call
        // overwrites an earlier message.
        setFailMessage((String) message);
    }

    @Override
    public void onSuccess(Object message) {
        setSuccessMessage((String) message);
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public String getMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CallbackMessage.changeQuickRedirect;
        // The static redirect is read once into a local, so the support check and the dispatch use
        // the same instance.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b58ba9a7ce1ebd927f5197dd336578db",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b58ba9a7ce1ebd927f5197dd336578db");
        }
        // Failure wins unless it is null or empty. For example, fail "" with success "ok" gives
        // "ok". If both are empty, the success value is returned, and it may be null.
        return TextUtils.isEmpty(failMessage) ?  successMessage : failMessage;
    }
    public boolean hasMessage() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CallbackMessage.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cf9c9f2eb8748b7c019dc648f3c97090",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "cf9c9f2eb8748b7c019dc648f3c97090");
        }
        // True when at least one message is non-empty, which means getMessage will then return a
        // non-empty string.
        return !TextUtils.isEmpty(successMessage) || !TextUtils.isEmpty(failMessage);
    }
}
