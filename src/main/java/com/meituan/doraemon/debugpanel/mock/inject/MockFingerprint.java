/*
 * Injects a mock fingerprint by putting it under the key "fingerprint" in the shared
 * MockEnvironmentProxy store, and removes that entry on restore. save has nothing to record and
 * just returns true.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 *  模拟fingerprint接口
 *
 */

public class MockFingerprint implements IMockInjectService<JSONObject> {
    public static final String TAG = "fingerprint";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean save() {
        return true;
    }

    @Override
    public boolean modify(JSONObject value, boolean mockValue) {
        // mockValue is passed to the patch dispatch as a Byte, 1 for true and 0 for false.
        Object[] args = {value, new Byte(mockValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "51268a61775d075fe5c2fa902723d3d4",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "51268a61775d075fe5c2fa902723d3d4");
        }

        // optString with a null fallback gives null when the key is missing, and a null value also
        // gives null. In either case null is stored, and mockValue does not change what is stored.
        String fingerprint = value != null ? value.optString(TAG, null) : null;
        MockEnvironmentProxy.get().putMockData(TAG, fingerprint);
        return true;
    }

    @Override
    public boolean restore() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e7781091f7f716ba47f7394d63931001",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "e7781091f7f716ba47f7394d63931001");
        }

        MockEnvironmentProxy.get().removeMockData(TAG);
        return true;
    }
}
