/*
 * Registers the shared RecyclerScrollListeners instance as a scroll listener on each RecyclerView
 * passed to apply; other views are ignored.
 */
package com.meituan.android.hplus.overwatch.track.view.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.view.RecyclerScrollListeners;
import com.meituan.android.hplus.overwatch.track.view.ViewInstaller;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecyclerViewScrollInstaller implements ViewInstaller {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void apply(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "78f20368d2eb4b21beef142958dd2120", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "78f20368d2eb4b21beef142958dd2120");
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            RecyclerScrollListeners recyclerScrollListeners = RecyclerScrollListeners.getInstance();
            // RecyclerView keeps a list of scroll listeners and would call a listener added twice
            // two times per event. Removing it first leaves a single registration after repeated
            // apply calls, and removing a listener that is absent does nothing.
            recyclerView.removeOnScrollListener(recyclerScrollListeners);
            recyclerView.addOnScrollListener(recyclerScrollListeners);
        }
    }
}
