/*
 * Uploads a local image file as a multipart POST and reports the outcome through an
 * UploadCallback. upload reads the file's rotation and decodes a bitmap with it. It compresses the
 * bitmap through ImageUtils.compressToLimit and sends those bytes, followed by a URL-encoded form
 * of metadata, as one ChainInputStream body. The request runs on the service obtained from
 * ParrotManager. Its listener routes the four generic onRequest callbacks to the typed onStart,
 * onUploadSuccess, onUploadError and onProgress methods. On success the callback gets the returned
 * url joined with the chosen width and height. A failed decode, a bad response message or a
 * request error calls onFailure.
 */
package com.dianping.parrot.parrotlib.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.StringWrapInputStream;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.UrlEncodedFormBody;
import com.dianping.apache.http.message.BasicNameValuePair;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.UploadCallback;
import com.dianping.util.ChainInputStream;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class ChatPictureUploader {
    /**
     * Patch hook read by every method in this file: its value goes to PatchProxy.isSupport, and
     * when that returns true the call goes to PatchProxy.accessDispatch and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatPictureUploader() {
    }

    /**
     * w and h override the size reported back, and 0 means use the decoded bitmap's width or
     * height; callback is dereferenced on the failure paths, so it is expected to be non-null.
     */
    public static void upload(String path, int w, int h, final UploadCallback callback) {
        Object[] args = new Object[]{path, new Integer(w), new Integer(h), callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Static method, so the receiver is null and the flag is true here, where the listener
        // methods below pass this and false.
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "816ae3393e0f1078c09229b09649b90b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, (Object)null, redirect, true, "816ae3393e0f1078c09229b09649b90b");
        } else {
            Log.e("UploadUtil", "start upload image");
            int degree = ImageUtils.readRotationDegrees(path);
            Bitmap bitmap = ImageUtils.loadBitmap(path, degree);
            ByteArrayInputStream is = ImageUtils.compressToLimit(bitmap, 10240);
            // A failed decode ends the upload here with onFailure, and no request is sent.
            if(bitmap == null){
                callback.onFailure();
                return;
            }
            int width;
            // Example: w = 0 with an 800-pixel-wide bitmap reports width 800, while w = 300
            // reports 300 whatever the bitmap's size.
            if(w == 0) {
                width = bitmap.getWidth();
            }else{
                width = w;
            }

            int height;
            if(h == 0) {
                height = bitmap.getHeight();
            }else{
                height = h;
            }

            // The boundary gets a random suffix seeded from the current time. The same string must
            // appear in the Content-Type header and in every part delimiter below, or the server
            // cannot split the body.
            long random = (new Random(System.currentTimeMillis())).nextLong();
            String boundary = "----------ANDRIOD_" + Long.toString(random);
            ArrayList headers = new ArrayList();
            headers.add(new BasicNameValuePair("connection", "keep-alive"));
            headers.add(new BasicNameValuePair("Charsert", "UTF-8"));
            headers.add(new BasicNameValuePair("Content-Type", "multipart/form-data; boundary=" + boundary));

            // multipart body: image part, form-data part, closing boundary
            StringWrapInputStream binBodyPart = new StringWrapInputStream("--" + boundary + "\r\nContent-Disposition: form-data; name=\"UploadFile2\"; filename=\"photo_upload.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
            // The leading CRLF ends the image part, and this header opens the second part, whose
            // content is the URL-encoded metadata form.
            StringWrapInputStream binBodyTailPart = new StringWrapInputStream("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"be_data\"; filename=\"be_data\"\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: binary\r\n\r\n");
            // The delimiter with a trailing -- marks the end of the multipart body.
            StringWrapInputStream tailPart = new StringWrapInputStream("\r\n--" + boundary + "--\r\n");
            ArrayList nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("referId", "0"));
            nameValuePairs.add(new BasicNameValuePair("title", "UserChatPicture"));
            nameValuePairs.add(new BasicNameValuePair("isBindShop", "3"));
            nameValuePairs.add(new BasicNameValuePair("isVerify", "2"));
            // Width and height are sent as decimal text, e.g. "800" and "600".
            nameValuePairs.add(new BasicNameValuePair("height", height + ""));
            nameValuePairs.add(new BasicNameValuePair("width", width + ""));
            nameValuePairs.add(new BasicNameValuePair("visitmode", "x"));
            UrlEncodedFormBody tailBody = new UrlEncodedFormBody(nameValuePairs);
            // The streams are chained in body order: image part header, compressed image bytes,
            // metadata part header, form fields, closing delimiter. Moving any of them breaks the
            // multipart layout.
            ChainInputStream inputStream = new ChainInputStream(binBodyPart, is, binBodyTailPart, tailBody, tailPart);
            // Caching is disabled for this upload, so the POST is neither answered from nor stored
            // in the cache.
            MapiRequest request = new MapiRequest("https://upload.example/merchant/common/newuploadcommonpic.mp", "POST", inputStream, CachePolicy.DISABLED, false, headers);
            // Only the seconds field of the wall clock is kept, from 0 to 59, and onUploadError
            // uses it to log how long a failed upload took.
            final int startSeconds = (new Date()).getSeconds();
            Log.e("UploadUtil", "exec upload image");
            // Final copies let the anonymous listener read the resolved size.
            final int finalWidth = width;
            final int finalHeight = height;
            ParrotManager.getInstance().getService().exec(request, new DataListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Reached through onRequestFinish. Example: a Message whose url is "a.jpg", with
                // size 800 by 600, yields "a.jpg;800*600". If there is no url key, the result is
                // ";800*600".
                public void onUploadSuccess(MapiRequest request, MapiResponse response) {
                    Object[] args = new Object[]{request, response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "41cdc00a19dec7d70f36af56a1884058", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "41cdc00a19dec7d70f36af56a1884058");
                    } else {
                        // The "Message" field carries JSON text. If the result is null, neither
                        // onSuccess nor onFailure is called; text that is not JSON reports failure.
                        DPObject result = (DPObject)response.result();
                        if (result != null) {
                            String resultJSON = result.getString("Message");

                            try {
                                JSONObject resultObject = new JSONObject(resultJSON);
                                String url = "";
                                if (resultObject.has("url")) {
                                    url = resultObject.optString("url");
                                }
                                callback.onSuccess(url + ";" + finalWidth + "*" + finalHeight);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.onFailure();
                            }
                        }

                    }
                }

                // Reached through onRequestFailed; it reports failure first and only then logs the
                // elapsed seconds.
                public void onUploadError(MapiRequest request, MapiResponse response) {
                    Object[] args = new Object[]{request, response};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "38c2ebac9076d13eb92787ab769e8f65", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "38c2ebac9076d13eb92787ab769e8f65");
                    } else {
                        callback.onFailure();
                        // elapsed seconds, wrapping past the minute boundary
                        int end = (new Date()).getSeconds();
                        // Example: started at second 50 and failed at second 5 logs 60 - 50 + 5 =
                        // 15, while started at 10 and failed at 25 logs 25 - 10 = 15.
                        if (end < startSeconds) {
                            Log.e("UploadUtil", 60 - startSeconds + end + "");
                        } else {
                            Log.e("UploadUtil", end - startSeconds + "");
                        }

                    }
                }

                // Progress is only logged, and the callback receives no progress updates.
                public void onProgress(MapiRequest request, int count, int total) {
                    Object[] args = new Object[]{request, new Integer(count), new Integer(total)};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "b457b4d390cb7e2979c9b67e53795692", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "b457b4d390cb7e2979c9b67e53795692");
                    } else {
                        Log.e("UploadUtil", "count = " + count + " --- total" + total);
                    }

                }

                public void onStart(MapiRequest request) {
                }

                @Override
                public void onRequestFailed(TagHolder request, DataResponse response) {
                    // The casts require the service to pass a MapiRequest and a MapiResponse; any
                    // other type throws ClassCastException.
                    this.onUploadError((MapiRequest) request, (MapiResponse)response);
                }

                @Override
                public void onRequestStart(TagHolder request) {
                    this.onStart((MapiRequest) request);
                }

                @Override
                public void onRequestFinish(TagHolder request, DataResponse response) {
                    // Every finished request goes to onUploadSuccess, which then chooses success
                    // or failure from the response body.
                    this.onUploadSuccess((MapiRequest) request, (MapiResponse)response);
                }

                @Override
                public void onRequestProgress(TagHolder request, int count, int total) {
                    this.onProgress((MapiRequest) request, count, total);
                }
            });
        }

    }
}
