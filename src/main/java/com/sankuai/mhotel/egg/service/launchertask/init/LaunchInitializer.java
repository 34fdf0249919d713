/*
 * Wires up launch start-up: the constructor saves the config and application, builds a shared
 * ActivityCallbackDispatcher and fetches the shared LaunchTaskManager. The expected order is
 * construction, then any number of addTask calls, then start, which hands every queued task to the
 * manager.
 */
package com.sankuai.mhotel.egg.service.launchertask.init;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.base.BaseLauncherTask;
import com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle.ActivityCallbackDispatcher;

public class LaunchInitializer {
    /**
     * Static, so each new LaunchInitializer overwrites the previous application and dispatcher for
     * all callers.
     */
    private static Application appContext;
    private static ActivityCallbackDispatcher lifeCycle;
    private AppConfig config;
    private LaunchTaskManager taskManager;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 应用启动器构造方法
     *
     * @param application 入参 application
     * @param config      配置信息
     */
    public LaunchInitializer(Application application, AppConfig config) {
        if (PatchProxy.isSupport(new Object[]{application, config}, this, changeQuickRedirect, false, "dd3ae4f09e01c5ea1a1ba5a2ced68d8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, config}, this, changeQuickRedirect, false, "dd3ae4f09e01c5ea1a1ba5a2ced68d8e");
            return;
        }

        this.config = config;
        appContext = application;
        // A new dispatcher is created on every construction, and getLifeCycle returns whichever
        // was built last.
        lifeCycle = new ActivityCallbackDispatcher(application);

        // getInstance hands back the same manager every time, so a second initializer shares the
        // same task lists, and its application argument is ignored once the manager exists.
        taskManager = LaunchTaskManager.getInstance(application);
    }

    /**
     * 启动器启动
     */
    public void start(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, false, "18adea4a395bf59f367c9c51285b322c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, false, "18adea4a395bf59f367c9c51285b322c");
            return;
        }
        //执行添加的任务
        taskManager.startTasks();
    }

    /**
     * 初始化启动器时添加任务
     */
    public void addTask(BaseLauncherTask task, String type) {
        if (PatchProxy.isSupport(new Object[]{task, type}, this, changeQuickRedirect, false, "05c66b673bf050924914b4f36a5cfd0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{task, type}, this, changeQuickRedirect, false, "05c66b673bf050924914b4f36a5cfd0e");
            return;
        }
        // The type string picks the queue; see LaunchTaskManager.addTask for how each value is
        // routed.
        taskManager.addTask(task, type);
    }


    /**
     * 获取生命周期
     */
    public static ActivityCallbackDispatcher getLifeCycle() {
        // Returns null until a LaunchInitializer has been constructed.
        return LaunchInitializer.lifeCycle;
    }
}
