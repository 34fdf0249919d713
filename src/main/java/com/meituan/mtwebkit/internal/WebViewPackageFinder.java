/*
 * Resolves the PackageInfo of the WebView provider in use, choosing a source by API level. From
 * API 26 the public WebView.getCurrentWebViewPackage() answers directly. Below that, the hidden
 * WebViewFactory.getLoadedPackageInfo() is tried by reflection. If it returns null, the provider's
 * package name is read from another hidden static method and looked up through the app's
 * PackageManager. Reflection and lookup failures come back as null rather than as exceptions.
 */
package com.meituan.mtwebkit.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Finds the package of the current WebView implementation.
 */
public class WebViewPackageFinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A reflective failure returns null at once. Only a null result leads on to the
     * installed-package lookup, which uses the context from MTWebViewAppInfo.
     */
    @SuppressLint("WebViewApiAvailability")
    public static PackageInfo getWebViewPackageInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f2024aca3bc4b59bccef9062f136f0be", 4611686018427387904L)) {
            return (PackageInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f2024aca3bc4b59bccef9062f136f0be");
        }
        if (Build.VERSION.SDK_INT >= 26) {
            return WebView.getCurrentWebViewPackage();
        }

        PackageInfo loadedPackage = null;
        try {
            loadedPackage = getLoadedPackageInfoReflect();
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException
                | NoSuchMethodException ignore) {
            return null;
        }

        if (loadedPackage != null) {
            return loadedPackage;
        }

        return findInstalledWebViewPackage(MTWebViewAppInfo.getContext());
    }

    /**
     * Invokes the hidden static method with a null receiver. Reflective errors propagate to the
     * caller, and an exception thrown inside the method arrives wrapped in
     * InvocationTargetException.
     */
    private static PackageInfo getLoadedPackageInfoReflect() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "52d786fb7b9ea232de6c7e6b3440ca8f", 4611686018427387904L)) {
            return (PackageInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "52d786fb7b9ea232de6c7e6b3440ca8f");
        }
        Class<?> webViewFactory = Class.forName("android.webkit.WebViewFactory");
        Method getLoadedPackageInfo = webViewFactory.getMethod("getLoadedPackageInfo");
        return (PackageInfo) getLoadedPackageInfo.invoke(null);
    }

    /**
     * Returns null if the class or method is missing, the call fails, the name is null or the
     * package isn't installed.
     */
    private static PackageInfo findInstalledWebViewPackage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "627cac72723b41a5fbee5b83227f8c6a", 4611686018427387904L)) {
            return (PackageInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "627cac72723b41a5fbee5b83227f8c6a");
        }
        String currentUsedWebViewPackageName;

        try {
            // API 21 to 23 expose the name on WebViewFactory. Every other level that reaches here
            // from getWebViewPackageInfo (below 21, or 24 and 25) uses WebViewUpdateService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                Class<?> webViewFactory = Class.forName("android.webkit.WebViewFactory");
                Method getWebViewPackageName = webViewFactory.getMethod("getWebViewPackageName");
                currentUsedWebViewPackageName = (String) getWebViewPackageName.invoke(null);
            } else {
                Class<?> webViewUpdateService = Class.forName("android.webkit.WebViewUpdateService");
                Method getCurrentWebViewPackageName = webViewUpdateService.getMethod("getCurrentWebViewPackageName");
                currentUsedWebViewPackageName = (String) getCurrentWebViewPackageName.invoke(null);
            }
        } catch (ClassNotFoundException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        }
        if (currentUsedWebViewPackageName == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks for the basic PackageInfo without optional sections.
            return pm.getPackageInfo(currentUsedWebViewPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

}
