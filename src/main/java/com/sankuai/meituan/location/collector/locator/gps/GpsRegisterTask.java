/*
 * Runs one registration pass for a NewGpsDetector: it attaches the GPS status listener, then
 * requests passive location updates on the given looper. It reports success through the detector's
 * callback only when neither step hit a permission error.
 */
package com.sankuai.meituan.location.collector.locator.gps;

import android.os.Looper;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GpsRegisterTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the looper on which location callbacks are delivered. It must be set, along with
     * detector, before run is called.
     */
    public Looper looper;
    public NewGpsDetector detector;

    @Override
    public void run() {
        boolean statusOk = false;

        Object[] objArr = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is installed for this method, the call goes to the patch and the body below
        // is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd58fca36fe2e0e392d0d9a32eb870d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd58fca36fe2e0e392d0d9a32eb870d4");
            return;
        }
        try {
            NewGpsDetector.GpsStatusMonitor.startMonitoring(NewGpsDetector.getGpsStatusMonitor(detector));
            statusOk = true;
        } catch (NewGpsDetector.PermissionLoseException exception) {
            LogUtils.d("NewGpsDetector permission error,just wait to retry");
        }
        // The update request is tried even if the status listener step failed, so one permission
        // error does not block the other attempt.
        boolean updateStatusOk = true;
        try {
            NewGpsDetector.startLocationUpdates(detector, looper);
            LogUtils.d("NewGpsDetector gps status register ok");
        } catch (NewGpsDetector.PermissionLoseException exception) {
            LogUtils.d("NewGpsDetector permission error,just wait to retry");
            updateStatusOk = false;
        }
        // Notify only when both registrations went through without a permission error
        if (statusOk && updateStatusOk) {
            NewGpsDetector.getCallback(detector).onRegistered();
            LogUtils.d("NewGpsDetector no permission error,success gps register");
        }
    }
}
