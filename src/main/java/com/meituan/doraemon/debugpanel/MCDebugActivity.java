/*
 * Debug Activity that acts as an IMRNScene by forwarding each scene callback to the fragment held
 * by the inherited pageDelegate, but only when that fragment itself implements IMRNScene.
 * Otherwise it answers null, false or 0, or does nothing. Each method except getMiniService first
 * asks PatchProxy whether a replacement applies. If one does, the method returns the dispatched
 * result instead of running its own body. pageDelegate is read on every call without a null check,
 * so the base class must have set it before the host calls these methods.
 */
package com.meituan.doraemon.debugpanel;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.doraemon.sdk.process.MCMiniAppBaseUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 调试的Activity
 */

public class MCDebugActivity extends MCMiniAppBaseUI implements IMRNScene {
    /**
     * Passed to every PatchProxy call in this class. Static fields bind at compile time, so these
     * methods read this field and not the same-named fields that the subclasses declare.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReactRootView getReactRootView() {
        // When isSupport returns true for this method's key, the next line returns
        // accessDispatch's result cast to ReactRootView, and the forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e0b088d56d85772b69b5e6f743a10ae8", 4611686018427387904L)) {
            return (ReactRootView) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e0b088d56d85772b69b5e6f743a10ae8");
        }
        // instanceof is also false for a null fragment, so a missing fragment falls through to the
        // null return instead of throwing.
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).getReactRootView();
        }
        return null;
    }

    @Override
    public DefaultHardwareBackBtnHandler getDefaultHardwareBackBtnHandler() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ab10fad23d0ca1d4b676d13bc8d957f2", 4611686018427387904L)) {
            return (DefaultHardwareBackBtnHandler) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ab10fad23d0ca1d4b676d13bc8d957f2");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).getDefaultHardwareBackBtnHandler();
        }
        return null;
    }

    @Override
    public boolean renderApplicationImmediately() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2da879559bf33f4c6b1b8ad13d902136", 4611686018427387904L)) {
            // The dispatched Object is cast to Boolean and auto-unboxed, so a null result from
            // accessDispatch would throw NullPointerException here.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2da879559bf33f4c6b1b8ad13d902136");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).renderApplicationImmediately();
        }
        // Without a scene fragment, the answer is false.
        return false;
    }

    @Override
    public String getJSBundleName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c5ac7920a53084e4d7da0d51688ac11c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c5ac7920a53084e4d7da0d51688ac11c");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).getJSBundleName();
        }
        return null;
    }

    @Override
    public String getMainComponentName() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6fa8bf9910f9ec554639ada20f163e1c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6fa8bf9910f9ec554639ada20f163e1c");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).getMainComponentName();
        }
        return null;
    }

    @Override
    public Bundle getLaunchOptions() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fc581d7a6efcfc78b6194a2082e79980", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fc581d7a6efcfc78b6194a2082e79980");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).getLaunchOptions();
        }
        return null;
    }

    @Override
    public boolean unmountReactApplicationWhenHidden() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "eca87681877e00389923f9617cff16f2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "eca87681877e00389923f9617cff16f2");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).unmountReactApplicationWhenHidden();
        }
        return false;
    }

    @Override
    public long unmountReactApplicationDelayMillisWhenHidden() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "23ff1a77be9045433217f22f276d2e45", 4611686018427387904L)) {
            // The result is cast to Long and then unboxed to long, as in the Boolean methods.
            return (Long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "23ff1a77be9045433217f22f276d2e45");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).unmountReactApplicationDelayMillisWhenHidden();
        }
        // A delay of zero is returned when the fragment is not an IMRNScene.
        return 0;
    }

    @Override
    public void showLoadingView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "23c74057548633f7bcb1f24aa99a2790", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "23c74057548633f7bcb1f24aa99a2790");
            // This return keeps the forwarding call below from also running after a patched
            // replacement has handled the call.
            return;
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            ((IMRNScene) pageDelegate.getFragment()).showLoadingView();
        }
    }

    @Override
    public void showErrorView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "41633f33b16a56fbcd9d55b87dac0a4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "41633f33b16a56fbcd9d55b87dac0a4f");
            return;
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            ((IMRNScene) pageDelegate.getFragment()).showErrorView();
        }
    }

    @Override
    public void showRootView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "83d71bc5f1c7be49aab9bc676fdacce5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "83d71bc5f1c7be49aab9bc676fdacce5");
            return;
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            ((IMRNScene) pageDelegate.getFragment()).showRootView();
        }
    }

    /**
     * Unlike every other method here, this one has no PatchProxy check and never consults the
     * fragment; it always returns null.
     */
    @Override
    public Class getMiniService() {
        return null;
    }

    @Override
    public List<ReactPackage> getRegistPackages() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0c13d6298364e9ef1da74fba2df09944", 4611686018427387904L)) {
            // accessDispatch yields an Object, so this cast to List<ReactPackage> is unchecked,
            // and a wrong element type would only show up when the list is used.
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0c13d6298364e9ef1da74fba2df09944");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            // The fragment's own list is handed back as it is, with no copy made here.
            return ((IMRNScene) pageDelegate.getFragment()).getRegistPackages();
        }
        return null;
    }

    @Override
    public View getProgressView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a54a2d10a95e72764374ccd18f23476e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a54a2d10a95e72764374ccd18f23476e");
        }
        // The progress and error views come from the fragment and are null when it is not a scene.
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).getProgressView();
        }
        return null;
    }

    @Override
    public View getErrorView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a05f9c2fc2e9ec3b4653d8f009d4be69", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a05f9c2fc2e9ec3b4653d8f009d4be69");
        }
        if (pageDelegate.getFragment() instanceof IMRNScene) {
            return ((IMRNScene) pageDelegate.getFragment()).getErrorView();
        }
        return null;
    }
}
