package com.meituan.android.testability.mrn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.facebook.react.MRNReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.sankuai.mhotel.start.Phone;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TestabilityMRNBridgeTest {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
        Phone.restoreSystemInstrumentation();
    }

    /** ServiceLoader 登记的 testability_mrn 进入每个 MRN 实例；未初始化时 JS 的 report 不上报，只记一条日志 */
    @Test
    public void theBridgeIsInEveryMrnInstanceAndReportsNothingBeforeInit() throws Exception {
        Application app = RuntimeEnvironment.application;
        if (!ServiceLoader.isLoaded()) {
            ServiceLoader.init(app, null);
        }
        MRNInstanceManager manager = MRNInstanceManager.createInstance(app);
        // SoLoader reads the native library directory of the manager's context, which the host leaves unset
        java.lang.reflect.Field contextField = MRNInstanceManager.class.getDeclaredField("mContext");
        contextField.setAccessible(true);
        ((android.content.Context) contextField.get(manager)).getApplicationInfo().nativeLibraryDir =
                app.getCacheDir().getAbsolutePath();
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
        // JS 按模块名找到它
        NativeModule module = context.getCatalystInstance().getNativeModule("TestabilityMRNBridge");
        assertTrue(module instanceof TestabilityMRNBridge);

        JavaOnlyMap info = new JavaOnlyMap();
        info.putString("page", "home");
        ((TestabilityMRNBridge) module).report("urlscheme", info, new JavaOnlyMap());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Testability")) {
            logged |= item.msg.contains("testability is not initialized");
        }
        assertTrue(logged);
    }
}
