/*
 * Uploads an image file to the image storage service as one multipart POST and turns the JSON
 * reply into an UploadResult or a failure code. The UploadTask base calls onFileReady with the
 * file. It builds a body from a header part, the file stream and a trailing part, then picks the
 * endpoint from useLegacyStorage and the optional UrlConnectionFactory. It streams the body with
 * progress callbacks, then reads and parses the response. The watermark, timeout and header fields
 * are read only inside onFileReady, so setters must run before it. Cancellation is checked before
 * the write, after each chunk and after each phase.
 */
package com.dianping.imagemanager.utils.uploadphoto;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.StringWrapInputStream;
import com.dianping.imagemanager.base.IMUploadEnvironment;
import com.dianping.imagemanager.utils.ImageLogger;
import com.dianping.imagemanager.utils.MultipartBody;
import com.dianping.imagemanager.utils.StatsReporter;
import com.dianping.imagemanager.utils.UrlConnectionFactory;
import com.dianping.util.exception.ExceptionUtil;
import com.meituan.metrics.traffic.hurl.UrlConnectionWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 通过图片存储服务上传图片，支持水印参数
 */
public abstract class PhotoUploader extends ImageUploadUtils.UploadTask {
    /**
     * Sent as a separate "filename" form field only when non-empty; the file part itself is always
     * labelled default.jpg.
     */
    private String fileName;//传入给服务器的原始文件名
    /**
     * Each pair becomes a request property before the watermark and Content-Type headers are set,
     * so a pair named Content-Type is replaced by the multipart type set later.
     */
    protected ArrayList<BasicNameValuePair> requestHeaders = new ArrayList<>(); //上传图片的headers

    /**
     * Appended as the last path segment of whichever upload URL is chosen.
     */
    protected String storageKey;
    protected String waterMarkValue; //水印值，水印id或字／水印文本
    protected int waterMarkMode; //水印模式
    /**
     * Read only when waterMarkValue is non-empty; any value other than 0 selects the text header.
     */
    protected int waterMarkType; //水印加水印字类型，0是水印id，1是水印字
    /**
     * Both timeouts stay 0 until setTimeout is called, and HttpURLConnection treats 0 as no
     * timeout.
     */
    protected int connectTimeout;
    protected int readTimeout;

    public PhotoUploader(String bussinessId, String dir, UploadListener callback, String storageKey, String fileName) {
        super(bussinessId, dir, callback);
        this.storageKey = storageKey;
        this.fileName = fileName;
    }

    @Override
    public void onFileReady(File toUploadFile, UploadResult result) {
        // The random suffix delimits the parts; the same boundary is repeated in the Content-Type
        // header so the server can split the body.
        String boundary = "----------ANDRIOD_" + new Random(System.currentTimeMillis()).nextLong();
        StringWrapInputStream part1 = new StringWrapInputStream("--" + boundary
            + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"default.jpg\""
            + "\r\nContent-Type: image/jpeg\r\n\r\n");
        // The trailing part starts with CRLF to end the file bytes, adds the optional filename
        // field, then closes with the boundary plus "--".
        StringBuilder sb = new StringBuilder();
        sb.append("\r\n");
        if (!TextUtils.isEmpty(fileName)) {
            sb.append("--");
            sb.append(boundary);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"filename\"");
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append(fileName);
            sb.append("\r\n");
        }
        sb.append("--").append(boundary).append("--").append("\r\n");
        StringWrapInputStream part3 = new StringWrapInputStream(sb.toString());
        MultipartBody multipart = null;
        FileInputStream fis = null;
        HttpURLConnection con = null;

