package com.sankuai.mhotel.egg.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.android.singleton.k;
import com.meituan.msi.MsiApp;
import com.meituan.msi.init.MsiModuleInit;
import com.meituan.msi.provider.g;
import com.meituan.msi.util.n;
import com.meituan.uuid.GetUUID;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * MSI 初始化：ApiPortal 首次创建时经 ServiceLoader 执行 msi_init，登记宿主信息、网络通道和页面跳转配置
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MSIAsyncInitModuleTest {

    private String savedUuid;

    @Before
    public void setUp() {
        savedUuid = AppInfo2.uuid;
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppInfo2.uuid = savedUuid;
    }

    private static void runMsiInit() {
        MsiModuleInit found = null;
        for (MsiModuleInit init : ServiceLoader.loadServices(MsiModuleInit.class, null)) {
            if (init instanceof MSIAsyncInitModule) {
                found = init;
            }
        }
        assertNotNull(found);
        found.a(RuntimeEnvironment.getApplication());
    }

    @Test
    public void initRegistersHostInfoNetworkAndWebPageRoute() {
        AppInfo2.uuid = "uuid-of-the-app";
        runMsiInit();

        g host = MsiApp.getUuidProvider();
        assertEquals("22", host.a());
        assertEquals("mhotel", host.c());
        assertEquals("uuid-of-the-app", host.b());
        assertSame(k.a("defaultnvnetwork"), n.getCallFactory());
        assertNotNull(n.getNetworkAdapter());
        assertEquals("imhotel", MsiApp.config().scheme());
        assertEquals("app.example", MsiApp.config().c());
        assertEquals("/manager/web", MsiApp.config().path());
        assertEquals("url", MsiApp.config().e());
    }

    @Test
    public void withoutTheAppsUuidTheDevicesKeptUuidIsGiven() {
        String kept = GetUUID.getInstance().getUUID(RuntimeEnvironment.getApplication());
        AppInfo2.uuid = "";
        runMsiInit();

        assertEquals(kept, MsiApp.getUuidProvider().b());
    }
}
