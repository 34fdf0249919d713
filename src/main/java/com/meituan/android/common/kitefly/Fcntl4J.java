/*
 * Acquires an exclusive lock on a file through a java.nio FileChannel to coordinate work across
 * processes. The constructor only stores the path. processLock opens the file, asks lockWithRetry
 * for a blocking or non-blocking lock, and keeps the stream, channel and lock in fields.
 * processUnLock releases and closes them, then clears the fields so the same object can lock
 * again. Each method first checks the hot-patch redirect, which can replace its body.
 */
package com.meituan.android.common.kitefly;

import android.support.annotation.GuardedBy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.CloseableUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class Fcntl4J {
    public static ChangeQuickRedirect changeQuickRedirect;
    @GuardedBy("this")
    private FileLock fileLock;
    @GuardedBy("this")
    private FileOutputStream outputStream;
    @GuardedBy("this")
    private FileChannel channel;
    private String lockFile;

    public Fcntl4J(String filePath) {
        Object[] args = {filePath};
        ChangeQuickRedirect redirect = Fcntl4J.changeQuickRedirect;
        // hot-patch hook: a loaded patch replaces this body
        if (PatchProxy.isSupport(args, this, redirect, false, "ce83b2d8f1b10673c72649d082a06f88",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ce83b2d8f1b10673c72649d082a06f88");
            return;
        }
        this.lockFile = filePath;
    }

    public boolean processLock(boolean isNonBlock) throws IOException {
        Object[] args = {new Byte(isNonBlock ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = Fcntl4J.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f30c9033e9459c518d4b6412aaae4ddf",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "f30c9033e9459c518d4b6412aaae4ddf");
        }
        File file = new File(lockFile);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        try {
            // Opening for write truncates the file; only its channel matters here, because the
            // lock is held on that channel.
            outputStream = new FileOutputStream(file);
            channel = outputStream.getChannel();
            // This leaves fileLock set, or null when a non-blocking attempt found the lock already
            // held.
            lockWithRetry(isNonBlock);
            // tryLock returns null when another process holds the lock; the handles are closed and
            // this yields false.
            if (fileLock == null) {
                processUnLock();
                return false;
            }
            return true;
        } catch (IOException | RuntimeException e) {
            // Any failure closes whatever handles were already opened before rethrowing, so a
            // failed call leaves no stream or channel open.
            processUnLock();
            throw e;
        }
    }

    public void processUnLock() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = Fcntl4J.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4c7e7c4a5aeb84a53799a86b921beb2f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4c7e7c4a5aeb84a53799a86b921beb2f");
            return;
        }
        // Failures from release are swallowed so that the channel and stream below still get
        // closed.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Throwable ignore) {

            }
        }
        CloseableUtils.closeQuietly(channel);
        CloseableUtils.closeQuietly(outputStream);
        // With the fields cleared, a second processUnLock call does nothing, and processLock can
        // open fresh handles.
        fileLock = null;
        channel = null;
        outputStream = null;
    }

    private void lockWithRetry(boolean isNonBlock) throws IOException {
        Object[] args = {new Byte(isNonBlock ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = Fcntl4J.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7531a56032d805096ef2aa3c5d65059e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7531a56032d805096ef2aa3c5d65059e");
            return;
        }
        // Only an IOException whose message contains the deadlock text is retried, at most 6
        // attempts 10 ms apart, so about 60 ms of sleeping before giving up. Any other IOException
        // is rethrown at once.
        final int SLEEP_TIME = 10;
        final int MAX_RETRY = 6;
        int loop = 0;
        while (loop < MAX_RETRY) {
            try {
                if (isNonBlock) {
                    // tryLock does not wait; it yields null when another holder has the lock.
                    fileLock = channel.tryLock();
                } else {
                    fileLock = channel.lock();
                }
                return;
            } catch (IOException e) {
                String msg = e.getMessage();
                if (msg != null) {
                    if (msg.contains("Resource deadlock would occur")) {
                        try {
                            // An interrupt during this pause is ignored, and the retry count still
                            // advances.
                            Thread.sleep(SLEEP_TIME);
                        } catch (InterruptedException ignored) {

                        }
                        ++loop;
                        continue;
                    }
                }
                throw e;
            }
        }
        // Reached only after all six attempts failed with the deadlock message.
        throw new IOException("FileLock failed: (over retry)");
    }
}
