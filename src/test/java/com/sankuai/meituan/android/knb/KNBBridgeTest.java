package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titansmodel.BridgeResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KNBBridgeTest {

    /** 回显页面传来的 name */
    public static class EchoJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {
        @Override
        public void exec() {
            BridgeResult result = new BridgeResult();
            result.putProperty("echo", args().optString("name"));
            successCallback(result);
        }
    }

    /** 打开页面，像页面里的 KNBTitansX.sendMessage 那样发起一次调用，返回送回页面的脚本 */
    private static String call(String message) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KNBWebCompat compat = new KNBWebCompat();
        Bundle arguments = new Bundle();
        arguments.putString("url", "https://example.com/page");
        compat.onCreate(activity, arguments);
        compat.onCreateView(LayoutInflater.from(activity), null);
        WebView webView = compat.getWebView();
        KNBInterface bridge = (KNBInterface) shadowOf(webView).getJavascriptInterface("KNBTitansX");
        bridge.sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aBridgeCallReachesItsHandlerAndAnswersThePage() throws Exception {
        JsHandlerFactory.registerJsHandler("test.echo", EchoJsHandler.class);
        String script = call("js://_?method=test.echo&args=" + Uri.encode("{\"name\":\"酒店\"}") + "&callbackId=1_KNB");
        assertTrue(script, script.startsWith("window.KNB && window.KNB.callback && window.KNB.callback('1_KNB',"));
        JSONObject result = new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
        assertTrue(script, "酒店".equals(result.optString("echo")) && "success".equals(result.optString("status")));
    }

    @Test
    public void anUnknownMethodAnswersFail() throws Exception {
        String script = call("js://_?method=test.none&callbackId=2");
        JSONObject result = new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
        assertTrue(script, script.startsWith("window.DPApp && window.DPApp.callback && window.DPApp.callback('2',") && "fail".equals(result.optString("status")));
    }
}
