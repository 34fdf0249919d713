/*
 * Holds the settings for a native location request: the constructor creates the native settings
 * from an external context string and a monitoring flag, and each setter forwards one value to
 * them. Each setter first runs the redirect check, then NativeChecker.check against nativePtr
 * under its own tag, and returns silently when that check fails. The Java side keeps no copy of
 * any setting. LocationClient reads the handle through getNativePtr when it is constructed, so
 * that handle is the only thing it carries over.
 */
package com.sankuai.meituan.location.core;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

/**
 * 定位配置
 */
public class LocationOption {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to 0 in the constructor and never assigned elsewhere in Java; every setter passes it to
     * NativeChecker.check before forwarding.
     */
    private long nativePtr;

    public LocationOption(String externalContext, boolean needMonitorLocation) {
        // Booleans go into the redirect argument array as a Byte of 1 or 0; ints, longs and floats
        // go in as their boxed types.
        Object[] objArr = {externalContext, new Byte((byte) (needMonitorLocation ? 1 : 0))};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "849982de025dce676c0ec6c5de2d6c44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "849982de025dce676c0ec6c5de2d6c44");
            return;
        }
        // Reset before the native check, so an early return leaves getNativePtr returning 0.
        this.nativePtr = 0;
        if (!NativeChecker.check("LocationOption#Constructor")) {
            return;
        }
        // Null and empty contexts both become "", so nativeInitialize never receives null here.
        if (TextUtils.isEmpty(externalContext)) {
            externalContext = "";
        }
        nativeInitialize(externalContext, needMonitorLocation);
    }

    /**
     * The flag is forwarded unchanged; a call that fails the check is dropped without any return
     * value or exception to signal it.
     */
    public void setForceFastLocate(boolean forceLocate) {
        Object[] objArr = {new Byte((byte) (forceLocate ? 1 : 0))};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a1e572a51b83437c63dd7e4e924ed17d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a1e572a51b83437c63dd7e4e924ed17d");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setForceFastLocate")) {
            return;
        }
        nativeSetForceFastLocate(forceLocate);
    }

    /**
     * Seconds are passed through without range checks, so zero or negative values reach native
     * code unchanged.
     */
    public void setCacheValidTime(int secs) {
        Object[] objArr = {new Integer(secs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "95c89d4d8d0defd75f60cb9aaf04b140", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "95c89d4d8d0defd75f60cb9aaf04b140");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setCacheValidTime")) {
            return;
        }
        nativeSetCacheValidTime(secs);
    }

    /**
     * Forwarded as is; like every setter, the call can be made repeatedly and each call forwards
     * its value again.
     */
    public void setNeedReGeo(boolean need) {
        Object[] objArr = {new Byte((byte) (need ? 1 : 0))};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "d65ec4fb8315b9c8f900099f25c88ed6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "d65ec4fb8315b9c8f900099f25c88ed6");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setNeedReGeo")) {
            return;
        }
        nativeSetNeedReGeo(need);
    }

    /**
     * Takes milliseconds as an int, while setGpsMinTimeInterval takes a long.
     */
    public void setGpsFirstWaitTime(int milliSecs) {
        Object[] objArr = {new Integer(milliSecs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "9af350ecaa5fe5a36d70d3571f7c4538", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "9af350ecaa5fe5a36d70d3571f7c4538");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setGpsFirstWaitTime")) {
            return;
        }
        nativeSetGpsFirstWaitTime(milliSecs);
    }

    /**
     * The scene value goes to nativeSetLocationMode, and the check is tagged "setLocationMode"
     * rather than with this method's name.
     */
    public void setLocationScene(int scene) {
        Object[] objArr = {new Integer(scene)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8f8103a61010fb6354d13d84e0ebf31c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8f8103a61010fb6354d13d84e0ebf31c");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setLocationMode")) {
            return;
        }
        nativeSetLocationMode(scene);
    }

    /**
     * Milliseconds; no clamping is done on the Java side.
     */
    public void setTimeout(int timeoutMills) {
        Object[] objArr = {new Integer(timeoutMills)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "45723da0b52784536faf5511fd330336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "45723da0b52784536faf5511fd330336");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setTimeout")) {
            return;
        }
        nativeSetTimeout(timeoutMills);
    }

    /**
     * The long is boxed as Long for the redirect check and forwarded without conversion.
     */
    public void setGpsMinTimeInterval(long ms) {
        Object[] objArr = {new Long(ms)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7f6404d4179d2bc684d300d4fb45eb19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7f6404d4179d2bc684d300d4fb45eb19");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setGpsMinTimeInterval")) {
            return;
        }
        nativeSetGpsMinTimeInterval(ms);
    }

    /**
     * Meters are boxed as Float for the redirect check and forwarded unchanged.
     */
    public void setGpsMinDistanceInterval(float meter) {
        Object[] objArr = {new Float(meter)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0c7c631984da3cac45a64680d9586462", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "0c7c631984da3cac45a64680d9586462");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setGpsMinDistanceInterval")) {
            return;
        }
        nativeSetGpsMinDistanceInterval(meter);
    }

    /**
     * Milliseconds as an int, forwarded without range checks.
     */
    public void setDeliverInterval(int milliSecs) {
        Object[] objArr = {new Integer(milliSecs)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5c837fa829dbdf22368827ece802f57a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "5c837fa829dbdf22368827ece802f57a");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setDeliverInterval")) {
            return;
        }
        nativeSetDeliverInterval(milliSecs);
    }


    /**
     * 透传决策号
     */
    public void setDecisionId(String decisionId) {
        Object[] objArr = {decisionId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "967575d5d793dc719587e1d9f1193635", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "967575d5d793dc719587e1d9f1193635");
            return;
        }
        if (!NativeChecker.check(nativePtr, "LocationOption#setDecisionId")) {
            return;
        }
        // decisionId is forwarded as given, including null, unlike externalContext, which the
        // constructor maps to "".
        nativeSetDecisionId(decisionId);
    }


    /**
     * Returns the raw handle, which is 0 when the constructor returned early; LocationClient
     * passes it to its own nativeInitialize.
     */
    public long getNativePtr() {
        return nativePtr;
    }

    private native void nativeFinalize();

    private native void nativeInitialize(String externalContext, boolean needMonitorLocation);

    private native void nativeSetCacheValidTime(int secs);

    private native void nativeSetDecisionId(String decisionId);

    private native void nativeSetDeliverInterval(int milliSecs);

    private native void nativeSetForceFastLocate(boolean forceLocate);

    private native void nativeSetGpsFirstWaitTime(int milliSecs);

    private native void nativeSetGpsMinDistanceInterval(float meter);

    private native void nativeSetGpsMinTimeInterval(long ms);

    private native void nativeSetLocationMode(int scene);

    private native void nativeSetNeedReGeo(boolean need);

    private native void nativeSetTimeout(int timeoutMills);
}
