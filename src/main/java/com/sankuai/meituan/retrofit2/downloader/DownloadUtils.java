/*
 * Static helpers for the downloader: quiet closing of streams, a fresh DownloadInfo for a request,
 * creating a target's parent directory, moving a finished file, flattening a DownloadInfo into a
 * report map, and one shared thread pool. moveFile relies on ensureParentDir and closeQuietly for
 * its fallback copy. The executor is created lazily on the first call and the same instance is
 * returned to every later caller.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Log2;
import com.sankuai.meituan.retrofit2.downloader.exception.DownloadException2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 工具类
 */
public class DownloadUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void closeQuietly(Closeable closeable) {
        // Like every method here, the body is skipped when PatchProxy reports support and
        // accessDispatch handles the call instead.
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, "dd01176be8a87fa2ca90a73991748c50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, "dd01176be8a87fa2ca90a73991748c50");
            return;
        }

        // Null is a no-op and any exception from close is dropped, so it can be called in finally
        // blocks without masking the real error.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {

            }
        }
    }

    public static DownloadInfo createDownloadInfo(DownloadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, null, changeQuickRedirect, true, "50ff891a601c2dec41844396844adadc", 4611686018427387904L)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{request}, null, changeQuickRedirect, true, "50ff891a601c2dec41844396844adadc");
        }

        // Starts the info with zero bytes downloaded, status 0 and an empty record, which later
        // holds the timing values read by toReportMap.
        DownloadInfo downloadInfo = new DownloadInfo(request);
        downloadInfo.downloadedLength = 0;
        downloadInfo.status = 0;
        downloadInfo.downloadRecord = new DownloadInfo.DownloadRecord();
        return downloadInfo;
    }

    public static boolean ensureParentDir(File targetFile) {
        if (PatchProxy.isSupport(new Object[]{targetFile}, null, changeQuickRedirect, true, "65ce2705484fa430bd1e320ca9f59c73", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{targetFile}, null, changeQuickRedirect, true, "65ce2705484fa430bd1e320ca9f59c73");
        }

        // Returns true when the parent already exists, otherwise the result of mkdirs, which is
        // false if the directories could not be created.
        if (!targetFile.getParentFile().exists()) {
            return targetFile.getParentFile().mkdirs();
        }
        return true;
    }

    /**
     * 拷贝文件，会尝试先做文件重命名，重命名失败时采用字节拷贝重建文件
     */
    public static void moveFile(File from, File to, Log2.Logger logger) throws Exception {
        if (PatchProxy.isSupport(new Object[]{from, to, logger}, null, changeQuickRedirect, true, "677e983aa93055c46e2e12035d0fa043", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{from, to, logger}, null, changeQuickRedirect, true, "677e983aa93055c46e2e12035d0fa043");
            return;
        }

        if (from == null) {
            throw new NullPointerException("from==null");
        }

        if (to == null) {
            throw new NullPointerException("to==null");
        }

        // A successful rename finishes the move with no copy; only when it returns false does the
        // byte copy below run.
        if (!from.renameTo(to)) {     //先尝试renameTo
            ensureParentDir(to);
            if (logger != null) {
                logger.log("File.renameTo() false, start copy to:" + to.getPath());
            }

            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileChannel fcin = null;
            FileChannel fcout = null;
            try {
                fis = new FileInputStream(from);
                fos = new FileOutputStream(to);
                fcin = fis.getChannel();
                fcout = fos.getChannel();
                if (logger != null) {
                    logger.log("copy file, size=" + fcin.size());
                }

                // Copies in 1024-byte chunks; flip and clear are called through the Buffer type so
                // the calls bind to the methods declared on Buffer rather than ByteBuffer's
                // covariant overrides, which older runtimes lack.
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                while (fcin.read(buffer) != -1) {//循环从输入通道读取数据，读完之后会自动移动文件指针
                    ((Buffer) buffer).flip();//把limit调整为position，把position调整为0，用于write
                    fcout.write(buffer);
                    ((Buffer) buffer).clear();//重置position和limit,但并不删除数据，用来read
                }
                // Flushes the stream after the channel writes; the source size is logged before
                // the copy and both lengths after it, so source and target can be compared.
                fos.flush();

                if (logger != null) {
                    logger.log("copy file complete, from.length=" + from.length() + ", to.length=" + to.length());
                }

                // The source is removed only after a complete copy; the delete result is ignored
                // and any throwable is swallowed, so a failed delete does not fail the move.
                try {
                    from.delete();
                } catch (Throwable ignored) {

                }
            } catch (Exception e) {
                // Copy errors are rethrown unchanged; the finally block still closes both channels
                // and both streams first.
                throw e;
            } finally {
                closeQuietly(fcin);
                closeQuietly(fcout);
                closeQuietly(fis);
                closeQuietly(fos);
            }
        }
    }

    public static Map<String, Object> toReportMap(DownloadInfo downloadInfo) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo}, null, changeQuickRedirect, true, "fb58d759b6565d0e1e924303975aea3a", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{downloadInfo}, null, changeQuickRedirect, true, "fb58d759b6565d0e1e924303975aea3a");
        }

        Map<String, Object> map = new HashMap<>();

        // A null info yields an empty map.
        if (downloadInfo != null) {
            //download url
            HttpUrl url = HttpUrl.parse(downloadInfo.url);
            // Host and path are added only when the URL parses.
            if (url != null) {
                map.put("url_host", url.host());
                map.put("url_path", url.encodedPath());
            }

            //download record
            if (downloadInfo.downloadRecord != null) {
                map.put("download_time", downloadInfo.downloadRecord.downloadTime);
                map.put("elapsed_time", downloadInfo.downloadRecord.elapsedTime);
            }

            //status
            map.put("status", downloadInfo.status);

            DownloadRequest request = downloadInfo.request;
            // business is added only when it is non-empty.
            if (!TextUtils.isEmpty(request.business)) {
                map.put("business", request.business);
            }

            //error
            if (downloadInfo.error != null) {   //下载错误
                Throwable error = downloadInfo.error;
                String errorMsg = error.toString();
                // -1 stays the code for any error that is not a DownloadException2.
                int errorCode = -1;
                if (downloadInfo.error instanceof DownloadException2) {  //下载错误转换
                    // A DownloadException2 is unwrapped: its own code is reported and its cause
                    // becomes the text source; if that cause is null, the message stays the
                    // wrapper's toString.
                    error = downloadInfo.error.getCause();
                    errorCode = ((DownloadException2) downloadInfo.error).getErrorCode();
                }

                if (error != null) {
                    // IOExceptions report only their toString, while other errors get the full
                    // stack trace; either text is then cut to 500 characters, so an 800-character
                    // trace keeps its first 500.
                    if (!(error instanceof IOException)) {
                        errorMsg = Log.getStackTraceString(error);
                    } else {
                        errorMsg = error.toString();
                    }

                    if (errorMsg.length() > 500) {
                        errorMsg = errorMsg.substring(0, 500);
                    }
                }

                map.put("error_code", errorCode);
                map.put("error_msg", errorMsg);
            } else {                            //下载成功
                // Success is reported as error code 0 with no error_msg entry.
                map.put("error_code", 0);
            }
        }

        return map;
    }

    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c5dbe69923dbab0e5bfb4e999160c92d", 4611686018427387904L)) {
            return (ExecutorService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c5dbe69923dbab0e5bfb4e999160c92d");
        }

        // Double-checked locking on the volatile field creates the pool once, even if several
        // threads make their first call at the same time.
        if (executor == null) {
            synchronized (DownloadUtils.class) {
                if (executor == null) {
                    executor = Jarvis.newCachedThreadPool("retrofit-downloader");
                }
            }
        }
        return executor;
    }
}
