package com.dianping.picassocontroller.vc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.Value;
import com.dianping.picasso.PicassoRenderEngine;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.PicassoView;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.monitor.PageEventRecorder;
import com.dianping.picassocontroller.monitor.PageRequestRecords;
import com.dianping.picassocontroller.monitor.PerformanceMonitor;
import com.dianping.util.Daemon;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 一段 Picasso JS（页面或卡片）的控制器：在自己的 JS 上下文里运行脚本，把生命周期、视图事件交给 JS，
 * 把 JS 算出的模型画到 PicassoView 上，并作为 bridge 模块方法的宿主。
 * JS 引擎不在本工程内（com.dianping.jscore 为替身），脚本不执行时视图保持空白。
 */
public class PicassoViewController implements JSHost, PicassoVC, VCHost, PicassoVcHost, VCExecutor, PicassoThreadHost,
        ViewControllerExecutor, PicassoPageHost, PicassoViewHost, ViewControllerHost, ViewController, ViewComponent,
        PerformanceHost, PicassoBridge.ResultReceiver {

    public static final String LIFECYCLE_LOAD = "onLoad";
    public static final String LIFECYCLE_APPEAR = "onAppear";
    public static final String LIFECYCLE_DISAPPEAR = "onDisappear";
    public static final String LIFECYCLE_DESTROY = "onDestroy";

    /**
     * JS 发给 Native 的消息。
     */
    public interface MsgListener {
        void onReceiveMsg(JSONObject message);
    }

    public interface MessageListener extends MsgListener {
    }

    private final Context context;
    private final String id = UUID.randomUUID().toString();
    private final String jsContent;
    private final Point measurement;
    private final JSONObject data;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final PageRequestRecords pageRequestRecords = new PageRequestRecords();
    private final PerformanceMonitor monitor;

    public String picassoUrl;

    private JSExecutor executor;
    private PicassoView picassoView;
    private PicassoModel viewModel;
    private MsgListener msgListener;
    private volatile boolean destroyed;
    // 子 VC（弹层等）的根视图，按 vcId
    private final Map<Integer, PicassoView> childViews = new HashMap<>();
    // 列表等组件视图，按模型 viewId 登记，供 JS 的命令式调用找到
    private final Map<String, View> componentViews = new HashMap<>();
    private final Profiler profiler = new Profiler();

    /**
     * 调试包里记录一段绘制的耗时。
     */
    public static class Profiler {
        private final Map<String, Long> starts = new HashMap<>();

        public synchronized void begin(String tag) {
            starts.put(tag, System.nanoTime());
        }

        public synchronized void end(String tag) {
            Long start = starts.remove(tag);
            if (start != null) {
                com.dianping.util.Log.d("PicassoProfiler", tag + " " + (System.nanoTime() - start) / 1000 + "us");
            }
        }
    }

    public PicassoViewController(Context context, String jsContent, Point measurement, JSONObject data) {
        this.context = context;
        this.jsContent = jsContent;
        this.measurement = measurement;
        this.data = data;
        this.monitor = new PerformanceMonitor(context, null);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getHostId() {
        return id;
    }

    @Override
    public String getName() {
        return picassoUrl;
    }

    @Override
    public String describe() {
        return "PicassoViewController(" + id + ", " + picassoUrl + ")";
    }

    @Override
    public PerformanceMonitor getMonitor() {
        return monitor;
    }

    @Override
    public PageRequestRecords getPageRequestRecords() {
        return pageRequestRecords;
    }

    @Override
    public String getPageUrl() {
        return picassoUrl;
    }

    @Override
    public PageEventRecorder getPageEventRecorder() {
        return new PageEventRecorder(context, picassoUrl);
    }

    public PicassoView getPicassoView() {
        return picassoView;
    }

    // 宿主根视图
    public PicassoView getEnvironment() {
        return picassoView;
    }

    public PicassoView getRootView() {
        return picassoView;
    }

    public PicassoView getChildVCView(Integer vcId) {
        return vcId == null ? null : childViews.get(vcId);
    }

    public PicassoView getPicassoViewAt(int vcId) {
        return childViews.get(vcId);
    }

    public Profiler getProfiler() {
        return profiler;
    }

    public void registerView(View view, String viewId) {
        if (viewId != null && view != null) {
            componentViews.put(viewId, view);
        }
    }

    public void bindView(View view, String viewId) {
        registerView(view, viewId);
    }

    public PicassoModel getViewModel() {
        return viewModel;
    }

    public void setMsgListener(MsgListener listener) {
        this.msgListener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        this.msgListener = listener;
    }

    // ---- 线程 ----

    /**
     * JS 线程（后台）上执行。
     */
    @Override
    public void post(Runnable task) {
        if (task != null && !destroyed) {
            new Handler(Daemon.looper()).post(task);
        }
    }

    @Override
    public void execute(Runnable task) {
        post(task);
    }

    public void runOnJSThread(Runnable task) {
        post(task);
    }

    @Override
    public void runOnUiThread(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }

    @Override
    public void pop() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // ---- 视图 ----

    /**
     * 默认建一个 PicassoView 放进 parent；子类可换成自己的布局，再调用 bindPicassoView。
     */
    public View createView(ViewGroup parent) {
        PicassoView view = new PicassoView(context);
        if (parent != null) {
            parent.addView(view);
        }
        bindPicassoView(view);
        return view;
    }

    public void bindPicassoView(PicassoView view) {
        this.picassoView = view;
        if (view != null) {
            view.setVCHost(this);
            if (viewModel != null) {
                PicassoRenderEngine.render(view, viewModel);
            }
        }
    }

    /**
     * JS 算出新的模型树后由此画出（主线程）；模型记下宿主 id 以便事件回到本控制器。
     */
    public void renderModel(final PicassoModel model) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                viewModel = model;
                if (model != null) {
                    assignHost(model);
                }
                if (picassoView != null) {
                    PicassoRenderEngine.render(picassoView, model);
                }
            }
        });
    }

    private void assignHost(PicassoModel model) {
        model.hostId = id;
        if (model instanceof com.dianping.picasso.model.GroupModel) {
            PicassoModel[] subviews = ((com.dianping.picasso.model.GroupModel) model).subviews;
            if (subviews != null) {
                for (PicassoModel child : subviews) {
                    if (child != null) {
                        assignHost(child);
                    }
                }
            }
        }
    }

    /**
     * 模型 viewId 为 viewId 的视图：先找登记的组件视图，再在根视图与子 VC 视图里找。
     */
    public View getViewById(String viewId) {
        if (viewId == null) {
            return null;
        }
        View view = componentViews.get(viewId);
        if (view == null && picassoView != null) {
            view = picassoView.viewWithTag(viewId);
        }
        if (view == null) {
            for (PicassoView child : childViews.values()) {
                view = child.viewWithTag(viewId);
                if (view != null) {
                    break;
                }
            }
        }
        return view;
    }

    /**
     * 子 VC 的模型画到它自己的 PicassoView 上（弹层等）。
     */
    public void bindModel(PicassoModel model, int vcId, PicassoView view) {
        if (view == null) {
            return;
        }
        childViews.put(vcId, view);
        view.setVCHost(this);
        if (model != null) {
            assignHost(model);
        }
        PicassoRenderEngine.render(view, model);
    }

    /**
     * 由 JS 为子 VC 算出模型；JS 引擎不在本工程内时为 null。
     */
    public PicassoModel createModel(JSONObject args) {
        callControllerMethod("createModel", args);
        return null;
    }

    public View findViewById(String viewId) {
        return getViewById(viewId);
    }

    public View getView(String viewId) {
        return getViewById(viewId);
    }

    // ---- 与 JS 的交互 ----

    private JSExecutor executor() {
        if (executor == null) {
            executor = JSExecutor.create();
            executor.injectGlobalJSObject("vcId", new Value(id));
            if (data != null) {
                executor.injectGlobalJSObject("intentData", new Value(data));
            }
            if (measurement != null) {
                JSONObject size = new JSONObject();
                try {
                    size.put("width", PicassoUtils.px2dp(context, measurement.x));
                    size.put("height", PicassoUtils.px2dp(context, measurement.y));
                } catch (JSONException ignored) {
                }
                executor.injectGlobalJSObject("measurement", new Value(size));
            }
        }
        return executor;
    }

    /**
     * 在 JS 线程调用 JS 中控制器的方法；返回 JS 的结果文本，没有引擎时为 null。
     */
    public String callControllerMethod(String method, JSONObject args) {
        if (destroyed || method == null) {
            return null;
        }
        JSExecutor js = executor();
        js.injectGlobalJSObject("__args", new Value(args == null ? new JSONObject() : args));
        return js.execJS(method + "(__args)", id);
    }

    public void onLoad() {
        PicassoHostManager.register(this);
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (jsContent != null) {
                    executor().execJS(jsContent, picassoUrl == null ? id : picassoUrl);
                }
                callControllerMethod(LIFECYCLE_LOAD, null);
            }
        });
    }

    public void resume() {
        dispatchLifecycle(LIFECYCLE_APPEAR);
    }

    public void pause() {
        dispatchLifecycle(LIFECYCLE_DISAPPEAR);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        JSONObject args = new JSONObject();
        try {
            args.put("requestCode", requestCode);
            args.put("resultCode", resultCode);
            if (intent != null && intent.getExtras() != null) {
                JSONObject extras = new JSONObject();
                for (String key : intent.getExtras().keySet()) {
                    extras.put(key, String.valueOf(intent.getExtras().get(key)));
                }
                args.put("data", extras);
            }
        } catch (JSONException ignored) {
        }
        dispatchEvent("onActivityResult", args);
    }

    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        PicassoHostManager.unregister(this);
        // 在 JS 线程上排在已投递的任务之后通知 JS 并销毁执行器
        new Handler(Daemon.looper()).post(new Runnable() {
            @Override
            public void run() {
                if (executor != null) {
                    executor.injectGlobalJSObject("__args", new Value(new JSONObject()));
                    executor.execJS(LIFECYCLE_DESTROY + "(__args)", id);
                    executor.destroy();
                    executor = null;
                }
            }
        });
    }

    private void dispatchLifecycle(String lifecycle) {
        dispatchEvent(lifecycle, null);
    }

    /**
     * 子 VC 的生命周期（vcId 为子 VC）。
     */
    public void dispatchLifecycle(int vcId, String lifecycle, JSONObject args) {
        JSONObject event = new JSONObject();
        try {
            event.put("vcId", vcId);
            if (args != null) {
                event.put("args", args);
            }
        } catch (JSONException ignored) {
        }
        dispatchEvent(lifecycle, event);
    }

    private void dispatchEvent(final String method, final JSONObject args) {
        post(new Runnable() {
            @Override
            public void run() {
                callControllerMethod(method, args);
            }
        });
    }

    /**
     * 视图事件：交给 JS 中该节点的处理函数。
     */
    public void dispatchViewAction(String viewId, String action, JSONObject args) {
        JSONObject event = new JSONObject();
        try {
            event.put("viewId", viewId);
            event.put("action", action);
            if (args != null) {
                event.put("args", args);
            }
        } catch (JSONException ignored) {
        }
        dispatchEvent("dispatchViewEvent", event);
    }

    /**
     * JS 发来的消息，交给宿主登记的监听。
     */
    public void receiveMsg(final JSONObject message) {
        final MsgListener listener = msgListener;
        if (listener == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveMsg(message);
            }
        });
    }

    /**
     * bridge 方法的结果交回 JS。
     */
    @Override
    public void onBridgeResult(String callbackId, int status, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("callbackId", callbackId);
            result.put("status", status);
            result.put("data", data);
        } catch (JSONException ignored) {
        }
        dispatchEvent("callback", result);
    }
}
