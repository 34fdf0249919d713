/*
 * Opens the authorization screen and records who is waiting for its result. Both overloads first
 * ask the Robust PatchProxy whether a patch replaces them. If a patch does, they dispatch to it
 * and skip their own body. The three-argument form forwards with a null cookie map. The
 * four-argument form appends the callback to the shared LoginStateHolder list. Unless that holder
 * already reports a login, it then launches AuthorizationActivity with the client id and the
 * optional cookie map as extras.
 */
package com.meituan.ssologin;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.callback.LoginCallback;
import com.meituan.ssologin.view.activity.AuthorizationActivity;

import java.util.HashMap;

public class AuthorizationLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startAuthorization(Context context, String str, LoginCallback loginCallback) {
        Object[] objArr = {context, str, loginCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1ad1b5dda4c53532ed0ecb513c96a77e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1ad1b5dda4c53532ed0ecb513c96a77e");
        } else {
            startAuthorization(context, str, null, loginCallback);
        }
    }

    public static void startAuthorization(Context context, String str, HashMap hashMap, LoginCallback loginCallback) {
        Object[] objArr = {context, str, hashMap, loginCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ed336715e8e75d092c48bdd36e019007", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ed336715e8e75d092c48bdd36e019007");
            return;
        }
        // The callback is added before the login check, so it stays in the list even when no
        // activity is started. Calling this twice with the same callback adds it twice.
        LoginStateHolder.instance.getCallbacks().add(loginCallback);
        if (!LoginStateHolder.instance.getLoggedIn().booleanValue()) {
            Intent intent = new Intent(context, AuthorizationActivity.class);
            intent.putExtra("key_client_id", str);
            if (hashMap != null) {
                // The extra is omitted entirely for a null map, so the activity sees it as absent
                // rather than null-valued.
                intent.putExtra("key_cookie_info", hashMap);
            }
            context.startActivity(intent);
        }
    }
}
