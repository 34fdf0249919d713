package com.meituan.android.common.dfingerprint.utils.log;

import android.util.Log;

public class DFPLog {

    private static final String TAG = "DFPLog";

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
