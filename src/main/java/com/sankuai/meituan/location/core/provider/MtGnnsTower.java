/*
 * Wraps one satellite reading held by native code. The constructor creates the native object only
 * when NativeChecker allows it, each setter forwards one value, and finalize frees the object.
 * Every setter has two gates: the hot-patch dispatcher, then a NativeChecker check on the handle.
 * If the check fails, the setter does nothing. Values are not stored in Java, so they cannot be
 * read back here. getNativePtr exposes the handle for other native calls.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.core.utils.NativeChecker;

public class MtGnnsTower {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * No Java body here sets this field to anything but 0. It is the value that each setter and
     * finalize pass to NativeChecker.
     */
    private long nativePtr;

    public MtGnnsTower() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hands the call to an installed hot patch, if any
        if (PatchProxy.isSupport(args, this, redirect, false, "0554f3df7c25ba054801b58ed9c905b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0554f3df7c25ba054801b58ed9c905b9");
            return;
        }
        this.nativePtr = 0L;
        // When the checker refuses, nativeInitialize is skipped and nativePtr stays 0. The object
        // still exists, but its setters depend on the handle check.
        if (!NativeChecker.check("MtGnnsTower#Constructor")) {
            return;
        }
        nativeInitialize();
    }

    public void setSvid(int svid) {
        Object[] args = {new Integer(svid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "92e1d2918c0be8c7e66794a94dc0de14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "92e1d2918c0be8c7e66794a94dc0de14");
        } else if (!NativeChecker.check(this.nativePtr, "MtGnnsTower#setSvid")) {
        } else {
            // Reached only when no patch takes the call and the handle check passes. A refused
            // check drops the value without any error, and the same holds for every setter below.
            nativeSetSvid(svid);
        }
    }

    /**
     * Angles are forwarded as float values without conversion. Java enforces no range.
     */
    public void setElevationDegrees(float elevationDegrees) {
        Object[] args = {new Float(elevationDegrees)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9bfec63be7e939cde41e3c6fd446b64f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9bfec63be7e939cde41e3c6fd446b64f");
        } else if (!NativeChecker.check(this.nativePtr, "MtGnnsTower#setElevationDegrees")) {
        } else {
            nativeSetElevationDegrees(elevationDegrees);
        }
    }

    public void setAzimuthDegrees(float azimuthDegrees) {
        Object[] args = {new Float(azimuthDegrees)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3e4ce574b64c317779934a64442babd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3e4ce574b64c317779934a64442babd8");
        } else if (!NativeChecker.check(this.nativePtr, "MtGnnsTower#setAzimuthDegrees")) {
        } else {
            nativeSetAzimuthDegrees(azimuthDegrees);
        }
    }

    /**
     * The int is forwarded as is. No mapping from numbers to constellation names is done here.
     */
    public void setConstellationType(int constellationType) {
        Object[] args = {new Integer(constellationType)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5c02c35db60e03a48248dad480775d8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5c02c35db60e03a48248dad480775d8b");
        } else if (!NativeChecker.check(this.nativePtr, "MtGnnsTower#setConstellationType")) {
        } else {
            nativeSetConstellationType(constellationType);
        }
    }

    public void setCn0DbHz(float cn0DbHz) {
        Object[] args = {new Float(cn0DbHz)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bb01c18dd6e1b920c9b325676ad71904", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bb01c18dd6e1b920c9b325676ad71904");
        } else if (!NativeChecker.check(this.nativePtr, "MtGnnsTower#setCn0DbHz")) {
        } else {
            nativeSetCn0DbHz(cn0DbHz);
        }
    }

    public void setUsedInFix(boolean usedInFix) {
        // Boxed as Byte 1 or 0 only for the patch dispatcher. Native code receives the boolean.
        Object[] args = {new Byte(usedInFix ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1ba58747240eeb658b6d5e0231546c9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1ba58747240eeb658b6d5e0231546c9c");
        } else if (!NativeChecker.check(this.nativePtr, "MtGnnsTower#setUsedInFix")) {
        } else {
            nativeSetUsedInFix(usedInFix);
        }
    }

    public long getNativePtr() {
        return this.nativePtr;
    }

    private native void nativeFinalize();

    private native void nativeInitialize();

    private native void nativeSetAzimuthDegrees(float value);

    private native void nativeSetCn0DbHz(float value);

    private native void nativeSetConstellationType(int value);

    private native void nativeSetElevationDegrees(float value);

    private native void nativeSetSvid(int value);

    private native void nativeSetUsedInFix(boolean value);

    @Override // java.lang.Object
    public void finalize() throws Throwable {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a88998861b9176044da049f99bcef283", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a88998861b9176044da049f99bcef283");
        } else {
            // Uses the same checker call as the setters rather than MtGnnsStatus's non-zero test,
            // and does not reset nativePtr afterwards. Object.finalize runs whether or not the
            // check passes, unless a patch takes the call.
            if (NativeChecker.check(this.nativePtr, "MtGnnsTower#finalize")) {
                nativeFinalize();
            }
            super.finalize();
        }
    }
}
