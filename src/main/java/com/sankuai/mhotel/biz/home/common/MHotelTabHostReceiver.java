/*
 * Bridges two inbound channels into MHotelMCTabHost's event bus: an event-center subscription
 * registered through subscribe, and this BroadcastReceiver's onReceive. Both channels match the
 * same event or action name. Each parses its payload into BusData with the shared Gson instance
 * from MHotelGsonProvider and posts the key and data strings. The static subscribed flag is the
 * only shared state, and it guards against registering busListener twice.
 */
package com.sankuai.mhotel.biz.home.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.msi.event.a_2;
import com.meituan.msi.event.EventCenterListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.MHotelMCTabHost;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

/**
 * Both the MSI bus event and the broadcast with action "mhotel:mctabhost_from_mc" end in
 * MHotelMCTabHost.getEventBus().post(key, data).
 */
public class MHotelTabHostReceiver extends BroadcastReceiver {
    private static volatile boolean subscribed;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single static listener object serves every subscription; each incoming event is logged
     * before the name filter, and eventParam is not used.
     */
    private static final EventCenterListener busListener = new EventCenterListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEvent(String eventName, String eventParam, JsonObject data, String fromModule) {
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{eventName, eventParam, data, fromModule}, this, changeQuickRedirect1, false, "302d90862d6a6653b91c9802a0273489", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{eventName, eventParam, data, fromModule}, this, changeQuickRedirect1, false, "302d90862d6a6653b91c9802a0273489");
                return;
            }
            Log.i("MHotelTabHostReceiver", "onEvent: "
                    + "eventName=" + eventName
                    + ", fromModule=" + fromModule
                    + ", data=" + data);
            if (!"mhotel:mctabhost_from_mc".equals(eventName)) {
                return;
            }
            onBusEvent(data);
        }
    };

    public static void onBusEvent(JsonObject data) {
        handleBusData(data);
    }

    public static synchronized void subscribe() {
        ChangeQuickRedirect changeQuickRedirect = MHotelTabHostReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "97df35b00016dbe80bec90a845b6c7a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "97df35b00016dbe80bec90a845b6c7a0");
        } else if (subscribed) {
        } else {
            // subscribed is set only after this registration call returns, so if the call throws,
            // the flag stays false and a later subscribe retries. The synchronized modifier keeps
            // two threads from both passing the flag check.
            a_2.a().a("mhotel:mctabhost_from_mc", "", busListener);
            subscribed = true;
            Log.i("MHotelTabHostReceiver", "subscribe: eventName=mhotel:mctabhost_from_mc, result=" + subscribed);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ChangeQuickRedirect changeQuickRedirect = MHotelTabHostReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "d9a83fb2db426207d0411a9c86f077a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "d9a83fb2db426207d0411a9c86f077a8");
        } else if (intent == null) {
        } else {
            if ("mhotel:mctabhost_from_mc".equals(intent.getAction())) {
                // The payload arrives as a JSON string in the "data" extra, for example
                // {"key":"k","data":"v"}, which becomes post("k", "v"). A missing extra ends the
                // broadcast with no effect.
                String content = intent.getStringExtra("data");
                if (content == null) {
                    return;
                }
                Gson gson = MHotelGsonProvider.getInstance().get();
                try {
                    BusData data = gson.fromJson(content, BusData.class);
                    // Any exception thrown while parsing or posting is caught and logged, so a
                    // malformed payload does not escape onReceive.
                    MHotelMCTabHost.getEventBus().post(data.key, data.data);
                } catch (Exception e) {
                    Log.e("MHotelTabHostReceiver", "onReceive: parse error", e);
                }
            }
        }
    }

    private static void handleBusData(JsonObject data) {
        ChangeQuickRedirect changeQuickRedirect = MHotelTabHostReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "71a16cf6f1910eea80130e47eb3dd7f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "71a16cf6f1910eea80130e47eb3dd7f6");
        } else if (data == null) {
        } else {
            try {
                // Gson maps the JsonObject directly onto BusData. A payload that parses to null or
                // has no key is dropped before posting, while a missing data field is posted as
                // null data.
                BusData busData = MHotelGsonProvider.getInstance().get().fromJson(data, BusData.class);
                if (busData == null || busData.key == null) {
                    return;
                }
                Log.i("MHotelTabHostReceiver", "handleEvent: key="+busData.key+", data="+busData.data);
                MHotelMCTabHost.getEventBus().post(busData.key, busData.data);
            } catch (Exception e) {
                Log.e("MHotelTabHostReceiver", "handleEvent: parse error", e);
            }
        }
    }

    @Keep
    public static class BusData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public String data;
    }
}
