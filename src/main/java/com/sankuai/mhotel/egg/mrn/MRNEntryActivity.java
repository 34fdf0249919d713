/*
 * Hosts an MRN bundle in an activity and relays its lifecycle, activity-result and
 * permission-result callbacks to the LifecycleDispatcher singleton, after the superclass has
 * handled each one. onCreate also prepares ContextUtils, first with this activity and then with
 * the application context. The bundle name and touch dispatch come unchanged from MRNBaseActivity
 * unless a patch replaces them.
 */
package com.sankuai.mhotel.egg.mrn;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.utils.ContextUtils;

public class MRNEntryActivity extends MRNBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch installed for this method runs in its place through PatchProxy and the body is
        // skipped; each method in this class opens with such a guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c8d682eb7b86e689abf30c78d32a225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c8d682eb7b86e689abf30c78d32a225");
            return;
        }
        // ContextUtils is prepared only after the base container's onCreate has returned, with the
        // activity first and then the application context.
        super.onCreate(savedInstanceState);
        ContextUtils.prepareContext(this);
        ContextUtils.prepareContext(getApplicationContext());
    }

    @Override
    public String getJSBundleName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Without a patch, the result is exactly the base class's bundle name.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9944f5f28a8a707e8b4b65179bf1e0c", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9944f5f28a8a707e8b4b65179bf1e0c") : super.getJSBundleName();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5387c4390ead2d12bdb919b9d56c76f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5387c4390ead2d12bdb919b9d56c76f9");
            return;
        }
        // Listeners are notified only after the base resume has returned, so they observe the
        // container already resumed.
        super.onResume();
        LifecycleDispatcher.getInstance().dispatchResume();
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a660291551598bda6a8c972fbd167f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a660291551598bda6a8c972fbd167f8e");
            return;
        }
        // Pause follows the same order: the base class first, then the dispatcher.
        super.onPause();
        LifecycleDispatcher.getInstance().dispatchPause();
    }

    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34e681d239352fae32aadc01eb01ba0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34e681d239352fae32aadc01eb01ba0a");
            return;
        }
        super.onStop();
        // Stop is dispatched after super.onStop, matching the order used for the other callbacks.
        LifecycleDispatcher.getInstance().dispatchStop();
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e31a87635baba9a572eecabf3e215d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e31a87635baba9a572eecabf3e215d9");
            return;
        }
        // Destroy is dispatched after the base teardown, so listeners run once super.onDestroy has
        // returned.
        super.onDestroy();
        LifecycleDispatcher.getInstance().dispatchDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The int codes are boxed into the argument array for the patch check.
        Object[] objArr = {new Integer(requestCode), new Integer(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54ba4c8f3c53dd5a87e6317e3eb36c53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "54ba4c8f3c53dd5a87e6317e3eb36c53");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and Intent reach the dispatcher unchanged, after the base
        // class has seen them.
        LifecycleDispatcher.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {new Integer(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2af33b9e0e65b304ee542c7df6439437", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2af33b9e0e65b304ee542c7df6439437");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions and results arrays are passed on as the same references the base class
        // received.
        LifecycleDispatcher.getInstance().dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object[] objArr = {ev};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // No dispatcher call here: touches go straight to the base class unless a patch intercepts
        // them.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cda1715978d289a8023e0653c1d3adf7", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cda1715978d289a8023e0653c1d3adf7")).booleanValue() : super.dispatchTouchEvent(ev);
    }
}
