/*
 * Watches this process's thread count and, once it reaches 300, writes a thread dump to a file;
 * later, stored dump files are handed to dump records and leftover files are deleted. start
 * creates one checker and schedules it on Scheduler2. Each check counts threads for the current
 * pid and calls onThreadOverflow, which calls dumpThreads. dispatchDumpFiles lists the files from
 * DumpFileManager, gives each record the first unclaimed file whose path matches its key, then
 * deletes every unclaimed file.
 */
package com.meituan.snare;

import android.content.Context;
import android.os.Process;

import com.meituan.android.common.metricx.utils.ProcessUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class ThreadMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final ThreadMonitor INSTANCE = new ThreadMonitor();
    //线程数检测任务
    private Scheduler2.Checkable2 threadCountChecker;

    public static ThreadMonitor getInstance() {
        return INSTANCE;
    }

    public void start(Context context, StartConfig config) {
        Object[] objArr = {context, config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this call, the call goes to accessDispatch and the
        // body below is skipped; the other methods follow the same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a173f396f38738726141894b9f3489b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a173f396f38738726141894b9f3489b2");
            return;
        }
        // Only the checker's creation is guarded, so each call to start schedules the same checker
        // object again.
        if (threadCountChecker == null) {
            threadCountChecker = new Scheduler2.Checkable2() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean check() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59f457c0402eebfa5074ac666173c09f", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59f457c0402eebfa5074ac666173c09f")).booleanValue();
                    }
                    //线程数达到300时写出线程信息
                    if (ProcessUtil.getThreadCount(Process.myPid()) >= 300) {
                        onThreadOverflow(ThreadMonitor.this);
                    }
                    return true;
                }

            };
        }
        Scheduler2.getInstance().schedule(20000L, threadCountChecker);
    }

    private void dumpThreads() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "464310248541c8fc7263db01cf830e08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "464310248541c8fc7263db01cf830e08");
            return;
        }
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(DumpFileManager.getInstance().getFilePath());
            // FileWriter without append replaces any earlier content at this path.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(ThreadDumpFormatter.format(Process.myPid(), 300, 600, true));
            bufferedWriter.flush();
        } catch (Throwable unused) {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Throwable ignored) {
                }
            }
            return;
        }
        try {
            bufferedWriter.close();
        } catch (Throwable ignored) {
        }
    }

    public static void onThreadOverflow(ThreadMonitor threadMonitor) {
        threadMonitor.dumpThreads();
    }

    public void dispatchDumpFiles(DumpRecord[] dumpRecordArr) {
        if (PatchProxy.isSupport(new Object[]{dumpRecordArr}, this, changeQuickRedirect, false, "5583f241138966206705504e8de06131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dumpRecordArr}, this, changeQuickRedirect, false, "5583f241138966206705504e8de06131");
            return;
        }
        File[] listDumpFiles = DumpFileManager.getInstance().listDumpFiles();
        // With no files, nothing happens and no record is handled.
        if (listDumpFiles != null && listDumpFiles.length > 0) {
            for (DumpRecord dumpRecord : dumpRecordArr) {
                int i = 0;
                while (true) {
                    // Each record claims at most one file. Example: files [a, b, c] and one record
                    // matching a and b: the record handles a, and b and c are deleted below.
                    if (i >= listDumpFiles.length) {
                        break;
                    }
                    File file = listDumpFiles[i];
                    if (file != null && DumpFileManager.getInstance().isMatch(dumpRecord.key, file.getAbsolutePath())) {
                        dumpRecord.handle(file);
                        // A null entry marks the file as claimed, so later records skip it and the
                        // delete loop keeps it.
                        listDumpFiles[i] = null;
                        break;
                    }
                    i++;
                }
            }
            for (File file2 : listDumpFiles) {
                if (file2 != null) {
                    DumpFileManager.getInstance().delete(file2.getAbsolutePath());
                }
            }
        }
    }
}
