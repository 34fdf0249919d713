package com.sankuai.mhotel.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.sankuai.mhotel.standin.StandInServer;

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
 * 经营诊断（首页应用“经营诊断”的链接 imhotel://…/doctor）：进页先查门店能否使用收益功能；替身不开通，
 * 页面只弹出说明，点“知道了”关闭，诊断内容不出现。测试自己把门店标为已开通（StandInState.markPaid）后，诊断页出现
 * 经营目标；设置目标（周期、间夜）提交后读回，经营趋势打开（经营间夜与已售）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class DoctorScreenTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.doctor.activity.DoctorActivity",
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

    @Test
    public void unpaidHotelSeesTheNoticeOnlyAPaidOneSetsAnAim() {
        Phone phone = new Phone(new File("target/doctor-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "doctor", null);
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

        String screen = phone.open("imhotel://partner-portal.example/doctor");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("DoctorActivity") && screen.contains("当前门店尚未开通"));
        assertFalse(screen, screen.contains("设置目标"));
        phone.tap("\"知道了\"");
        phone.await(300);
        assertTrue(phone.topName(), phone.topName().endsWith("MainActivity"));

        StandInServer.state().markPaid(30001);
        phone.open("imhotel://partner-portal.example/doctor");
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("DoctorActivity") && screen.contains("还没有设置经营目标") && screen.contains("\"设置目标\""));
        phone.tap("doctor_set_aim");
        assertTrue(phone.topName(), phone.topName().endsWith("DoctorAimSettingsActivity"));
        phone.type("text_period_num", "30");
        phone.type("text_aim_num", "300");
        phone.tap("submit");
        screen = phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("DoctorActivity") && screen.contains("30 天售出 300 间夜"));
        screen = phone.tap("doctor_trend") + phone.await(1000);
        assertTrue(screen, phone.topName().endsWith("DoctorTrendActivity") && screen.contains("\"经营间夜\"") && screen.contains("\"已售\""));
        phone.back();
        phone.back();

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "doctor", null);
        phone.await(300);
    }
}
