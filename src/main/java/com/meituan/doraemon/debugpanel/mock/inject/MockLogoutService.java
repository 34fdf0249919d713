/*
 * Mocks the "logout" entry of the shared mock environment. modify stores that entry and switches
 * the account provider, restore removes it and reinstates the provider, and save only reports
 * success.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MockLogoutService implements IMockInjectService<JSONObject> {

    public static final String TAG = "logout";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean modify(JSONObject mockData, boolean refresh) {
        Object[] args = {mockData, new Byte(refresh ? (byte) 1 : (byte) 0)};
        // When PatchProxy reports a redirect, it takes over the call and the body is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1645e5c48587e799aefe09d6397a5a6d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "1645e5c48587e799aefe09d6397a5a6d");
        }
        // opt returns null when "logout" is absent, so a missing key and a null argument both
        // store null.
        MockEnvironmentProxy.get().putMockData(TAG, mockData == null ? null : mockData.opt(TAG));
        // Unlike the login and user-info mocks, the provider's result comes back at once with no
        // pause.
        return MockEnvironmentProxy.get().mockAccountProvider(refresh);
    }

    @Override
    public boolean restore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2b0766a4001ccf21c18469fd248b30c7",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "2b0766a4001ccf21c18469fd248b30c7");
        }
        MockEnvironmentProxy.get().removeMockData(TAG);
        MockEnvironmentProxy.get().restoreAccountProvider();
        // Past the guard, restoring always reports true, whatever the environment calls did.
        return true;
    }

    @Override
    public boolean save() {
        return true;
    }
}
