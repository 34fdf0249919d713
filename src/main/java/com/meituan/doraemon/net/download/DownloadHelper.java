/*
 * Downloads a URL into a given file path and reports the outcome through a DownloadListener.
 * downloadFile validates the URL and path on the caller's thread, creating parent directories and
 * an empty file when the path is missing, then enqueues a call from DownloadCallFactory. When a
 * response arrives, its callback hands the work to MCThreadUtil.execute, whose Runnable runs
 * writeFile2Disk to stream the body into the file. Failure paths call onFail with a message, and
 * success calls onSuccess with the absolute path and HTTP status code; a null listener is allowed
 * everywhere.
 */
package com.meituan.doraemon.net.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class DownloadHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The JVM initializes Holder on first access, so the single instance is created lazily without
     * locking.
     */
    private static class Holder {
        private static DownloadHelper INSTANCE = new DownloadHelper();

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static DownloadHelper getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "f71d665c88600d4d770bf04ad35f025b",
                4611686018427387904L)) {
            return (DownloadHelper) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "f71d665c88600d4d770bf04ad35f025b");
        }
        return Holder.INSTANCE;
    }

    private DownloadHelper() {
    }

    /**
     * 下载文件
     *
     * @param url      下载地址
     * @param listener 监听下载是否成功
     * @param filePath 要保存的文件路径
     * @param headers  HTTP请求的header
     */
    public void downloadFile(String url, final DownloadListener listener,
                             String filePath, Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{url, listener, filePath, headers}, this, changeQuickRedirect, false, "0e432bef9323c78a823efbcbf4b434de",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, listener, filePath, headers}, this, changeQuickRedirect, false, "0e432bef9323c78a823efbcbf4b434de");
            return;
        }
        // Both checks run before any file work, so an empty URL or path fails without touching the
        // disk or network.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail("url is null");
            }
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            if (listener != null) {
                listener.onFail("filePath is null");
            }
            return;
        }
        final File file = new File(filePath);
        // A missing path is created as an empty file, with parent directories made first when they
        // are absent; a false result or an IOException from either step is reported as "create
        // file error".
        if (!file.exists()) {
            try {
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        if (listener != null) {
                            listener.onFail("create file error");
                        }
                        return;
                    } else if (!file.createNewFile()) {
                        if (listener != null) {
                            listener.onFail("create file error");
                        }
                        return;
                    }
                } else {
                    if (!file.createNewFile()) {
                        if (listener != null) {
                            listener.onFail("create file error");
                        }
                        return;
                    }
                }
            } catch (IOException exception) {
                if (listener != null) {
                    listener.onFail("create file error");
                }
                return;
            }
        } else {
            // An existing path must be a regular file, so a directory is rejected; an existing
            // regular file is later overwritten rather than appended to.
            if (!file.isFile()) {
                if (listener != null) {
                    listener.onFail("filePath is invalid");
                }
                return;
            }
        }
        try {
            // The surrounding try reports exceptions thrown synchronously while building or
            // enqueuing the call; e.getMessage() may be null.
            DownloadCallFactory.getInstance().buildCall(url, headers).enqueue(new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(Request request, IOException e) {
                    if (PatchProxy.isSupport(new Object[]{request, e}, this, changeQuickRedirect, false, "ca24c212e0496f50e8645fb405a71357",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{request, e}, this, changeQuickRedirect, false, "ca24c212e0496f50e8645fb405a71357");
                        return;
                    }
                    if (listener != null) {
                        // Network failures arrive here, and no file data has been written at this
                        // point.
                        listener.onFail(e.getMessage());
                    }
                }

                @Override
                public void onResponse(final Response response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "789d5c8298d36f45bf8b9f069ac32c79",
                            4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "789d5c8298d36f45bf8b9f069ac32c79");
                        return;
                    }
                    // The disk write runs on MCThreadUtil's executor rather than inside the OkHttp
                    // callback; the response, file and listener are final so the Runnable can
                    // capture them.
                    MCThreadUtil.execute(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9efcf0e7fab1404c1ec7facc9f751e0d",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9efcf0e7fab1404c1ec7facc9f751e0d");
                                return;
                            }
                            writeFile2Disk(response, file, listener);
                        }
                    });
                }
            });
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(e.getMessage());
            }
        }
    }

    /**
     * 将下载的文件写到文件中
     */
    private void writeFile2Disk(Response response, File file, DownloadListener listener) {
        if (PatchProxy.isSupport(new Object[]{response, file, listener}, this, changeQuickRedirect, false, "d5aa07b64cefeeeb2f57984d5f0be71a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, file, listener}, this, changeQuickRedirect, false, "d5aa07b64cefeeeb2f57984d5f0be71a");
            return;
        }
        // For Content-Type "image/png; charset=utf-8", the part before ';' is "image/png", which
        // MimeTypeMap maps to "png"; a missing header or an unknown type leaves suffix null, and
        // the name is left unchanged.
        final String contentType = response.header("Content-Type");
        final String suffix = contentType == null ? null
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType.split(";")[0].trim());
        String fileName = file.getName();
        //文件名没有扩展名时，根据 Content-Type 补上
        if (!TextUtils.isEmpty(suffix) && TextUtils.isEmpty(fileName)) {
            // This File has only a timestamp name and no parent, so it resolves against the
            // process working directory rather than the requested one.
            file = new File(System.currentTimeMillis() + "." + suffix);
        } else if (!TextUtils.isEmpty(suffix) && fileName.indexOf('.') == -1) {
            // Example: "/data/x/img" with suffix "png" becomes "/data/x/img.png", while the empty
            // "/data/x/img" created earlier stays on disk; any dot in the name, as in "v1.2data",
            // counts as having an extension.
            file = new File(file.getAbsolutePath() + "." + suffix);
        }

        //分批写文件
        BufferedInputStream inputStream = null;
        // Both streams start as null so the finally block can tell which ones were actually
        // opened.
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(response.body().byteStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            //每次写的大小
            byte[] b = new byte[1024];
            int temp;
            //循环写
            while ((temp = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, temp);
            }
            // Flushed before reporting success so buffered bytes have been handed to the
            // FileOutputStream first.
            outputStream.flush();

            if (listener != null) {
                // The status code is not checked here, so an error body is written and reported as
                // a success with its code; listeners must check the code.
                listener.onSuccess(file.getAbsolutePath(), response.code());
            }
        } catch (IOException e) {
            // An IOException partway through leaves a partial file on disk.
            if (listener != null) {
                listener.onFail(e.getMessage());
            }
        } finally {
            // Each close is tried separately and its failure is reported through onFail, so onFail
            // can follow an earlier onSuccess or onFail for the same download.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFail(e.getMessage());
                    }
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFail(e.getMessage());
                    }
                }
            }
        }
    }
}
