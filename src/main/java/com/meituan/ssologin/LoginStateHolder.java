/*
 * Holds the shared login state that AuthorizationLauncher consults: a boolean flag and the list of
 * callbacks waiting on authorization, reached through the static instance. AuthorizationLauncher
 * appends to getCallbacks and starts the authorization screen only while getLoggedIn is false.
 * setLoggedIn and clearCallbacks change that state. Every method except getCallbacks first lets a
 * Robust patch take over through PatchProxy.
 */
package com.meituan.ssologin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginStateHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static LoginStateHolder instance = new LoginStateHolder();
    private boolean loggedIn;
    private List<LoginCallback> callbacks;

    public LoginStateHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a4edd062516c583df0a63045ac6f684", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a4edd062516c583df0a63045ac6f684");
            return;
        }
        this.loggedIn = false;
        // Reached only when no patch handles the constructor. Otherwise loggedIn stays false and
        // callbacks stays null.
        this.callbacks = new ArrayList();
    }

    public List<LoginCallback> getCallbacks() {
        // The live list is returned, so AuthorizationLauncher's add lands directly in this holder.
        return this.callbacks;
    }

    public Boolean getLoggedIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12c6870f2c2ec55780134442f1bc976f", 4611686018427387904L)) {
            // A patched getter returns whatever the dispatch yields, cast to Boolean.
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12c6870f2c2ec55780134442f1bc976f");
        }
        // Boxed because callers such as AuthorizationLauncher call booleanValue on the result.
        // Boolean.valueOf never returns null, so this path is always safe to unbox.
        return Boolean.valueOf(this.loggedIn);
    }

    public void setLoggedIn(Boolean bool) {
        Object[] objArr = {bool};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ce04619ee0191ecdb663c4675ad9c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ce04619ee0191ecdb663c4675ad9c78");
            return;
        }
        // Unboxing means a null argument throws NullPointerException here.
        this.loggedIn = bool.booleanValue();
    }

    public void clearCallbacks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "092315bc1e185d4cbcd593bb9058cd19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "092315bc1e185d4cbcd593bb9058cd19");
        } else {
            // Empties the shared list, so callbacks registered by earlier startAuthorization calls
            // are dropped.
            this.callbacks.clear();
        }
    }
}
