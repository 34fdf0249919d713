package com.meituan.doraemon.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.reactpackage.MCMainReactPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主进程内的事件路由：订阅了 action 的接收方收到事件，取消注册后不再收到
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCEventRouterTest {

    private final List<String> received = new ArrayList<>();

    private final IMCEventReceiver receiver = new IMCEventReceiver() {
        @Override
        public void onReceive(String action, String extras) {
            received.add(action + ":" + extras);
        }
    };

    @Before
    public void setUp() {
        MCEnviroment.appContext = RuntimeEnvironment.getApplication();
        // 宿主启动时 MC 的 API 环境取自 MCEnviroment
        MCMainReactPackage.initAPIEnv();
    }

    @Test
    public void subscribedReceiverGetsOnlyItsActions() {
        MCEventRouter router = MCEventRouter.getInstance();
        router.registerReceiver("mc_biz", "page_a", receiver);
        router.subscribe("app:order_changed", "mc_biz", "page_a");
        router.send("app:order_changed", "{\"id\":1}");
        router.send("app:other", "{}");
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals("app:order_changed:{\"id\":1}", received.get(0));
    }

    @Test
    public void unregisteredReceiverGetsNothing() {
        MCEventRouter router = MCEventRouter.getInstance();
        router.registerReceiver("mc_biz", "page_b", receiver);
        router.subscribe("app:poi_changed", "mc_biz", "page_b");
        router.unregisterReceiver("mc_biz", "page_b");
        router.send("app:poi_changed", "{}");
        ShadowLooper.idleMainLooper();

        assertTrue(received.isEmpty());
    }

    @Test
    public void throwingReceiverDoesNotStopTheOthers() {
        MCEventRouter router = MCEventRouter.getInstance();
        router.registerReceiver("mc_biz", "page_c", new IMCEventReceiver() {
            @Override
            public void onReceive(String action, String extras) {
                throw new IllegalStateException("page closed");
            }
        });
        router.registerReceiver("mc_biz", "page_d", receiver);
        router.subscribe("app:price_changed", "mc_biz", "page_c");
        router.subscribe("app:price_changed", "mc_biz", "page_d");
        router.send("app:price_changed", "{}");
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals("app:price_changed:{}", received.get(0));
    }
}
