/*
 * Wraps a handle to a native cached document and forwards setup, configuration, cache reads,
 * UI-command flushes and teardown to RendererNative JNI calls, each keyed by that handle. The
 * constructor checks the handle once and onDestroy clears it. Every forwarding method tests the
 * handle against zero first, so calls made after onDestroy return a default value or do nothing
 * instead of reaching native code. The package MD5 is read back from the Java-side MD5Provider,
 * while setPackageMD5 only pushes a value to native code. Every method except the two plain
 * getters first offers the call to PatchProxy, which may run a replacement and skip the body.
 */
package com.meituan.android.msc.renderer;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CachedDocument {
    public static final String TAG = "CachedDocument";
    /**
     * Static redirect hook passed to each PatchProxy.isSupport check in this class; when that
     * check returns false the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native document handle, where zero means unusable; volatile so that the zero written by
     * onDestroy on one thread is seen by the guards in the other methods on other threads.
     */
    protected volatile long mNativePointer;
    /**
     * Trace recorder handle handed to native setup; onDestroy sets it to -1.
     */
    private long mTracePtr;
    /**
     * Source of the value returned by getPackageMD5; may be null, in which case an empty string is
     * returned.
     */
    private MD5Provider mProvider;

    /**
     * Supplied by the owner so that the package MD5 is read from Java rather than from native
     * code.
     */
    public interface MD5Provider {
        String getPackageMD52();
    }

    /**
     * Rejects a zero handle with IllegalStateException, so an object built by this body never
     * starts with a zero pointer; the trace pointer and provider are stored as given, null
     * included.
     */
    public CachedDocument(long nativePointer, long tracePtr,  MD5Provider provider) {
        Object[] args = {new Long(nativePointer), new Long(tracePtr), provider};
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        // If PatchProxy reports a redirect for this constructor, the redirect runs and none of the
        // fields below are assigned.
        if (PatchProxy.isSupport(args, this, redirect, false, "0568e872a8a59622fec3efc0aa21994e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0568e872a8a59622fec3efc0aa21994e");
            return;
        }
        if (nativePointer == 0) {
            throw new IllegalStateException("native pointer is null");
        }
        mNativePointer = nativePointer;
        mTracePtr = tracePtr;
        mProvider = provider;
    }

    public long getNativePointerId() {
        return mNativePointer;
    }

    public long getTraceRecorderPtr() {
        return mTracePtr;
    }

    /**
     * Sends this Java object to native setup together with the handle, the evaluator type, the
     * global address and the trace pointer; skipped once the handle is zero.
     */
    public void setUp(int evaluatorType, long globalAddress) {
        Object[] args = {new Integer(evaluatorType), new Long(globalAddress)};
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2da5c3e0348ddb478b30087f81608bce",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2da5c3e0348ddb478b30087f81608bce");
            return;
        }
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetUpCachedJNI(this, mNativePointer, evaluatorType, globalAddress,
                    getTraceRecorderPtr());
        }
    }

    public void setNativeCallBack(NativeCallback nativeCallBack) {
        Object[] args = {nativeCallBack};
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4867407413e79481483be0bbeae85b51",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4867407413e79481483be0bbeae85b51");
            return;
        }
        // Hands the callback to native code for this handle; once the handle is zero, nothing is
        // passed on.
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetNativeCallBackCachedJNI(mNativePointer, nativeCallBack);
        }
    }

    public void setPackageMD5(String packageMD5) {
        Object[] args = {packageMD5};
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2fe7f4647445d0b42835d3d751fc555e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2fe7f4647445d0b42835d3d751fc555e");
            return;
        }
        // The value goes only to native code and does not change what getPackageMD5 returns, which
        // still comes from the provider.
        if(mNativePointer != 0) {
            RendererNative.jni_DocumentSetPackageMD5JNI(mNativePointer, packageMD5);
        }
    }

    public String getPackageMD5() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "793b4e48b1902dd3d769b58dd8bee4fe",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "793b4e48b1902dd3d769b58dd8bee4fe");
        }
        // Reads the field into a local once, so the null test and the call use the same provider.
        MD5Provider provider = mProvider;
        if(provider !=null) {
            return provider.getPackageMD52();
        }
        // Returns an empty string, not null, when no provider was given.
        return "";
    }

    public void setCacheWindowSize(float width, float height) {
        Object[] args = {new Float(width), new Float(height)};
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "94750c723d83a2643db45de231eee9d8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "94750c723d83a2643db45de231eee9d8");
            return;
        }
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetCacheWindowSizeJNI(mNativePointer, width, height);
        }
    }

    public void setMinLastLoadDurationThresholdInMs(int durationInMs) {
        Object[] args = {new Integer(durationInMs)};
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7620d6561ae4ec5653ead41f6f6d34e8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7620d6561ae4ec5653ead41f6f6d34e8");
            return;
        }
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentSetMinLastLoadDurationThresholdInMs(mNativePointer, durationInMs);
        }
    }

    public String getCachedMainPackageFilePath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "152cc26b4b140e110850f1081a04e62d",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "152cc26b4b140e110850f1081a04e62d");
        }
        if (mNativePointer != 0) {
            return RendererNative.jni_DocumentGetCachedMainPackageFilePath(mNativePointer);
        }
        // Returns null rather than an empty string once the handle is cleared, so callers must
        // check for null.
        return null;
    }

    public String getCachedSubPackageFilePath() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1d70a15c3822d0d2812428fd4f61a022",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "1d70a15c3822d0d2812428fd4f61a022");
        }
        if (mNativePointer != 0) {
            return RendererNative.jni_DocumentGetCachedSubPackageFilePath(mNativePointer);
        }
        // Same rule as the main package path: null once the handle is zero.
        return null;
    }

    /**
     * Safe to call twice, since a second call finds a zero handle and only resets the trace
     * pointer again.
     */
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aa51bd0e18590874c316c07432af15ec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "aa51bd0e18590874c316c07432af15ec");
            return;
        }
        if (mNativePointer != 0) {
            // The handle is copied and the field zeroed before the native destroy call, so any
            // other method that checks the field from then on skips native code instead of passing
            // a handle that is being freed.
            long ptr = mNativePointer;
            mNativePointer = 0;
            RendererNative.jni_DocumentOnDestroyCachedJNI(ptr);
        }
        // Reset even when the handle was already zero.
        mTracePtr = -1;
    }

    public int readRenderingCache(String keyStr) {
        Object[] args = {keyStr};
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4974bc92664835c706c78aedfbde411c",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, false,
                    "4974bc92664835c706c78aedfbde411c");
        }
        if (mNativePointer != 0) {
            return RendererNative.jni_DocumentReadRenderingCacheJNI(mNativePointer, keyStr);
        }
        // -1 means no read was attempted because the handle is zero.
        return -1;
    }

    public void flushUICommands() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CachedDocument.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ce8e895792dced49dc75fcde14601a96",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ce8e895792dced49dc75fcde14601a96");
            return;
        }
        // Does nothing after onDestroy.
        if (mNativePointer != 0) {
            RendererNative.jni_DocumentFlushUICommandsJNI(mNativePointer);
        }
    }
}
