package com.sankuai.mhotel.egg.service.webs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.CompoundButton;

import com.sankuai.mhotel.start.Phone;
import com.sankuai.mhotel.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * 应用的网页页面：登录后打开 imhotel://.../manager/web?url=链接（推送、首页入口用的网页路由），网页页面里的 WebView 加载这个链接。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class WebViewActivityTest {

    @After
    public void tearDown() {
        Phone.restoreSystemInstrumentation();
        StandInServer.stop();
    }

    @Test
    public void theWebRouteOpensTheLinkInTheWebScreen() {
        String base = StandInServer.start();
        Phone phone = new Phone(new File("target/web-view-test"));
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

        String url = "https://example.com/hotel/notice?id=7";
        String screen = phone.open("imhotel://mhotel.example/manager/web?url=" + Uri.encode(url));
        assertEquals(screen, WebViewActivity.class.getName(), phone.topName());
        WebViewActivity web = (WebViewActivity) phone.top();
        assertEquals(url, shadowOf(web.getWebFragment().getWebHandler().getWebView()).getLastLoadedUrl());
    }
}
