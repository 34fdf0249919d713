/*
 * Starts single sign-on login. The caller's callback is queued on LoginStateManager.instance, and
 * AuthorizationActivity is launched with the client id and an optional cookie map unless the state
 * manager's flag is already true. The three-argument overload delegates here with a null map. The
 * callback is added before the flag is checked, so a call made while the flag is true still
 * registers its callback but opens no second screen.
 */
package com.meituan.ssologin;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.LoginCallback;
import com.meituan.ssologin.view.activity.AuthorizationActivity;

import java.util.HashMap;

public class SsoLoginLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context, String str, LoginCallback loginCallback) {
        if (PatchProxy.isSupport(new Object[]{context, str, loginCallback}, null, changeQuickRedirect, true, "1ad1b5dda4c53532ed0ecb513c96a77e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, str, loginCallback}, null, changeQuickRedirect, true, "1ad1b5dda4c53532ed0ecb513c96a77e");
        } else {
            start(context, str, null, loginCallback);
        }
    }

    public static void start(Context context, String str, HashMap hashMap, LoginCallback loginCallback) {
        if (PatchProxy.isSupport(new Object[]{context, str, hashMap, loginCallback}, null, changeQuickRedirect, true, "ed336715e8e75d092c48bdd36e019007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, str, hashMap, loginCallback}, null, changeQuickRedirect, true, "ed336715e8e75d092c48bdd36e019007");
            return;
        }
        // Runs whether or not the screen is opened; a null callback is appended too, since
        // ArrayList accepts null.
        LoginStateManager.instance.getCallbacks().add(loginCallback);
        // Only open the authorization screen when no authorization is already in progress
        if (!LoginStateManager.instance.getAuthorized().booleanValue()) {
            Intent intent = new Intent(context, AuthorizationActivity.class);
            intent.putExtra("key_client_id", str);
            // When hashMap is null, no key_cookie_info extra is put on the intent at all.
            if (hashMap != null) {
                intent.putExtra("key_cookie_info", hashMap);
            }
            context.startActivity(intent);
        }
    }
}
