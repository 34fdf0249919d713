// Stand-in for com.dianping.titans (web container, not rebuilt here): a host bound to an activity without a web page; scripts for a page are dropped.
package com.dianping.titans.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CommonJsHost implements JsHost {
    private final Activity activity;
    private final Map<String, JsHandler> subscribers = new HashMap<>();

    public CommonJsHost(Activity hostActivity) {
        this.activity = hostActivity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public String getPackageName() {
        return activity == null ? "" : activity.getPackageName();
    }

    @Override
    public void post(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }

    /** 截取 Activity 当前的界面 */
    @Override
    public void getCapture(String url, CaptureJsHandler.BitmapCallbackListener listener) {
        if (listener == null || activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            view.draw(new Canvas(bitmap));
            listener.onGetBitmap(bitmap, Bitmap.CompressFormat.JPEG);
        } catch (OutOfMemoryError e) {
            listener.onOOM();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isActivated() {
        return activity != null && !activity.isFinishing();
    }

    @Override
    public synchronized void subscribe(String action, JsHandler handler) {
        subscribers.put(action, handler);
    }

    @Override
    public synchronized void unsubscribe(String action) {
        subscribers.remove(action);
    }

    @Override
    public void publish(JSONObject event) {
        if (event == null) {
            return;
        }
        try {
            // A subscriber's answers from the page's own calls say "success"; a published event says "action".
            event.put("status", "action");
        } catch (JSONException ignored) {
        }
        JsHandler handler;
        synchronized (this) {
            handler = subscribers.get(event == null ? null : event.optString("action"));
        }
        if (handler != null) {
            handler.jsCallback(event);
        }
    }

    @Override
    public void replaceTitleBar(BaseTitleBar titleBar) {
    }

    /** 没有网页，脚本无处执行 */
    @Override
    public void loadJs(String js) {
    }
}
