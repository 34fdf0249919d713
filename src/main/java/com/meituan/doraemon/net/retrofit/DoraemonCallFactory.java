/*
 * Lazily builds one process-wide raw call factory backed by an OkHttp client with 5-second
 * connect, write and read timeouts. The first call to getInstance creates the client, passes it to
 * OnStatusChangeListener.hook and adds an interceptor at the front that copies a request's
 * Cache-Control header onto its response. It then wraps the client with OkHttpCallFactory. Later
 * calls return that same factory. The context argument is not used in building it.
 */
package com.meituan.doraemon.net.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.metrics.traffic.reflection.OnStatusChangeListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class DoraemonCallFactory {

    /**
     * The shared factory, published once under the class lock. It is volatile so that a thread
     * seeing it non-null outside the lock also sees the fully configured client behind it.
     */
    private static volatile RawCallFactoryContainer.RawCallFactory sCallFactory;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RawCallFactoryContainer.RawCallFactory getInstance(Context context) {
        // A registered PatchProxy replacement, when present, supplies the result instead of the
        // code below.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f91b958a332ba67103a955e35bf9eabb", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f91b958a332ba67103a955e35bf9eabb");
        }
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two racing first callers from each building a client.
        if (sCallFactory == null) {
            synchronized (DoraemonCallFactory.class) {
                if (sCallFactory == null) {
                    OkHttpClient client = new OkHttpClient();
                    OnStatusChangeListener.hook(client);
                    client.setConnectTimeout(5, TimeUnit.SECONDS);
                    client.setWriteTimeout(5, TimeUnit.SECONDS);
                    client.setReadTimeout(5, TimeUnit.SECONDS);
                    // Copies the request's Cache-Control header onto the response when present
                    client.interceptors().add(0, new Interceptor() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "3c40da185cfdc20326dc9c2de97fc69f", 4611686018427387904L)) {
                                return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "3c40da185cfdc20326dc9c2de97fc69f");
                            }
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            // An absent or empty Cache-Control on the request leaves the
                            // response's own header as it came back. Otherwise the request's value
                            // replaces it, and the response is tied to this exact request object.
                            if (!TextUtils.isEmpty(request.header("Cache-Control"))) {
                                return response.newBuilder()
                                        .header("Cache-Control", request.header("Cache-Control"))
                                        .request(request)
                                        .build();
                            } else {
                                // Returns a rebuilt but unchanged copy of the response.
                                return response.newBuilder().build();
                            }
                        }
                    });
                    // Assigned only after the client has its timeouts and interceptor, so no
                    // caller can obtain a factory whose client is half configured.
                    sCallFactory = OkHttpCallFactory.create(client);
                }
            }
        }
        return sCallFactory;
    }

}
