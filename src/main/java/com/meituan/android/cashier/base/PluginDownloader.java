/*
 * Downloads a file over HTTP into the app cache directory and reports start, completion or failure
 * to a listener. startDownload builds an ApkDownloadTask from the stored context, URL and listener
 * and executes it. The task's compute issues a GET whose response is handled by the task itself,
 * which streams the body into a new .apk file and returns its path. CallbackAsyncTask then routes
 * that path to onDownloadComplete, or a thrown exception to onDownloadError with a message chosen
 * by exception type. setListener must come before startDownload, because the listener is captured
 * when the task is built and is called without a null check.
 */
package com.meituan.android.cashier.base;

import android.content.Context;
import android.os.Build;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.CandyHttpRequestInterceptor;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.metrics.traffic.reflection.HttpClientTrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PluginDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private DownloadListener2 listener;
    private String url;

    /**
     * onDownloadStart runs before the request, then either onDownloadComplete with the saved file
     * path or onDownloadError with a user-facing message.
     */
    public interface DownloadListener2 {
        void onDownloadComplete(String str);

        void onDownloadError(String str);

        void onDownloadStart();
    }

    public PluginDownloader(Context context, String url) {
        Object[] args = {context, url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the static redirect hook accepts the call, the dispatched version runs instead of the
        // body; every method below with this check follows the same rule.
        if (PatchProxy.isSupport(args, this, redirect, false, "1060ba10e34810c305d5d734d2a930bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1060ba10e34810c305d5d734d2a930bb");
            return;
        }
        this.context = context;
        this.url = url;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void startDownload() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "db1b571e479f3e8065955e3cc9d76a93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "db1b571e479f3e8065955e3cc9d76a93");
            return;
        }
        // A fresh task is created on each call, so calling startDownload twice starts two
        // independent downloads that report to the same listener.
        new ApkDownloadTask(this.context, this.url, this.listener).execute(new Void[0]);
    }

    /**
     * Serves as both the async task and the HTTP response handler, so the response body is
     * consumed inside execute while still on the background thread.
     */
    public static class ApkDownloadTask extends CallbackAsyncTask<String> implements ResponseHandler<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private DownloadListener2 listener;
        private String url;

        public ApkDownloadTask(Context context, String url, DownloadListener2 listener) {
            Object[] args = {context, url, listener};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9601d68c548c8da1542f6891727ceb66", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "9601d68c548c8da1542f6891727ceb66");
                return;
            }
            this.context = context;
            this.url = url;
            this.listener = listener;
        }

        @Override
        public boolean isCallbackEnabled() {
            return true;
        }

        @Override
        public void onStart() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "bbc9ae69a7b3f073f1924967d152f55b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "bbc9ae69a7b3f073f1924967d152f55b");
                return;
            }
            // Needs a non-null listener; runs on the main thread before compute starts.
            this.listener.onDownloadStart();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(String path) {
            notifySuccess(path);
        }

        @Override
        public void onFailure(Exception exc) {
            Object[] args = {exc};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "3e4bcb732c6fdf3c80b4c745fe1692aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "3e4bcb732c6fdf3c80b4c745fe1692aa");
                return;
            }
            // IOException, which covers network errors as well as the non-2xx and missing-entity
            // cases thrown by saveResponse, gets the network-interruption message; any other
            // exception gets a general download-failed message that suggests another payment
            // method.
            this.listener.onDownloadError((exc instanceof IOException) ? "网络中断导致下载失败，请检查您的网络是否连接正常,并重新下载" : "下载失败，您可以用其他支付方式，或重新下载");
        }

        @Override
        public String compute() throws Exception {
            return download();
        }

        public String download() throws Exception {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "319655f3c5f3ff2a0b1e92693deb2ec0", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "319655f3c5f3ff2a0b1e92693deb2ec0");
            }
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
            defaultHttpClient.addRequestInterceptor(new CandyHttpRequestInterceptor());
            HttpClientTrafficHook.install(defaultHttpClient);
            HttpClientTrafficHook.install(defaultHttpClient);
            // execute hands the response to handleResponse on this background thread and returns
            // what it returns, the saved file path, which becomes the task result.
            return (String) ((HttpClient) defaultHttpClient).execute(new HttpGet(this.url), this);
        }

        @Override
        public String handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {
            return saveResponse(httpResponse);
        }

        public String saveResponse(HttpResponse httpResponse) throws IOException {
            InputStream inputStream;
            Object[] args = {httpResponse};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "891d367e770a170c383315945cfb9f3c", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, false, "891d367e770a170c383315945cfb9f3c");
            } else if (httpResponse.getStatusLine().getStatusCode() / 100 != 2) {
                // Reached when integer division of the status by 100 is not 2: 200 or 206 give 2
                // and pass, while 304 gives 3 and 404 gives 4.
                throw new IOException("Unexpected response status: " + httpResponse.getStatusLine().getStatusCode());
            } else if (httpResponse.getEntity() != null) {
                InputStream pendingInput = null;
                FileOutputStream fileOutputStream = null;
                try {
                    File cacheDir = this.context.getCacheDir();
                    // The name joins StringUtils2.md5 of the URL with the current time in
                    // milliseconds, so repeated downloads of the same URL produce separate files
                    // rather than one overwritten file.
                    String fileName = StringUtils2.md5(this.url) + System.currentTimeMillis() + ".apk";
                    // Below API 24 no separator is added, so the file sits next to the cache dir
                    String absolutePath = Build.VERSION.SDK_INT >= 24 ? cacheDir.getAbsolutePath() + "/" + fileName : cacheDir.getAbsolutePath() + fileName;
                    File file = new File(absolutePath);
                    file.createNewFile();
                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        inputStream = httpResponse.getEntity().getContent();
                        try {
                            // Copies the body in 1 KB chunks; a read of -1 at end of stream, or of
                            // 0, ends the loop.
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            closeQuietly(output);
                            closeQuietly(inputStream);
                            return absolutePath;
                        } catch (Throwable th) {
                            // On a failure while reading or writing, both streams are closed and
                            // the same throwable is rethrown unchanged.
                            pendingInput = inputStream;
                            fileOutputStream = output;
                            closeQuietly(fileOutputStream);
                            closeQuietly(pendingInput);
                            throw th;
                        }
                    } catch (Throwable th) {
                        // Catches failures from getEntity or getContent as well as the inner
                        // handler's rethrow, closing the output and whatever input was recorded
                        // before rethrowing.
                        fileOutputStream = output;
                        closeQuietly(fileOutputStream);
                        closeQuietly(pendingInput);
                        throw th;
                    }
                } catch (Throwable th) {
                    // The outermost handler covers failures in getCacheDir, naming, createNewFile
                    // or opening the output, where both stream variables may still be null;
                    // closeQuietly skips nulls.
                    closeQuietly(fileOutputStream);
                    closeQuietly(pendingInput);
                    throw th;
                }
            } else {
                // A 2xx response without an entity is treated as an IOException, so it reports the
                // network-interruption message.
                throw new IOException("Failed to get response's entity");
            }
        }

        /**
         * Swallows IOException from close so that it does not replace the exception being
         * rethrown; a null argument is ignored.
         */
        private void closeQuietly(Closeable closeable) {
            Object[] args = {closeable};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5168715a1c11b4a9916df8a3151407c2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "5168715a1c11b4a9916df8a3151407c2");
            } else if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException unused) {
                }
            }
        }

        public void notifySuccess(String path) {
            Object[] args = {path};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "2103af31d4d20c2ef34579ee1ae17440", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "2103af31d4d20c2ef34579ee1ae17440");
            } else {
                this.listener.onDownloadComplete(path);
            }
        }
    }
}
