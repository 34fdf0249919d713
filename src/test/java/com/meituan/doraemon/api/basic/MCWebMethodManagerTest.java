package com.meituan.doraemon.api.basic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.sdk.reactpackage.MCMainReactPackage;
import com.sankuai.meituan.android.knb.MCWebInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MCWebMethodManagerTest {

    /** H5 页面经 MCWebInterface.invokeMCBridge 调 MC 模块，结果交给页面的 window.MC_Slot[callbackId] */
    @Test
    public void webPageCallsReachTheMCModulesAndAnswerTheSlot() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 宿主启动时 MCLauncher.init 所做的：应用 Context 与 API 层的环境
        MCEnviroment.appContext = activity.getApplicationContext();
        MCMainReactPackage.initAPIEnv();
        WebView webView = new WebView(activity);
        MCWebInterface bridge = new MCWebInterface(activity, webView);

        bridge.invokeMCBridge("MCCacheManager", "setStorage", "{\"key\":\"city\",\"data\":\"上海\"}", "s1");
        awaitScript(webView, "window.MC_Slot[\"s1\"](true,");

        bridge.invokeMCBridge("MCCacheManager", "getStorage", "{\"key\":\"city\"}", "s2");
        String answer = awaitScript(webView, "window.MC_Slot[\"s2\"](true,");
        assertTrue(answer, answer.contains("\"data\":\"上海\""));

        bridge.invokeMCBridge("NoSuchModule", "getStorage", "{\"key\":\"city\"}", "s3");
        answer = awaitScript(webView, "window.MC_Slot[\"s3\"](false,");
        assertTrue(answer, answer.contains("\"code\":\"3100\""));
    }

    private static String awaitScript(WebView webView, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        String script = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            script = shadowOf(webView).getLastEvaluatedJavascript();
            if (script != null && script.contains(expected)) {
                return script;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("page never got " + expected + ", last script: " + script);
    }
}
