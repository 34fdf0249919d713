/*
 * Serves one media source over an HTTP GET from a file cache, filling that cache from the source
 * on a background thread while the client reads. handleRequest writes the status and range
 * headers, then pumpData loops over read, which blocks until the wanted range is in the cache.
 * When data is missing, readSourceAsync starts, re-points or replaces a single
 * HttpSourceRequireTask on a one-thread executor. That task copies each cache hole from the source
 * and calls onProgress, which reports a percent to the listener and wakes readers waiting on
 * sourceLock. cacheLock serialises cache writes, cancel, close and shutdown, and errorCount
 * carries task failures back to read.
 */
package com.dianping.imagemanager.video.cache;

import android.text.TextUtils;

import com.dianping.imagemanager.utils.Logger2;
import com.dianping.imagemanager.video.cache.file.FileCache;
import com.dianping.imagemanager.video.cache.file.FileCacheIndex;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Source source;
    public FileCache cache;
    private CacheListener listener;
    /**
     * Monitor used only for wait/notify: readers wait on it in waitForSourceData and the task's
     * onProgress calls wake them.
     */
    private Object sourceLock;
    /**
     * Held around every cache write, close, save and task cancel, so a cancel or stop cannot land
     * in the middle of a chunk write.
     */
    public Object cacheLock;
    private volatile boolean stopped;
    // 下载进度
    private volatile int percent;
    /**
     * Incremented by a failing task and cleared by the read that sees it, so each failure ends at
     * most one pending read.
     */
    public AtomicInteger errorCount;
    /**
     * Pool of one thread, so a replacement task only starts after the task it replaced has left
     * run().
     */
    private ExecutorService executor;
    /**
     * Latest task submitted; readSourceAsync reuses it while its state is IDLE or RUNNING.
     */
    private HttpSourceRequireTask sourceTask;

    public ProxyCache(Source source, FileCache cache) {
        // Most methods open with this PatchProxy check: when it reports support, the call goes to
        // accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{source, cache}, this, changeQuickRedirect, false, "56a307de9bdc8b29270fe0c9b8e1f1ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, cache}, this, changeQuickRedirect, false, "56a307de9bdc8b29270fe0c9b8e1f1ac");
            return;
        }
        this.sourceLock = new Object();
        this.cacheLock = new Object();
        // -1 means no percent reported yet, so the first computed value always differs and reaches
        // the listener.
        this.percent = -1;
        this.executor = Executors.newFixedThreadPool(1);
        this.sourceTask = null;
        this.source = Guard.requireNonNull(source);
        this.cache = Guard.requireNonNull(cache);
        this.errorCount = new AtomicInteger();
    }

    public void handleRequest(GetRequest request, Socket socket) throws IOException, ProxyException {
        if (PatchProxy.isSupport(new Object[]{request, socket}, this, changeQuickRedirect, false, "c2250ebc8c6498a7988088c91abd0efc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, socket}, this, changeQuickRedirect, false, "c2250ebc8c6498a7988088c91abd0efc");
            return;
        }
        OutputStream out = null;
        try {
            // Headers go out before any body bytes; closing this stream in the finally block also
            // closes the socket's output.
            out = new BufferedOutputStream(socket.getOutputStream());
            String headers = buildResponseHeaders(request);
            out.write(headers.getBytes("UTF-8"));
            int offset = request.rangeOffset;
            Logger2.info("ProxyCache", "GetRequest=" + request.hashCode() + "  offset=" + offset);
            pumpData(request, out, offset);
            Logger2.info("ProxyCache", "GetRequest=" + request.hashCode() + "  DONE");
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private String buildResponseHeaders(GetRequest request) throws IOException, ProxyException {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "309144a6a7ab9ae02ac4f72f46052a37", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "309144a6a7ab9ae02ac4f72f46052a37");
        }
        String mime = source.contentType();
        boolean mimeKnown = !TextUtils.isEmpty(mime);

        // A complete cache knows the true size; otherwise the source is asked, and a negative
        // result drops the length headers.
        int contentLength = cache.isComplete() ? cache.getSourceLength() : source.length();
        boolean lengthKnown = contentLength >= 0;
        // Example: contentLength 1000 and rangeOffset 200 give Content-Length 800 and
        // Content-Range bytes 200-999/1000.
        long length = request.partial ? (long) (contentLength - request.rangeOffset) : contentLength;
        boolean addRange = lengthKnown && request.partial;
        return (request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                + "Accept-Ranges: bytes\n"
                + (lengthKnown ? String.format("Content-Length: %d\n", length) : "")
                + (addRange ? String.format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, contentLength - 1, contentLength) : "")
                + (mimeKnown ? String.format("Content-Type: %s\n", mime) : "")
                + "\n";
    }

    private void pumpData(GetRequest request, OutputStream out, int offset) throws ProxyException, IOException {
        if (PatchProxy.isSupport(new Object[]{request, out, new Integer(offset)}, this, changeQuickRedirect, false, "abd99ec0310959717929159cd65e7230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, out, new Integer(offset)}, this, changeQuickRedirect, false, "abd99ec0310959717929159cd65e7230");
            return;
        }
        // Copies in 8192-byte steps, advancing offset by what read returned; the loop ends when
        // read returns -1 at end of source or after a task error.
        byte[] buffer = new byte[8192];
        int readBytes;
        while ((readBytes = read(request, buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        out.flush();
    }

    public int read(GetRequest request, byte[] buffer, int offset, int length) throws ProxyException {
        if (PatchProxy.isSupport(new Object[]{request, buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, "298f68aef65ce769941b7b12d92ce335", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{request, buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, "298f68aef65ce769941b7b12d92ce335");
        }

        // Reaching exactly the source length is end of data; this check runs before the range
        // check so a read at the end needs no buffer space.
        if (offset == source.length()) {
            return -1;
        }

        ArgumentChecks.checkRange(buffer, offset, length);
        // Clamps the last chunk: with a source of 10000 bytes and offset 8192, length 8192 becomes
        // 1808.
        length = Math.min(length, source.length() - offset);

        boolean errorOccured = false;
        // Each pass asks for the data to be fetched, then sleeps until the task reports progress
        // or one second passes, and rechecks the cache.
        while (!cache.isComplete() && !cache.hasRange(offset, length) && !stopped) {
            readSourceAsync(request, offset);
            waitForSourceData();
            // A task failure stops the wait and makes this call return -1, so the response ends
            // instead of waiting forever.
            if (errorCount.get() > 0) {
                errorCount.set(0);
                errorOccured = true;
                break;
            }
        }
        int read = errorOccured ? -1 : cache.read(buffer, offset, length);

        // Covers a cache completed before this request, where no task would report the final 100.
        if (cache.isComplete() && percent != 100) {
            percent = 100;
            notifyPercent(100);
        }
        return read;
    }

    public synchronized void shutdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7712913f3105d7a67fa98e5c2e01433", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7712913f3105d7a67fa98e5c2e01433");
            return;
        }
        // stopped is set under cacheLock so a running task, which checks isStopped under the same
        // lock before each write, sees it before writing again.
        synchronized (cacheLock) {
            Logger2.info("ProxyCache", "Shutdown proxy for " + source);
            try {
                stopped = true;
                if (executor != null) {
                    // Only refuses new tasks; a running task leaves at its next stop check.
                    executor.shutdown();
                }
                cache.save();
            } catch (ProxyException e) {
                handleError(e);
            }
        }
    }

    // 如果多个异步请求，当前已经存在一个异步请求，则要考虑是否需要创建一个新的请求
    private synchronized void readSourceAsync(GetRequest request, int offset) throws ProxyException {
        if (PatchProxy.isSupport(new Object[]{request, new Integer(offset)}, this, changeQuickRedirect, false, "70628eb4b5f112bd62ba766f5ebaa59e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, new Integer(offset)}, this, changeQuickRedirect, false, "70628eb4b5f112bd62ba766f5ebaa59e");
            return;
        }
        // Nothing to fetch once stopped or fully cached, so read's loop will just wait out its
        // timeout and recheck.
        if (stopped || cache.isComplete()) {
            Logger2.info("ProxyCache", "readSourceAsync abort: task stopped or cache.isCompleted()");
            // 如果整个请求已经被中断或者已经请求完成，就不再新建请求
            return;
        }
        // DONE and CANCELED are both at least DONE, so only an IDLE or RUNNING task is reused.
        boolean isCurrentTaskAvailable = sourceTask != null && sourceTask.getState() < HttpSourceRequireTask.DONE;
        // 当前请求不可用，创建异步任务
        if (!isCurrentTaskAvailable) {
            sourceTask = new HttpSourceRequireTask(offset);
            Logger2.info("ProxyCache", "new HttpSourceRequireTask@" + sourceTask.hashCode() + ", offset=" + offset);
            executor.submit(sourceTask);
            return;
        }

        // An IDLE task is still queued, so moving its start costs nothing.
        if (sourceTask.getState() == HttpSourceRequireTask.IDLE) {
            // 直接更改起始位置
            Logger2.info("ProxyCache", "HttpSourceRequireTask@" + sourceTask.hashCode() + ", change offset=" + offset);
            sourceTask.seek(offset);
        } else if (sourceTask.getState() == HttpSourceRequireTask.RUNNING) {
            // 中断任务
            int startOffset = sourceTask.getStartOffset();
            // A running task is replaced only if the wanted offset lies before its start, or is
            // both beyond 20% of the source length and at least 2 MiB (1024 * 2048 bytes) past its
            // current position. Example: source 50,000,000 bytes and currentOffset 1,000,000 give
            // limits 11,000,000 and 3,097,152, so offset 12,000,000 restarts while 5,000,000 keeps
            // the task.
            int currentOffset = sourceTask.getCurrentOffset();
            // 中断并创建：seek位置在起始位置之前，或者超出当前请求
            if (offset < startOffset || offset > currentOffset + cache.getSourceLength() * 0.2f
                    && offset >= currentOffset + 1024 * 2048) {
                // out of range, interrupt and create new task
                synchronized (cacheLock) {
                    Logger2.info("ProxyCache", "interrupt old HttpSourceRequireTask@" + sourceTask.hashCode() + " start offset=" + sourceTask.getStartOffset());
                    // Cancelling under cacheLock guarantees the old task writes no further chunk,
                    // since it checks its state under that lock before each write.
                    sourceTask.cancel();
                    sourceTask = null;
                }
                sourceTask = new HttpSourceRequireTask(offset);
                Logger2.info("ProxyCache", "new HttpSourceRequireTask@" + sourceTask.hashCode() + ", offset=" + offset);
                executor.submit(sourceTask);
            }
        }
    }

    private void waitForSourceData() throws ProxyException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57de2d0ae3ee122470049d6192003964", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57de2d0ae3ee122470049d6192003964");
            return;
        }
        synchronized (sourceLock) {
            try {
                // 设置最大等待时间，避免一直沉睡
                sourceLock.wait(1000);
            } catch (InterruptedException e) {
                throw new ProxyException("Waiting source data is interrupted!", e);
            }
        }
    }

    public void onProgress(long currentOffset, long sourceLength) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentOffset), new Long(sourceLength)}, this, changeQuickRedirect, false, "72ebd8ea37a1a46ff9190f70651a0cfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentOffset), new Long(sourceLength)}, this, changeQuickRedirect, false, "72ebd8ea37a1a46ff9190f70651a0cfd");
            return;
        }
        // Percent is updated before waking readers.
        updatePercent(currentOffset, sourceLength);
        synchronized (sourceLock) {
            sourceLock.notifyAll();
        }
    }

    public void updatePercent(long currentOffset, long sourceLength) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentOffset), new Long(sourceLength)}, this, changeQuickRedirect, false, "0cddf85b350aeaa3920f94fd191225ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(currentOffset), new Long(sourceLength)}, this, changeQuickRedirect, false, "0cddf85b350aeaa3920f94fd191225ab");
            return;
        }

        // An empty source counts as complete; otherwise e.g. 2500 of 10000 bytes gives 25, using a
        // long product so large offsets do not overflow.
        int newPercent = sourceLength == 0 ? 100 : (int) (100L * currentOffset / sourceLength);
        boolean percentsChanged = newPercent != percent;
        boolean sourceLengthKnown = sourceLength >= 0;
        // An unknown (negative) length still stores the value but tells the listener nothing.
        if (sourceLengthKnown && percentsChanged) {
            notifyPercent(newPercent);
        }
        percent = newPercent;
    }

    private void reportComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ef6bf46c788507046b044be0a20524b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ef6bf46c788507046b044be0a20524b7");
        } else {
            percent = 100;
            notifyPercent(percent);
        }
    }

    public void tryCloseCache() throws ProxyException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c1c7caba108cbab383ade515cd0f618", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c1c7caba108cbab383ade515cd0f618");
            return;
        }
        synchronized (cacheLock) {
            // Once stopped, closing is left to shutdown, which saves the cache instead.
            if (!isStopped() && cache.isOpen()) {
                cache.close();
            }
        }
    }

    public boolean isStopped() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a8489e221d1829b9f46f051aa8a8515", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a8489e221d1829b9f46f051aa8a8515");
        }
        // Treats an interrupt of the calling thread the same as a shutdown.
        return Thread.currentThread().isInterrupted() || stopped;
    }

    public void closeSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4dbd3d48846fb39fb1a6fa5d4076611", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4dbd3d48846fb39fb1a6fa5d4076611");
            return;
        }
        try {
            source.close();
        } catch (ProxyException e) {
            handleError(new ProxyException("Error closing source " + source, e));
        }
    }

    // 后台任务：从源读取缓存中缺失的区间并写入缓存
    public class HttpSourceRequireTask implements Runnable {
        public ChangeQuickRedirect changeQuickRedirect;
        // 0-idle; 1-running; 2-done; 3-canceled
        public final static int IDLE = 0;
        public final static int RUNNING = 1;
        public final static int DONE = 2;
        public final static int CANCELED = 3;
        /**
         * Volatile because readSourceAsync reads and changes it from request threads while run()
         * updates it on the executor thread.
         */
        private volatile int state = IDLE;
        private int startOffset;
        /**
         * Last absolute position written; readSourceAsync compares against it to decide whether a
         * seek is close enough to keep this task.
         */
        private volatile int currentOffset;

        public HttpSourceRequireTask(int offset) {
            if (PatchProxy.isSupport(new Object[]{ProxyCache.this, new Integer(offset)}, this, changeQuickRedirect, false, "62cfcddad6b7bd32e66b24edb97c0e98", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ProxyCache.this, new Integer(offset)}, this, changeQuickRedirect, false, "62cfcddad6b7bd32e66b24edb97c0e98");
                return;
            }
            state = IDLE;
            startOffset = offset;
            currentOffset = offset;
            state = IDLE;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed71e5a459ca8ccc8d89a6f947c8ac48", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed71e5a459ca8ccc8d89a6f947c8ac48");
                return;
            }

            Logger2.info("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " start. currentOffset = " + currentOffset);
            state = RUNNING;
            try {
                byte[] buffer = new byte[8192];
                int readBytes;
                int remainingInCurrentRequest;
                // Each pass finds the next cache hole from currentOffset, opens the source at the
                // hole's start and copies the hole in chunks of up to 8192 bytes.
                while (!cache.isComplete() && state != CANCELED) {
                    FileCacheIndex.Interval absentInterval = cache.getIndex().findHole(currentOffset);
                    Logger2.info("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " currentOffset = " + currentOffset + " abcentInterval=" + absentInterval);
                    if (absentInterval != null) {
                        remainingInCurrentRequest = absentInterval.length();
                        // Stop check under cacheLock before opening a connection, so a shutdown
                        // already in progress prevents further source traffic.
                        synchronized (cacheLock) {
                            if (isStopped()) {
                                return;
                            }
                        }
                        Logger2.info("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " source.open() = " + absentInterval.start + " lengthToGo=" + remainingInCurrentRequest);
                        source.open(absentInterval.start);
                        currentOffset = absentInterval.start;

                        while (remainingInCurrentRequest > 0
                                && (readBytes = source.read(buffer, Math.min(buffer.length, remainingInCurrentRequest))) != -1) {
                            synchronized (cacheLock) {
                                if (isStopped() || state == CANCELED) {
                                    return;
                                }
                                cache.write(currentOffset, buffer, readBytes);
                            }
                            remainingInCurrentRequest -= readBytes;
                            currentOffset += readBytes;
                            // Reports progress after every chunk, which also wakes readers blocked
                            // in waitForSourceData.
                            onProgress(currentOffset, cache.getSourceLength());
                        }
                        source.close();
                    } else {
                        // No hole from currentOffset onward means nothing left to fetch at or
                        // after this point.
                        break;
                    }
                }
                // Reached after the holes are filled or none remain; the cache is closed unless a
                // shutdown is under way.
                tryCloseCache();
                reportComplete();
            } catch (Throwable t) {
                // Counting the failure is what lets a blocked read return -1 instead of retrying.
                errorCount.incrementAndGet();
                handleError(t);
            } finally {
                closeSource();
                // Reports progress up to the end of the cached interval after currentOffset, so
                // readers are woken and the percent reflects data already present.
                FileCacheIndex.Interval interval = cache.getIndex().findIntervalAfter(currentOffset);
                if (interval != null) {
                    onProgress(interval.end, cache.getSourceLength());
                }
            }
            state = DONE;
            Logger2.info("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " end. currentOffset = " + currentOffset);
        }

        public int getCurrentOffset() {
            return currentOffset;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public void cancel() {
            state = CANCELED;
        }

        public int getState() {
            return state;
        }

        /**
         * Only a task not yet started can move; once RUNNING the call does nothing and
         * readSourceAsync decides whether to replace it.
         */
        public void seek(int offset) {
            if (state == IDLE) {
                startOffset = offset;
                currentOffset = offset;
            }
        }
    }

    public final void handleError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "965beb81d54df9d67529e4d213cb4b9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "965beb81d54df9d67529e4d213cb4b9e");
            return;
        }
        // Interruptions are expected during stop, so they are logged at info level without a stack
        // trace.
        if (e instanceof ProxyInterruptedException) {
            Logger2.info("ProxyCache", "ProxyCache is interrupted");
        } else {
            Logger2.error("ProxyCache", "ProxyCache error", e);
        }
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public void notifyPercent(int percent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, "117dc6501bf01978be7e438180f5bae9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, "117dc6501bf01978be7e438180f5bae9");
        } else {
            // Reads the field once so a concurrent setListener cannot change it between the null
            // check and the call.
            CacheListener listener = this.listener;
            if (listener != null) {
                listener.onPercent(cache.file, source.getUrl(), percent);
            }
        }
    }
}
