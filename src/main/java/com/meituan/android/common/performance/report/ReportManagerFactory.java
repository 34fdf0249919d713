/*
 * Supplies one lazily created ReportManagerDefault behind IReportManager; release tears it down
 * and clears it, so the next getInstance builds a fresh manager with a new executor instead of
 * returning the shut-down one.
 */
package com.meituan.android.common.performance.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportManagerFactory {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * volatile makes the double-checked lock in getInstance publish a fully constructed manager to
	 * other threads.
	 */
	private volatile static IReportManager mInstance;
	public static IReportManager getInstance() {
		if (mInstance == null) {
			synchronized (ReportManagerFactory.class) {
				// Checked again inside the lock so two threads racing past the first check create
				// only one manager.
				if (mInstance == null) {
					mInstance = new ReportManagerDefault();
				}
			}
		}
		return mInstance;
	}

	public static void release(){
		if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4768)){
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 4768);
            return;
        }
        if (mInstance != null) {
            mInstance.release();
        }
		mInstance = null;
	}
}
