/*
 * Mocks the "merchantInfo" entry of the shared mock environment. modify stores that entry and
 * switches the account provider, restore removes the entry and reinstates the provider, and save
 * reports success without doing anything.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MockMerchantInfoService implements IMockInjectService<JSONObject> {

    public static final String TAG = "merchantInfo";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean modify(JSONObject mockData, boolean refresh) {
        Object[] args = {mockData, new Byte(refresh ? (byte) 1 : (byte) 0)};
        // A redirect from PatchProxy returns its own result and skips the body below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "61e4efc63264bda237c0b725a96da638",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "61e4efc63264bda237c0b725a96da638");
        }
        // For {"merchantInfo":{...}} the inner object is stored under the same key; a null
        // argument or absent key stores null.
        MockEnvironmentProxy.get().putMockData(TAG, mockData == null ? null : mockData.opt(TAG));
        return MockEnvironmentProxy.get().mockAccountProvider(refresh);
    }

    @Override
    public boolean restore() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a6d822ebb6ae21e992ef446dd9da3d99",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a6d822ebb6ae21e992ef446dd9da3d99");
        }
        // The entry is removed before the provider is restored, so the restored provider no longer
        // sees this mock.
        MockEnvironmentProxy.get().removeMockData(TAG);
        MockEnvironmentProxy.get().restoreAccountProvider();
        return true;
    }

    @Override
    public boolean save() {
        return true;
    }
}
