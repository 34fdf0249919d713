package com.sankuai.meituan.android.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titansmodel.BridgeResult;
import com.sankuai.titans.protocol.utils.PublishCenter;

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

    private static KNBWebCompat openPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KNBWebCompat compat = new KNBWebCompat();
        Bundle arguments = new Bundle();
        arguments.putString("url", "https://example.com/page");
        compat.onCreate(activity, arguments);
        compat.onCreateView(LayoutInflater.from(activity), null);
        return compat;
    }

    /** 像页面里的 KNBTitansX.sendMessage 那样发起一次调用 */
    private static void send(KNBWebCompat page, String message) {
        KNBInterface bridge = (KNBInterface) shadowOf(page.getWebView()).getJavascriptInterface("KNBTitansX");
        bridge.sendMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 最后送回页面的脚本：前缀，以及 callback 的结果 */
    private static JSONObject answer(KNBWebCompat page, String prefix) throws Exception {
        String script = shadowOf(page.getWebView()).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(prefix));
        return new JSONObject(script.substring(script.indexOf(',') + 1, script.lastIndexOf(')')));
    }

    @Test
    public void aBridgeCallReachesItsHandlerAndAnswersThePage() throws Exception {
        JsHandlerFactory.registerJsHandler("test.echo", EchoJsHandler.class);
        KNBWebCompat page = openPage();
        send(page, "js://_?method=test.echo&args=" + Uri.encode("{\"name\":\"酒店\"}") + "&callbackId=1_KNB");
        JSONObject result = answer(page, "window.KNB && window.KNB.callback && window.KNB.callback('1_KNB',");
        assertEquals("酒店", result.optString("echo"));
        assertEquals("success", result.optString("status"));
    }

    @Test
    public void anUnknownMethodAnswersFail() throws Exception {
        KNBWebCompat page = openPage();
        send(page, "js://_?method=test.none&callbackId=2");
        assertEquals("fail", answer(page, "window.DPApp && window.DPApp.callback && window.DPApp.callback('2',").optString("status"));
    }

    @Test
    public void aPublishedEventReachesThePageThatSubscribed() throws Exception {
        KNBWebCompat page = openPage();
        send(page, "js://_?method=subscribe&args=" + Uri.encode("{\"action\":\"mhotel_home_order\"}") + "&callbackId=3");
        PublishCenter.getInstance().publish("mhotel_home_order", new JSONObject().put("orderId", "88"));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject event = answer(page, "window.DPApp && window.DPApp.callback && window.DPApp.callback('3',");
        assertEquals("action", event.optString("status"));
        assertEquals("88", event.optString("orderId"));
    }
}
