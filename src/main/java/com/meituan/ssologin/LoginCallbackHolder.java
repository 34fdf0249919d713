/*
 * Keeps a process-wide singleton holding a login flag and a list of LoginCallback objects. It has
 * the same shape as LoginStateHolder but separate state, so adding to one list never affects the
 * other. The constructor, setLoggedIn and clearCallbacks each defer to a Robust patch when
 * PatchProxy reports one, and getCallbacks does not.
 */
package com.meituan.ssologin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginCallbackHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly during class initialisation, so every caller shares this one object.
     */
    public static LoginCallbackHolder instance = new LoginCallbackHolder();
    private boolean loggedIn;
    private List<LoginCallback> callbacks;

    public LoginCallbackHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30ae5e3dab305323c7375bd7ca18a813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30ae5e3dab305323c7375bd7ca18a813");
            return;
        }
        this.loggedIn = false;
        // These defaults are set only on the unpatched path. After a patched dispatch, both fields
        // keep their Java defaults of false and null.
        this.callbacks = new ArrayList();
    }

    public List<LoginCallback> getCallbacks() {
        // Returns the live list, not a copy, so a caller's add or clear changes this holder
        // directly.
        return this.callbacks;
    }

    public void setLoggedIn(Boolean bool) {
        Object[] objArr = {bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f0c72403d40826c3e7bee9edecb39ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f0c72403d40826c3e7bee9edecb39ea");
            return;
        }
        // Unboxing means a null argument throws NullPointerException here.
        this.loggedIn = bool.booleanValue();
    }

    public void clearCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32770eb3467935896a91fa42fca64300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32770eb3467935896a91fa42fca64300");
        } else {
            this.callbacks.clear();
        }
    }
}
