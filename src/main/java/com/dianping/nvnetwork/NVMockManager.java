package com.dianping.nvnetwork;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the requests of the network services to a mock server instead of their own hosts. The
 * mock server is registered by its registration url; with mock on, each request goes to the
 * mock server's scheme and host, with the original host and scheme in the "MKOriginHost" and "MKScheme" headers.
 */
public class NVMockManager {
    private static final NVMockManager INSTANCE = new NVMockManager();
    private volatile String mockUrl;
    private volatile boolean mockEnabled;

    /**
     * The outcome of register(), on the main thread.
     */
    public interface RegisterListener {
        void success();

        void failed(String data);
    }

    public static NVMockManager getInstance() {
        return INSTANCE;
    }

    /** Sets the mock server without asking it. */
    public void register(String url) {
        this.mockUrl = url;
    }

    /** Asks the mock server at url to take this device; on success it is the mock server. */
    public void register(final String url, final RegisterListener listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.failed("empty url");
            }
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    String unionid = NVGlobal.unionid();
                    if (unionid != null) {
                        conn.setRequestProperty("unionid", unionid);
                    }
                    int code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    if (in != null) {
                        in.close();
                    }
                    if (code / 100 != 2) {
                        failure = "HTTP " + code;
                    }
                } catch (IOException e) {
                    failure = String.valueOf(e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (failure == null) {
                    mockUrl = url;
                }
                final String message = failure;
                if (listener != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (message == null) {
                                listener.success();
                            } else {
                                listener.failed(message);
                            }
                        }
                    });
                }
            }
        }, "nv-mock-register").start();
    }

    public void setMockEnabled(boolean enabled) {
        this.mockEnabled = enabled;
    }

    public boolean isMockEnabled() {
        return mockEnabled && !TextUtils.isEmpty(mockUrl);
    }

    public String getMockUrl() {
        return mockUrl;
    }

    /** The request as it goes to the mock server, or the request itself when mock is off. */
    public Request mock(Request request) {
        if (!isMockEnabled()) {
            return request;
        }
        Uri mock = Uri.parse(mockUrl);
        Uri origin = Uri.parse(request.url());
        if (TextUtils.equals(mock.getEncodedAuthority(), origin.getEncodedAuthority())) {
            return request;
        }
        String url = origin.buildUpon().scheme(mock.getScheme()).encodedAuthority(mock.getEncodedAuthority()).build().toString();
        Request mocked = request.newBuilder().url(url).build();
        mocked.addHeaders("MKOriginHost", origin.getEncodedAuthority());
        mocked.addHeaders("MKScheme", origin.getScheme());
        return mocked;
    }
}
