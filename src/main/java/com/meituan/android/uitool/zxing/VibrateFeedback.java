/*
 * Gives short vibration feedback through an Activity's system Vibrator. Vibration stays off until
 * setVibrationEnabled(true) is called, and each vibrate2 call then buzzes for a fixed 200 ms.
 */
package com.meituan.android.uitool.zxing;

import android.app.Activity;
import android.os.Vibrator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VibrateFeedback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    /**
     * Defaults to false, so a new instance never vibrates before setVibrationEnabled(true) has
     * been called.
     */
    private boolean vibrationEnabled;

    public VibrateFeedback(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c285b2cfd5110ad4f1adc6b9e81ee501", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c285b2cfd5110ad4f1adc6b9e81ee501");
            return;
        }
        this.activity = activity;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    /**
     * Synchronized on the instance, so concurrent callers run the check-and-vibrate steps one at a
     * time.
     */
    public synchronized void vibrate2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With no supported replacement, the flag is read and, if true, the Vibrator from the
        // activity's "vibrator" service runs for 200 ms.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b70c051b5663eade4559cb243c1db38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b70c051b5663eade4559cb243c1db38");
        } else if (this.vibrationEnabled) {
            ((Vibrator) this.activity.getSystemService("vibrator")).vibrate(200L);
        }
    }
}
