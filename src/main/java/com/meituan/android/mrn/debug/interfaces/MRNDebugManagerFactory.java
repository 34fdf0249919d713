package com.meituan.android.mrn.debug.interfaces;

import android.content.Context;

import com.meituan.android.mrn.engine.MRNBundleManager;

/**
 * 取 MRN 调试工具的实现（com.meituan.android.mrn.debug.MRNDebugManagerImpl，只在带调试工具的包里有），
 * 用 MRN 的应用 Context 创建；包里没有调试工具或 MRN 还没初始化时返回 null。
 */
public class MRNDebugManagerFactory {

    private static final String IMPL_CLASS = "com.meituan.android.mrn.debug.MRNDebugManagerImpl";
    private static volatile IDebugManager sInstance;

    public static IDebugManager create() {
        if (sInstance == null) {
            synchronized (MRNDebugManagerFactory.class) {
                if (sInstance == null) {
                    try {
                        Context context = MRNBundleManager.sharedInstance().getContext();
                        IDebugManager manager = (IDebugManager) Class.forName(IMPL_CLASS).getConstructor(Context.class).newInstance(context);
                        manager.init();
                        sInstance = manager;
                    } catch (Throwable e) {
                        return null;
                    }
                }
            }
        }
        return sInstance;
    }
}
