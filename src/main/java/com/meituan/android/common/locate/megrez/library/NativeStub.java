/*
 * Wraps the native engine calls behind one static flag: each public wrapper returns a fallback
 * (false, -1, or nothing) unless setNativeSoLoadedState(true) was called first, so that flag must
 * be set before any native code can run. initEngine prepares the native side and then starts the
 * engine. Only getVersion catches errors from native code; the other wrappers let them reach the
 * caller.
 */
package com.meituan.android.common.locate.megrez.library;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

public class NativeStub {

    /**
     * Starts false, so every wrapper short-circuits without touching native code until the flag is
     * set.
     */
    private static boolean IsNativeSoLoadedOK = false;

    private static native boolean nativeGetLocation(InertialLocation inertialLocation);

    private static native boolean nativeInitialEngine(double firstParam, double secondParam, int[] intParams, double[] doubleParams);

    private static native void nativeDestroy();

    private static native boolean nativeResetEngine(double value);

    private static native boolean nativeSendInertialData(double[] doubleValues, int[] intValues, Object[] objectValues, int count);

    private static native boolean nativeSetLocation(double value, InertialLocation inertialLocation);

    private static native void nativeInitNative();

    private static native int nativeGetVersion();

    public static int getVersion() {
        if(!IsNativeSoLoadedOK) {
            return -1;
        }

        try {
            return nativeGetVersion();
        } catch(Throwable ignored) {
            return -1;
        }
    }

    public static boolean initEngine(double firstParam, double secondParam, int[] intParams, double[] doubleParams) {
        if(!IsNativeSoLoadedOK) {
            return false;
        }
        // Runs on every initEngine call, always before nativeInitialEngine, so the engine is never
        // initialised without it.
        nativeInitNative();
        return nativeInitialEngine(firstParam, secondParam, intParams, doubleParams);
    }

    public static void destroy() {
        if(IsNativeSoLoadedOK) {
            // When the flag is false this does nothing and gives the caller no sign of it.
            nativeDestroy();
        }
    }

    public static boolean getLocation(InertialLocation inertialLocation) {
        if(!IsNativeSoLoadedOK) {
            return false;
        }
        return nativeGetLocation(inertialLocation);
    }

    public static boolean resetEngine(double value) {
        if(!IsNativeSoLoadedOK) {
            return false;
        }
        return nativeResetEngine(value);
    }

    public static boolean sendInertialData(double[] doubleValues, int[] intValues, Object[] objectValues, int count) {
        if(!IsNativeSoLoadedOK) {
            return false;
        }
        return nativeSendInertialData(doubleValues, intValues, objectValues, count);
    }

    public static void setNativeSoLoadedState(boolean isOk) {
        // Records only what the caller passes; nothing is loaded or checked here, so passing true
        // without working native code makes later native calls fail.
        IsNativeSoLoadedOK = isOk;
    }

    public static boolean setStartLocation(double value, InertialLocation inertialLocation) {
        if(!IsNativeSoLoadedOK) {
            return false;
        }
        // The public name differs from the native one: setStartLocation forwards to
        // nativeSetLocation.
        return nativeSetLocation(value, inertialLocation);
    }

}
