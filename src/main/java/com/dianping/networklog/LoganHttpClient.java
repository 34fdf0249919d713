/*
 * Sends log-upload POST requests and returns the response body. resolveUrl turns a relative path
 * into an absolute one, choosing the beta or production base by Logan.beta. doPostRequest then
 * opens the connection through a ConnectionFactory and streams the caller's body out through a
 * pooled buffer. It reads the reply only on HTTP 200 and logs both outcomes through Logan.w. A
 * shared instance comes from a lazily loaded holder class, and tests can inject their own factory
 * through the public constructor.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.meituan.metrics.traffic.hurl.HttpConnectionWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LoganHttpClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String baseUrl;

    static {
        // LogConstants.DEBUG_ENABLED picks which pair of production and test hosts is used. Both
        // pairs end in "/", and resolveUrl relies on that when it joins paths.
        if (LogConstants.DEBUG_ENABLED) {
            baseUrl = "https://upload-intl.example/";
            betaBaseUrl = "http://upload-intl-test.example/";
        } else {
            baseUrl = "https://upload.example/";
            betaBaseUrl = "http://upload-test.example/";
        }
    }

    /**
     * Declared after the static block but with no initializer, so the value that block assigned is
     * kept and not reset.
     */
    private static String betaBaseUrl;
    /**
     * One shared buffer pool serves all requests. Every buffer taken in doPostRequest is returned
     * in its finally block.
     */
    private static final ByteArrayPool bufferPool = new ByteArrayPool(1024);
    private static LoganHttpClient instance;
    private ConnectionFactory connectionFactory;

    /**
     * The delegating constructor stores the DefaultConnectionFactory before the PatchProxy check
     * runs, so the field is already set when the method body returns normally.
     */
    public LoganHttpClient() {
        this(new DefaultConnectionFactory());
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "d24ceb84a44614500e3b1cb236b2a20a", 4611686018427387904L)) {
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "d24ceb84a44614500e3b1cb236b2a20a");
    }

    public LoganHttpClient(ConnectionFactory connectionFactory) {
        Object[] args = {connectionFactory};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "fd0d4712b2fab4a71b9ed106b8b65479", 4611686018427387904L)) {
            this.connectionFactory = connectionFactory;
            return;
        }
        PatchProxy.accessDispatch(args, this, redirect, false, "fd0d4712b2fab4a71b9ed106b8b65479");
    }

    /**
     * A set instance field takes priority. Otherwise LoganClientHolder is initialized by the JVM
     * on first access, which builds the default client once without explicit locking.
     */
    public static LoganHttpClient getInstance() {
        return instance != null ? instance : LoganClientHolder.instance;
    }

    @VisibleForTesting
    public String resolveUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ef94bbfdb2fffdb99dbb2ce5416ae4e5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ef94bbfdb2fffdb99dbb2ce5416ae4e5");
        }
        String prefix = Logan.beta ? betaBaseUrl : baseUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("/")) {
                url = prefix + url.substring(1);
            } else {
                url = prefix + url;
            }
        }
        return url;
    }

    /**
     * Returns the full response body only for status 200. Any other status, a null url, or any
     * exception caught during the exchange yields null, and failures are logged but not rethrown.
     * The method takes ownership of body and always closes it.
     */
    public byte[] doPostRequest(String url, InputStream body, Map<String, String> headers) {
        Object[] args = {url, body, headers};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4128c5391abcff3d1289fb89b754f1bf", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, this, redirect, false, "4128c5391abcff3d1289fb89b754f1bf");
        } else if (url == null) {
            return null;
        } else {
            String resolvedUrl = resolveUrl(url);
            if (Logan.debug) {
                Log.d("LoganHttpClient", "[doPostRequest] " + resolvedUrl);
                Log.d("LoganHttpClient", "[doPostRequest] " + headers);
            }
            // The same pooled buffer serves both copy loops, first request upload and then
            // response download.
            byte[] buffer = bufferPool.get(1024);
            byte[] response = null;
            HttpURLConnection connection = null;
            OutputStream outputStream = null;
            InputStream responseStream = null;
            try {
                URL requestUrl = new URL(resolvedUrl);
                connection = this.connectionFactory.openConnection(requestUrl);
                if (headers != null) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        connection.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                // Both the read and connect timeouts are 30000 milliseconds.
                connection.setReadTimeout(30000);
                connection.setConnectTimeout(30000);
                connection.setDoInput(true);
                connection.setRequestMethod("POST");
                // Without a body, setDoOutput is never called and nothing is written, so the POST
                // goes out with headers only.
                if (body != null) {
                    connection.setDoOutput(true);
                    outputStream = connection.getOutputStream();
                    while (true) {
                        int read = body.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                }
                int responseCode = connection.getResponseCode();
                if (Logan.debug) {
                    Log.d("LoganHttpClient", "[doPostRequest] resp code: " + responseCode);
                }
                // Only status 200 is read. For any other code the input stream is not opened and
                // response stays null.
                if (responseCode == 200) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    responseStream = connection.getInputStream();
                    while (true) {
                        int read = responseStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        byteArrayOutputStream.write(buffer, 0, read);
                    }
                    response = byteArrayOutputStream.toByteArray();
                }
                if (Logan.debug) {
                    Log.d("LoganHttpClient", "doPostRequest response: " + (response == null ? null : new String(response)));
                }
                Logan.w("doPostRequest response:" + (response == null ? null : new String(response)), 1);
            } catch (Exception e) {
                if (Logan.debug) {
                    Log.w("LoganHttpClient", "network error", e);
                }
                Logan.w("doPostRequest exception:" + Log.getStackTraceString(e), 1);
            } finally {
                // Cleanup runs on success and on failure alike. The buffer goes back to the pool,
                // all three streams are closed quietly, and the connection is disconnected if one
                // was opened.
                bufferPool.put(buffer);
                FileUtils2.closeQuietly(outputStream);
                FileUtils2.closeQuietly(responseStream);
                FileUtils2.closeQuietly(body);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }
    }

    /**
     * Holds the default client so it is created only when getInstance first needs it.
     */
    public static class LoganClientHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LoganHttpClient instance = new LoganHttpClient();
    }

    /**
     * Opens a plain URLConnection and wraps it before casting to HttpURLConnection.
     */
    public static class DefaultConnectionFactory implements ConnectionFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DefaultConnectionFactory() {}

        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            Object[] args = {url};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "7cd0fe2f4d96c779be92361f13c362ce", 4611686018427387904L)) {
                return (HttpURLConnection) PatchProxy.accessDispatch(args, this, redirect, false, "7cd0fe2f4d96c779be92361f13c362ce");
            }
            // Wrapped so that traffic metrics can observe the connection
            return (HttpURLConnection) HttpConnectionWrapper.wrap(url.openConnection());
        }
    }

    /**
     * Lets tests or callers replace how connections are opened without changing the request logic
     * in doPostRequest.
     */
    public interface ConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }
}
