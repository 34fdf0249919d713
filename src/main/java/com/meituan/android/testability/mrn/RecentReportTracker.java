/*
 * Tracks whether one string value has been reported twice in a row, using a list of up to two
 * entries and a shared `mismatch` flag. Each `record` call moves the list through states 0, 1 and
 * 2 entries.
 */
package com.meituan.android.testability.mrn;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Objects;

public class RecentReportTracker {
    // holds at most two recorded values
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ArrayList<String> recentReports = new ArrayList<>();
    public static Boolean mismatch = false;

    public static void record(String arg) {
        if (PatchProxy.isSupport(new Object[]{arg}, null, changeQuickRedirect, true, "0f05649308e3ea4b9fe95ceffe8c3c0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arg}, null, changeQuickRedirect, true, "0f05649308e3ea4b9fe95ceffe8c3c0c");
            return;
        }
        // A call on a full list starts over with the new value and sets `mismatch`, whatever the
        // value is. Example: A, A, B gives [B] with mismatch true.
        if (recentReports.size() == 2) {
            recentReports.clear();
            recentReports.add(arg);
            mismatch = true;
        } else if (recentReports.size() == 1) {
            // `Objects.equals` lets null values compare without throwing.
            if (Objects.equals(recentReports.get(0), arg)) {
                recentReports.add(arg);
            } else {
                recentReports.set(0, arg);
                mismatch = false;
            }
        } else if (recentReports.size() == 0) {
            recentReports.add(arg);
        }
    }
}
