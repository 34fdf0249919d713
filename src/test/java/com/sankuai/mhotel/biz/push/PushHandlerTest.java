package com.sankuai.mhotel.biz.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sankuai.mhotel.start.Phone;
import com.sankuai.mhotel.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * 首页收到的推送：登录到首页后，推送通道透传来一条消息（应用在前台），首页的 PushHandler 把推送视图挂到当前页面上；
 * RN 端发来 close 时收起。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class PushHandlerTest {

    @After
    public void tearDown() {
        Phone.restoreSystemInstrumentation();
        StandInServer.stop();
    }

    @Test
    public void aPushOnTheHomeScreenShowsThePushViewAndRnClosesIt() throws Exception {
        String base = StandInServer.start();
        Phone phone = new Phone(new File("target/push-handler-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StandInServer.pointApp(base);
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        CompoundButton protocol = (CompoundButton) phone.top().findViewById(phone.top().getResources()
                .getIdentifier("protocol_confirm_checkBox", "id", phone.top().getPackageName()));
        if (!protocol.isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        assertEquals("com.sankuai.mhotel.biz.home.activity.MainActivity", phone.topName());
        ViewGroup content = (ViewGroup) phone.top().findViewById(android.R.id.content);
        int before = content.getChildCount();

        JSONObject message = new JSONObject()
                .put("url", "https://example.com/notice/7")
                .put("title", "新订单")
                .put("content", "您有一笔新订单待确认")
                .put("appname", phone.app().getPackageName())
                .put("pushmsgid", "m1")
                .put("extra", new JSONObject().put("at", 10));
        phone.app().sendBroadcast(new Intent("com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE")
                .setPackage(phone.app().getPackageName()).putExtra("message", message.toString()));
        phone.await(500);
        assertEquals(before + 1, content.getChildCount());

        LocalBroadcastManager.getInstance(phone.app()).sendBroadcast(
                new Intent(PushHandler.mrnToNativeMessage).putExtra("data", "{\"close\":true}"));
        phone.await(500);
        assertEquals(before, content.getChildCount());
    }
}
