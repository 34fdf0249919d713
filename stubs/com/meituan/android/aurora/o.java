// Stand-in for com.meituan.android.aurora (outside library not served here): a named launch task that the scheduler b_2 runs once.
package com.meituan.android.aurora;

import android.app.Application;

import java.util.List;

public abstract class o implements Runnable {
    private final String name;

    public o(String name) {
        this(name, 0);
    }

    public o(String name, int priority) {
        this.name = name;
    }

    /** 任务名 */
    public String f() {
        return name;
    }

    /** 依赖的任务名，null 表示无依赖 */
    public List<String> r() {
        return null;
    }

    public boolean q() {
        return true;
    }

    public boolean s() {
        return false;
    }

    /** 任务的工作，参数为启动框架持有的 Application */
    public abstract void a(Application application);

    @Override
    public void run() {
        a(AuroraApplication.b());
    }
}
