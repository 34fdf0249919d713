/*
 * Carries the mutable state of one download between the downloader, its task and the callbacks. It
 * holds the identity copied from the request, a status code, byte counts, the last error and a
 * nested record of timings. The task updates the same instance in place, so callbacks read
 * progress and results from these fields.
 */
package com.sankuai.meituan.retrofit2.downloader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class DownloadInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 下载请求
     */
    public DownloadRequest request;

    /**
     * 下载ID
     */
    public int id;

    /**
     * 下载地址
     */
    public String url;

    /**
     * 下载文件
     */
    public File file;

    /**
     * 下载状态
     */
    public int status;

    /**
     * 下载文件总长度
     */
    public long totalLength;

    /**
     * 已下载的文件长度
     */
    public long downloadedLength;

    /**
     * 异常信息
     */
    public Throwable error;

    /**
     * 下载记录
     */
    public DownloadRecord downloadRecord;

    /**
     * Wall-clock timestamps and durations in milliseconds for one download. downloadTime is
     * measured from startTime and elapsedTime from enqueuedTime, so the gap between the two
     * durations is the wait between enqueue and start.
     */
    public static class DownloadRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 进入队列时间
         */
        public long enqueuedTime;
        /**
         * 开始下载的时间
         */
        public long startTime;

        /**
         * 下载耗时，ms
         */
        public long downloadTime;

        /**
         * 总耗时，包含排队时间消耗, ms
         */
        public long elapsedTime;

        /**
         * All four start at -1, so a value that was never recorded can be told apart from a real
         * zero.
         */
        public DownloadRecord() {
            Object[] objects = new Object[0];
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "1411c25cc3e115168f4e0580bcc06e03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "1411c25cc3e115168f4e0580bcc06e03");
            } else {
                enqueuedTime = -1;
                startTime = -1;
                downloadTime = -1;
                elapsedTime = -1;
            }
        }

        /**
         * Printed through DownloadInfo.toString, which the task logs at start, completion and
         * error.
         */
        @Override
        public String toString() {
            Object[] objects = new Object[0];
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "6e9570fc64e71d9d2e8a8841e7ca40ef", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "6e9570fc64e71d9d2e8a8841e7ca40ef");
            }
            final StringBuilder sb = new StringBuilder("DownloadRecord{");
            sb.append("enqueuedTime=").append(enqueuedTime);
            sb.append(", startTime=").append(startTime);
            sb.append(", downloadTime=").append(downloadTime);
            sb.append(", elapsedTime=").append(elapsedTime);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Copies id, url and file from the request once; reassigning them on the request later does
     * not change these fields. downloadRecord is not created here and stays null until something
     * assigns it, and status starts at 0.
     */
    public DownloadInfo(DownloadRequest request) {
        Object[] objects = new Object[]{request};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "eba1f901690c3c2dc74bdca5a1e8a7b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "eba1f901690c3c2dc74bdca5a1e8a7b8");
        } else {
            this.request = request;
            this.id = request.getId();
            this.url = request.getUrl();
            this.file = request.getFile();
        }
    }

    /**
     * Nests the request, error and downloadRecord through their own toString; the downloader and
     * task use it for log lines.
     */
    @Override
    public String toString() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "7dc5d2c6e77538c39d04497c9767a34e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "7dc5d2c6e77538c39d04497c9767a34e");
        }
        final StringBuilder sb = new StringBuilder("DownloadInfo{");
        sb.append("request=").append(request);
        sb.append(", id=").append(id);
        sb.append(", url='").append(url).append('\'');
        sb.append(", file=").append(file);
        sb.append(", status=").append(status);
        sb.append(", totalLength=").append(totalLength);
        sb.append(", downloadedLength=").append(downloadedLength);
        sb.append(", error=").append(error);
        sb.append(", downloadRecord=").append(downloadRecord);
        sb.append('}');
        return sb.toString();
    }

}