        boolean writeFailed = false;
        try {
            fis = new FileInputStream (toUploadFile);
            multipart = new MultipartBody(part1, fis, part3);
            // Body length is part1 plus the bytes the file stream reports available plus part3; it
            // drives fixed-length streaming and is the total passed to progress callbacks.
            int contentLength = multipart.available();

            UrlConnectionFactory urlConnectionFactory = IMUploadEnvironment.getInstance().getUrlConnectionFactory();
            if ( urlConnectionFactory != null ) {
                String url;
                // In legacy mode the fixed path is used; otherwise the factory resolves an address
                // for the new path, and an empty resolution falls back to the fixed new path.
                if (useLegacyStorage()) {
                    url = "https://pic.images.example/extrastorage/" + storageKey;
                } else {
                    String legacyUrl = urlConnectionFactory.resolveUrl("pic.meituan.com/extrastorage/new");
                    if (!TextUtils.isEmpty(legacyUrl)) {
                        url = legacyUrl + "/" + storageKey;
                    } else {
                        url = "https://pic.images.example/extrastorage/new/" + storageKey;
                    }
                }

                con = (HttpURLConnection) urlConnectionFactory.openConnection(new URL(url));
            } else {
                // Without a factory no address is resolved, and the connection is opened directly
                // and passed through UrlConnectionWrapper.
                String url;
                if (useLegacyStorage()) {
                    url = "https://pic.images.example/extrastorage/" + storageKey;
                } else {
                    url = "https://pic.images.example/extrastorage/new/" + storageKey;
                }

                con = (HttpURLConnection) UrlConnectionWrapper.wrap(new URL(url).openConnection());
            }

            con.setRequestMethod("POST");
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(readTimeout);
            for (BasicNameValuePair pair : requestHeaders) {
                con.setRequestProperty(pair.getName(), pair.getValue());
            }
            // Watermark headers go out only with a non-empty value; dgType and dgMode are always
            // sent together, then the id or text header according to the type.
            if (!TextUtils.isEmpty(waterMarkValue)) {
                con.setRequestProperty("dgType", String.valueOf(waterMarkType));
                con.setRequestProperty("dgMode", String.valueOf(waterMarkMode));
                if (waterMarkType == 0) {
                    con.setRequestProperty("dgWaterMarkId", waterMarkValue);
                } else {
                    con.setRequestProperty("dgWaterMarkText", waterMarkValue);
                }
            }
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);
            // The length must be declared before getOutputStream connects; the body then goes out
            // unchunked and must match it exactly.
            con.setFixedLengthStreamingMode(contentLength);
            // Cancelling here happens before any byte is written, and writeFailed is still false.
            if (isCancelled()) {
                cancel(result);
                return;
            }

            byte[] buf = new byte[65536];
            int availableBeforeRead = fis.available();
            long fileLenth = toUploadFile.length();
            ImageLogger.info(UploadService.class, "uploadPhotoDebug", "post... content-length=" + contentLength + ", part1=" + part1.available()
                    + ",fis=" + availableBeforeRead + ", fileLength=" + fileLenth
                    + ", part3=" + part3.available());
            // contentLength came from the available counts, so a stream not reporting the whole
            // file would declare a length that disagrees with the file; the stream is reopened and
            // the length recomputed before anything is sent.
            if (availableBeforeRead != fileLenth) {
                ImageLogger.warn(UploadService.class, "uploadPhotoDebug", "post... , fis=" + availableBeforeRead + ", toUploadFile.length=" + fileLenth);
                fis.close();
                fis = new FileInputStream(toUploadFile);//重新打开fileInputStream
                multipart = new MultipartBody(part1, fis, part3);

                contentLength = multipart.available();
                con.setFixedLengthStreamingMode(contentLength);
                ImageLogger.warn(UploadService.class, "uploadPhotoDebug", "post reconstruct... content-length=" + contentLength + ", part1=" + part1.available()
                        + ",fis=" + fis.available() + ", fileLength=" + fileLenth
                        + ", part3=" + part3.available());
            }

            // Marks the start of the network transfer itself, separate from startTime used in the
            // stats reports.
            uploadStartTime = SystemClock.elapsedRealtime();
            OutputStream out = con.getOutputStream();
            int totalWritten = 0;
            int lastNotifiedWritten = 0;
            int read;
            while ((read = multipart.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, read);
                totalWritten += read;
                if (isCancelled()) {
                    writeFailed = true;
                    cancel(result);
                    return;
                }

                // Progress fires after each read that brings unreported bytes to 64 KiB or more,
                // and on the read reaching contentLength; for 150000 bytes read in full 65536-byte
                // chunks, that gives 65536, 131072 and 150000.
                if (callback != null
                    && (totalWritten - lastNotifiedWritten >= 65536
                    || totalWritten == contentLength)) {
                    callback.onUploadProgress(contentLength, totalWritten);
                    lastNotifiedWritten = totalWritten;
                }
            }

