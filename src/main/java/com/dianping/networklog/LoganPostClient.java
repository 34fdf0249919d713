/*
 * Sends a POST request to a log server and returns the response body when the status is 200, or
 * null otherwise. Relative paths are joined to a base URL: Environment2.overseas picks the release
 * and beta pair once at class load, and Logan.beta picks between them on each call. Absolute http
 * or https URLs pass through unchanged. Connections come from a ConnectionFactory, so a caller can
 * supply its own; the default one wraps each connection for traffic metrics. One buffer from
 * bufferPool carries both the upload and the download, and the finally block releases it and
 * closes every stream.
 */
package com.dianping.networklog;

import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.meituan.metrics.traffic.hurl.TrafficConnectionWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LoganPostClient {
    private static String releaseBaseUrl;
    private static String betaBaseUrl;

    static {
        if (Environment2.overseas) {
            releaseBaseUrl = "https://log-intl.example/";
            betaBaseUrl = "http://log-intl-test.example/";
        } else {
            releaseBaseUrl = "https://log.example/";
            betaBaseUrl = "http://log-test.example/";
        }
    }

    private static final ByteBufferPool bufferPool = new ByteBufferPool(1024);

    /**
     * Returns sInstance when it is non-null. Otherwise it returns the InstanceHolder instance,
     * which the JVM creates on first access to the holder class.
     */
    public static LoganPostClient getInstance() {

        if (sInstance != null) {
            return sInstance;
        }
        return InstanceHolder.instance;
    }

    private ConnectionFactory connectionFactory;

    public static class InstanceHolder {
        public static final LoganPostClient instance = new LoganPostClient();
    }

    private static LoganPostClient sInstance;

    public LoganPostClient() {
        this(new DefaultConnectionFactory());
    }

    public LoganPostClient(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public static class DefaultConnectionFactory implements ConnectionFactory {
        private DefaultConnectionFactory() {
        }

        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            // wrapped so the traffic metrics see the connection
            return (HttpURLConnection) TrafficConnectionWrapper.wrap(url.openConnection());
        }
    }

    @VisibleForTesting
    public String resolveUrl(String resolvedUrl) {
        String baseUrl = Logan.beta ? betaBaseUrl : releaseBaseUrl;
        if (resolvedUrl.startsWith("http://") || resolvedUrl.startsWith("https://")) {
            return resolvedUrl;
        }
        if (resolvedUrl.startsWith("/")) {
            return baseUrl + resolvedUrl.substring(1);
        } else {
            return baseUrl + resolvedUrl;
        }
    }

    /**
     * Never throws from the request. It returns null for a null url, for any status other than
     * 200, and for any exception; exceptions are only logged. The caller's body stream is closed
     * in every case after the url check, so callers must not reuse it.
     */
    public byte[] doPost(String url, InputStream body, Map<String, String> header) {

        if (url == null) {
            return null;
        }
        byte[] result = null;
        String resolvedUrl = resolveUrl(url);

        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection urlConnection = null;

        if (Logan.debug) {
            Log.d("LoganHttpClient", "[doPostRequest] " + resolvedUrl);
            Log.d("LoganHttpClient", "[doPostRequest] " + header);
        }

        // Acquired before the try block so that the finally block can always release it.
        byte[] buffer = bufferPool.acquire(1024);

        try {
            URL urlO = new URL(resolvedUrl);
            urlConnection = connectionFactory.openConnection(urlO);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            urlConnection.setReadTimeout(30000);
            urlConnection.setConnectTimeout(30000);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");

            // With no body there is no output stream, and the POST goes out with an empty payload
            // when getResponseCode connects.
            if (body != null) {
                // if we are going to write data, open the Output Stream
                urlConnection.setDoOutput(true);
                out = urlConnection.getOutputStream();

                int len;
                while ((len = body.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            }

            // Sends the request if it has not been sent yet, and blocks up to the 30-second
            // timeouts.
            int responseCode = urlConnection.getResponseCode();
            if (Logan.debug) {
                Log.d("LoganHttpClient", "[doPostRequest] resp code: " + responseCode);
            }
            // Only exactly 200 reads the body. Other success codes such as 204 leave result null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                in = urlConnection.getInputStream();
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    byteOut.write(buffer, 0, bytesRead);
                }

                result = byteOut.toByteArray();
            }

            if (Logan.debug) {
                Log.d("LoganHttpClient", "doPostRequest response: " + (result == null ? null : new String(result)));
            }
            // Also records the response in the Logan log itself with type 1.
            Logan.w("doPostRequest response:" + (result == null ? null : new String(result)), 1);

        } catch (Exception e) {
            if (Logan.debug) {
                Log.w("LoganHttpClient", "network error", e);
            }

            Logan.w("doPostRequest exception:" + Log.getStackTraceString(e), 1);
        } finally {
            bufferPool.release(buffer);
            BufferUtils.closeQuietly(out);
            BufferUtils.closeQuietly(in);
            BufferUtils.closeQuietly(body);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    public interface ConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }
}
