/*
 * Keeps one shared list of login callbacks and an authorized flag in a single static instance,
 * with methods to empty the list and set the flag. Before running its own body, each method except
 * getCallbacks asks PatchProxy whether a patch on changeQuickRedirect takes the call; if one does,
 * the call is handed to it and the body is skipped.
 */
package com.meituan.ssologin;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class LoginCallbackManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built during class initialization, when changeQuickRedirect still holds its default null.
     */
    public static LoginCallbackManager instance = new LoginCallbackManager();
    private boolean authorized;
    private List<LoginCallback> callbacks;

    public LoginCallbackManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30ae5e3dab305323c7375bd7ca18a813", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30ae5e3dab305323c7375bd7ca18a813");
            return;
        }
        this.authorized = false;
        this.callbacks = new ArrayList<>();
    }

    public void clearCallbacks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "32770eb3467935896a91fa42fca64300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "32770eb3467935896a91fa42fca64300");
        } else {
            this.callbacks.clear();
        }
    }

    public List<LoginCallback> getCallbacks() {
        // Returns the live list rather than a copy, so anything a caller adds is what
        // clearCallbacks later empties.
        return this.callbacks;
    }

    public void setAuthorized(Boolean bool) {
        if (PatchProxy.isSupport(new Object[]{bool}, this, changeQuickRedirect, false, "0f0c72403d40826c3e7bee9edecb39ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bool}, this, changeQuickRedirect, false, "0f0c72403d40826c3e7bee9edecb39ea");
        } else {
            // Unboxes the Boolean into the primitive field, so passing null throws
            // NullPointerException.
            this.authorized = bool;
        }
    }
}
