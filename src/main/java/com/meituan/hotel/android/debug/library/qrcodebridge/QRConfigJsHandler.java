/*
 * Bridges a web page call to QRCodeManager. It reads "type" and the "info" object from the call's
 * JSON arguments, copies info into a React Native map of strings, and lets the manager dispatch
 * it; the handler's reply comes back through a Callback and is sent to the page. On each exec it
 * first stores the host activity in the manager. If its own handler list or the manager's registry
 * is empty, it registers a CommonActionHandler plus every CommonActionHandlerInterface found
 * through ServiceLoader. clear() resets the manager and detaches the activity from each handler it
 * created.
 */
package com.meituan.hotel.android.debug.library.qrcodebridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.meituan.hotel.android.debug.common.qrcodebridge.CommonActionHandlerInterface;
import com.meituan.hotel.android.debug.library.CommonActionHandler;
import com.meituan.hotel.android.debug.library.VoidActionHandler;
import com.meituan.hotel.android.debug.library.NoopActionHandler;
import com.meituan.hotel.android.debug.library.mthandler.MtActionHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QRConfigJsHandler extends BaseJsHandler {

    /**
     * Carries either a JSON reply or an error text; the callback sends the error when errorMsg is
     * non-empty.
     */
    public static class CallbackResult {
        public String errorMsg;
        public JSONObject resultJson;

        private CallbackResult() {
        }
    }

    private WeakReference<Activity> activityWeakReference;

    /**
     * Strong references to the created handlers. The manager keeps only weak ones, so this list is
     * what keeps them reachable.
     */
    private ArrayList<CommonActionHandlerInterface> handlersInstances;

    public QRConfigJsHandler() {
        if (handlersInstances == null) {
            handlersInstances = new ArrayList<>();
        }
    }

    /**
     * 直接使用Object注册
     */
    private void initHandlerUseObject() {
        CommonActionHandlerInterface handler = null;
        final String channelName = "common";
        if ("common".equals(channelName)) {
            handler = new CommonActionHandler();
            handler.setActivity(getActivity());
            handlersInstances.add(handler);
        } else if ("dianping".equals(channelName)) {
            handler = new VoidActionHandler();
            handler.setActivity(getActivity());
            handlersInstances.add(handler);
        } else if ("meituan".equals(channelName)) {
            handler = new MtActionHandler();
            handler.setActivity(getActivity());
            handlersInstances.add(handler);
        } else if ("base".equals(channelName)) {
            handler = new NoopActionHandler();
            handler.setActivity(getActivity());
            handlersInstances.add(handler);
        }
        // 注册业务
        QRCodeManager.getInstance().registerActionWithObject(handler);
    }

    /**
     * 使用ServiceLoader注册业务对象
     */
    private void initHandlerUseServiceLoader() {
        // Loads every implementation with null arguments. Each is kept here and registered by its
        // own channel, so a later one with the same channel replaces an earlier one.
        List<CommonActionHandlerInterface> handlerInterfaces = ServiceLoader.loadServicesWithArgs(CommonActionHandlerInterface.class, null);
        if (handlerInterfaces != null) {
            for (CommonActionHandlerInterface handlerInterface : handlerInterfaces) {
                handlersInstances.add(handlerInterface);
                QRCodeManager.getInstance().registerActionWithObject(handlerInterface);
            }
        }
    }

    /**
     * 接受消息的类初始化
     */
    private void initRegisterHandles() {
        // Failures are only logged. exec still dispatches, and an action nobody registered is then
        // answered with the unregistered-key reply.
        try {
            initHandlerUseObject();
            initHandlerUseServiceLoader();
        } catch (Exception e) {
            Log.e("initRegisterHandles", e.getMessage());
        }

    }

    /**
     * Reuses the cached activity while it is alive; otherwise it casts the host context to
     * Activity, caches it and hands it to the manager. The cast throws if the context is not an
     * Activity.
     */
    private Activity getActivity() {
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            return activityWeakReference.get();
        }
        Context context = jsHost().getContext();
        activityWeakReference = new WeakReference<>((Activity) context);
        QRCodeManager.getInstance().setActivity(activityWeakReference.get());
        return activityWeakReference.get();
    }

    public void clear() {
        // Runs first: this also drops the manager singleton, so later getInstance() calls start
        // empty.
        QRCodeManager.getInstance().clear();
        if (activityWeakReference != null) {
            activityWeakReference.clear();
        }
        if (handlersInstances != null) {
            for (int i = 0; i < handlersInstances.size(); i++) {
                handlersInstances.get(i).setActivity(null);
            }
            handlersInstances.clear();
        }
    }

    private boolean handlersIsGC() {
        // Needs re-registration when the list is empty, its first slot is null, or the manager's
        // registry is empty; registerHandlerIsEmpty already resets the manager in that last case.
        if (handlersInstances == null || handlersInstances.isEmpty() || handlersInstances.get(0) == null || QRCodeManager.getInstance().registerHandlerIsEmpty()) {
            clear();
            return true;
        }
        return false;
    }

    @Override
    public void exec() {

        // 传入activity 非常重要，之后的流程的处理与该activity生死息息相关
        QRCodeManager.getInstance().setActivity(getActivity());
        // 判断变量是否为空，或者变量值
        if (handlersIsGC()) {
            // 处理者为空或已被回收时重新注册
            initRegisterHandles();
        }

        // 执行完应该返回给H5
        final Callback callback = new Callback() {
            @Override
            public void invoke(Object... args) {
                CallbackResult callbackResult = formatCallbackParams(args);
                if (!TextUtils.isEmpty(callbackResult.errorMsg)) {
                    jsCallbackErrorMsg(callbackResult.errorMsg);
                } else {
                    jsCallback(callbackResult.resultJson);
                }
            }
        };

        // 实现一级分发，获取key交由 QRCodeManager，qrcode jsbridge 只处理前端js交互与callback
        String type = jsBean().argsJson.optString("type");
        JSONObject jsonObject = jsBean().argsJson.optJSONObject("info");
        if (jsonObject == null) {
            callback.invoke("error:参数错误", "");
            return;
        }
        WritableMap info = Arguments.createMap();
        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys != null && keys.hasNext()) {
                String key = keys.next();
                // Non-string values are stored in their string form, so handlers receive only
                // strings.
                String value = jsonObject.getString(key);
                info.putString(key, value);
            }
        } catch (JSONException e) {
            // A bad key or value aborts the call before dispatch.
            callback.invoke("发生异常" + e.getMessage(), "");
            return;
        }

        // 二级分发
        QRCodeManager.getInstance().config(type, info, callback);
    }

    /**
     * 接收处理response并且转换成json格式的callback，将结果返回给h5
     */
    private CallbackResult formatCallbackParams(Object... response) {
        // Missing arguments default to empty strings, and non-String arguments throw
        // ClassCastException. For example, invoke("a","b") yields
        // {"errorMsg":"a","successMsg":"b"}.
        String errorMsg = "";
        String msg = "";
        if (response != null) {
            if (response.length > 0) {
                msg = (String) response[0];
            }
            if (response.length > 1) {
                errorMsg = (String) response[1];
            }
        }
        CallbackResult callbackResult = new CallbackResult();
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("errorMsg", msg);
            resultJson.put("successMsg", errorMsg);
            callbackResult.resultJson = resultJson;
        } catch (JSONException e) {
            // Only on this failure does the callback take the error path.
            callbackResult.errorMsg = "回调构造参数失败：" + e.getMessage();
        }
        return callbackResult;
    }

    @Override
    public String getSignature() {
        return "p+jfd98mvTqMJU+xpsnxaZRM1xPjC6C9DhIr+QaHsF8ryFqJQ6dUYmHnv0oXDhNq2T8os/8ygRO/FOvuwZY7EA==";
    }

}
