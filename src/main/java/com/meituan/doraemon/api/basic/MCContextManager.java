package com.meituan.doraemon.api.basic;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 当前存在的小程序上下文（每个 MCCommonModule 一个）；按页面 Activity 找到它的上下文
 */
public class MCContextManager {
    private static final MCContextManager INSTANCE = new MCContextManager();

    private final Map<MCContext, Boolean> contexts = Collections.synchronizedMap(new WeakHashMap<MCContext, Boolean>());

    public static MCContextManager instance() {
        return INSTANCE;
    }

    public void add(MCContext context) {
        if (context != null) {
            contexts.put(context, Boolean.TRUE);
        }
    }

    /**
     * 承载在这个 Activity 上的上下文；没有时返回 null
     */
    public MCContext get(Activity activity) {
        if (activity == null) {
            return null;
        }
        synchronized (contexts) {
            for (MCContext context : contexts.keySet()) {
                if (context != null && context.getActivity() == activity) {
                    return context;
                }
            }
        }
        return null;
    }
}
