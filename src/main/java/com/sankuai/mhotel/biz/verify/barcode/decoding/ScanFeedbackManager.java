package com.sankuai.mhotel.biz.verify.barcode.decoding;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Gives a short vibration when a code has been read.
 */
public final class ScanFeedbackManager {
    private static final long VIBRATE_DURATION_MS = 200L;

    private Vibrator vibrator;

    public ScanFeedbackManager(Activity activity) {
        this.vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public synchronized void playFeedback() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    public synchronized void close() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
