/*
 * Builds OkHttp clients through one shared path: both public entry points call createBuilder,
 * which installs the traffic hook, optionally swaps the TLS socket factory, and sets a dispatcher
 * backed by a named Jarvis cached thread pool. When fixTls is set on API 26 or 27,
 * createDefaultTrustManager loads the platform's single default X509 trust manager, wrapping it in
 * OcspSafeTrustManager when it is an X509ExtendedTrustManager, and createSslSocketFactory
 * initialises an SSLContext with it. The wrapper forwards each trust check to its delegate but,
 * before the socket-based server check, nulls the handshake session's OCSP data field by
 * reflection. Each method first asks PatchProxy whether the call should be redirected.
 */
package com.dianping.picassoclient.network;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.metrics.traffic.reflection.OkHttp3TrafficHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.ThreadPriority;

import java.lang.reflect.Field;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import okhttp3.internal.platform.Platform;

/**
 * Builds OkHttpClients whose dispatcher runs on a Jarvis cached thread pool,
 * optionally with a custom TLS trust manager on API 26-27.
 */
public class OkHttpClientFactory {
    /**
     * Redirect handle shared by the static methods of this class; each passes it to PatchProxy
     * before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a fresh client on each call, so each client gets its own builder and its own
     * dispatcher pool request named after name.
     */
    public static OkHttpClient createClient(String name, boolean fixTls) {
        // The boolean is boxed as a Byte (1 or 0) so it can travel in the Object[] argument array
        // that PatchProxy receives.
        Object[] objArr = {name, new Byte(fixTls ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, its result is returned and the body
        // below never runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "00dad9acd11872fac0e1c84c5612c953", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "00dad9acd11872fac0e1c84c5612c953");
        }
        OkHttpClient.Builder client = createBuilder(name, fixTls);
        return client.build();
    }

    /**
     * Same setup as createClient, with the given listener receiving events for every call made
     * through the built client.
     */
    public static OkHttpClient createClientWithListener(EventListener listener, String name, boolean fixTls) {
        Object[] objArr = {listener, name, new Byte(fixTls ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0a48017aa66a30e2b4ecf93f2c2add03", 4611686018427387904L)) {
            return (OkHttpClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0a48017aa66a30e2b4ecf93f2c2add03");
        }
        OkHttpClient.Builder client = createBuilder(name, fixTls);
        // Applied after createBuilder, so it replaces any event listener configured earlier on
        // this builder.
        client.eventListener(listener);
        return client.build();
    }

    private static OkHttpClient.Builder createBuilder(String name, boolean fixTls) {
        Object[] objArr = {name, new Byte(fixTls ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "563b026e5210fceb72479d505dc5ca40", 4611686018427387904L)) {
            return (OkHttpClient.Builder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "563b026e5210fceb72479d505dc5ca40");
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Hooked on the bare builder before the TLS and dispatcher settings are added.
        OkHttp3TrafficHook.hook(builder);
        // Only API 26 and 27 qualify: on API 25 or 28, or with fixTls false, OkHttp keeps its
        // default TLS setup.
        if (fixTls && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT <= 27) {
            X509TrustManager trustManager = createDefaultTrustManager();
            // The same trust manager goes into the factory and to OkHttp, which uses it to clean
            // certificate chains, so the two must match.
            builder.sslSocketFactory(createSslSocketFactory(trustManager), trustManager);
        }
        // Async calls run on this pool; for example name "img" gives the pool name
        // "picassoclient_okhttp_thread_img", and a null name gives
        // "picassoclient_okhttp_thread_null".
        builder.dispatcher(new Dispatcher(Jarvis.newCachedThreadPool("picassoclient_okhttp_thread_" + name, ThreadPriority.PRIORITY_DEFAULT)));
        return builder;
    }

    /**
     * Initialises OkHttp's platform SSLContext with no key managers, meaning no client
     * certificate, the default random source, and only the given trust manager.
     */
    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        Object[] objArr = {trustManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "21e62658c5e04a798a81893cb0e91066", 4611686018427387904L)) {
            return (SSLSocketFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "21e62658c5e04a798a81893cb0e91066");
        }
        try {
            SSLContext sslContext = Platform.get().getSSLContext();
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // The checked GeneralSecurityException becomes an unchecked AssertionError, so client
            // creation declares no checked exception.
            throw Util.assertionError("No System TLS", e);
        }
    }

    /**
     * Passing a null KeyStore to the factory yields the platform's default CA store. Within its
     * only caller the SDK is already 26 or 27, so whether it wraps depends only on the instanceof
     * check.
     */
    private static X509TrustManager createDefaultTrustManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3d6a78994c385f8e99a635189e4bcb6f", 4611686018427387904L)) {
            return (X509TrustManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3d6a78994c385f8e99a635189e4bcb6f");
        }
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is required; two managers, or one of another type,
            // raise IllegalStateException listing what was found.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            } else if (Build.VERSION.SDK_INT >= 24 && (trustManagers[0] instanceof X509ExtendedTrustManager)) {
                return new OcspSafeTrustManager((X509ExtendedTrustManager) trustManagers[0]);
            } else {
                return (X509TrustManager) trustManagers[0];
            }
        } catch (GeneralSecurityException e) {
            throw Util.assertionError("No System TLS", e);
        }
    }

    /**
     * Decorator around the platform trust manager: client checks, engine-based checks and
     * socket-free checks pass straight through, and only the socket overload of checkServerTrusted
     * clears OCSP data first.
     */
    @RequiresApi(api = 24)
    public static class OcspSafeTrustManager extends X509ExtendedTrustManager {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every check and getAcceptedIssuers go through this field, so it must be set before the
         * manager is used.
         */
        public X509ExtendedTrustManager delegate;

        public OcspSafeTrustManager(X509ExtendedTrustManager delegate) {
            Object[] objArr = {delegate};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3ed2d87c0ee313780437f55cfd33377", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3ed2d87c0ee313780437f55cfd33377");
            } else {
                this.delegate = delegate;
            }
        }

        @Override // javax.net.ssl.X509ExtendedTrustManager
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            Object[] objArr = {chain, authType, socket};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0182c4f26d1c9e323be610bc806449c7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0182c4f26d1c9e323be610bc806449c7");
            } else {
                this.delegate.checkClientTrusted(chain, authType, socket);
            }
        }

        @Override // javax.net.ssl.X509ExtendedTrustManager
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {
            Object[] objArr = {chain, authType, socket};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c20972fa943728eef027329d03e5cb38", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c20972fa943728eef027329d03e5cb38");
                return;
            }
            // Clearing happens before delegating, so the delegate validates a session whose OCSP
            // data field is already null.
            clearOcspData(socket);
            this.delegate.checkServerTrusted(chain, authType, socket);
        }

        @Override // javax.net.ssl.X509ExtendedTrustManager
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            Object[] objArr = {chain, authType, engine};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1d2c508a6c8eff85b8ac841d150b106c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1d2c508a6c8eff85b8ac841d150b106c");
            } else {
                this.delegate.checkClientTrusted(chain, authType, engine);
            }
        }

        @Override // javax.net.ssl.X509ExtendedTrustManager
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) throws CertificateException {
            Object[] objArr = {chain, authType, engine};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f069a914ae10b6d4eaf4cdbc73074a37", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f069a914ae10b6d4eaf4cdbc73074a37");
            } else {
                // Engine-based handshakes reach the delegate without any OCSP clearing.
                this.delegate.checkServerTrusted(chain, authType, engine);
            }
        }

        @Override // javax.net.ssl.X509ExtendedTrustManager, javax.net.ssl.X509TrustManager
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Object[] objArr = {chain, authType};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d56f7d52327fe3f5eef6c2a917b7c4c7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d56f7d52327fe3f5eef6c2a917b7c4c7");
            } else {
                this.delegate.checkClientTrusted(chain, authType);
            }
        }

        @Override // javax.net.ssl.X509ExtendedTrustManager, javax.net.ssl.X509TrustManager
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            Object[] objArr = {chain, authType};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b050ed80b172f3fdda4535f387304e1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b050ed80b172f3fdda4535f387304e1");
            } else {
                // No socket is available here, so there is no session to clear.
                this.delegate.checkServerTrusted(chain, authType);
            }
        }

        @Override // javax.net.ssl.X509ExtendedTrustManager, javax.net.ssl.X509TrustManager
        public X509Certificate[] getAcceptedIssuers() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "080ce4983c40cf07f58141cf155623be", 4611686018427387904L)) {
                return (X509Certificate[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "080ce4983c40cf07f58141cf155623be");
            }
            // The delegate's array is returned as is.
            return this.delegate.getAcceptedIssuers();
        }

        // Clears the OCSP data held by the socket's handshake session before the server check.
        private void clearOcspData(Socket socket) {
            Object[] objArr = {socket};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "20dd5b7bf4f76c256b6656ccbb6c3c32", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "20dd5b7bf4f76c256b6656ccbb6c3c32");
                return;
            }
            // Non-SSL sockets, and null since instanceof is false for it, are left untouched.
            if (socket instanceof SSLSocket) {
                try {
                    SSLSession handshakeSession = ((SSLSocket) socket).getHandshakeSession();
                    // A null session means no handshake is in progress, so there is nothing to
                    // clear.
                    if (handshakeSession == null) {
                        return;
                    }
                    // getDeclaredField searches only the session's own runtime class; a field
                    // declared on a superclass raises NoSuchFieldException.
                    Field ocspDataField = handshakeSession.getClass().getDeclaredField("peerCertificateOcspData");
                    ocspDataField.setAccessible(true);
                    ocspDataField.set(handshakeSession, null);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
