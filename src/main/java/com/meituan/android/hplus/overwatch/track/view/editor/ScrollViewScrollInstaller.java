/*
 * Attaches the shared ScrollViewTracker to vertical and horizontal scroll views; every other view
 * is ignored.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.meituan.android.hplus.overwatch.track.view.ScrollViewTracker;
import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Hands both vertical and horizontal scroll views to the shared ScrollViewTracker.
 */
public class ScrollViewScrollInstaller implements ViewInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void apply(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A redirect accepted by PatchProxy runs instead of the body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6653fa96dbb5cb3980abbc89e90a12a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6653fa96dbb5cb3980abbc89e90a12a7");
            return;
        }
        // Neither ScrollView nor HorizontalScrollView extends the other, so the branches never
        // overlap and each calls its own attachTo overload; a subclass of either one is matched by
        // its base class.
        if (view instanceof ScrollView) {
            ScrollViewTracker.getInstance().attachTo((ScrollView) view);
        } else if (view instanceof HorizontalScrollView) {
            ScrollViewTracker.getInstance().attachTo((HorizontalScrollView) view);
        }
    }
}
