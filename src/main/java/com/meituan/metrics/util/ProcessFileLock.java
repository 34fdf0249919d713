/*
 * Takes an exclusive lock on a per-tag file so that code running in different processes can run
 * one at a time. The constructor resolves the file under the "bg_traffic_channel" storage channel,
 * creates it if absent, opens it read-write and tries to lock the whole file up to three times.
 * The lock it gets is kept in fileLock for the object's lifetime. Each step is logged under
 * "traffic_bg_tag" through Logan and the metrics logger. Callers go through create, and
 * logLockState reports the current lock afterwards.
 */
package com.meituan.metrics.util;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ProcessFileLock {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 进程间共享的文件锁
     */
    private RandomAccessFile randomAccessFile;
    private FileChannel fileChannel;
    /**
     * Null when the path could not be resolved, the channel was null, or no attempt succeeded.
     */
    private FileLock fileLock;

    public ProcessFileLock(Context context, String tag) throws IOException {
        Object[] args = {context, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect reports support, the whole body is replaced by the dispatched call and
        // all fields stay unset.
        if (PatchProxy.isSupport(args, this, redirect, false, "ec9710a732191f13d57835a6bb793669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ec9710a732191f13d57835a6bb793669");
            return;
        }
        // The fields are cleared first so that every early return below leaves a null lock.
        this.fileLock = null;
        this.randomAccessFile = null;
        FileLock tempFileLock = null;
        File lockFile = CIPStorageCenter.requestFilePath(context, "bg_traffic_channel", tag);
        // Without a path nothing is opened, so the object holds no lock.
        if (lockFile == null) {
            Logan.w("lockFiled为空", 3, new String[]{"traffic_bg_tag"});
            return;
        }
        if (!lockFile.exists()) {
            // The parent directories must exist before createNewFile, which throws IOException
            // otherwise.
            lockFile.getParentFile().mkdirs();
            lockFile.createNewFile();
            String info = buildFileInfo(lockFile, new StringBuilder("锁文件没有存在，创建: "));
            Logan.w(info, 3, new String[]{"traffic_bg_tag"});
            String logStr = info;
            Logger.getMetricsLogger().d("traffic_bg_tag", logStr, ProcessUtils.getCurrentProcessName());
        } else {
            String info2 = buildFileInfo(lockFile, new StringBuilder("锁文件已经存在: "));
            Logan.w(info2, 3, new String[]{"traffic_bg_tag"});
            String logStr2 = info2;
            Logger.getMetricsLogger().d("traffic_bg_tag", logStr2, ProcessUtils.getCurrentProcessName());
        }
        // The mode must be "rw" because FileChannel.lock() takes an exclusive lock, which needs a
        // writable channel.
        this.randomAccessFile = new RandomAccessFile(lockFile, "rw");
        this.fileChannel = this.randomAccessFile.getChannel();
        if (this.fileChannel == null) {
            return;
        }
        int lockCount = 0;
        // lockCount is incremented before each attempt, so the logged count is 1-based: success on
        // the first try logs 1, and at most 3 attempts are made.
        while (lockCount < 3) {
            lockCount++;
            try {
                // lock() blocks until no other process holds a lock on this file. Failures such as
                // an overlapping lock already held in this JVM arrive as exceptions, which are
                // caught below.
                tempFileLock = this.fileChannel.lock();
                if (tempFileLock == null) {
                    // A null result counts as a failed attempt and is retried after 10 ms.
                    Thread.sleep(10);
                } else {
                    String logStr3 = buildLockInfo(tempFileLock, new StringBuilder("已经获取到锁，次数 :" + lockCount).append("\n"));
                    Logan.w(logStr3, 3, new String[]{"traffic_bg_tag"});
                    Logger.getMetricsLogger().d("traffic_bg_tag", logStr3);
                    this.fileLock = tempFileLock;
                    return;
                }
            } catch (Exception e) {
                // Other exceptions are only logged, and the loop moves on to the next attempt.
                String logStr4 = "获取进程锁报异常: " + e.getLocalizedMessage() + "\n";
                Logan.w(logStr4, 3, new String[]{"traffic_bg_tag"});
                // a deadlock will not clear by retrying, so stop trying
                if (e.getMessage() != null && e.getMessage().contains("deadlock")) {
                    break;
                }
            }
        }
        // tempFileLock is assigned only from lock() results, so it is still null here whenever no
        // attempt succeeded.
        this.fileLock = tempFileLock;
    }

    /**
     * A null context returns null without touching the file system. IOExceptions from creating or
     * opening the file propagate to the caller.
     */
    public static ProcessFileLock create(Context context, String tag) throws IOException {
        Object[] args = {context, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2c64236bb528789ec79fc50d3717e02f", 4611686018427387904L)) {
            return (ProcessFileLock) PatchProxy.accessDispatch(args, null, redirect, true, "2c64236bb528789ec79fc50d3717e02f");
        } else if (context == null) {
            return null;
        } else {
            return new ProcessFileLock(context, tag);
        }
    }

    /**
     * Appends the process name, absolute path and File hash code to the builder. For a null file
     * it returns "" and leaves the builder unused.
     */
    private String buildFileInfo(File lockFile, StringBuilder builder) {
        Object[] args = {lockFile, builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "664f7e0730f8cc934e98517a724e3460", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "664f7e0730f8cc934e98517a724e3460");
        } else if (lockFile != null) {
            builder.append("processName: ").append(ProcessUtils.getCurrentProcessName()).append("\n").append("lockFilePath: ").append(lockFile.getAbsolutePath()).append("\n").append("lockFileHashCode: ").append(lockFile.hashCode()).append("\n");
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * The value labelled "localFileLock:" is isShared(), which is false for the exclusive lock
     * taken by lock().
     */
    private String buildLockInfo(FileLock lock, StringBuilder builder) {
        Object[] args = {lock, builder};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a19fe08313fe9e1f8a802afe5e663144", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "a19fe08313fe9e1f8a802afe5e663144");
        } else if (lock != null) {
            builder.append("getFileLockProcess:").append(ProcessUtils.getCurrentProcessName()).append("\n").append("localFileLock isValid:").append(lock.isValid()).append("\n").append("localFileLock:").append(lock.isShared()).append("\n");
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * If fileLock is null, buildLockInfo returns "" and an empty message is logged.
     */
    public void logLockState() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "182bb47ecc0118a7241fba7d430371de", 4611686018427387904L)) {
            String logStr = buildLockInfo(this.fileLock, new StringBuilder("cacheLock").append("\n"));
            Logan.w(logStr, 3, new String[]{"traffic_bg_tag"});
            Logger.getMetricsLogger().d("traffic_bg_tag", logStr);
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "182bb47ecc0118a7241fba7d430371de");
    }
}
