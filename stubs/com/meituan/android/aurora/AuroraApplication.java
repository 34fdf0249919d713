// Stand-in for com.meituan.android.aurora (outside library not served here): holds the application that AuroraInitializer was given.
package com.meituan.android.aurora;

import android.app.Application;

public class AuroraApplication {
    static volatile Application application;

    /** 启动框架初始化时传入的 Application，未初始化时为 null */
    public static Application b() {
        return application;
    }
}
