/*
 * Sets the shared ViewHierarchyListener on each ViewGroup passed to apply, so child additions and
 * removals reach it; other views are ignored. A ViewGroup keeps one OnHierarchyChangeListener, so
 * any listener set earlier is replaced rather than wrapped, unlike in the focus and list-scroll
 * installers.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.hplus.overwatch.track.view.ViewHierarchyListener;
import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HierarchyChangeInstaller implements ViewInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void apply(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ae4f2e085651e112c5c0bb7cbac0045", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ae4f2e085651e112c5c0bb7cbac0045");
            return;
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup)view).setOnHierarchyChangeListener(ViewHierarchyListener.getInstance());
        }
    }
}
