/*
 * React Native package that registers one native module, QRCodeBridge, built on the given
 * application context, and no view managers. DebugMRNReactPackageImpl creates it through the
 * public no-argument constructor. Each factory method first asks PatchProxy whether a redirect is
 * active and, if so, returns the redirected list cast to the expected type instead. @Keep holds
 * the class through code shrinking.
 */
package com.meituan.hotel.android.debug.library.qrcodebridge;

import android.support.annotation.Keep;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * mrn注入QRCodeBridge
 */
@Keep
public class DebugMRNReactPackage implements ReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DebugMRNReactPackage() {
    }

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "db5dba3ca697c5a17479f48daf514843", 4611686018427387904L)) {
            return (List<NativeModule>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "db5dba3ca697c5a17479f48daf514843");
        } else {
            // A fresh list and a fresh QRCodeBridge on each call, so every application context
            // gets its own bridge instance.
            ArrayList<NativeModule> list = new ArrayList<>();
            list.add(new QRCodeBridge(context));
            return list;
        }
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3f30cb5191b369b9245c4b3bc339776c", 4611686018427387904L)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3f30cb5191b369b9245c4b3bc339776c");
        } else {
            // An empty list: the package contributes no native views.
            return new ArrayList<>();
        }
    }
}
