/*
 * Common activity base that reports each page's lifecycle to the injected AppSettings tracker and
 * its load timing to PerformanceManager. onCreate starts a load timer keyed by the concrete class
 * name, onResume marks the GUI load time, and onStop ends the timer before super.onStop. The
 * tracker sees a page start in onStart under getPageTrackName and a page stop after super.onStop.
 * Subclasses can rename the tracked page by overriding getPageTrackName.
 */
package com.sankuai.mhotel.egg.basic;

import android.os.Bundle;

import com.google.inject.Inject;
import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.egg.AppSettings;

import roboguice.activity.RoboActionBarActivity;

public class BaseActivity extends RoboActionBarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Simple name of the runtime subclass, not of BaseActivity itself.
     */
    protected final String TAG = getClass().getSimpleName();
    @Inject
    private AppSettings tracker;

    /**
     * Returns "/" plus the simple class name by default, e.g. "/OrderListActivity".
     * BaseFragment.getTrackPath also returns this value for fragments placed directly in a
     * BaseActivity.
     */
    public String getPageTrackName() {
        return changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17239)
                ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17239)
                : "/" + getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17240)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17240);
            return;
        }
        super.onCreate(savedInstanceState);
        PerformanceManager.loadTimePerformanceStart(this.getClass().getName());
    }

    @Override
    protected void onStart() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17241)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17241);
            return;
        }
        super.onStart();
        // The tracker field must already be injected by this point; this start is paired with
        // trackPageStop in onStop.
        tracker.trackPageStart(this, getPageTrackName());
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17242)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17242);
            return;
        }
        super.onResume();
        PerformanceManager.loadTimePerformanceFlagGuiLoadTime(this.getClass().getName());
    }

    @Override
    protected void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17243)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17243);
            return;
        }
        // The timer is ended while the activity is still stopping, before super.onStop runs.
        PerformanceManager.loadTimePerformanceEnd(this.getClass().getName());
        super.onStop();
        tracker.trackPageStop(this);

    }

    /**
     * Gives fragments and helpers the same injected tracker instance.
     */
    public AppSettings getPageTracker() {
        return tracker;
    }
}
