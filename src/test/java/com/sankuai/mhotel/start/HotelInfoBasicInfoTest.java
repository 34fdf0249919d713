package com.sankuai.mhotel.start;

import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * 酒店信息-基本信息：manager/hotelinfo 进入（先签图片上传协议），看到门店的名称、地址；改地址提交后进入审核。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class HotelInfoBasicInfoTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.hotelinfo.HotelInfoManagerActivity",
            "com.sankuai.mhotel.biz.hotelinfo.basicinfo.BasicInfoHomeFragment",
            StartRunner.SERVER,
    };

    static String base;

    @BeforeClass
    public static void server() {
        for (String c : PATH) {
            Assume.assumeTrue("NOT IN THE BUILD: " + c, c == null || StartRunner.inBuild(c));
        }
    }

    /** 每个测试从 seed 的状态开始（前一个测试提交的修改不留到下一个） */
    @Before
    public void freshServer() {
        startServer();
    }

    static void startServer() {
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

    static void login(Phone phone) {
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "hotelinfo", null);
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
    }

    /** 打开酒店信息；没签图片上传协议时先签 */
    static String openHotelInfo(Phone phone) {
        String screen = phone.open("imhotel://partner-portal.example/manager/hotelinfo");
        if (phone.topName().endsWith("ContractSignActivity")) {
            phone.tap("checkbox");
            phone.tap("btn_ok");
            screen = phone.await(1000);
        }
        assertTrue(screen, phone.topName().endsWith("HotelInfoManagerActivity"));
        return screen;
    }

    @Test
    public void addressCorrectionGoesToAudit() {
        Phone phone = new Phone(new File("target/hotelinfo-test"));
        login(phone);
        String screen = openHotelInfo(phone);
        assertTrue(screen, screen.contains("西湖宾馆（北山店）") && screen.contains("杭州市西湖区北山街 88 号"));

        screen = phone.tap("\"修改\"");
        assertTrue(screen, screen.contains("\"保存\""));
        phone.type("baseinfo_line_poi_address", "杭州市西湖区北山街 90 号");
        screen = phone.tap("\"保存\"");
        assertTrue(screen, screen.contains("提交审核"));
        screen = phone.tap("\"确定\"");
        phone.await(1000);
        screen = phone.await(500);
        assertTrue(screen, screen.contains("\"审核中\"") && screen.contains("杭州市西湖区北山街 90 号"));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "hotelinfo", null);
        phone.await(300);
    }

    @Test
    public void mapPickerReturnsToTheForm() {
        Phone phone = new Phone(new File("target/hotelinfo-map-test"));
        login(phone);
        openHotelInfo(phone);
        phone.tap("\"修改\"");
        String screen = phone.tap("baseinfo_line_poi_location");
        assertTrue(screen, phone.topName().endsWith("BasicInfoMapActivity"));
        // 地图上没有另选点：返回时带回门店原来的坐标，编辑页的位置与城市照旧
        screen = phone.back();
        screen = phone.await(500);
        assertTrue(screen, phone.topName().endsWith("HotelInfoManagerActivity"));
        assertTrue(screen, screen.contains("120.147, 30.262") && screen.contains("\"杭州\"") && screen.contains("\"保存\""));

        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "hotelinfo", null);
        phone.await(300);
    }
}
