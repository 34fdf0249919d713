/*
 * Keeps, in one static instance, the login callbacks waiting for a result and a flag that, while
 * true, stops SsoLoginLauncher from opening the authorization screen. The flag starts false and
 * the list starts empty. Both change only through setAuthorized and clearCallbacks, apart from the
 * launcher appending to the list. Each method except getCallbacks first lets a PatchProxy patch on
 * changeQuickRedirect take the call.
 */
package com.meituan.ssologin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginStateManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static LoginStateManager instance = new LoginStateManager();
    private boolean authorized;
    private List<LoginCallback> callbacks;

    public LoginStateManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a4edd062516c583df0a63045ac6f684", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a4edd062516c583df0a63045ac6f684");
            // Returning here skips the defaults below, so callbacks stays null unless the
            // dispatched code assigns it.
            return;
        }
        this.authorized = false;
        this.callbacks = new ArrayList<>();
    }

    public void clearCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "092315bc1e185d4cbcd593bb9058cd19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "092315bc1e185d4cbcd593bb9058cd19");
        } else {
            this.callbacks.clear();
        }
    }

    public List<LoginCallback> getCallbacks() {
        // The list is returned without a copy; SsoLoginLauncher appends to it directly.
        return this.callbacks;
    }

    public Boolean getAuthorized() {
        // If a patch handles the call, its Object result is cast to Boolean; otherwise the
        // primitive field is boxed.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12c6870f2c2ec55780134442f1bc976f", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12c6870f2c2ec55780134442f1bc976f") : this.authorized;
    }

    public void setAuthorized(Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "1ce04619ee0191ecdb663c4675ad9c78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "1ce04619ee0191ecdb663c4675ad9c78");
        } else {
            // A null argument throws NullPointerException when it is unboxed into the primitive
            // field.
            this.authorized = bool;
        }
    }
}
