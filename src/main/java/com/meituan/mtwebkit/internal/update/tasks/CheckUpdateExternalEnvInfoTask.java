/*
 * Builds a ChartItem constructed with -1 and returns it as the task result.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.task.TaskBase;
import com.meituan.mtwebkit.internal.update.model.ChartItem;

public class CheckUpdateExternalEnvInfoTask extends TaskBase {

    @Override
    public Object execute() throws Throwable {
        // The synchronous run delegates here, so both entry points yield the same kind of value.
        return checkExternalEnvInfo();
    }

    public ChartItem checkExternalEnvInfo() {
        return new ChartItem(-1);
    }
}
