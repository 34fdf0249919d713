/*
 * Registers the native view type under the name "MSCNavigator" and builds one MSCNavigatorView per
 * createView call. Creation goes through createNavigatorView, so that a single method covers both
 * the normal path and the PatchProxy path.
 */
package com.meituan.msc.mmpviews.navigator;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.msc.mmpviews.view.MPBaseHoverViewManager;
import com.meituan.msc.uimanager.MSCUIContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCNavigatorViewManager extends MPBaseHoverViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public View createView(@NonNull MSCUIContext reactContext) {
        return createNavigatorView(reactContext);
    }

    @NonNull
    public MSCNavigatorView createNavigatorView(@NonNull MSCUIContext reactContext) {
        // When PatchProxy reports support for this method, the view returned by accessDispatch is
        // used and no MSCNavigatorView is constructed here.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "ed44052b8984c2559b16019821eedf9f", 4611686018427387904L)) {
            return (MSCNavigatorView) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "ed44052b8984c2559b16019821eedf9f");
        }
        return new MSCNavigatorView(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCNavigator";
    }
}
