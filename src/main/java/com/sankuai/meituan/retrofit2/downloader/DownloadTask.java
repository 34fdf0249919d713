/*
 * Performs one HTTP download synchronously inside run. It builds a streaming request, and when
 * breakpoints are enabled it adds a Range header so a partial temp file can be resumed. The body
 * is written to disk and, on success, moved to the target path. Failures become DownloadException2
 * codes with status 5, which the finally block reports to the monitor and, unless cancelled,
 * passes to onFailure. Once the request is built, the client cancels the call for this id on every
 * exit. Monitor reports go to a shared executor and read the task's fields when they run.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Headers2;
import com.sankuai.meituan.retrofit2.Log2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;

public class DownloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with the downloader; supplies the temp file used for breakpoint resume.
     */
    private DownloadCacheManager recordDatabase;
    private DownloadInfo downloadInfo;
    private DownloadCallback callback;
    private DownloadClient client;

    private Log2.ChartItem listener;
    private DownloadMonitor monitor;

    /**
     * Checked before starting, in the write loop and before each outcome. Once true, writing stops
     * and both success and failure callbacks are skipped, although a failure caught in the catch
     * block is still reported to the monitor.
     */
    private volatile boolean cancelled;
    /**
     * Stays -1 until a response arrives; sent as response_code in monitor reports.
     */
    private int responseCode;

    public DownloadTask(DownloadInfo downloadInfo, DownloadClient client, DownloadCallback callback,
                        Log2.ChartItem listener, DownloadMonitor monitor, DownloadCacheManager recordDatabase) {
        Object[] objects = new Object[]{downloadInfo, client, callback, listener, monitor, recordDatabase};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "793996c8e95f2e4202cebabd3031192f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "793996c8e95f2e4202cebabd3031192f");
        } else {
            this.cancelled = false;
            responseCode = -1;
            this.downloadInfo = downloadInfo;
            this.client = client;
            this.callback = callback;
            this.listener = listener;
            this.monitor = monitor;
            this.recordDatabase = recordDatabase;
        }
    }

    /**
     * A task that is already cancelled when run starts does nothing, not even a callback.
     */
    @Override
    public void run() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "127d2061732c141cf2732c521034df37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "127d2061732c141cf2732c521034df37");
        } else if (cancelled) {
        } else {
            downloadInfo.downloadRecord.startTime = System.currentTimeMillis();
            if (callback != null) {
                callback.onStart(downloadInfo);
            }
            log("DownloadTask, start download: " + downloadInfo);

            DownloadRequest request = downloadInfo.request;
            Headers2 headers = Headers2.of(request.getHeaders());
            //是否开启断点续传
            boolean enableBreakPoint = request.enableBreakPoint;
            // Without breakpoint support, the body goes straight to the target file and overwrites
            // it, since writeFile opens it without append.
            File file = request.getFile();
            if (enableBreakPoint) {
                // 断点续传时先写入缓存目录下的临时文件，下载完成后再移动到目标路径
                file = recordDatabase.getTempFile(downloadInfo.file.getName());

                // This -106 failure happens before any request is built, so client.cancel is not
                // called and no durations are filled in.
                if (file == null) {
                    log("DownloadTask, Create breakpoint file failed, code=-106");

                    downloadInfo.status = 5;
                    downloadInfo.error = new DownloadException2(-106, "Create breakpoint file failed.");

                    report("RetrofitDownloader", false);
                    if (callback != null) {
                        callback.onFailure(downloadInfo);
                    }
                    return;
                }
                // The Range start is the temp file's current size. For example, 1000 bytes kept
                // from an earlier attempt gives "bytes=1000-", and a missing file gives
                // "bytes=0-".
                long savedBytes = 0;
                if (file.exists()) {
                    savedBytes = file.length();
                }
                log("DownloadTask, enableBreakPoint == true, with savedBytes=" + savedBytes);
                headers.getHeaderList().add(new Header2("Range", "bytes=" + savedBytes + "-"));
            }

            // The header list passed here already includes any Range header added above; each
            // extra key from the request becomes a color tag.
            Request.Builder builder = new Request.Builder()
                    .headers(headers.getHeaderList())
                    .url(request.getUrl())
                    .streaming(true);

            for (String key : request.getExtraKeys()) {
                builder.addColorTag(key);
            }

            Request requestOnce = builder.build();
            // 下载中
            downloadInfo.status = 2;
            // 失败 or 成功 都需要取消请求
            try {
                // The download id ties this call to the one client.cancel releases in finally.
                Response<ResponseBody> response = client.execute(downloadInfo.id, requestOnce);
                if (response != null) {
                    responseCode = response.code();
                }
                log("DownloadTask, responseCode=" + responseCode);
                // If the task was cancelled, every branch below is skipped, so status stays 2 and
                // no callback fires.
                if (!cancelled && response != null && response.isSuccessful()) {
                    // For a 206 reply, Content-Length covers only the requested range, so
                    // totalLength is then the remaining bytes rather than the full file size.
                    downloadInfo.totalLength = response.body().contentLength();
                    InputStream inputStream = response.body().source();
                    // Appends only when resuming and the server answered 206. A 200 reply to a
                    // Range request carries the whole file, so the temp file is rewritten from the
                    // start.
                    long writedFileLength = writeFile(file, new BufferedInputStream(inputStream), enableBreakPoint && responseCode == 206);
                    log("DownloadTask writeFileWithClose, writedFileLength:" + writedFileLength + ", downloadInfo.totalLength:" + downloadInfo.totalLength);
                    if (!cancelled) {
                        // 下载完成
                        downloadInfo.status = 3;
                        // Only a .tmp path from the cache manager is moved onto the target file,
                        // and the move finishes before the durations are taken.
                        if (enableBreakPoint && file.getPath().endsWith(".tmp")) {
                            DownloadUtils.moveFile(file, downloadInfo.file, listener);
                        }
                        if (downloadInfo.downloadRecord != null) {
                            // Example: enqueued at 1000, started at 1200, finished at 1700 gives
                            // downloadTime 500 and elapsedTime 700.
                            downloadInfo.downloadRecord.downloadTime = System.currentTimeMillis() - downloadInfo.downloadRecord.startTime;
                            downloadInfo.downloadRecord.elapsedTime = System.currentTimeMillis() - downloadInfo.downloadRecord.enqueuedTime;
                        }
                        log("DownloadTask, download completed: " + downloadInfo);
                        report("RetrofitDownloader", true);
                        if (callback != null) {
                            callback.onSuccess(downloadInfo);
                        }
                    } else {
                        log("DownloadTask, download interrupted: " + downloadInfo);
                    }
                } else if (!cancelled && (response == null || response.body() == null)) {
                    // This branch catches a null response before the next one, so the -103 branch
                    // only runs with a non-null response.
                    downloadInfo.status = 5;
                    downloadInfo.error = new DownloadException2(-102, "Download response body is null.");
                } else if (!cancelled && !response.isSuccessful()) {
                    downloadInfo.status = 5;
                    downloadInfo.error = new DownloadException2(-103, "Download response is not successful.");
                }
            } catch (Throwable t) {
                // Any throwable from the call, the body read, the file move or onSuccess lands
                // here and marks the download failed, even when cancelled.
                downloadInfo.status = 5;
                if (t instanceof SocketTimeoutException) {
                    downloadInfo.error = new DownloadException2(-108, "Download timeout", t);
                } else {
                    // The code is taken from the toString of exceptions that carry the checked
                    // prefix. The text is split on commas, and the first trimmed piece starting
                    // with InternalErrorCode= is parsed. For "..., InternalErrorCode=-3, ..." the
                    // parsed code is -3, which becomes -1003.
                    String errStr = t.toString();
                    int errorCode = 0;
                    try {
                        if (errStr != null && errStr.startsWith("org.chromium.meituan.net.impl.")) {
                            String[] temp = errStr.split(",");
                            if (temp != null && temp.length > 0) {
                                for (String s : temp) {
                                    if (s.trim().startsWith("InternalErrorCode=")) {
                                        errorCode = Integer.parseInt(s.substring(s.indexOf('=') + 1));
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Throwable ex) {
                        // ignore
                    }
                    // Subtracting 1000 puts each such code below -1000. A parse failure, a missing
                    // key, or a code of zero or more falls back to -109 with the exception text.
                    if (errorCode < 0) {
                        errorCode = errorCode - 1000;
                        downloadInfo.error = new DownloadException2(errorCode, errStr, t);
                    } else {
                        downloadInfo.error = new DownloadException2(-109, errStr == null ? "Download exception" : errStr, t);
                    }
                }
            } finally {
                // Runs on every outcome after the request was built, cancellation included, so the
                // client cancels its call for this id.
                client.cancel(downloadInfo.id);
                // Only failures are handled here; success was already reported and called back
                // inside the try.
                if (downloadInfo.status == 5) {
                    log("DownloadTask, download error, " + downloadInfo.toString());
                    if (downloadInfo.downloadRecord != null) {
                        downloadInfo.downloadRecord.downloadTime = System.currentTimeMillis() - downloadInfo.downloadRecord.startTime;
                        downloadInfo.downloadRecord.elapsedTime = System.currentTimeMillis() - downloadInfo.downloadRecord.enqueuedTime;
                    }
                    report("RetrofitDownloader", false);
                    if (!cancelled && callback != null) {
                        callback.onFailure(downloadInfo);
                    }
                }
            }
        }
    }

    /**
     * Submits the report to the shared executor and returns at once. The runnable reads
     * downloadInfo and responseCode only when it runs, so it sees their values at that later
     * moment. Does nothing when no monitor was given, and errors while reporting are swallowed.
     */
    private void report(String monitorTag, boolean success) {
        Object[] objects = new Object[]{monitorTag, new Byte(success ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "c07e95318e897aba2788bb25de1ef6fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "c07e95318e897aba2788bb25de1ef6fd");
        } else if (monitor == null) {
            return;
        } else {
            DownloadUtils.getExecutor().submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objs = new Object[0];
                    if (PatchProxy.isSupport(objs, this, changeQuickRedirect, false, "78883b9eb4f5ad64828da6d6db6368b1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objs, this, changeQuickRedirect, false, "78883b9eb4f5ad64828da6d6db6368b1");
                    } else {
                        try {
                            Map<String, Object> map = DownloadUtils.toReportMap(getDownloadInfo(DownloadTask.this));
                            map.put("success", success ? 1 : 0);
                            map.put("response_code", getResponseCode(DownloadTask.this));
                            getMonitor(DownloadTask.this).report(monitorTag, getDownloadInfo(DownloadTask.this).downloadRecord.downloadTime, map);
                        } catch (Throwable ignore) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Copies the stream into the file in 4096-byte chunks until the stream ends or the task is
     * cancelled, appending when resumeFile is true. downloadedLength counts bytes from this
     * response only, so a resumed download shows progress from 0, not from the saved size. Both
     * streams are closed on every exit, exceptions included, and the byte count is returned.
     */
    private long writeFile(File file, InputStream inputStream, boolean resumeFile) throws IOException {
        Object[] objects = new Object[]{file, inputStream, new Byte(resumeFile ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "093d33dac9339df8d379b82a08de90d3", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "093d33dac9339df8d379b82a08de90d3");
        }
        BufferedOutputStream bos = null;
        long totalReadSize = 0;
        int length;

        byte[] data = new byte[4096];
        DownloadUtils.ensureParentDir(file);

        try {
            bos = new BufferedOutputStream(new FileOutputStream(file, resumeFile));
            while (!cancelled && (length = inputStream.read(data)) != -1) {
                bos.write(data, 0, length);
                totalReadSize += length;
                downloadInfo.downloadedLength = totalReadSize;
                if (!cancelled && callback != null) {
                    callback.onProgress(downloadInfo);
                }
            }
            bos.flush();
        } finally {
            DownloadUtils.closeQuietly(bos);
            DownloadUtils.closeQuietly(inputStream);
        }
        return totalReadSize;
    }

    /**
     * These static accessors expose private fields to the anonymous runnable in report.
     */
    public static DownloadInfo getDownloadInfo(DownloadTask downloadTask) {
        return downloadTask.downloadInfo;
    }

    public static int getResponseCode(DownloadTask downloadTask) {
        return downloadTask.responseCode;
    }

    public static DownloadMonitor getMonitor(DownloadTask downloadTask) {
        return downloadTask.monitor;
    }

    private void log(String msg) {
        Object[] objects = new Object[]{msg};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "5de8215557716746d16fd9b7647aa5a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "5de8215557716746d16fd9b7647aa5a3");
        } else if (listener != null) {
            listener.log(msg);
        }
    }
}
