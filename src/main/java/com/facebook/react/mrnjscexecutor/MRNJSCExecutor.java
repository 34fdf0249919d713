/*
 * A JavaScriptExecutor whose native peer is built from a JSC configuration map through initHybrid,
 * and which reports a fixed name.
 */
package com.facebook.react.mrnjscexecutor;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.ReadableNativeMap;
import com.meituan.android.soloader.k;

public class MRNJSCExecutor extends JavaScriptExecutor {
    static {
        // Runs once, when the class is first initialized, so it always happens before any
        // initHybrid call.
        k.b("mrnjscexecutor");
    }

    private static native HybridData initHybrid(ReadableNativeMap jscConfig);

    protected MRNJSCExecutor(ReadableNativeMap jscConfig) {
        // The native peer is created first and handed to the base constructor.
        super(initHybrid(jscConfig));
    }

    @Override
    public String getName() {
        return "MRNJSCExecutor";
    }
}
