/*
 * Holds one object with the app id from LocationInfoProvider, a fixed version string, and that
 * string without its last dot segment. getInstance builds it lazily from AppContextProvider's
 * context. init instead replaces it outright with an instance built from the given context.
 * getSdkVersion delegates to LocationInfoProvider and does not read the stored version.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile VersionInfo2 instance;
    private String appId;
    private String version;
    private String shortVersion;
    public VersionInfo2(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = VersionInfo2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4f5b0cd21b80298f5e14350ba5e9032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4f5b0cd21b80298f5e14350ba5e9032");
            return;
        }
        // With a null context or no LocationInfoProvider instance, the constructor returns early
        // and all three fields, version included, stay null.
        if (context == null) {
            return;
        }

        LocationInfoProvider locationInfoProvider = LocationInfoProvider.getInstance(context);
        if (locationInfoProvider == null) {
            return;
        }

        appId = locationInfoProvider.appId;
        version = "2.1237.1";

        try {
            // Cuts at the last dot, so "2.1237.1" gives "2.1237"; a version with no dot makes
            // lastIndexOf return -1, substring throws, and the catch keeps the whole version.
            shortVersion = version.substring(0, version.lastIndexOf("."));
        } catch (Throwable e) {
            shortVersion = version;
        }
    }

    public static VersionInfo2 getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VersionInfo2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8ebb14718bf469adb85cbb4683eac4ca", 4611686018427387904L)) {
            return (VersionInfo2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8ebb14718bf469adb85cbb4683eac4ca");
        }
        // Lazy double-checked creation; it is skipped entirely once init or an earlier call has
        // set the instance.
        if (instance == null) {
            synchronized (VersionInfo2.class) {
                if (instance == null) {
                    instance = new VersionInfo2(AppContextProvider.getAppContext());
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = VersionInfo2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0b10f8f910f8e8c663aa2a5aaf985690", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0b10f8f910f8e8c663aa2a5aaf985690");
        } else {
            // Unlike getInstance, init always builds a new instance and overwrites any existing
            // one, without taking the class lock.
            instance = new VersionInfo2(context);
        }
    }

    /** SDK版本号 */
    public String getSdkVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = VersionInfo2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "da8abbe1c914db132496d730e8e029c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "da8abbe1c914db132496d730e8e029c7");
        }
        return LocationInfoProvider.getSdkVersion();
    }

    /** 版本号 */
    public String getVersion() {
        // Null when the constructor returned early because of a missing context or
        // LocationInfoProvider.
        return version;
    }

}
