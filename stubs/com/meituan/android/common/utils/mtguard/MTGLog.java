// Stand-in for the security SDK's log (not served here): lines go to the device log.
package com.meituan.android.common.utils.mtguard;

import android.util.Log;

public class MTGLog {

    private static final String TAG = "MTGuard";

    public static class MTGuardLog {

        public static void setLogan(String message) {
            Log.i(TAG, String.valueOf(message));
        }

        public static void setErrorLogan(Throwable throwable) {
            Log.e(TAG, "error", throwable);
        }

        public static void error(Throwable throwable) {
            Log.e(TAG, "error", throwable);
        }
    }

    public static class MTGLogger {

        public static void log(String tag, String message) {
            Log.d(TAG, tag + ": " + message);
        }
    }
}
