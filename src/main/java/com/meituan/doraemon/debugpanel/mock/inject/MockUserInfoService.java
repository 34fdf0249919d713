/*
 * Mocks the "getUserInfo" entry of the shared mock environment. modify stores that entry, switches
 * the account provider and pauses briefly. restore removes the entry and brings the provider back,
 * and save has nothing to persist.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MockUserInfoService implements IMockInjectService<JSONObject> {
    public static final String TAG = "getUserInfo";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean modify(JSONObject mockData, boolean refresh) {
        Object[] args = {mockData, new Byte(refresh ? (byte) 1 : (byte) 0)};
        // When PatchProxy supports a redirect for this method, its result is returned and nothing
        // below runs.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "23f5e1c4c644f0a10ceeb04c37394733",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "23f5e1c4c644f0a10ceeb04c37394733");
        }
        // Only the "getUserInfo" value is kept, so {"getUserInfo":{...}} stores the inner object;
        // a null argument or missing key stores null.
        MockEnvironmentProxy.get().putMockData(TAG, mockData == null ? null : mockData.opt(TAG));
        boolean res = MockEnvironmentProxy.get().mockAccountProvider(refresh);
        try {
            // Blocks the calling thread for 200 ms after switching the provider; if interrupted,
            // the stack trace is printed and the result is still returned.
            Thread.sleep(200L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean restore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e84fa3f808408c2b03d043f140830f7f",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e84fa3f808408c2b03d043f140830f7f");
        }
        // Always returns true after clearing the entry and restoring the provider.
        MockEnvironmentProxy.get().removeMockData(TAG);
        MockEnvironmentProxy.get().restoreAccountProvider();
        return true;
    }

    @Override
    public boolean save() {
        return true;
    }
}
