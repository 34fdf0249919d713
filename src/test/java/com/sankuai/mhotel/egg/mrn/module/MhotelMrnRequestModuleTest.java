package com.sankuai.mhotel.egg.mrn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.sankuai.mhotel.start.Phone;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MhotelMrnRequestModuleTest {

    /** 应用启动时换上的 Instrumentation 在测试结束前换回系统的 */
    @After
    public void endProcess() {
        Phone.restoreSystemInstrumentation();
    }

    /** 页面的 MRNNetwork.request：没有提前请求好的应答时，走默认请求，把服务端的 JSON 交回页面 */
    @Test
    public void requestWithoutAheadResponseIsSentAndResolvedWithTheServersJson() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/order/list", exchange -> {
            byte[] body = "{\"code\":0,\"orders\":[1,2]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            MhotelMrnRequestModule module = new MhotelMrnRequestModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
            final AtomicReference<Object[]> settled = new AtomicReference<>();
            Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                    (proxy, m, args) -> {
                        settled.compareAndSet(null, new Object[]{m.getName(), args == null ? null : args[0]});
                        return null;
                    });
            module.request(JavaOnlyMap.of("baseURL", base, "url", "api/order/list", "method", "GET"), promise);
            long end = System.currentTimeMillis() + 15000;
            while (settled.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("request never settled", settled.get() != null);
            assertEquals("resolve", settled.get()[0]);
            ReadableMap result = (ReadableMap) settled.get()[1];
            assertEquals(200, result.getInt("status"));
            assertEquals(0, result.getMap("data").getInt("code"));
        } finally {
            server.stop(0);
        }
    }
}
