package com.sankuai.mhotel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.CompoundButton;

import com.dianping.sdk.pike.PikeClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * 长连接推送：登录到首页后，首页的 PushHandler 经 pike 连上推送服务；服务端推来一条广告消息（action 102），
 * 应用打开动态弹窗页（AdDialog），消息体随 extras 带过去。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PikePushTest {

    private static final String[] PATH = {
            StartRunner.manifestApplication(),
            "com.sankuai.mhotel.biz.home.activity.MainActivity",
            "com.sankuai.mhotel.biz.push.PikeClient",
            "com.sankuai.mhotel.egg.service.dialogManager.MHotelDynamicDialogActivity",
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
    public void anAdPushedOverPikeOpensTheDynamicDialog() throws Exception {
        Phone phone = new Phone(new File("target/pike-push-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StartRunner.pointApp(base);
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "pike", null);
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

        JSONObject envelope = new JSONObject()
                .put("action", "102")
                .put("msgBody", new JSONObject().put("adId", 8).put("title", "周末特惠"));
        // 推送服务端：连上的 pike 客户端收到这条消息
        assertEquals(1, PikeClient.push(null, "ad-8", envelope.toString().getBytes("UTF-8")));
        phone.await(1000);

        assertTrue(phone.topName(), phone.topName().endsWith("MHotelDynamicDialogActivity"));
        Uri uri = phone.top().getIntent().getData();
        assertEquals("AdDialog", uri.getQueryParameter("componentName"));
        JSONObject extras = new JSONObject(uri.getQueryParameter("extras"));
        assertEquals("周末特惠", extras.getJSONObject("msgBody").getString("title"));
        assertEquals(1, extras.getJSONObject("msgBody").getInt("pushType"));

        phone.back();
        phone.await(300);
        // 同一进程里后面的测试从登录页开始
        com.sankuai.mhotel.biz.mine.MineFragment.logout(phone.top(), "pike", null);
        phone.await(300);
    }
}
