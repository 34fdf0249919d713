/*
 * Owns a LocalActivityManager and forwards this fragment's create, save, resume, pause, stop and
 * destroy callbacks to it, so any activities hosted by the manager follow the fragment's
 * lifecycle. Each override calls super first and then the matching dispatch method. The manager's
 * saved state is stored under the key "localActivityManagerState" and given back to dispatchCreate
 * when the fragment is recreated. Every callback after onCreate uses the manager, so it depends on
 * onCreate having run first.
 */
package com.sankuai.mhotel.egg.map.amap;

import android.app.LocalActivityManager;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import roboguice.fragment.RoboFragment;

public class LocalActivityManagerFragment extends RoboFragment {

    /**
     * Static patch redirect: when it is set and PatchProxy supports a callback's id, the callback
     * delegates and returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate and null before that.
     */
    private LocalActivityManager activityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17489)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17489);
            return;
        }
        super.onCreate(savedInstanceState);
        // On a first creation there is no saved bundle, so dispatchCreate receives null.
        Bundle mapState = (savedInstanceState != null) ? savedInstanceState.getBundle("localActivityManagerState") : null;

        // The true argument selects the manager's single mode, in which at most one hosted
        // activity is kept resumed.
        activityManager = new LocalActivityManager(this.getActivity(), true);
        activityManager.dispatchCreate(mapState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 17490)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 17490);
            return;
        }
        super.onSaveInstanceState(outState);
        Bundle mapState = activityManager.saveInstanceState();
        // Uses the same key that onCreate reads, so the hosted activities' state survives
        // recreation.
        outState.putBundle("localActivityManagerState", mapState);
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17491)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17491);
            return;
        }
        super.onResume();
        activityManager.dispatchResume();
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17492)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17492);
            return;
        }
        super.onPause();
        // Tells the manager whether the host activity is finishing, as opposed to only being
        // paused.
        activityManager.dispatchPause(this.getActivity().isFinishing());
    }

    @Override
    public void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17493)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17493);
            return;
        }
        super.onStop();
        activityManager.dispatchStop();
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17494)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17494);
            return;
        }
        super.onDestroy();
        // The finishing flag again lets the manager tell a final destroy apart from a destroy
        // caused by a configuration change.
        activityManager.dispatchDestroy(this.getActivity().isFinishing());
    }
}
