package com.meituan.doraemon.api.basic;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.meituan.doraemon.api.log.MCLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * H5 页面调用 MC 模块的入口：页面所在的 Activity 作为模块的上下文，参数与结果都是 JSON
 */
public class MCWebMethodManager extends BaseMethodManager {

    private static final IModuleMethodArgumentFactory ARGUMENT_FACTORY = new IModuleMethodArgumentFactory() {
        @Override
        public IModuleMethodArgumentMap createMethodArgumentMapInstance() {
            return new JSONObjectWrapper(new JSONObject());
        }

        @Override
        public IModuleMethodArgumentArray createMethodArgumentArrayInstance() {
            return new JSONArrayWrapper(new JSONArray());
        }
    };

    private MCWebMethodManager(IMCContext context) {
        super(context);
    }

    /**
     * @param name     调用方的名字，只用于日志
     * @param activity 页面所在的 Activity，销毁或结束后调用以 3200 失败
     * @param webView  页面的 WebView（结果由 MCWebInterface 送回页面）
     */
    @UiThread
    public static MCWebMethodManager createInstance(String name, FragmentActivity activity, WebView webView) {
        return new MCWebMethodManager(new WebContext(name, activity, webView));
    }

    /**
     * 小程序环境按页面所在的 Activity 查找；没有登记时用默认环境
     */
    static class WebContext implements IMCContext {
        private final String name;
        private final WeakReference<FragmentActivity> activity;
        private final Context appContext;
        private MiniAppEnviroment defaultEnviroment;

        WebContext(String name, FragmentActivity activity, WebView webView) {
            this.name = name;
            this.activity = new WeakReference<>(activity);
            this.appContext = activity == null ? null : activity.getApplicationContext();
        }

        @Override
        public synchronized MiniAppEnviroment getMiniAppEvn() {
            MiniAppEnviroment enviroment = APIEnviroment.getInstance().getMiniAppEviroment(activity.get());
            if (enviroment != null) {
                return enviroment;
            }
            if (defaultEnviroment == null) {
                defaultEnviroment = new DefaultMiniAppEnviroment(appContext);
            }
            return defaultEnviroment;
        }

        @Override
        public Context getContext() {
            return appContext;
        }

        @Override
        public Activity getActivity() {
            return activity.get();
        }

        @Override
        public IModuleMethodArgumentFactory getModuleArgumentFactory() {
            return ARGUMENT_FACTORY;
        }

        @Override
        public boolean emitEventMessageToJS(String messageType, IModuleMethodArgumentMap argumentMap) {
            // H5 页面只经 MCWebInterface 的回调拿结果，没有事件通道
            MCLog.codeLog(name, "H5 页面不接收事件：" + messageType);
            return false;
        }
    }
}
