/*
 * Fetches environment info asynchronously from the EnvInfoManager singleton and completes the task
 * with it. The Diva parameter and environment tasks read this result.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.internal.env.EnvInfo;
import com.meituan.mtwebkit.internal.env.EnvInfoManager;
import com.meituan.mtwebkit.internal.task.TaskBase;
import com.meituan.mtwebkit.internal.task.TaskCallback;

public class MTWebViewEnvInfoTask extends TaskBase<EnvInfo> {

    @Override
    public void execute(final TaskCallback<EnvInfo> callback) throws Throwable {
        EnvInfoManager.getInstance().requestEnvInfo(new MTValueCallback<EnvInfo>() {
            @Override
            public void onReceiveValue(EnvInfo value) {
                deliverEnvInfo(value);
            }

            // Called from onReceiveValue with the value unchanged, so a null value completes the
            // task with null.
            public void deliverEnvInfo(EnvInfo value) {
                //deliver value to downstream dependents
                callback.onResult(value);
            }
        });
    }

}
