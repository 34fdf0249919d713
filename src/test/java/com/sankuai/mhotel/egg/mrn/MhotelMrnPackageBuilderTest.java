package com.sankuai.mhotel.egg.mrn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.sankuai.mhotel.egg.mrn.component.camera.MRNCameraModule;
import com.sankuai.mhotel.egg.mrn.module.AccountModule;
import com.sankuai.mhotel.egg.mrn.module.MhotelMrnRequestModule;
import com.sankuai.mhotel.start.Phone;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MhotelMrnPackageBuilderTest {

    @Before
    public void pauseFrames() {
        // React Native's event dispatcher asks for the next frame in every frame: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
        Phone.restoreSystemInstrumentation();
    }

    /** MRN 引擎实例：本应用的模块（账号、请求、相机）经 ServiceLoader 登记的 MhotelMrnPackageBuilder 进入 React 上下文 */
    @Test
    public void anMrnInstanceCarriesTheAppsModules() throws Exception {
        Application app = RuntimeEnvironment.application;
        if (!ServiceLoader.isLoaded()) {
            ServiceLoader.init(app, null);
        }
        MRNInstanceManager manager = MRNInstanceManager.createInstance(app);
        // React Native's SoLoader reads the native library directory of the manager's context (the process-wide
        // manager may hold an earlier test's application), which the host leaves unset
        java.lang.reflect.Field contextField = MRNInstanceManager.class.getDeclaredField("mContext");
        contextField.setAccessible(true);
        android.content.Context managerContext = (android.content.Context) contextField.get(manager);
        managerContext.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        MRNInstance instance = manager.createDebuggableMRNInstance();
        final Throwable[] failure = new Throwable[1];
        instance.getReactInstanceManager().addReactContextFailListener(new MRNReactInstanceManager.ReactContextFailListener() {
            @Override
            public void onReactContextFailed(Throwable throwable) {
                failure[0] = throwable;
            }
        });

        long end = System.currentTimeMillis() + 20000;
        ReactContext context = null;
        while (context == null && failure[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            context = instance.getReactInstanceManager().getCurrentReactContext();
        }
        if (failure[0] != null) {
            throw new AssertionError("react context failed", failure[0]);
        }
        assertNotNull("react context not created", context);
        assertTrue(instance.packageRegistered(new MhotelMrnPackage()));
        assertTrue(context.hasNativeModule(AccountModule.class));
        assertTrue(context.hasNativeModule(MhotelMrnRequestModule.class));
        assertTrue(context.hasNativeModule(MRNCameraModule.class));
    }
}
