/*
 * Registers a SharkPush listener on the "mhotel_home_order" channel and sends each pushed payload
 * to three places. The payload bytes are decoded as UTF-8 and published to the JS handler layer as
 * an "mhotel:home_order" action message, then parsed as JSON. When the JSON carries a usable order
 * status change time and a type accepted by isKnownTrigger, an ahead order request is started.
 * Last, the raw text goes out as a local broadcast under the same action name. Every method first
 * asks PatchProxy.isSupport whether to dispatch, and when it does, the dispatch result replaces
 * the method body.
 */
package com.sankuai.mhotel.egg.service.sharkpush;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dianping.sharkpush.SharkPushClient;
import com.dianping.sharkpush.SharkPush;
import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.net.ahead.McAheadRequest;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeOrderPushHandler {
    /**
     * Hook passed to PatchProxy.isSupport at the top of each static method here; the anonymous
     * listener declares its own field of the same name for its own check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Checks whether the push type names one of the order-change triggers.
    private static boolean isKnownTrigger(String type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1186d49c4013a0ae091136cb52a52d7e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1186d49c4013a0ae091136cb52a52d7e")).booleanValue();
        } else if (TextUtils.isEmpty(type)) {
            return false;
        } else {
            // Matching ignores case, so "NEWORDERTRIGGER" is accepted; counting the test on the
            // final return, six names are accepted in all.
            if (type.equalsIgnoreCase("newOrderTrigger") || type.equalsIgnoreCase("defaultTrigger") || type.equalsIgnoreCase("rescheduleNewOrderTrigger") || type.equalsIgnoreCase("autoNewOrderTrigger") || type.equalsIgnoreCase("cancelOrderTrigger")) {
                return true;
            }
            return type.equalsIgnoreCase("refundApplicationTrigger");
        }
    }

    /**
     * Public entry used by the listener below; it returns whatever isKnownTrigger returns,
     * unchanged.
     */
    public static boolean isOrderTrigger(String type) {
        return isKnownTrigger(type);
    }

    /**
     * Pushes on the channel can only reach onReceive after this method has run.
     */
    public static void registerHomeOrderReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a81cad49c3acea12429103a799adcc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a81cad49c3acea12429103a799adcc7");
            return;
        }
        SharkPush.register("mhotel_home_order", new SharkPushClient.MessageListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            // Forwards the pushed order data to the web layer and to local receivers.
            @Override
            public void onReceive(String command, byte[] payload) {
                Object[] objArr = {command, payload};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e32ea6e9b0a15eb38345d8aaceca563b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e32ea6e9b0a15eb38345d8aaceca563b");
                    return;
                }
                // Any JSONException from put, from parsing or from a missing key lands in the
                // empty catch, and handling of that push then ends silently.
                try {
                    String data = new String(payload, Charset.forName("UTF-8"));
                    JSONObject message = new JSONObject();
                    message.put("action", "mhotel:home_order");
                    message.put("data", data);
                    // Publishing comes before parsing, so the web layer still gets the raw text
                    // when it is not valid JSON or lacks a key, even though the ahead request and
                    // the local broadcast are then skipped.
                    JsHandlerFactory.publish(message);
                    JSONObject payloadJson = new JSONObject(data);
                    // getString throws when either key is absent, which also skips the broadcast
                    // below.
                    String changeTime = payloadJson.getString("orderStatusChangeTime");
                    String type = payloadJson.getString("type");
                    // Example: {"orderStatusChangeTime":"-1","type":"newOrderTrigger"} starts no
                    // ahead request but is still broadcast; the "-1" test ignores case like the
                    // type test.
                    if (!TextUtils.isEmpty(changeTime) && !changeTime.equalsIgnoreCase("-1") && HomeOrderPushHandler.isOrderTrigger(type)) {
                        McAheadRequest.sleepBetweenRequests().aheadOrderRequestInPush(changeTime);
                    }
                    Intent intent = new Intent("mhotel:home_order");
                    // The intent is limited to the app's own package, taken from the APIEnviroment
                    // app context.
                    intent.setPackage(APIEnviroment.getInstance().getAppContext().getPackageName());
                    intent.putExtra("data", data);
                    LocalBroadcastManager.getInstance(MHotelApplication.getInstance()).sendBroadcast(intent);
                } catch (JSONException ignored) {
                }
            }
        });
    }
}
