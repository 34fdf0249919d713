/*
 * Serves one proxied HTTP GET by writing response headers and then streaming bytes out of a file
 * cache, while a one-thread executor fills gaps in that cache from the remote source.
 * processRequest builds the headers, then transferData calls read repeatedly; read waits on
 * sourceLock until the range is cached, the cache is completed, the proxy stops or a download
 * error is counted. requestSourceFrom starts, retargets or replaces the HttpSourceRequireTask,
 * which writes chunks into the cache under cacheLock and calls notifyProgress to wake readers and
 * report percentages to the CacheListener. shutdown sets stopped and closes the cache under
 * cacheLock.
 */
package com.dianping.videoview.cache;

import android.text.TextUtils;

import com.dianping.videoview.cache.file.FileCache;
import com.dianping.videoview.cache.file.FileCacheIndex;
import com.dianping.videoview.utils.LogUtil2;
import com.dianping.videoview.utils.speedtracker.SpeedTracker;
import com.sankuai.android.jarvis.Jarvis;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpProxyCache {
    public Source source;
    public FileCache cache;
    private CacheListener cacheListener;
    private volatile boolean stopped;
    private Object sourceLock = new Object();
    /**
     * Guards cache writes, cache close, cache completion and task cancellation so none of them
     * interleave.
     */
    public Object cacheLock = new Object();
    /**
     * -1 means no percentage has been published yet, so the first computed value of zero or more
     * counts as a change.
     */
    private volatile int percentsAvailable = -1;
    /**
     * A single thread means only one download task runs at a time; a replacement task queues
     * behind a cancelled one until that one leaves its loop.
     */
    private ExecutorService executor = Jarvis.newFixedThreadPool("videoview-HttpProxyCache", 1);
    private HttpSourceRequireTask sourceTask = null;
    /**
     * Incremented by a failing download task and reset by read, which then gives up on the request
     * instead of waiting again.
     */
    public AtomicInteger errorCount;

    public HttpProxyCache(Source source, FileCache cache) {
        this.source = Sources.checkNotNull(source);
        this.cache = Sources.checkNotNull(cache);
        errorCount = new AtomicInteger();
    }

    /**
     * Headers are written before any body bytes, and the buffered stream is closed in the finally
     * block even when headers or data fail.
     */
    public void processRequest(GetRequest request, Socket socket) throws IOException, ProxyCacheException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(socket.getOutputStream());
            String responseHeaders = buildResponseHeaders(request);
            out.write(responseHeaders.getBytes("UTF-8"));
            int offset = request.rangeOffset;
            LogUtil2.debug("ProxyCache", "GetRequest=" + request.hashCode() + "  offset=" + offset);

            transferData(request, out, offset);
            LogUtil2.debug("ProxyCache", "GetRequest=" + request.hashCode() + "  DONE");
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Example: length 1000 and a partial request at offset 200 give 206, Content-Length 800 and
     * Content-Range bytes 200-999/1000. With a negative length both fields are left out, but a
     * partial request still gets 206; Accept-Ranges is sent in every case.
     */
    private String buildResponseHeaders(GetRequest request) throws IOException, ProxyCacheException {
        String mime = source.getMime();
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        int length;
        if (cache.isCompleted()) {
            // 本地有缓存数据，没必要加载远程端的数据计算资源大小
            length = cache.available();
        } else {
            length = source.length();
        }
        boolean lengthKnown = length >= 0;
        // 范围请求时需要添加正确的Content-Length字段
        long contentLenth = length;
        if (request.partial) {
            contentLenth = (long) (length - request.rangeOffset);
        }

        boolean isAcceptRangeEnable = false;
        if (lengthKnown && request.partial) {
            isAcceptRangeEnable = true;
        }

        String contentLength = lengthKnown ? String.format("Content-Length: %d\n", contentLenth) : "";
        String contentRange = isAcceptRangeEnable ? String.format("Content-Range: bytes %d-%d/%d\n",
                request.rangeOffset, length - 1, length) : "";
        String mimeType = mimeKnown ? String.format("Content-Type: %s\n", mime) : "";
        String acceptRanges = "Accept-Ranges: bytes\n";
        String headers = new StringBuilder()
            .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
            .append(acceptRanges)
            .append(contentLength)
            .append(contentRange)
            .append(mimeType)
            .append("\n")
            .toString();
        return headers;
    }

    /**
     * offset moves forward by each write so the next read continues where the last one stopped;
     * the loop ends when read returns -1, at the end of the source or after a download error.
     */
    private void transferData(GetRequest request, OutputStream out, int offset) throws ProxyCacheException, IOException {
        byte[] buffer = new byte[8192];
        int readBytes;
        while ((readBytes = read(request, buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        out.flush();
    }

    /**
     * Returns -1 at the end of the source. Otherwise the length is clamped to what remains, e.g.
     * source length 10000, offset 9000 and length 8192 give 1000 bytes. The loop asks for a
     * download and waits up to a second per round, rechecking completion, the cached range and
     * stopped each time.
     */
    public int read(GetRequest request, byte[] buffer, int offset, int length) throws ProxyCacheException {
        if (offset == source.length()) {
            return -1;
        }
        ProxyCacheUtils.assertBuffer(buffer, offset, length);
        length = Math.min(length, source.length() - offset);
        boolean waitRemoteDataSuccess = true;
        do {

            if (cache.isCompleted()) {
                break;
            }

            if (cache.isCached(offset, length)) {
                break;
            }

            if (stopped) {
                break;
            }

            requestSourceFrom(request, offset);
            waitForData();

            // A counted error means the wanted bytes may never arrive, so the counter is cleared
            // and -1 is returned instead of reading the cache.
            if (errorCount.get() > 0) {
                errorCount.set(0);
                waitRemoteDataSuccess = false;
                break;
            }

        } while (true);

        int readBytes = waitRemoteDataSuccess ? cache.read(buffer, offset, length) : -1;

        // Reports 100 percent at most once from the reading side, since percentsAvailable is set
        // before notifying.
        if (cache.isCompleted() && percentsAvailable != 100) {
            percentsAvailable = 100;
            notifyCacheProgress(percentsAvailable);
        }
        return readBytes;
    }

    /**
     * Synchronized on this as well as cacheLock, so it cannot interleave with requestSourceFrom;
     * the running task notices stopped through isStopped before its next cache write.
     */
    public synchronized void shutdown() {
        synchronized (cacheLock) {
            LogUtil2.debug("ProxyCache", "Shutdown proxy for " + source );
            try {
                stopped = true;
                if (executor != null) {
                    executor.shutdown();
                }
                cache.close();
            } catch (ProxyCacheException e) {
                handleError(e);
            }
        }
    }

    /**
     * No task, or one in state 2 or 3, gets a new task at offset. A queued task is moved to
     * offset. A running task is replaced only when offset is behind its start, or ahead of its
     * position by more than 20% of the cached bytes and by at least 2 MiB. Example: position
     * 1,000,000 and 20,000,000 bytes cached make the limits 5,000,000 and 3,097,152, so 5,000,001
     * restarts while 4,000,000 keeps waiting.
     */
    private synchronized void requestSourceFrom(GetRequest request, int offset) throws ProxyCacheException {
        if (!stopped && !cache.isCompleted()) {
            if (sourceTask == null || sourceTask.getState() >= 2) {
                sourceTask = new HttpSourceRequireTask(offset);
                LogUtil2.debug("ProxyCache", "new HttpSourceRequireTask@" + sourceTask.hashCode() + ", offset=" + offset);
                executor.submit(sourceTask);
            } else {
                if (sourceTask.getState() == 0) {
                    //还没开始
                    LogUtil2.debug("ProxyCache", "HttpSourceRequireTask@" + sourceTask.hashCode() + ", change offset=" + offset);
                    sourceTask.resetOffset(offset);
                } else if (sourceTask.getState() == 1) {
                    if (offset < sourceTask.getStartOffset()
                        || (offset > sourceTask.getCurrentOffset() + (0.2f * (float) cache.available())
                        && offset >= sourceTask.getCurrentOffset() + (2 * 1024 * 1024))
                        ) {
                        //在下载过程中发现想要读取的点已经被跳过，需要重新读取
                        synchronized (cacheLock) {
                            LogUtil2.debug("ProxyCache", "interrupt old HttpSourceRequireTask@" + sourceTask.hashCode() + " start offset=" + sourceTask.getStartOffset());
                            sourceTask.cancel();
                            sourceTask = null;
                        }
                        sourceTask = new HttpSourceRequireTask(offset);
                        LogUtil2.debug("ProxyCache", "new HttpSourceRequireTask@" + sourceTask.hashCode() + ", offset=" + offset);
                        executor.submit(sourceTask);
                    }
                }
            }
        } else {
            LogUtil2.debug("ProxyCache", "readSourceAsync abort: task stopped or cache.isCompleted()");
        }
    }


    /**
     * The one-second timeout lets read recheck the cache and the stop flag even if no progress
     * notification arrives.
     */
    private void waitForData() throws ProxyCacheException {
        synchronized (sourceLock) {
            try {
                sourceLock.wait(1000);
            } catch (InterruptedException e) {
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    public void notifyProgress(long currentOffset, long size) {
        updatePercent(currentOffset, size);
        synchronized (sourceLock) {
            sourceLock.notifyAll();
        }
    }

    /**
     * Example: 250 of 1000 gives 25; a zero length counts as 100. A negative length is still
     * stored but never reported to the listener.
     */
    public void updatePercent(long currentOffset, long length) {
        boolean zeroLengthSource = length == 0;
        int percents = zeroLengthSource ? 100 : (int) ((currentOffset * 100) / length);
        boolean percentsChanged = percents != percentsAvailable;
        boolean sourceLengthKnown = length >= 0;
        if (sourceLengthKnown && percentsChanged) {
            notifyCacheProgress(percents);
        }
        percentsAvailable = percents;
    }

    private void publishCompleted() {
        percentsAvailable = 100;
        notifyCacheProgress(percentsAvailable);
    }

    /**
     * The cache is marked complete only when it is full and the proxy has not stopped, under
     * cacheLock so it cannot race shutdown's close.
     */
    public void finishCacheIfComplete() throws ProxyCacheException {
        synchronized (cacheLock) {
            if (!isStopped() && cache.isFull()) {
                cache.complete();
            }
        }
    }

    public boolean isStopped() {
        // Also true when the calling thread has been interrupted, not only after shutdown.
        return Thread.currentThread().isInterrupted() || stopped;
    }

    public void closeSource() {
        try {
            source.close();
        } catch (ProxyCacheException e) {
            handleError(new ProxyCacheException("Error closing source " + source, e));
        }
    }

    public final void handleError(Throwable e) {
        // Interruptions are expected during stop and are logged at debug level; everything else is
        // logged as an error.
        if (e instanceof ProxyCacheInterruptedException) {
            LogUtil2.debug("ProxyCache", "ProxyCache is interrupted");
        } else {
            LogUtil2.error("ProxyCache", "ProxyCache error", e);
        }
    }

    public void setCacheListener(CacheListener e) {
        this.cacheListener = e;
    }

    public void notifyCacheProgress(int percents) {
        if (cacheListener != null) {
            LogUtil2.debug("ProxyCache", "cache for url: " + source.getUrl() + " percents" + percents);
            cacheListener.onCacheAvailable(cache.file, source.getUrl(), percents);
        }
    }

    /**
     * Lets the inner task publish completion through the private publishCompleted.
     */
    public static void completeProgress(HttpProxyCache host) {
        host.publishCompleted();
    }

    /**
     * Repeatedly finds the next absent interval after currentOffset, opens the source there and
     * copies up to the interval length in 8 KiB chunks into the cache, until no gap remains, the
     * cache is completed or the task is cancelled. A normal finish then closes the speed record,
     * completes the cache and publishes 100 percent.
     */
    public class HttpSourceRequireTask implements Runnable {
        //0: 初始状态
        //1: 运行中
        //2: 结束
        //3: 停止
        private volatile int state = 0;
        private int startOffset;
        private volatile int currentOffset;

        public HttpSourceRequireTask(int startOffset) {
            this.startOffset = startOffset;
            this.currentOffset = startOffset;
            state = 0;
        }

        @Override
        public void run() {
            LogUtil2.debug("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " start. currentOffset = " + currentOffset);
            state = 1;
            try {
                byte[] buffer = new byte[1024 * 8];
                while (true) {
                    if (cache.isCompleted() || state == 3) {
                        break;
                    }
                    //从索引树中找到currentOffset后面最近的一个缺失的区间(最长range)
                    FileCacheIndex.Interval interval = cache.getIndex().findAbsentInterval(currentOffset);

                    LogUtil2.debug("ProxyCache", "HttpSourceRequireTask@" + hashCode()
                        + " currentOffset = " + currentOffset + " abcentInterval=" + interval);
                    // A null interval means nothing after currentOffset is missing.
                    if (interval == null) break;

                    int lengthToGo = interval.length();
                    synchronized (cacheLock) {
                        // 已停止时直接结束，不标记任务完成
                        if (isStopped()) {
                            // Returning here still runs the finally block but skips setting state
                            // to 2, so the task keeps state 1 or 3.
                            return;
                        }
                    }
                    // 打开网络请求输入流
                    LogUtil2.debug("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " source.open() = " + interval.start + " lengthToGo=" + lengthToGo);
                    source.open(interval.start);
                    currentOffset = interval.start;

                    int readBytes;

                    while (lengthToGo > 0 &&
                        (readBytes = source.read(buffer, Math.min(buffer.length, lengthToGo))) != -1
                        ) {

                        // The stop and cancel checks share the lock with the write, so a cancel
                        // between chunks stops writing before the next chunk.
                        synchronized (cacheLock) {
                            if (isStopped() || state == 3) {
                                return;
                            }

                            cache.write(currentOffset, buffer, readBytes);
                        }

                        lengthToGo -= readBytes;
                        currentOffset += readBytes;
                        SpeedTracker.getInstance().record(ProxyCacheUtils.trackerKey(source.getUrl()), readBytes);

                        // Wakes a read blocked in waitForData so it can recheck whether its range
                        // is now cached.
                        notifyProgress(currentOffset, cache.available());
                    }

                    source.close();
                }

                SpeedTracker.getInstance().finish(ProxyCacheUtils.trackerKey(source.getUrl()));
                finishCacheIfComplete();
                completeProgress(HttpProxyCache.this);
            } catch (Throwable e) {
                // The counted error makes the waiting read return -1 on its next check.
                errorCount.incrementAndGet();
                handleError(e);
            } finally {
                closeSource();
                // Reports progress up to the end of the cached interval holding currentOffset, so
                // readers are woken after an error or early stop as well.
                FileCacheIndex.Interval interval = cache.getIndex().findInterval(currentOffset);
                if (interval != null) {
                    notifyProgress(interval.end, cache.available());
                }
            }
            // Reached after a normal end or a caught error; state 2 lets requestSourceFrom start a
            // fresh task.
            state = 2;
            LogUtil2.debug("ProxyCache", "HttpSourceRequireTask@" + hashCode() + " end. currentOffset = " + currentOffset);
        }

        public int getCurrentOffset() {
            return currentOffset;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public void cancel() {
            state = 3;
        }

        public int getState() {
            return state;
        }

        /**
         * Only a queued task takes the new offset; once run has set state 1 the call has no
         * effect.
         */
        public void resetOffset(int offset) {
            if (state == 0) {
                this.startOffset = offset;
                this.currentOffset = offset;
            }
        }
    }
}
