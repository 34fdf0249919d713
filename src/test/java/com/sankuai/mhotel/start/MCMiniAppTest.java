package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.doraemon.api.mrn.MCCommonModule;
import com.meituan.doraemon.sdk.reactpackage.MCMainReactPackage;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.PoiContext;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

/**
 * MC 小程序：doraemon?miniappid= 链接打开小程序容器页；容器的模块分发把 MCMerchantModule.getMerchantInfo
 * 交给宿主，返回当前门店。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class MCMiniAppTest {

    private static String base;

    @BeforeClass
    public static void server() throws Exception {
        newProcessHooks();
        Assume.assumeTrue(StartRunner.inBuild("com.sankuai.mhotel.biz.home.activity.MainActivity"));
        base = StartRunner.startServer();
    }

    @After
    public void endProcess() {
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void miniAppPageAndMerchantInfo() throws Exception {
        Phone phone = new Phone(new File("target/mc-miniapp-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "mc", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);
        assertTrue(phone.topName().endsWith("MainActivity"));

        // 经 MCTransferUI 转到宿主的小程序页；没有小程序包时页面给出重试
        String screen = phone.open("imhotel://mhotel.meituan.com/doraemon?miniappid=mhotel-mcmcoin");
        assertTrue(screen, phone.topName().endsWith("HotelMCMiniAppUI$MCMiniAppUI"));
        assertTrue(screen, screen.contains("页面加载失败，点击重试"));

        // 小程序调 MCMerchantModule.getMerchantInfo：宿主答当前门店
        MCCommonModule module = null;
        for (NativeModule m : new MCMainReactPackage().createNativeModules(new ReactApplicationContext(phone.top()))) {
            if (m instanceof MCCommonModule) {
                module = (MCCommonModule) m;
            }
        }
        module.initialize();
        PoiInfo poi = PoiContext.getCurrentPoi();
        assertNotNull(poi);
        Object[] info = call(phone, module, "MCMerchantModule", "getMerchantInfo");
        assertEquals(String.valueOf(info[1]), "resolve", info[0]);
        assertEquals(String.valueOf(poi.getPoiId()), ((ReadableMap) info[1]).getString("poiId"));
        assertEquals(poi.getName(), ((ReadableMap) info[1]).getString("name"));

        Object[] unknown = call(phone, module, "MCMerchantModule", "setMerchantInfo");
        assertEquals("reject", unknown[0]);

        phone.back();
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "mc", null);
        phone.await(300);
    }

    /**
     * 新进程里没有上一个应用装的 Activity 启动钩子：在应用创建前清掉钩子链和 MCLauncher 的标记（它们留在测试 JVM
     * 的静态字段里），小程序链接要由本次启动装上的钩子转到容器页。
     */
    private static void newProcessHooks() throws Exception {
        Class<?> hook = Class.forName("com.sankuai.meituan.arbiter.hook.ArbiterHook");
        Field injected = hook.getDeclaredField("injected");
        injected.setAccessible(true);
        injected.set(null, false);
        Field head = hook.getDeclaredField("head");
        head.setAccessible(true);
        Field next = Class.forName("com.sankuai.meituan.arbiter.hook.MTInstrumentation").getDeclaredField("next");
        next.setAccessible(true);
        next.set(head.get(null), null);
        com.meituan.doraemon.sdk.launcher.MCLauncher.isHookActivityInited = false;
    }

    /** 调一次，等到 promise 被 resolve/reject：返回 {方法名, 第一个参数} */
    private static Object[] call(Phone phone, MCCommonModule module, String moduleName, String method) throws Exception {
        final AtomicReference<Object[]> settled = new AtomicReference<>();
        Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class[]{Promise.class},
                (proxy, m, args) -> {
                    settled.compareAndSet(null, new Object[]{m.getName(), args == null ? null : args[0]});
                    return null;
                });
        module.invoke(moduleName, method, new JavaOnlyMap(), promise);
        for (int i = 0; i < 50 && settled.get() == null; i++) {
            phone.await(100);
        }
        assertTrue(moduleName + "." + method + " never settled", settled.get() != null);
        return settled.get();
    }
}
