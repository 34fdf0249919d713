// Stand-in for com.dianping.titans (web container, not rebuilt here): the registry of bridge methods and of the pages that receive published events.
package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.js.jshandler.PerformerJsHandler;
import com.dianping.titans.js.jshandler.SubscribeJsHandler;
import com.dianping.titans.js.jshandler.UnsubscribeJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsHandlerFactory {
    /** 方法名 -> 实现类名 */
    private static HashMap<String, String> METHOD_CLASS_MAP = new HashMap<>();
    private static final Map<String, String> METHOD_SIGNATURES = new HashMap<>();
    private static final List<JsHost> HOSTS = new ArrayList<>();

    static {
        // 容器自带的桥方法
        METHOD_CLASS_MAP.put("subscribe", SubscribeJsHandler.class.getName());
        METHOD_CLASS_MAP.put("unsubscribe", UnsubscribeJsHandler.class.getName());
        for (String method : PerformerJsHandler.METHODS) {
            METHOD_CLASS_MAP.put(method, PerformerJsHandler.class.getName());
        }
    }

    public static synchronized void registerJsHandler(String method, Class<?> handlerClass) {
        METHOD_CLASS_MAP.put(method, handlerClass.getName());
    }

    /** signature 为该方法的调用方签名；这里的容器只记下，不校验 */
    public static synchronized void registerJsHandler(String method, String signature, Class<?> handlerClass) {
        METHOD_CLASS_MAP.put(method, handlerClass.getName());
        METHOD_SIGNATURES.put(method, signature);
    }

    /** 按方法名建出桥方法，绑定到页面与这次调用；args 为 JSON 文本（空或坏的按 {} 处理）；未注册的方法返回 null */
    public static JsHandler createJsHandler(JsHost host, String method, String args, String callbackId) {
        String className;
        synchronized (JsHandlerFactory.class) {
            className = METHOD_CLASS_MAP.get(method);
        }
        if (className == null) {
            return null;
        }
        try {
            Object instance = Class.forName(className).newInstance();
            if (!(instance instanceof JsHandler)) {
                return null;
            }
            JsHandler handler = (JsHandler) instance;
            JsBean bean = new JsBean();
            bean.method = method;
            bean.callbackId = callbackId;
            bean.args = args;
            if (args != null && args.length() > 0) {
                try {
                    bean.argsJson = new JSONObject(args);
                } catch (JSONException ignored) {
                }
            }
            handler.setJsBean(bean);
            handler.setJsHost(host);
            return handler;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static synchronized void addJsHost(JsHost host) {
        if (host != null && !HOSTS.contains(host)) {
            HOSTS.add(host);
        }
    }

    public static synchronized void removeJsHost(JsHost host) {
        HOSTS.remove(host);
    }

    /** 把事件发给所有页面上订阅了 event.action 的桥方法 */
    public static void publish(JSONObject event) {
        List<JsHost> hosts;
        synchronized (JsHandlerFactory.class) {
            hosts = new ArrayList<>(HOSTS);
        }
        for (JsHost host : hosts) {
            host.publish(event);
        }
    }

    /** 收到外部（广播等）来的事件时发给各页面 */
    public static void publishOnReceive(JSONObject event) {
        publish(event);
    }
}
