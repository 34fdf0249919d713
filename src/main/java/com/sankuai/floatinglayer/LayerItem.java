package com.sankuai.floatinglayer;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 浮层基类：记录来源页面、优先级与展示状态，由 FloatingLayerManager 统一排队展示。
 * 数值越大优先级越高；ignoreLifecycle 为 true 的浮层是全局浮层，其余只与同一页面的浮层比较。
 */
public abstract class LayerItem implements Comparable<LayerItem> {

    public enum Status {
        INIT, SLEEPING, SHOWING, DISMISSED
    }

    // 浮层关闭的回调
    public interface ItemListener {
        void onDismissed();
    }

    ItemListener listener;

    Status status = Status.INIT;

    private final WeakReference<Activity> srcActivityRef;

    private final boolean global;

    private final int priority;

    private final String localKey;

    public LayerItem(Activity srcActivity, boolean ignoreLifecycle, int priority) {
        this.srcActivityRef = new WeakReference<>(srcActivity);
        this.global = ignoreLifecycle;
        this.priority = priority;
        this.localKey = srcActivity == null ? null : getLocalKey(srcActivity);
    }

    // 页面的 key，同一个页面实例的浮层使用同一个 key
    public static String getLocalKey(Activity activity) {
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }

    public String getLocalKey() {
        return localKey;
    }

    public boolean isGlobal() {
        return global;
    }

    public int getPriority() {
        return priority;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 展示浮层用的 context：来源页面还在时用它，否则用当前页面
     */
    public Context getCurrentContext() {
        Activity src = srcActivityRef.get();
        if (src != null && !src.isFinishing()) {
            return src;
        }
        Activity current = FloatingLayerManager.getInstance().getCurrentActivity();
        return current == null || current.isFinishing() ? null : current;
    }

    /**
     * 注册并按优先级展示，优先级不够时进入等待，前面的浮层关闭后再展示
     */
    public boolean show(ItemListener itemListener) {
        FloatingLayerManager manager = FloatingLayerManager.getInstance();
        if (!manager.isRegistered(this)) {
            manager.register(this);
        }
        return manager.showItem(this, itemListener);
    }

    public abstract boolean doShow(Context context);

    public abstract void dismiss();

    protected void onShowed() {
        status = Status.SHOWING;
    }

    // 浮层已关闭：经管理器展示的交给管理器唤起下一个
    protected void onDismissed() {
        if (FloatingLayerManager.getInstance().isRegistered(this)) {
            FloatingLayerManager.getInstance().dismiss(this);
        } else {
            status = Status.DISMISSED;
            if (listener != null) {
                listener.onDismissed();
            }
        }
    }

    public String brief() {
        return getClass().getSimpleName() + "{priority=" + priority + ", global=" + global + ", status=" + status + "}";
    }

    @Override
    public int compareTo(LayerItem other) {
        return Integer.compare(priority, other.priority);
    }
}
