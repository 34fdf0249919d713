/*
 * Abstract sink for storage error reports. Subclasses implement report, and ERROR_NAMES lists
 * eleven error names in a fixed order.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ErrorReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] ERROR_NAMES;

    public abstract void report(String str, String str2, String str3, long j);

    static {
        // The index order is fixed, so any lookup by position relies on it; for example,
        // ERROR_NAMES[2] is err_crc and ERROR_NAMES[10] is total_enlarge.
        String[] strArr = new String[11];
        strArr[0] = "err_load_so";
        strArr[1] = "err_mmap";
        strArr[2] = "err_crc";
        strArr[3] = "err_write";
        strArr[4] = "err_read";
        strArr[5] = "err_object";
        strArr[6] = "err_thread_lock";
        strArr[7] = "err_file_lock";
        strArr[8] = "err_malloc";
        strArr[9] = "err_enlarge";
        strArr[10] = "total_enlarge";
        ERROR_NAMES = strArr;
    }
}
