/*
 * Swaps the global AB provider in MCEnviroment for a mock and back. save keeps the provider
 * registered at that moment. modify either installs a provider that answers every getAB call with
 * the value's "getAB" entry, or clears the provider. restore reinstalls the provider that save
 * kept. save must run before restore, since restoring without it installs null.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 *  模拟AB实验服务
 *
 */

public class MockGetABService implements IMockInjectService<JSONObject> {
    public static final String TAG = "getAB";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the provider captured by save, and is null until save runs.
     */
    private IMCCustomAB provider;

    @Override
    public boolean save() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "de93ed4982e02bf5fa0c2c3c7eb7389e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "de93ed4982e02bf5fa0c2c3c7eb7389e");
        }

        provider = MCEnviroment.getCustomABProvider();
        return true;
    }

    @Override
    public boolean modify(final JSONObject value, boolean mockValue) {
        Object[] args = {value, new Byte(mockValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d920fc531be8c076332dc1447081cd33",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "d920fc531be8c076332dc1447081cd33");
        }

        // A mock is built only when mockValue is true and value is non-null; otherwise null is
        // installed. The requested key s is ignored, and optString returns an empty string when
        // "getAB" is missing.
        IMCCustomAB mockProvider = mockValue && value != null ? new IMCCustomAB() {
            @Override
            public String getAB(String s) {
                return value != null ? value.optString(TAG) : null;
            }
        } : null;
        MCEnviroment.setCustomABProvider(mockProvider);
        return true;
    }

    @Override
    public boolean restore() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "faca7d91e048be530e6475ac521f6c7e",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "faca7d91e048be530e6475ac521f6c7e");
        }

        MCEnviroment.setCustomABProvider(provider);
        return true;
    }
}
