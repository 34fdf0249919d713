/*
 * Exposes two methods to React Native JavaScript under the module name `TestabilityMRNBridge`.
 * Both pass their arguments straight to static `Testability` calls. `report` turns the bridge maps
 * into Java hash maps before forwarding them, and `setMock` forwards a proxy host string.
 */
package com.meituan.android.testability.mrn;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.testability.Testability;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * React Native module that forwards reports and the mock proxy host to {@link Testability}.
 */
public class TestabilityMRNBridge extends ReactContextBaseJavaModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TestabilityMRNBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        // The patch check comes after `super`, because Java requires the superclass constructor
        // call to be the first statement.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "37735c1fd72c8928492a1961de20dff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "37735c1fd72c8928492a1961de20dff8");
            return;
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so changing it breaks the calls from the JS
        // side.
        return "TestabilityMRNBridge";
    }

    @ReactMethod
    public void report(String key, ReadableMap map, ReadableMap extra) {
        if (PatchProxy.isSupport(new Object[]{key, map, extra}, this, changeQuickRedirect, false, "00e58d4b4c3a8af6b73c594e5a7a8cf9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, map, extra}, this, changeQuickRedirect, false, "00e58d4b4c3a8af6b73c594e5a7a8cf9");
            return;
        }
        // Both maps are converted with `toHashMap` before the call. A null `map` or `extra` throws
        // a NullPointerException here.
        Testability.report(key, map.toHashMap(), extra.toHashMap());
    }

    @ReactMethod
    public void setMock(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "c7a84707bae67d6d06c960bb63b1edfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "c7a84707bae67d6d06c960bb63b1edfb");
            return;
        }
        // The host string is passed on unchanged, including null or empty values.
        Testability.setProxyHost(host);
    }

}
