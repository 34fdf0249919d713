package com.meituan.doraemon.api.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.doraemon.sdk.reactpackage.MCMainReactPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MCCommonModuleTest {

    /** 小程序通过 MCCommonModule.invoke 调 MC 模块：缓存模块写入后能读回；不存在的模块以 3600 拒绝 */
    @Test
    public void invokeDispatchesToTheNamedMCModule() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // 宿主启动时 MCLauncher.init 注入 API 层的环境
        MCMainReactPackage.initAPIEnv();
        MCCommonModule module = null;
        for (NativeModule nativeModule : new MCMainReactPackage().createNativeModules(context)) {
            if (nativeModule instanceof MCCommonModule) {
                module = (MCCommonModule) nativeModule;
            }
        }
        module.initialize();

        Object[] set = call(module, "MCCacheManager", "setStorage", JavaOnlyMap.of("key", "greeting", "data", "你好"));
        assertEquals("resolve", set[0]);

        Object[] get = call(module, "MCCacheManager", "getStorage", JavaOnlyMap.of("key", "greeting"));
        assertEquals("resolve", get[0]);
        assertEquals("你好", ((ReadableMap) get[1]).getString("data"));

        Object[] missing = call(module, "MCCacheManager", "getStorage", JavaOnlyMap.of("key", "nothing"));
        assertEquals("reject", missing[0]);
        assertEquals("4500", missing[1]);

        Object[] unknown = call(module, "NoSuchModule", "getStorage", JavaOnlyMap.of("key", "greeting"));
        assertEquals("reject", unknown[0]);
        assertEquals("3600", unknown[1]);
    }

    /** 调一次，等到 promise 被 resolve/reject：返回 {方法名, 第一个参数} */
    private static Object[] call(MCCommonModule module, String moduleName, String method, ReadableMap params) throws Exception {
        final AtomicReference<Object[]> settled = new AtomicReference<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (proxy, m, args) -> {
                    settled.compareAndSet(null, new Object[]{m.getName(), args == null ? null : args[0]});
                    return null;
                });
        module.invoke(moduleName, method, params, promise);
        long end = System.currentTimeMillis() + 10000;
        while (settled.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(moduleName + "." + method + " never settled", settled.get() != null);
        return settled.get();
    }
}
