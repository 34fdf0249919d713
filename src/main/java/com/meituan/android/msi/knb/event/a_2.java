package com.meituan.android.msi.knb.event;

/**
 * KNB 事件总线注册：应用启动时调用一次，让 Web 容器与 MSI 共用 EventCenter
 */
public class a_2 {

    private static volatile a_2 instance;

    private volatile boolean registered;

    public static a_2 a() {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2();
                }
            }
        }
        return instance;
    }

    /**
     * 注册（重复调用无效果）
     */
    public synchronized void b() {
        if (registered) {
            return;
        }
        com.meituan.msi.event.a_2.a();
        registered = true;
    }
}
