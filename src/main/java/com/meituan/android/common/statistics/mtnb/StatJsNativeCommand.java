/*
 * Bridges a JavaScript "log" call to the statistics layer and wraps the reply for the page.
 * execute checks the command, parses the JSON arguments and passes their "data" string through
 * Statistics.JsToNative. It then builds a map holding the callback id and a data object with a
 * status code (0 success, 1 error) and a message, and serializes that map. Any other command
 * yields an empty string, and the bridge given to setJsBridge is stored but not read here.
 */
package com.meituan.android.common.statistics.mtnb;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.JsonUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.meituan.android.mtnb.CommandParam;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.JsCommand;

public class StatJsNativeCommand implements JsCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String METHOD_LOG = "log";
    private static final String KEY_CALLBACK_ID = "callbackId";
    private static final String KEY_DATA = "data";
    private static final String KEY_STATUS = "status";
    private static final String KEY_MESSAGE = "message";
    private static final String ERROR_MESSAGE = "server error!";
    private static final String SUCCESS_MESSAGE = "success!";

    private JsBridge jsNativeBridge;

    public StatJsNativeCommand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82b9548d2b44971faabb10362237cb44", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82b9548d2b44971faabb10362237cb44", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void setJsBridge(JsBridge jsBridge) {
        this.jsNativeBridge = jsBridge;
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String execute(CommandParam param) {
        // When PatchProxy reports a patch for this method, the patch's result is returned and none
        // of the logic below runs.
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "ae47df32aae22e9bec133a390fc4e5bb", 4611686018427387904L, new Class[]{CommandParam.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "ae47df32aae22e9bec133a390fc4e5bb", new Class[]{CommandParam.class}, String.class);
        }
        // Stays empty unless c() equals "log", so callers get "" for every other command.
        String result = "";

        String commond = param.c();

        if (METHOD_LOG.equals(commond)) {
            Map<String, Object> resultMap = new HashMap<>();
            JSONObject jsonObject;
            String data;
            String callbackId = param.d();
            // The callback id goes into the map before the try block, so it is sent back even when
            // parsing or logging fails.
            resultMap.put(KEY_CALLBACK_ID, callbackId);
            try {
                jsonObject = new JSONObject(param.a());
                // getString throws if a() is not valid JSON or has no "data" key, and both cases
                // end in the catch block with status 1.
                data = jsonObject.getString(KEY_DATA);
                data = Statistics.JsToNative(data);
                JSONObject dataJson = new JSONObject();
                // Example: if JsToNative returns {"ok":true}, the reply's data becomes
                // {"data":{"ok":true},"status":0,"message":"success!"}. A null or empty return
                // gives status 1 with "server error!", and a non-JSON return makes new JSONObject
                // throw, which also ends in status 1.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject statusJson = new JSONObject(data);
                    dataJson.put(KEY_DATA, statusJson);
                    dataJson.put(KEY_STATUS, 0);
                    dataJson.put(KEY_MESSAGE, SUCCESS_MESSAGE);
                    resultMap.put(KEY_DATA, dataJson);
                } else {
                    dataJson.put(KEY_STATUS, 1);
                    dataJson.put(KEY_MESSAGE, ERROR_MESSAGE);
                    resultMap.put(KEY_DATA, dataJson);
                }
            } catch (Exception e) {
                // Exceptions are logged and turned into the same status 1 and "server error!" pair
                // as the empty case, so the page sees one error shape; only the container differs,
                // a Map here rather than a JSONObject.
                LogUtil.e("statistics", "StatJsNativeCommand - execute: " + e.getMessage(), e);
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put(KEY_STATUS, 1);
                errorMap.put(KEY_MESSAGE, ERROR_MESSAGE);
                resultMap.put(KEY_DATA, errorMap);
            }
            // the serialized map is handed back to the caller
            result = JsonUtil.mapToJSONString(resultMap);
        }

        return result;
    }

    @Override
    public void addListener(Listener listener) {

    }
}
