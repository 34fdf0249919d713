/*
 * View manager registered under the name "RootView" whose instances are plain FrameLayouts created
 * with the given MSCUIContext as their Context. createViewInstance delegates to createRootView, so
 * both paths build the same kind of view.
 */
package com.meituan.msc.uimanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RNRootViewManager extends RNViewGroupManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getName() {
        return "RootView";
    }

    @Override
    public View createViewInstance(MSCUIContext context) {
        // Delegating means a subclass override or a PatchProxy redirect of createRootView also
        // changes what this method returns.
        return createRootView(context);
    }

    public ViewGroup createRootView(MSCUIContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "640a42e20a36fad0f99a16b927fa2945", 4611686018427387904L)) {
            return (ViewGroup) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "640a42e20a36fad0f99a16b927fa2945");
        }
        // Passing MSCUIContext to the FrameLayout constructor requires it to be an Android
        // Context.
        return new FrameLayout(context);
    }
}
