/*
 * Gives every view passed to apply the shared AccessibilityTracker as its accessibility delegate,
 * with no type check. A view holds a single delegate, so this replaces any delegate set earlier,
 * and a later setAccessibilityDelegate call on the view would remove the tracker.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;

import com.meituan.android.hplus.overwatch.track.view.AccessibilityTracker;
import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccessibilityDelegateInstaller implements ViewInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void apply(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4593fa807848fec3a7c8a44197af12e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4593fa807848fec3a7c8a44197af12e");
            return;
        }
        view.setAccessibilityDelegate(AccessibilityTracker.getInstance());
    }
}
