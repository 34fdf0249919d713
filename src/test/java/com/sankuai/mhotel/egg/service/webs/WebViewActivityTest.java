package com.sankuai.mhotel.egg.service.webs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.sankuai.meituan.android.knb.KNBInterface;
import com.sankuai.mhotel.biz.mine.MineFragment;
import com.sankuai.mhotel.biz.mine.ScanQRCodeActivity;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.start.Phone;
import com.sankuai.mhotel.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/**
 * 应用的网页页面：登录后打开 imhotel://.../manager/web?url=链接（推送、首页入口用的网页路由），网页页面里的 WebView 加载这个链接；
 * 页面经桥（window.KNBTitansX.sendMessage）调用应用注册的方法（商家信息、扫码），回答经 window.DPApp.callback 回到页面。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SystemInstrumentation.class)
public class WebViewActivityTest {

    private Phone phone;

    @After
    public void tearDown() {
        if (phone != null && !phone.topName().endsWith("MHotelLoginActivity")) {
            // 同一进程里后面的测试从登录页开始
            MineFragment.logout(phone.top(), "web", null);
            phone.await(300);
        }
        Phone.restoreSystemInstrumentation();
        StandInServer.stop();
    }

    private WebViewActivity openAfterLogin(String url) {
        String base = StandInServer.start();
        phone = new Phone(new File("target/web-view-test"));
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
            MineFragment.logout(phone.top(), "web", null);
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

        String screen = phone.open("imhotel://mhotel.example/manager/web?url=" + Uri.encode(url));
        assertEquals(screen, WebViewActivity.class.getName(), phone.topName());
        return (WebViewActivity) phone.top();
    }

    @Test
    public void theWebRouteOpensTheLinkInTheWebScreen() {
        String url = "https://example.com/hotel/notice?id=7";
        WebViewActivity web = openAfterLogin(url);
        assertEquals(url, shadowOf(web.getWebFragment().getWebHandler().getWebView()).getLastLoadedUrl());
    }

    @Test
    public void theLinkIsLoadedAgainWhenTheTurnedScreenIsRebuilt() {
        String url = "https://example.com/hotel/notice?id=8";
        WebViewActivity web = openAfterLogin(url);
        // 转屏：系统存下页面状态，重建页面，恢复出的网页 fragment 带着新的 WebView
        WebViewActivity turned = Robolectric.buildActivity(WebViewActivity.class, web.getIntent()).setup().recreate().get();
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseWebFragment) {
                assertEquals(url, shadowOf(((BaseWebFragment) f).getWebHandler().getWebView()).getLastLoadedUrl());
                // 转屏后按返回：网页没有上一页，页面关掉
                turned.onBackPressed();
                assertTrue("back did nothing after the screen turned", turned.isFinishing());
                return;
            }
        }
        throw new AssertionError("no web fragment after the screen turned");
    }

    @Test
    public void thePageCallsTheAppsBridgeMethods() throws Exception {
        String page = "data:text/html,<title>merchant</title>";
        WebViewActivity web = openAfterLogin(page);
        WebView webView = web.getWebFragment().getWebHandler().getWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(page, shadow.getLastLoadedUrl());
        KNBInterface bridge = (KNBInterface) shadow.getJavascriptInterface("KNBTitansX");

        bridge.sendMessage("js://_?method=mhotel.getMerchantBaseInfo&args=" + Uri.encode("{}") + "&callbackId=3_DPApp");
        phone.await(300);
        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "window.DPApp && window.DPApp.callback && window.DPApp.callback('3_DPApp',";
        assertTrue(script, script.startsWith(prefix));
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - 2));
        assertEquals("success", answer.getString("status"));
        assertEquals(20001, answer.getLong("partnerId"));
        assertEquals(30001, answer.getLong("poiId"));
        UserCenter2 user = DataModuleManager.getInstance().getByClass(UserCenter2.class);
        assertEquals(user.getToken(), answer.getString("token"));

        // 扫码：打开扫码页，扫到的内容经页面结果回到网页
        bridge.sendMessage("js://_?method=scanQRCode&args=" + Uri.encode("{\"needResult\":1}") + "&callbackId=4_DPApp");
        phone.await(300);
        assertEquals(ScanQRCodeActivity.class.getName(), phone.topName());
        phone.top().setResult(Activity.RESULT_OK, new Intent().putExtra("dataResult", "HT-2026-0001"));
        phone.top().finish();
        phone.await(300);
        assertEquals("window.DPApp && window.DPApp.callback && window.DPApp.callback('4_DPApp',"
                + "{\"scanResult\":\"HT-2026-0001\"});", shadow.getLastEvaluatedJavascript());
    }
}
