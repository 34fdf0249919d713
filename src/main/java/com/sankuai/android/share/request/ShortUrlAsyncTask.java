/*
 * Shortens one URL by POSTing it as JSON to a fixed endpoint and picking the matching short URL
 * out of the reply. The outcome goes to an optional ShortUrlCallback. compute runs
 * requestShortUrl, which builds the body with jsonRequestBody and reads and parses the reply with
 * parseResponse. It then returns the short URL or throws ShortUrlException. AbstractAsyncTask
 * routes that outcome to onResult or onError, and both forward it to the callback. Each instance
 * holds its own connection, stream and URL, so one instance serves one request.
 */
package com.sankuai.android.share.request;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShortUrlResponse;
import com.sankuai.meituan.oauth.StreamUtils;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortUrlAsyncTask extends AbstractAsyncTask<String> {
    /**
     * Hook for this class's PatchProxy checks, kept apart from the inherited patchRedirect.
     */
    public static ChangeQuickRedirect patchRedirect2;
    private static String shortUrlApi;
    /**
     * Kept as a field so the finally block in requestShortUrl can disconnect it on every exit
     * path.
     */
    private HttpURLConnection connection;
    private ShortUrlCallback callback;
    private String originalUrl;
    private InputStream responseStream;

    /**
     * Receives the forwarded outcome; when no callback was given, the outcome is dropped.
     */
    public interface ShortUrlCallback {
        void onError(Exception exc);

        void onResult(String str);
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect2, true, "81795fbbeafcb0ff392e6d7fac488b99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect2, true, "81795fbbeafcb0ff392e6d7fac488b99", new Class[0], Void.TYPE);
        } else {
            shortUrlApi = "https://api.service.example/group/v1/shorturl";
        }
    }

    public ShortUrlAsyncTask(String str, ShortUrlCallback shortUrlCallback) {
        if (PatchProxy.isSupport(new Object[]{str, shortUrlCallback}, this, patchRedirect2, false, "cd940a18693f1a538c26bbab8297f6e4", 4611686018427387904L, new Class[]{String.class, ShortUrlCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, shortUrlCallback}, this, patchRedirect2, false, "cd940a18693f1a538c26bbab8297f6e4", new Class[]{String.class, ShortUrlCallback.class}, Void.TYPE);
            return;
        }
        // originalUrl is both the request payload and the key matched against each returned
        // originUrl.
        this.originalUrl = str;
        this.callback = shortUrlCallback;
    }

    /**
     * Returns null for a null or empty body. Otherwise each top-level key is optional, and a
     * missing key leaves that field of the bean untouched. Every data entry must carry string
     * originUrl and shortUrl values, or getString throws JSONException. Example:
     * {"code":0,"data":[{"originUrl":"a","shortUrl":"b"}]} gives code 0 and one item mapping a to
     * b.
     */
    private ShortUrlResponse parseResponse(String str) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect2, false, "837724072fdea8e9a0265978e3aa77f4", 4611686018427387904L, new Class[]{String.class}, ShortUrlResponse.class)) {
            return (ShortUrlResponse) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect2, false, "837724072fdea8e9a0265978e3aa77f4", new Class[]{String.class}, ShortUrlResponse.class);
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            JSONObject jSONObject = new JSONObject(str);
            ShortUrlResponse shortUrlResponse = new ShortUrlResponse();
            if (jSONObject.has("code")) {
                shortUrlResponse.code = jSONObject.getInt("code");
            }
            if (jSONObject.has("message")) {
                shortUrlResponse.message = jSONObject.getString("message");
            }
            // items is assigned only when data is present. An empty data array yields an empty
            // list, which later fails the URL match.
            if (jSONObject.has("data")) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                ArrayList<ShortUrlResponse.ShortUrlItem> arrayList = new ArrayList<>();
                if (jSONArray != null) {
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        ShortUrlResponse.ShortUrlItem shortUrlItem = new ShortUrlResponse.ShortUrlItem();
                        if (jSONObject2 != null) {
                            shortUrlItem.originUrl = jSONObject2.getString("originUrl");
                            shortUrlItem.shortUrl = jSONObject2.getString("shortUrl");
                            arrayList.add(shortUrlItem);
                        }
                    }
                }
                shortUrlResponse.items = arrayList;
            }
            return shortUrlResponse;
        }
    }

    private String requestShortUrl() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect2, false, "2fc0153c87006d18c6f0d8a691ebdc02", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect2, false, "2fc0153c87006d18c6f0d8a691ebdc02", new Class[0], String.class);
        }
        try {
            this.connection = (HttpURLConnection) new URL(shortUrlApi).openConnection();
            this.connection.setRequestMethod("POST");
            this.connection.addRequestProperty("Content-Type", "application/json");
            // setDoOutput(true) is what allows getOutputStream to be used for writing the POST
            // body.
            this.connection.setDoOutput(true);
            this.connection.setDoInput(true);
            PrintWriter printWriter = new PrintWriter(this.connection.getOutputStream());
            printWriter.write(jsonRequestBody(this.originalUrl));
            printWriter.flush();
            // Only status 200 counts as success. Any other status, 201 included, throws with the
            // text of the error stream as the message.
            if (200 != this.connection.getResponseCode()) {
                throw new ShortUrlException(StreamUtils.readString(this.connection.getErrorStream()));
            }
            this.responseStream = this.connection.getInputStream();
            ShortUrlResponse parseResponse = parseResponse(StreamUtils.readString(this.responseStream));
            this.responseStream.close();
            // A code of -1 in the body is a failure even under HTTP 200, and the server's message
            // becomes the exception text.
            if (parseResponse.code == -1) {
                throw new ShortUrlException(parseResponse.message);
            } else if (parseResponse.items == null) {
                throw new ShortUrlException("数据格式错误");
            } else {
                // The first item whose originUrl equals originalUrl wins. For originalUrl u and
                // items [v to x, u to s], the result is s. No match, or a matching item with an
                // empty shortUrl, throws with a fixed message.
                Iterator<ShortUrlResponse.ShortUrlItem> it = parseResponse.items.iterator();
                String str = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ShortUrlResponse.ShortUrlItem next = it.next();
                    if (TextUtils.equals(this.originalUrl, next.originUrl)) {
                        str = next.shortUrl;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    return str;
                }
                throw new ShortUrlException("转换失败");
            }
        } catch (Exception e) {
            // Only ShortUrlException escapes. Any other failure becomes a null return, including
            // an IOException, a JSONException, or the NullPointerException raised when an empty
            // body makes parseResponse return null. The base class then reports that null through
            // onResult, not onError.
            if (e instanceof ShortUrlException) {
                throw e;
            }
            return null;
        } finally {
            // Runs on every exit, including the rethrow and the null return.
            this.connection.disconnect();
        }
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public final String compute() throws Exception {
        // A returned value, or a thrown ShortUrlException, becomes the base class's result or
        // error.
        return requestShortUrl();
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public final void onError(Exception exc) {
        if (PatchProxy.isSupport(new Object[]{exc}, this, patchRedirect2, false, "bba421e0c2c51a40eb4658419c374236", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exc}, this, patchRedirect2, false, "bba421e0c2c51a40eb4658419c374236", new Class[]{Exception.class}, Void.TYPE);
            return;
        }
        super.onError(exc);
        // Only ShortUrlException failures arrive here, and the base onError does nothing.
        if (this.callback != null) {
            this.callback.onError(exc);
        }
    }

    @Override // com.sankuai.android.share.request.AbstractAsyncTask
    public final void onResult(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect2, false, "5b010b70311c24ddab843246cac24f31", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect2, false, "5b010b70311c24ddab843246cac24f31", new Class[]{String.class}, Void.TYPE);
            return;
        }
        super.onResult(str);
        // str can be null when requestShortUrl swallowed a failure that was not a
        // ShortUrlException, so a callback must handle a null short URL.
        if (this.callback != null) {
            this.callback.onResult(str);
        }
    }

    /**
     * Builds {"urls":[str]} for a single URL; for example, x gives {"urls":["x"]}. A null or empty
     * URL yields an empty body, which is still posted.
     */
    private String jsonRequestBody(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, patchRedirect2, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, patchRedirect2, false, "f14d3fef3dd6ab7da8ad47f7e28d2d19", new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            HashMap hashMap = new HashMap();
            ArrayList arrayList = new ArrayList();
            arrayList.add(str);
            hashMap.put("urls", arrayList);
            return new JSONObject(hashMap).toString();
        }
    }
}
