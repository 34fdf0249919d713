package com.sankuai.android.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.widget.CompoundButton;

import com.sankuai.meituan.android.knb.KNBInterface;
import com.sankuai.mhotel.biz.mine.MineFragment;
import com.sankuai.mhotel.egg.service.webs.WebViewActivity;
import com.sankuai.mhotel.start.Phone;
import com.sankuai.mhotel.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * 网页里的分享：登录后打开网页页面，页面经桥调用 share，应用的桥（HotelBridgePerformer）打开分享面板；
 * 在面板里点“复制链接”，链接进剪贴板，页面收到成功和实际分享的渠道（复制链接 2048）。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class WebPageShareTest {

    private Phone phone;

    @After
    public void tearDown() {
        if (phone != null && !phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里后面的测试从登录页开始
            MineFragment.logout(phone.top(), "share", null);
            phone.await(300);
        }
        Phone.restoreSystemInstrumentation();
        StandInServer.stop();
    }

    @Test
    public void thePageSharesThroughTheSharePanel() throws Exception {
        String base = StandInServer.start();
        phone = new Phone(new File("target/web-share-test"));
        phone.launch();
        if (phone.topName().endsWith(".PrivacyPolicyActivity")) {
            phone.tap("btn_agree_high_opion");
        }
        StandInServer.pointApp(base);
        for (int i = 0; i < 5 && phone.topName().endsWith(".WelcomeActivity"); i++) {
            phone.await(500);
        }
        if (!phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里前一个测试留下的登录，经 app 自己的退出回到登录页
            MineFragment.logout(phone.top(), "share", null);
            phone.await(500);
        }
        phone.type("pfet_input_account", "hotel_admin");
        phone.type("pfet_input_password", "Hotel@2026");
        CompoundButton protocol = (CompoundButton) phone.top().findViewById(phone.top().getResources()
                .getIdentifier("protocol_confirm_checkBox", "id", phone.top().getPackageName()));
        if (!protocol.isChecked()) {
            phone.tap("protocol_confirm_checkBox");
        }
        phone.tap("account_login_btn");
        phone.await(1000);

        String page = "data:text/html,<title>promotion</title>";
        String screen = phone.open("imhotel://mhotel.example/manager/web?url=" + Uri.encode(page));
        assertEquals(screen, WebViewActivity.class.getName(), phone.topName());
        ShadowWebView web = shadowOf(((WebViewActivity) phone.top()).getWebFragment().getWebHandler().getWebView());
        KNBInterface bridge = (KNBInterface) web.getJavascriptInterface("KNBTitansX");

        String args = "{\"title\":\"西湖宾馆特惠\",\"content\":\"周末房价八折\",\"url\":\"https://hotel.example/deal/9\"}";
        bridge.sendMessage("js://_?method=share&args=" + Uri.encode(args) + "&callbackId=5_DPApp");
        screen = phone.await(300);
        assertEquals(screen, ShareActivity.class.getName(), phone.topName());
        assertTrue(screen, screen.contains("朋友圈") && screen.contains("复制链接"));

        phone.tap("\"复制链接\"");
        ClipboardManager clipboard = (ClipboardManager) phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://hotel.example/deal/9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(WebViewActivity.class.getName(), phone.topName());
        String script = web.getLastEvaluatedJavascript();
        String prefix = "window.DPApp && window.DPApp.callback && window.DPApp.callback('5_DPApp',";
        assertTrue(script, script.startsWith(prefix));
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 2));
        assertEquals("success", answer.getString("status"));
        assertEquals(2048, answer.getInt("sharedChannel"));
    }
}
