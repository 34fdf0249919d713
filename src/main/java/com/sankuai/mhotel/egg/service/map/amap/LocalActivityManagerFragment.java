/*
 * A support Fragment that owns a LocalActivityManager and forwards its own create, save, resume,
 * pause, stop and destroy callbacks to it. Activities hosted by the manager therefore follow the
 * fragment's lifecycle. The manager's state is saved under the bundle key
 * "localActivityManagerState" and handed back to dispatchCreate when the fragment is recreated.
 * The manager is built only in onCreate, so the other callbacks depend on onCreate having run
 * first. Every callback first checks PatchProxy and skips its body if a dispatch takes over.
 */
package com.sankuai.mhotel.egg.service.map.amap;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocalActivityManagerFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in onCreate; onSaveInstanceState, onResume, onPause, onStop and onDestroy all
     * dereference it without a null check.
     */
    private LocalActivityManager activityManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = LocalActivityManagerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3d833d01dcdbfbfa091a323f09bd2a97",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "3d833d01dcdbfbfa091a323f09bd2a97");
            return;
        }
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so b is null and the manager starts empty.
        Bundle b = savedInstanceState != null ? savedInstanceState.getBundle("localActivityManagerState") : null;
        // The true argument puts the manager in single mode, where only one embedded activity is
        // resumed at a time.
        activityManager = new LocalActivityManager(getActivity(), true);
        activityManager.dispatchCreate(b);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Object[] args = {outState};
        ChangeQuickRedirect redirect = LocalActivityManagerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "18fc6523e05296ba41c6573c619ab3d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "18fc6523e05296ba41c6573c619ab3d6");
            return;
        }
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the embedded activities' state is lost
        // on recreation.
        outState.putBundle("localActivityManagerState", activityManager.saveInstanceState());
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocalActivityManagerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "96a8e865d9b8727eac33e0228f6654a2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "96a8e865d9b8727eac33e0228f6654a2");
            return;
        }
        super.onResume();
        // Calling super first keeps the fragment resumed before its embedded activities are
        // resumed.
        activityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocalActivityManagerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "04597cdc234069f76b39d601cc632431",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "04597cdc234069f76b39d601cc632431");
            return;
        }
        super.onPause();
        // Passes whether the host activity is finishing, so the manager can treat its embedded
        // activities the same way.
        activityManager.dispatchPause(getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocalActivityManagerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "87873f30dcdb34adb6aa9e6bc324a399",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "87873f30dcdb34adb6aa9e6bc324a399");
            return;
        }
        super.onStop();
        activityManager.dispatchStop();
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocalActivityManagerFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f4a8bf11e65337ebf2c15d118cd821f4",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f4a8bf11e65337ebf2c15d118cd821f4");
            return;
        }
        super.onDestroy();
        // Destroys the embedded activities and passes the host's finishing flag so they know
        // whether this is a final teardown.
        activityManager.dispatchDestroy(getActivity().isFinishing());
    }
}
