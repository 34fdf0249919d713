/*
 * A ListFragment base that follows the same two-stage RoboGuice injection as RoboFragment: plain
 * members in onCreate, and view members in onViewCreated after the list's view is built. Each
 * override defers to a supporting patch redirect when one is installed and otherwise runs its
 * normal body.
 */
package com.sankuai.egg.robo;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import roboguice.RoboGuice;

public class RoboListFragment extends ListFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2767)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2767);
        } else {
            super.onCreate(savedInstanceState);
            // Non-view members only; the list view does not exist until onCreateView has run.
            RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2768)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2768);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Called after super so that the fragment's view hierarchy is available for view
            // injection.
            RoboGuice.getInjector(getActivity()).injectViewMembers(this);
        }
    }
}
