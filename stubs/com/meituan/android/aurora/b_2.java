// Stand-in for com.meituan.android.aurora (outside library not served here): the launch scheduler; queued tasks run once, in the order they were queued, on the calling thread.
package com.meituan.android.aurora;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private static volatile b_2 instance;

    private final List<o> headTasks = new ArrayList<>();
    private final List<o> tailTasks = new ArrayList<>();
    private final List<o> pushTasks = new ArrayList<>();

    /** 启动框架初始化，之后 b() 返回调度器 */
    public static synchronized void a(Application application) {
        AuroraInitializer.init(application);
        if (instance == null) {
            instance = new b_2();
        }
    }

    public static b_2 b() {
        if (instance == null) {
            a(AuroraApplication.b());
        }
        return instance;
    }

    /** 加入首批任务 */
    public synchronized void a(o task, int process) {
        headTasks.add(task);
    }

    /** 加入 push 任务 */
    public synchronized void b(o task, int process) {
        pushTasks.add(task);
    }

    /** 加入后续任务 */
    public synchronized void c(o task, int process) {
        tailTasks.add(task);
    }

    /** 执行首批任务 */
    public void d() {
        runAll(headTasks);
    }

    /** 执行后续任务与 push 任务 */
    public void a(int process) {
        runAll(tailTasks);
        runAll(pushTasks);
    }

    private void runAll(List<o> tasks) {
        List<o> batch;
        synchronized (this) {
            batch = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (o task : batch) {
            task.run();
        }
    }
}
