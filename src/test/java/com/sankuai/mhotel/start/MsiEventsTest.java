package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.google.gson.JsonObject;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.sankuai.mhotel.biz.home.activity.MainActivity;
import com.sankuai.mhotel.egg.global.HomePrefs;
import com.sankuai.mhotel.egg.service.abhorn.APIStatisticABTest;
import com.sankuai.mhotel.egg.service.abhorn.HornCache;
import com.sankuai.mhotel.egg.service.abhorn.TaskDurationHorn;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * 页面经 MSI 发给原生的事件（app 启动时由 LocalBroadcastSwitcher 挂在 MsiEventBridge 上，转成本地广播）：
 * 切到消息 Tab；首页选中的门店记下；页面的统计事件记进统计日志；任务开始/结束的信号换算成耗时上报。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class MsiEventsTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.egg.service.appswitcher.impl.LocalBroadcastSwitcher",
            "com.sankuai.mhotel.egg.msi.event.MsiEventBridge",
            StartRunner.SERVER,
    };

    private static String base;

    @BeforeClass
    public static void server() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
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

    private Phone started(String dir) {
        Phone phone = new Phone(new File(dir));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        return phone;
    }

    private Phone loggedIn(String dir) {
        Phone phone = started(dir);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        if (!((CompoundButton) phone.find("protocol_confirm_checkBox")).isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));
        return phone;
    }

    private static void publish(String event, String data) {
        JsonObject param = new JsonObject();
        param.addProperty("data", data);
        // 页面经 MSI 的事件中心发出
        com.meituan.msi.event.a_2.a().a(event, "", param);
    }

    @Test
    public void messageCenterEventSwitchesToTheMessagesTab() {
        Phone phone = loggedIn("target/msi-event-tab-test");
        MainActivity main = (MainActivity) phone.top();
        assertTrue(main.getSelectedTabTag(), !MainActivity.TAB_DXIM.equals(main.getSelectedTabTag()));

        publish("tab_switch_to_message_center", "");
        phone.await(500);
        assertEquals(MainActivity.TAB_DXIM, main.getSelectedTabTag());

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }

    @Test
    public void homePoiEventStoresTheSelectedHotel() {
        Phone phone = loggedIn("target/msi-event-poi-test");
        publish("mhotel_home_selected_poi_save",
                "{\"poiId\":30002,\"partnerId\":20001,\"poiName\":\"西湖宾馆（南山店）\"}");
        phone.await(500);
        assertEquals(30002L, HomePrefs.getSelectedPoi().getPoiId());
        assertEquals("西湖宾馆（南山店）", HomePrefs.getSelectedPoi().getName());

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }

    /**
     * 在配置后台发布一项远程配置：服务端经长连接告诉 app，app 的 Horn 取来，登记它的一方写进本地缓存（下次启动才读）；
     * 再把进程里读过的开关放掉，如同新启动的进程。
     */
    private static void published(Phone phone, String key, String json) throws Exception {
        StandInServer.state().setHornConfig(key, json);
        phone.await(1000);
        assertEquals(json, HornCache.getConfig(key, null));
        Field config = APIStatisticABTest.class.getDeclaredField("hornConfig");
        config.setAccessible(true);
        config.set(null, null);
        Field configs = TaskDurationHorn.class.getDeclaredField("configs");
        configs.setAccessible(true);
        configs.set(null, new TaskDurationHorn.TaskDurationHornConfigs());
        for (String name : new String[]{"taskItems", "enabledPlatforms"}) {
            Field f = TaskDurationHorn.class.getDeclaredField(name);
            f.setAccessible(true);
            Object value = f.get(null);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                ((List<?>) value).clear();
            }
        }
    }

    /** 在 before 之后记下的事件里找 */
    private static EventInfo lastEvent(List<EventInfo> before, String bid, String labKey, Object labValue) {
        EventInfo found = null;
        for (EventInfo e : Statistics.getEvents()) {
            if (before.contains(e)) {
                continue;
            }
            if (bid.equals(e.val_bid) && e.val_lab != null && labValue.equals(e.val_lab.get(labKey))) {
                found = e;
            }
        }
        return found;
    }

    @Test
    public void statisticEventIsWrittenToTheEventLog() throws Exception {
        Phone phone = started("target/msi-event-stat-test");
        published(phone, "mhotel_merchant_stage_stat_and", "{\"all_switch\":true}");
        List<EventInfo> before = Statistics.getEvents();
        try {
            publish("mhotel_statistic_report", "{\"bid\":\"b_hotel_pms_room_close_mc\",\"cid\":\"c_hotel_pms_room\","
                    + "\"name\":\"批量关房\",\"url\":\"/api/v1/room/close\",\"result\":{\"msg\":\"成功\"}}");
            phone.await(300);
            EventInfo event = lastEvent(before, "b_hotel_pms_room_close_mc", "g_op_name", "批量关房");
            assertTrue(String.valueOf(Statistics.getEvents()), event != null);
            assertEquals("c_hotel_pms_room", event.val_lab.get("g_cid"));
            assertEquals("/api/v1/room/close", event.val_lab.get("g_api"));
            assertEquals("{\"msg\":\"成功\"}", event.val_lab.get("g_result"));
        } finally {
            published(phone, "mhotel_merchant_stage_stat_and", "{\"all_switch\":false}");
        }
    }

    @Test
    public void taskStartAndEndSignalsReportTheDuration() throws Exception {
        Phone phone = started("target/msi-event-duration-test");
        published(phone, "mhotel_task_duration_config",
                "{\"switch\":true,\"reportPlatform\":{\"lingxi\":true},\"taskKeyConfig\":{\"order_accept\":true}}");
        List<EventInfo> before = Statistics.getEvents();
        try {
            publish("mhotel_task_duration_signal", "{\"key\":\"order_accept\",\"state\":\"start\",\"curTime\":\"1000\"}");
            publish("mhotel_task_duration_signal", "{\"key\":\"order_accept\",\"state\":\"end\",\"curTime\":\"3500\"}");
            phone.await(300);
            EventInfo event = lastEvent(before, "b_hotel_pms_nck9rn1e_mc", "mhotel_task_key", "order_accept");
            assertTrue(String.valueOf(Statistics.getEvents()), event != null);
            assertEquals(2500L, ((Number) event.val_lab.get("mhotel_task_duration")).longValue());
        } finally {
            published(phone, "mhotel_task_duration_config", "{\"switch\":false}");
        }
    }
}
