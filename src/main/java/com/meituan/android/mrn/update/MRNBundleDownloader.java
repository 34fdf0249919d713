/*
 * Downloads a bundle over HTTP with OkHttp and streams the response body into a caller-given file,
 * reporting the result through an MRNBundleDownloadCallback. downloadBundleFromURL enqueues the
 * call. Its OkHttp callback rejects a canceled call or a missing body, then hands a buffered body
 * source to processBundleResult. processBundleResult checks the status, writes the file, fills an
 * MRNUrlModel with elapsed time and byte count, and calls onSuccess. One lazily created shared
 * instance owns a client with a 60 s connect timeout, a 20 s read timeout and no write timeout.
 */
package com.meituan.android.mrn.update;

import com.dianping.networklog.NetworkLog;
import com.facebook.infer.annotation.Assertions;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import okio.Okio;
import okio.Sink;

/**
 * 直接从服务器端下载资源包并写入文件。
 */
@Deprecated
public class MRNBundleDownloader {

    private final static String TAG = "MRNBundleDownloader";

    /**
     * Stored as MRNUrlModel.code in place of the HTTP status when the written file is missing or
     * empty; onSuccess is still called in that case.
     */
    private final static int CODE_JSON_NULL_FAIL = -999;
    /**
     * Passed to onFailure for transport errors, a canceled call, a missing body and any throwable
     * raised while the response is handled.
     */
    private final static int CODE_FAIL_BEFORE_REQUEST = 888;
    private final static int CODE_FAIL_RESPONSE_NULL = 889;

    private OkHttpClient mClient;
    private final static int HTTP_CONNECT_TIMEOUT_MS = 60 * 1000;
    private final static int HTTP_READ_TIMEOUT_MS = 20 * 1000;
    private static final Pattern sMultipartPattern = Pattern.compile("multipart/mixed;.*boundary=\"([^\"]+)\"");

    /**
     * Must be volatile so the double-checked locking below never lets another thread see a partly
     * constructed instance.
     */
    private static volatile MRNBundleDownloader sInstance = null;

    public static MRNBundleDownloader getDownloader() {
        if (sInstance == null) {
            synchronized (MRNBundleDownloader.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new MRNBundleDownloader();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so callers can also build separate downloaders, each with its own
     * client, instead of using the shared one.
     */
    public MRNBundleDownloader() {
        mClient = new OkHttpClient();
        OkHttpTrafficHook.hook(mClient);
        mClient.setConnectTimeout(HTTP_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        mClient.setReadTimeout(HTTP_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        // In this OkHttp client, zero means writes never time out.
        mClient.setWriteTimeout(0, TimeUnit.MILLISECONDS);
    }

    /**
     * 异步请求网络下载bundle，结果写入outputFile
     */
    public void downloadBundleFromURL(final String url,
                                      final File outputFile,
                                      final MRNBundleDownloadCallback callback) {
        NetworkLog.write(TAG + ": downloadBundleFromURL " + url, 3);
        final Request request = new Request.Builder().url(url).build();
        // The call is kept so the response callback can check whether it was canceled before
        // writing anything.
        final Call downloadBundleFromURLCall = Assertions.assertNotNull(mClient.newCall(request));

        // Taken before enqueueing, so responseTime includes queueing, connecting and header
        // receipt. It does not include writing the body, because it is computed before readAll.
        final long startTime = System.currentTimeMillis();
        final Callback invokeCallback = new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                NetworkLog.write(TAG + ": onFailure" + (e == null ? " " : e.getMessage()), 3);
                callback.onFailure(e, CODE_FAIL_BEFORE_REQUEST);
            }

            @Override
            public void onResponse(Response fetchResponse) throws IOException {
                NetworkLog.write(TAG + ": onResponse ", 3);
                try {
                    // A call canceled after headers arrived still reaches onResponse, so
                    // cancellation is checked here and reported as a failure.
                    if (downloadBundleFromURLCall == null || downloadBundleFromURLCall.isCanceled() ||
                            fetchResponse == null || fetchResponse.body() == null) {
                        NetworkLog.write(TAG + ": response is null ", 3);
                        callback.onFailure(new Exception("response is null"), CODE_FAIL_BEFORE_REQUEST);
                        return;
                    }

                    // The URL comes from the response's request, which after redirects can differ
                    // from the URL that was asked for.
                    final String url = fetchResponse.request().url().toString();
                    // Headers are passed as null, so the status used is the response's own code.
                    processBundleResult(url, startTime, null, fetchResponse, Okio.buffer(fetchResponse.body().source()), outputFile, callback);
                } catch (Throwable e) {
                    callback.onFailure(e, CODE_FAIL_BEFORE_REQUEST);
                }
            }
        };


        downloadBundleFromURLCall.enqueue(invokeCallback);
    }


    /**
     * 取消下载bundle请求
     */
    public void cancelDownloadBundleFromURL(@Nullable Call call) {
        if (call != null) {
            call.cancel();
        }
    }

    /*
     * 处理响应，将响应内容写入文件。
     */
    private void processBundleResult(final String url, final long startTime,
                                     final Map<String, String> headers, final Response response, final okio.BufferedSource bodyOfSource,
                                     final File outputFile, final MRNBundleDownloadCallback callback) throws IOException {
        NetworkLog.write(TAG + ": processBundleResult", 3);

        if (response == null) {
            NetworkLog.write(TAG + ": processBundleResult response is null", 3);
            callback.onFailure(new RuntimeException("response is null"), CODE_FAIL_RESPONSE_NULL);
            return;
        }

        int statusCode = response.code();

        // A numeric X-Http-Status header overrides the HTTP code, e.g. "404" makes a 200 response
        // count as 404. A non-numeric value is ignored and the real code is kept.
        if (headers != null && headers.containsKey("X-Http-Status")) {
            try {
                statusCode = Integer.parseInt(headers.get("X-Http-Status"));
            } catch (NumberFormatException e) {
                // Ignore.
            }
        }

        // Only exactly 200 succeeds, so 204 or 206 also fail. The finally block closes the body
        // and source even if reading the error text throws.
        if (statusCode != 200) {
            // Get the body to include any error information.
            String body;
            try {
                body = bodyOfSource.readUtf8();
            } finally {
                if (response.body() != null) {
                    response.body().close();
                }
                bodyOfSource.close();
            }
            NetworkLog.write(TAG + ": statusCode is not 200", 3);
            callback.onFailure(new RuntimeException(
                    "The server returned response error code: " + statusCode + "\n\nURL: " + url + "\n\nBody:\n" + body),
                    statusCode
            );
            return;
        }

        final MRNUrlModel mrnUrlModel = new MRNUrlModel();

        Sink fileSink = null;

        mrnUrlModel.responseTime = (int) (System.currentTimeMillis() - startTime);

        try {
            // Okio.sink opens the file for writing, replacing any earlier content.
            fileSink = Okio.sink(outputFile);
            bodyOfSource.readAll(fileSink);
            // Stays -1 when the file is null, absent or a directory. The long length is cast to
            // int.
            int size = -1;
            if (outputFile != null && outputFile.exists() && outputFile.isFile()) {
                size = (int) outputFile.length();
            }
            mrnUrlModel.responseBytes = size;
            mrnUrlModel.code = (size <= 0 ? CODE_JSON_NULL_FAIL : statusCode);

            NetworkLog.write(TAG + ": success", 3);
            callback.onSuccess(mrnUrlModel);
        } finally {
            if (fileSink != null) {
                fileSink.close();
            }
            if (response.body() != null) {
                response.body().close();
            }

            if (bodyOfSource != null) {
                bodyOfSource.close();
            }
        }
    }
}
