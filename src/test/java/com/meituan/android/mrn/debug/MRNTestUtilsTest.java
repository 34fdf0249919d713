package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MRNTestUtilsTest {

    /** 调试状态是进程级的静态值：测完回到发布包，免得后面的测试在调试状态下启动 app */
    @After
    public void backToReleaseBuild() {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Environments.init(app);
    }

    /** 调试包按启动参数锁定本机已有的旧版本：之后打开这个 bundle 用锁定的版本，而不是最高版本 */
    @Test
    public void lockingAnInstalledVersionMakesItTheOneContainersUse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Environments.init(app);
        MRNBundleManager manager = MRNBundleManager.createInstance(app);
        install(manager, app, "rn_hotel_lockdemo", "1.0.0");
        install(manager, app, "rn_hotel_lockdemo", "2.0.0");
        assertEquals("2.0.0", manager.getBundle("rn_hotel_lockdemo").version);

        MRNBundle locked = MRNTestUtils.lockSpecifiedBundle("rn_hotel_lockdemo", "1.0.0", "test").toBlocking().first();

        assertEquals("1.0.0", locked.version);
        assertEquals("1.0.0", manager.getBundle("rn_hotel_lockdemo").version);
    }

    private static void install(MRNBundleManager manager, Application app, String name, String version) throws IOException {
        File dir = new File(app.getCacheDir(), name + "_" + version);
        dir.mkdirs();
        try (FileWriter index = new FileWriter(new File(dir, MRNBundle.INDEX_FILE))) {
            index.write("// " + name);
        }
        try (FileWriter meta = new FileWriter(new File(dir, MRNBundle.META_FILE))) {
            meta.write("{\"name\":\"" + name + "\",\"version\":\"" + version + "\"}");
        }
        assertNotNull(manager.installBundleFromFile(dir));
    }
}
