package com.sankuai.mhotel.egg.service.launchertask.base;

import android.app.Application;
import android.util.Log;

import com.meituan.android.aurora.o;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for launcher tasks. It times run() and keeps a list of dependency names for each
 * instance.
 */
public class BaseLauncherTask extends o {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Per instance, so each BaseLauncherTask has its own list. The constructor creates it, using
     * double-checked locking on the class.
     */
    private volatile List<String> dependencies;

    private long startTime, cost;

    public BaseLauncherTask(String name) {
        this(name, 0);

        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "a7f3159edc68eac602dc69c0fa1d858e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "a7f3159edc68eac602dc69c0fa1d858e");
            return;
        }
    }

    public BaseLauncherTask(String name, int priority) {
        super(name, priority);

        if (PatchProxy.isSupport(new Object[]{name, priority}, this, changeQuickRedirect, false, "386cc5b6244a082640edf26e33d6015e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, priority}, this, changeQuickRedirect, false, "386cc5b6244a082640edf26e33d6015e");
            return;
        }

        if (dependencies == null) {
            synchronized (BaseLauncherTask.class) {
                if (dependencies == null) {
                    dependencies = new ArrayList<>();
                }
            }
        }
    }

    /**
     * The scheduler reads dependencies through r(); subclasses name theirs in getDependencies.
     */
    @Override
    public List<String> r() {
        return getDependencies();
    }

    public List<String> getDependencies() {
        return dependencies;
    }

    @Override
    public boolean q() {
        return true;
    }

    /**
     * Logs start and finish around super.run(), with the thread name and the elapsed milliseconds.
     * If super.run() throws, cost is not updated and no finish line is logged.
     */
    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e3f34c87e30e2ead3839d17ea7301fe2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e3f34c87e30e2ead3839d17ea7301fe2");
            return;
        }

        this.startTime = System.currentTimeMillis();
        Log.d("MhBaseLauncherTask", "execute start, taskName: " + f() + " init in Thread" + Thread.currentThread().getName());
        super.run();
        this.cost = System.currentTimeMillis() - this.startTime;
        Log.d("MhBaseLauncherTask", "execute finish, taskName: " + f() + ", cost: " + cost);
    }

    @Override
    public boolean s() {
        return false;
    }

    /**
     * Appends to this task's list, so the name shows up in its r() unless r() is overridden.
     * Duplicate names are kept.
     */
    public void addDependency(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "a6cf02b84ab43ed9bd2cffd582496491", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "a6cf02b84ab43ed9bd2cffd582496491");
            return;
        }

        this.dependencies.add(name);
    }

    /**
     * Runs the task's startup work, which subclasses put in run, execute or init.
     */
    @Override
    public void a(Application context) {
        run(context);
        execute(context);
        init(context);
    }

    public void run(Application application) {
    }

    public void execute(Application application) {
    }

    public void init(Application application) {
    }

    public String getTaskName() {
        return f();
    }
}
