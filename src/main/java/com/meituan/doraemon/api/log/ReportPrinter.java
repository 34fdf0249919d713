/*
 * Keeps a newest-first, in-memory list of error reports, but only when MCDebug reports a debug
 * build. Each call logs the message at ERROR with a fresh Throwable so Logcat shows the calling
 * stack. It then splits the message at SPLIT_FLAG into cause and content and puts a timestamped
 * record at the front of a shared static list.
 */
package com.meituan.doraemon.api.log;

import android.util.Log;

import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReportPrinter implements IPrinterError {

    public static final String SPLIT_FLAG = "@@@@";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created on the first debug report as a synchronized LinkedList; it is static, so all
     * instances share it, and it grows with every report.
     */
    private static List<ReportData> logDB;

    public class ReportData {
        public final long time;
        public String type;
        public String cause;
        public String content;

        public ReportData() {
            this.time = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void printError(String type, String errorLog) {
        if (PatchProxy.isSupport(new Object[]{type, errorLog}, this, changeQuickRedirect, false, "3a7bfb708f8fb3ec2e4e2817865ccb8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, errorLog}, this, changeQuickRedirect, false, "3a7bfb708f8fb3ec2e4e2817865ccb8b");
            return;
        }
        if (MCDebug.isDebug()) {
            Log.e(type, errorLog, new Throwable());

            ReportData data = new ReportData();
            data.type = type;
            if (null != errorLog) {
                // cause and content are joined with SPLIT_FLAG by MCLog.report
                final String[] array = errorLog.split(SPLIT_FLAG);
                data.cause = array[0];
                if (array.length > 1) {
                    data.content = array[1];
                }
            }

            if (null == logDB) {
                logDB = Collections.synchronizedList(new LinkedList<ReportData>());
            }

            // Inserting at index 0 keeps the latest report first.
            logDB.add(0, data);
        }
    }
}
