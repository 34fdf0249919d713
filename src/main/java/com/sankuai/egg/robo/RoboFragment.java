/*
 * A support-library fragment base that has RoboGuice inject it in two stages: non-view members in
 * onCreate, and view members in onViewCreated once the view exists. Each override first hands the
 * call to an installed patch redirect if that redirect supports it, and runs its own body only
 * otherwise.
 */
package com.sankuai.egg.robo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import roboguice.RoboGuice;

public class RoboFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2765)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2765);
        } else {
            super.onCreate(savedInstanceState);
            // The injector is taken from the host activity, which is attached by onCreate; view
            // fields are left for onViewCreated because the fragment has no view yet.
            RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2766)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 2766);
        } else {
            super.onViewCreated(view, savedInstanceState);
            // Runs after super so that the fragment's new root view is in place when the injector
            // looks up view members.
            RoboGuice.getInjector(getActivity()).injectViewMembers(this);
        }
    }
}
