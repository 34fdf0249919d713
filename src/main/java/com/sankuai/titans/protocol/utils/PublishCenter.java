package com.sankuai.titans.protocol.utils;

import com.dianping.titans.js.JsHandlerFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * desc: 向所有容器页面广播事件，订阅了该 action 的页面收到 {action, ...data}
 */
public class PublishCenter {

    private static final PublishCenter INSTANCE = new PublishCenter();

    public static PublishCenter getInstance() {
        return INSTANCE;
    }

    public void publish(String action, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    event.put(key, data.get(key));
                }
            }
            event.put("action", action);
        } catch (JSONException ignored) {
        }
        JsHandlerFactory.publish(event);
    }
}
