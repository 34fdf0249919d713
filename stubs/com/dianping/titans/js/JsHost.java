// Stand-in for com.dianping.titans (web container, not rebuilt here): the page that bridge calls come from and answers go back to.
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONObject;

public interface JsHost {
    Activity getActivity();

    Context getContext();

    String getPackageName();

    void post(Runnable command);

    void getCapture(String url, CaptureJsHandler.BitmapCallbackListener listener);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void finish();

    boolean isActivated();

    /** 页面订阅 action 事件，事件经 JsHandlerFactory.publish 送达 handler */
    void subscribe(String action, JsHandler handler);

    void unsubscribe(String action);

    /** 事件送达此页面的订阅者 */
    void publish(JSONObject event);

    /** 换掉页面的标题栏 */
    void replaceTitleBar(BaseTitleBar titleBar);

    /** 把一次桥调用的结果送回页面 */
    void callback(JsBean bean, JSONObject result);
}
