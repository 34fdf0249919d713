/*
 * Passes JSON messages both ways between Java and the page loaded in webView. Incoming strings go
 * to handleMessage. There, a responseId completes a pending Java callback; otherwise the message
 * is dispatched to a named handler or the default MessageHandler with a JsResponseCallback, whose
 * replies go back through sendResponse. Outgoing calls run callHandler → callHandlerWithCallback →
 * sendMessage → sendToJs. sendMessage stores any callback under a generated id in
 * responseCallbacks, and sendToJs injects a javascript: URL calling
 * WebViewJavascriptBridge._handleMessageFromJava on the UI thread. Both directions share the plain
 * HashMap fields and callbackCounter.
 */
package com.sankuai.android.webview;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    /**
     * Incremented before each use, so generated callback ids start at java_cb_1.
     */
    public long callbackCounter;
    /**
     * Used for incoming messages that carry no handlerName.
     */
    public MessageHandler defaultHandler;
    public Map<String, MessageHandler> messageHandlers;
    /**
     * Pending Java callbacks keyed by the id sent to the page as callbackId; an entry is removed
     * once a message with that responseId arrives.
     */
    public Map<String, ResponseCallback> responseCallbacks;
    public WebView webView;

    public interface MessageHandler {
        /**
         * javascript调用java时触发
         *
         * @param data     javascript传递过来的参数
         * @param callback 与javascript约定的回调函数
         */
        void handle(String data, ResponseCallback callback);
    }

    public interface ResponseCallback {
        /**
         * 如果与javascript约定的回调函数有参数，此方法会传递过去
         */
        void onResponse(String data);
    }

    /**
     * Binds the page's callbackId to sendResponse, so a MessageHandler can reply without knowing
     * the id; each onResponse call sends a separate reply.
     */
    public class JsResponseCallback implements ResponseCallback {
        private String responseId;
        public ChangeQuickRedirect changeQuickRedirect;

        public JsResponseCallback(String responseId) {
            if (PatchProxy.isSupport(new Object[]{JsBridge.this, responseId}, this, changeQuickRedirect, false, "7f498c13508f876d249334ac579ec7ae", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{JsBridge.this, responseId}, this, changeQuickRedirect, false, "7f498c13508f876d249334ac579ec7ae");
                return;
            }
            this.responseId = responseId;
        }

        @Override
        public void onResponse(String data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "87c8b0d609e58f1a379baf58714659ad", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "87c8b0d609e58f1a379baf58714659ad");
                return;
            }
            JsBridge.this.sendResponse(this.responseId, data);
        }
    }

    public JsBridge(Activity activity, WebView webView, MessageHandler defaultHandler) {
        if (PatchProxy.isSupport(new Object[]{activity, webView, defaultHandler}, this, changeQuickRedirect, false, "fd5cc9849473d227494c6301857d91f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, webView, defaultHandler}, this, changeQuickRedirect, false, "fd5cc9849473d227494c6301857d91f5");
            return;
        }
        this.activity = activity;
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        this.messageHandlers = new HashMap<>();
        this.responseCallbacks = new HashMap<>();
        this.callbackCounter = 0;
    }

    public void registerHandler(String name, MessageHandler handler) {
        if (PatchProxy.isSupport(new Object[]{name, handler}, this, changeQuickRedirect, false, "e97bf5b96d73a10662b78755b67e3891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, handler}, this, changeQuickRedirect, false, "e97bf5b96d73a10662b78755b67e3891");
        } else {
            // Registering an existing name again replaces the earlier handler.
            this.messageHandlers.put(name, handler);
        }
    }

    /**
     * Returns a JSONObject when message parses as a JSON object, otherwise the raw string; so
     * responseData "{\"a\":1}" is embedded as a nested object, while "ok" stays a plain string.
     */
    private Object parseJson(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "9419432447009c72f4ac2f4160db171d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "9419432447009c72f4ac2f4160db171d");
        }
        try {
            return new JSONObject(message);
        } catch (JSONException e) {
            return message;
        }
    }

    public void sendResponse(String responseId, String data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("responseId", responseId);
            // data must be non-null because replaceAll is called on it; the regex removes each
            // two-character backslash-n sequence before the JSON parse is tried.
            jsonObject.put("responseData", parseJson(data.replaceAll("\\\\n", "")));
            // single quotes would end the JS string literal early
            final String js = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", new Object[]{jsonObject.toString().replace("'", "\\'")});
            // loadUrl is posted to the UI thread because a handler may reply from any thread.
            this.activity.runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cf1330c70e73e7c30ed9e669337eebf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cf1330c70e73e7c30ed9e669337eebf");
                    } else {
                        JsBridge.this.webView.loadUrl(js);
                    }
                }
            });
        } catch (JSONException e) {
            // On a JSON error the response is only printed and nothing is sent to the page.
            e.printStackTrace();
        }
    }

    public boolean handleMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        } else {
            String handlerName;
            JsResponseCallback jsResponseCallback;
            JSONObject jsonObject = null;
            String data = null;
            String responseId = null;
            String responseData = null;
            String callbackId;
            try {
                // Missing keys default to "", except handlerName, which defaults to null; so after
                // a successful parse callbackId is always non-null and a JsResponseCallback is
                // always created, with id "" if the page sent none.
                jsonObject = new JSONObject(message);
                if (jsonObject.has("data")) {
                    data = jsonObject.getString("data");
                } else {
                    data = "";
                }
                if (jsonObject.has("responseId")) {
                    responseId = jsonObject.getString("responseId");
                } else {
                    responseId = "";
                }
                if (jsonObject.has("responseData")) {
                    responseData = jsonObject.getString("responseData");
                } else {
                    responseData = "";
                }
                if (jsonObject.has("callbackId")) {
                    callbackId = jsonObject.getString("callbackId");
                } else {
                    callbackId = "";
                }
                if (jsonObject.has("handlerName")) {
                    handlerName = jsonObject.getString("handlerName");
                } else {
                    handlerName = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                handlerName = null;
                callbackId = null;
                return false;
            }
            // A non-empty responseId means the page is answering an earlier sendMessage; the
            // callback is removed after use so each id is answered once.
            if (!TextUtils.isEmpty(responseId)) {
                this.responseCallbacks.get(responseId).onResponse(responseData);
                this.responseCallbacks.remove(responseId);
                return true;
            }
            if (callbackId != null) {
                jsResponseCallback = new JsResponseCallback(callbackId);
            } else {
                jsResponseCallback = null;
            }
            // With no handlerName the default handler is used, and a null default ends as a caught
            // NullPointerException returning false; a name with no registered handler is logged
            // and returns false.
            MessageHandler messageHandler = this.defaultHandler;
            if (handlerName != null) {
                messageHandler = this.messageHandlers.get(handlerName);
                if (messageHandler == null) {
                    Log.e("test", "WVJB Warning: No handler for " + handlerName);
                    return false;
                }
            }
            // Any exception thrown by the handler is logged and reported as false instead of
            // propagating to the caller.
            try {
                messageHandler.handle(data, jsResponseCallback);
                return true;
            } catch (Exception e) {
                Log.e("test", "webview_javascript_bridge: WARNING: java handler threw. " + e.getMessage());
                return false;
            }
        }
    }

    private void sendMessage(String message, ResponseCallback responseCallback, String handlerName) {
        Map<String, String> hashMap = new HashMap<>();
        // A null or empty message is replaced by the literal text "data" before sending.
        if (TextUtils.isEmpty(message)) {
            message = "data";
        }
        hashMap.put("data", message);
        if (responseCallback != null) {
            // Each callback gets a fresh id (java_cb_1, java_cb_2, …) so the page's responseId can
            // find it in responseCallbacks.
            this.callbackCounter++;
            String str = "java_cb_" + this.callbackCounter;
            this.responseCallbacks.put(str, responseCallback);
            hashMap.put("callbackId", str);
        }
        // handlerName is omitted from the payload entirely when null.
        if (handlerName != null) {
            hashMap.put("handlerName", handlerName);
        }
        sendToJs(hashMap);
    }

    /**
     * Serializes the map to JSON, escapes quotes and evaluates it in the page through loadUrl on
     * the UI thread.
     */
    private void sendToJs(Map<String, String> message) {
        String jsonObject = new JSONObject(message).toString();
        // The whole payload is logged at debug level under tag "test".
        Log.d("test", "sending:" + jsonObject);
        // single quotes would end the JS string literal early
        final String js = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", new Object[]{jsonObject.replace("'", "\\'")});
        this.activity.runOnUiThread(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2485780d7f8a96a21f0c3453b666c11", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2485780d7f8a96a21f0c3453b666c11");
                } else {
                    JsBridge.this.webView.loadUrl(js);
                }
            }
        });
    }

    /**
     * Sends without a callback, so the page's reply has no Java callback to reach.
     */
    public void callHandler(String handlerName, String data) {
        if (PatchProxy.isSupport(new Object[]{handlerName, data}, this, changeQuickRedirect, false, "60b1b97d1bac97cb0c4904517610028b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handlerName, data}, this, changeQuickRedirect, false, "60b1b97d1bac97cb0c4904517610028b");
        } else {
            callHandlerWithCallback(handlerName, data, null);
        }
    }

    public void callHandlerWithCallback(String handlerName, String data, ResponseCallback responseCallback) {
        if (PatchProxy.isSupport(new Object[]{handlerName, data, responseCallback}, this, changeQuickRedirect, false, "72eef1979419275f2a2d82edb4877d10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handlerName, data, responseCallback}, this, changeQuickRedirect, false, "72eef1979419275f2a2d82edb4877d10");
        } else {
            // Note the argument order: sendMessage takes data first and handlerName last.
            sendMessage(data, responseCallback, handlerName);
        }
    }
}
