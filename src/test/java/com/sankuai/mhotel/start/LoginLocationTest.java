package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CompoundButton;

import com.meituan.android.common.locate.MtLocation;
import com.sankuai.mhotel.egg.service.locate.LastLocationHolder;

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

/**
 * 异常检测 → 登录地点：有定位权限时向定位 SDK 要一次位置（系统 LocationManager 给出），
 * 由位置得到城市，再判断是不是在国内登录（海外网络开关）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class LoginLocationTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.mine.PushSettingsActivity",
            "com.sankuai.mhotel.biz.mine.AbnormalCheckActivity",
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
        // 后面的测试不带这次的位置
        LastLocationHolder.getInstance().setLocation(null);
        Phone.restoreSystemInstrumentation();
    }

    @AfterClass
    public static void shutdown() {
        StartRunner.stopServer();
    }

    @Test
    public void locatedCityDecidesTheLoginPlace() {
        Phone phone = new Phone(new File("target/login-location-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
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
        assertTrue(phone.topName().endsWith("MainActivity"));

        // 设备：给了定位权限，GPS 开着；没有地址解析，城市不明
        shadowOf(phone.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) phone.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        phone.open("PushSettingsActivity");
        String screen = phone.tap("goto_abnormal_ll");
        assertTrue(screen, phone.topName().endsWith("AbnormalCheckActivity"));
        assertTrue(screen, screen.contains("请先进行登录地点检测"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAccuracy(20f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        screen = phone.await(500);
        // 定位结果记下（接口的公共参数用它），城市不明时不算国内登录，海外网络要手动开启
        MtLocation last = LastLocationHolder.getInstance().getLocation();
        assertEquals(31.2304, last.getLatitude(), 1e-6);
        assertEquals(0, last.getStatusCode());
        assertTrue(screen, screen.contains("请手动开启") && !screen.contains("请先进行登录地点检测"));

        phone.back();
        phone.back();
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "home", null);
        phone.await(300);
    }
}
