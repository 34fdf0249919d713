/*
 * Applies and removes a mock for the "login" entry. modify copies that entry of the given JSON
 * into the shared mock environment and switches its account provider. restore drops the entry and
 * puts the provider back, and save has nothing to persist.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MockLoginService implements IMockInjectService<JSONObject> {
    public static final String TAG = "login";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean modify(JSONObject mockData, boolean refresh) {
        Object[] args = {mockData, new Byte(refresh ? (byte) 1 : (byte) 0)};
        // If PatchProxy reports a replacement for this method, its result is returned and the body
        // below never runs; each method here opens with the same guard.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "66fd3cb2234eb29286c13c0db5567ad0",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "66fd3cb2234eb29286c13c0db5567ad0");
        }
        // Only the value under "login" is stored, so {"login":{...}} yields the inner object; a
        // null argument or a missing key stores null.
        MockEnvironmentProxy.get().putMockData(TAG, mockData == null ? null : mockData.opt(TAG));
        boolean res = MockEnvironmentProxy.get().mockAccountProvider(refresh);
        try {
            // Waits 200 ms before returning the provider's result; an interruption is printed and
            // does not change that result.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean restore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b9a8862b07419d751b4af6045ae84d4b",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b9a8862b07419d751b4af6045ae84d4b");
        }
        MockEnvironmentProxy.get().removeMockData(TAG);
        MockEnvironmentProxy.get().restoreAccountProvider();
        return true;
    }

    @Override
    public boolean save() {
        return true;
    }
}
