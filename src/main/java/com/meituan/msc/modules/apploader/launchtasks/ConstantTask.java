/*
 * Wraps a fixed value as a synchronous launch task: execute ignores the task context and returns
 * whatever value holds at the moment it runs, so a subclass or caller that reassigns the public
 * field changes later results.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovSyncTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConstantTask<T>  extends AovSyncTask<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable; SetLaunchPathTask fills it in on its first resolve when it was built
     * with a null path.
     */
    public T value;

    @Override
    public T execute(AovTaskContext aovTaskContext) { return value;}

    public ConstantTask(String name, T value) {
        super(name);
        Object[] objArr = {name, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f40804882563fb36a845aaa2d7b6fb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f40804882563fb36a845aaa2d7b6fb4");
        } else {
            this.value = value;
        }
    }
}