            out.flush();
            out.close();
        } catch (IOException e) {
            writeFailed = true;
            fail(result, -7000, "IOException occurs: " + ExceptionUtil.throwable2string(e));
            return;
        } catch (Throwable e) {
            writeFailed = true;
            fail(result, -7999, "Error occurs when write data: " + ExceptionUtil.throwable2string(e));
            return;
        } finally {
            try {
                if (fis != null) fis.close();
                if (multipart != null) multipart.close();
                // 只在出错时断开连接，正常写完后还需要读取响应
                if (writeFailed && con != null) con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Catches a cancellation that arrives after the last chunk was written but before the
        // response is read.
        if (isCancelled()) {
            cancel(result);
            return;
        }

        int responseCode;
        String responseMsg;
        try {
            responseCode = con.getResponseCode();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // The body is read only for status 200; for other codes responseMsg stays empty and
            // only the status code is used below.
            if (responseCode == 200) {
                while ((len = con.getInputStream().read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                con.getInputStream().close();
            }
            responseMsg = bos.toString();
            bos.close();
        } catch (IOException e) {
            fail(result, -7001, "IOException occurs: " + ExceptionUtil.throwable2string(e));
            return;
        } catch (Throwable e) {
            fail(result, -7999, "Error occurs when get response: " + ExceptionUtil.throwable2string(e));
            return;
        } finally {
            // The connection is released here in every outcome of the response read, including the
            // failure returns.
            if (con != null) con.disconnect();
        }

        if (isCancelled()) {
            cancel(result);
            return;
        }

        // A positive HTTP status is offset upward and anything else downward, so 404 becomes 10404
        // and -1 becomes -10001.
        if (responseCode != 200) {
            int errCode;
            if (responseCode > 0) {
                errCode = 10000 + responseCode;
            } else {
                errCode = responseCode - 10000;
            }
            fail(result, errCode, "post finished with response code=" + responseCode);
            return;
        }

        try {
            // nextValue accepts any JSON value, so a reply that is an array or a bare string fails
            // as -7002 instead of throwing.
            Object obj = new JSONTokener(responseMsg).nextValue();
            if (!(obj instanceof JSONObject)) {
                fail(result, -7002, "invalid response, responseMsg=" + responseMsg);
                return;
            }
            JSONObject responseObject = (JSONObject)obj;
            if (responseObject.has("data")) {
                JSONObject dataObject = responseObject.getJSONObject("data");
                // The same originalLink is stored as both key and URL; when it is missing,
                // optString yields null and the upload fails with -7004.
                result.photoKey = dataObject.optString("originalLink", null);
                result.photoUrl = result.photoKey;
                if (!TextUtils.isEmpty(waterMarkValue)) {
                    result.dgWaterMarkLink = dataObject.optString("dgWaterMarkLink", null);
                }
                if (!TextUtils.isEmpty(result.getPhotoUrl())) {
                    ImageLogger.info(UploadService.class, "uploadPhotoDebug", "Upload photo by MT channel successfully. photoKey:"
                            + result.photoKey + ", photoUrl:" + result.photoUrl + ", dgWaterMarkLink:" + result.dgWaterMarkLink);

                    if (!isCancelled() && callback != null) {
                        callback.onUploadSucceed(result.getPhotoUrl());
                    }

                    // The stats report the file size cast to int, or 0 if the file is gone by now.
                    int sendBytes = 0;
                    if (toUploadFile.exists() && toUploadFile.isFile()) {
                        sendBytes = (int) toUploadFile.length();
                    }
                    StatsReporter.report("uploadphotobymt", responseCode, sendBytes, 0, (int) (SystemClock.elapsedRealtime() - startTime), privacyToken);
                } else {
                    fail(result, -7004, "photo key is empty, responseMsg=" + responseMsg);
                }
            } else if (responseObject.has("error")) {
                JSONObject errObject = responseObject.getJSONObject("error");
                String errMsg = errObject.optString("message", "unknown");
                // A positive server code is offset by 20000 and anything else downward, so 5
                // becomes 20005 and a missing code (-10000) becomes -30000.
                int errCode = errObject.optInt("code", -10000);
                int resultCode;
                if (errCode > 0) {
                    resultCode = 20000 + errCode;
                } else {
                    resultCode = errCode - 20000;
                }
                fail(result, resultCode, "response errorCode=" + errCode + " message=" + errMsg);
            } else {
                fail(result, -7002, "invalid response, responseMsg=" + responseMsg);
            }
        } catch (JSONException e) {
            // Also covers "data" or "error" keys whose values are not objects, since getJSONObject
            // throws JSONException for them.
            fail(result, -7003, "error occurs in JSON-resolving, responseMsg=" + responseMsg);
        }
    }

    /**
     * Chooses between the fixed legacy endpoint and the new resolvable one; it is called each time
     * onFileReady builds the URL.
     */
    public abstract boolean useLegacyStorage();

    @Override
    public void logError(int err, String msg) {
        super.logError(err, msg);
        // Every error logged through here is also reported under the same stat key as a success,
        // with err as the code and 0 bytes sent.
        StatsReporter.report("uploadphotobymt", err, 0, 0, (int) (SystemClock.elapsedRealtime() - startTime), privacyToken);
    }

    /***
     * 设置上传请求的水印参数.
     *
     * @param type      水印类型, 0表示id, 其他表示text
     * @param style     水印模式
     * @param value     水印值, type=id的时候表示id值, type=text的时候表示字符串
     */
    public void setWaterMark(int type, int style, String value) {
        // Takes effect on the next onFileReady, which reads these fields when building headers and
        // when parsing the reply.
        waterMarkType = type;
        waterMarkMode = style;
        waterMarkValue = value;
    }

    public void setTimeout(int connectTimeout, int readTimeout) {
        // Applied to the connection on each upload before connecting; values are in milliseconds,
        // as HttpURLConnection expects.
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    // 未指定尺寸（0）时沿用环境里的最大宽高
    public void setSize(int width, int height, String format) {
        // A zero or negative width or height skips setMaxSize entirely, even when the other
        // dimension is positive.
        if (width > 0 && height > 0) {
            setMaxSize(width, height);
        }
    }

}
