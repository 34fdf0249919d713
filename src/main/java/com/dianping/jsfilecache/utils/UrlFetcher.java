/*
 * Downloads a URL's body with a blocking GET and returns it as a string. The result is null when
 * the URL is empty or when the request fails. fetch guards the empty case, and download opens the
 * connection, copies the stream and cleans up.
 */
package com.dianping.jsfilecache.utils;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.HurlConnectionWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String fetch(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, "37753f470c8ced065d36522be72a1843", 4611686018427387904L)) {
            // A patch redirect, when present, supplies the return value in place of the code
            // below.
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, "37753f470c8ced065d36522be72a1843");
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String result = download(url);
        return result;

    }

    private static String download(String urlPath) {
        if (PatchProxy.isSupport(new Object[]{urlPath}, null, changeQuickRedirect, true, "238d35c04ce30191006b5e812c162c98", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{urlPath}, null, changeQuickRedirect, true, "238d35c04ce30191006b5e812c162c98");
        }
        ByteArrayOutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlPath);
            // The metrics wrapper is applied before configuration. The cast expects the URL to
            // open an HTTP or HTTPS connection.
            urlConnection = (HttpURLConnection) HurlConnectionWrapper.wrap(url.openConnection());
            urlConnection.setRequestMethod("GET");
            // Connect and read each get 15000 ms, so a stalled server ends in an IOException and a
            // null result instead of blocking indefinitely.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.connect();
            // HttpURLConnection throws IOException here for error statuses such as 404 or 500, so
            // those responses also produce null.
            InputStream inputStream = urlConnection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int readLen = 0;
            // The stream is copied in 4096-byte chunks until read returns -1 at end of stream.
            while ((readLen = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, readLen);
            }
            // The bytes are decoded with the platform default charset. The finally block still
            // runs after this return, closing the buffer and disconnecting.
            return outputStream.toString();
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            // Cleanup errors are swallowed so they cannot replace the result or the null return.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {

            }
        }
        // This line is reached only after a malformed URL or an IOException, both of which are
        // swallowed without logging.
        return null;
    }
}
