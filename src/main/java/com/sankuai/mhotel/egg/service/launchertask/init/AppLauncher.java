/*
 * Drives start-up work: the constructor records the configuration and the application, builds a
 * lifecycle dispatcher and fetches the shared LauncherTaskManager; addTask forwards tasks to that
 * manager and start runs them. Tasks must be added before start, since runTasks reads the lists at
 * that moment.
 */
package com.sankuai.mhotel.egg.service.launchertask.init;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.launchertask.global.LifeCycle.LifeCycleDispatcher;

public class AppLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so each new AppLauncher replaces the application and the dispatcher seen through
     * getLifeCycle.
     */
    private static Application application;
    private static LifeCycleDispatcher lifeCycle;
    private InitConfig config;
    private LauncherTaskManager taskManager;

    public AppLauncher(Application application2, InitConfig initConfig) {
        Object[] objArr = {application2, initConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dd3ae4f09e01c5ea1a1ba5a2ced68d8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dd3ae4f09e01c5ea1a1ba5a2ced68d8e");
            return;
        }
        this.config = initConfig;
        application = application2;
        lifeCycle = new LifeCycleDispatcher(application2);
        // The manager is shared, so two launchers add to the same task lists.
        this.taskManager = LauncherTaskManager.getInstance(application2);
    }

    /**
     * The argument is not used; the application given to the constructor is the one in effect.
     */
    public void start(Application application2) {
        Object[] objArr = {application2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18adea4a395bf59f367c9c51285b322c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18adea4a395bf59f367c9c51285b322c");
        } else {
            this.taskManager.runTasks();
        }
    }

    public void addTask(LaunchTask launchTask, String str) {
        Object[] objArr = {launchTask, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05c66b673bf050924914b4f36a5cfd0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05c66b673bf050924914b4f36a5cfd0e");
        } else {
            this.taskManager.addTask(launchTask, str);
        }
    }

    /**
     * Null until an AppLauncher has been constructed, and the most recent one's dispatcher after
     * that.
     */
    public static LifeCycleDispatcher getLifeCycle() {
        return lifeCycle;
    }
}
