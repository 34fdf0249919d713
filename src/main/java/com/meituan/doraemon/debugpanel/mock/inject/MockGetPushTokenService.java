/*
 * Replaces the push token provider held by MCEnviroment with one that returns a mock token, and
 * later puts the real one back. save reads the current provider from MCEnviroment's
 * mPushTokenProvider field by reflection. modify installs the mock, and restore installs whatever
 * save read. If restore runs without a successful save, it installs null.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.provider.IPushTokenProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 *  模拟推送Token服务
 *
 */

public class MockGetPushTokenService implements IMockInjectService<JSONObject> {
    public static final String TAG = "getPushToken";
    public static ChangeQuickRedirect changeQuickRedirect;
    private IPushTokenProvider provider;

    @Override
    public boolean save() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "69f248d078968fcc4fc00048faf66b2d",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "69f248d078968fcc4fc00048faf66b2d");
        }

        try {
            //读取当前注册的真实provider
            Field field = MCEnviroment.class.getDeclaredField("mPushTokenProvider");
            field.setAccessible(true);
            provider = (IPushTokenProvider) field.get(MCEnviroment.class);
            return true;
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        // A missing field or denied access returns false and leaves provider as it was, keeping
        // any provider an earlier save captured.
        return false;
    }

    @Override
    public boolean modify(final JSONObject value, boolean mockValue) {
        Object[] args = {value, new Byte(mockValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "db4421c6d925dd5102cd8d2bf38d21d5",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "db4421c6d925dd5102cd8d2bf38d21d5");
        }

        // The mock is installed whatever mockValue is. It returns the value's "getPushToken"
        // entry, which optString gives as an empty string when the key is missing, or null when
        // value is null.
        IPushTokenProvider mockProvider = new IPushTokenProvider() {
            @Override
            public String getPushToken() {
                return value == null ? null: value.optString(TAG);
            }
        };
        MCEnviroment.setPushTokenProvider(mockProvider);
        return true;
    }

    @Override
    public boolean restore() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f87c959636a20d2355ad5060a79bb030",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "f87c959636a20d2355ad5060a79bb030");
        }

        // Puts back the provider from the last successful save, which may be null.
        MCEnviroment.setPushTokenProvider(provider);
        return true;
    }
}
