/*
 * Minimal launch task: execute logs one line and completes, with the string "success", a future
 * the constructor created. The future belongs to the instance, not to each call. Every call to
 * execute on the same task hands back that one future object and completes it again.
 */
package com.meituan.msc.modules.apploader.launchtasks;

import com.meituan.msc.common.aov_task.context.AovTaskContext;
import com.meituan.msc.common.aov_task.task.AovTask;
import com.meituan.msc.common.support.java.util.concurrent.ConcurrentFuture;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InstrumentLaunchTask extends AovTask<String> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor and shared by every execute call on this instance.
     */
    private ConcurrentFuture<String> result;

    @Override
    public ConcurrentFuture<String> execute(AovTaskContext context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ebd8a00c08e5d6330d205c2e8f1b30f", 4611686018427387904L)) {
            return (ConcurrentFuture) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ebd8a00c08e5d6330d205c2e8f1b30f");
        }
        ErrorReporter.log("InstrumentLaunchTask", "execute InstrumentLaunchTask");
        // Completes synchronously, so whoever awaits the returned future sees "success" without
        // waiting on another thread.
        result.complete("success");
        return result;
    }

    public InstrumentLaunchTask() {
        super("InstrumentLaunchTask");
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc28ecbf683fff2b2cb0f60b29c54343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc28ecbf683fff2b2cb0f60b29c54343");
            return;
        }
        result = new ConcurrentFuture<>();
    }
}
