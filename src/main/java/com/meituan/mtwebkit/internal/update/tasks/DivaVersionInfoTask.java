/*
 * Asks the resource loader for the mtwebview resource that matches the process bitness, then
 * reports that resource's version as one integer through the task callback. Before loading, it
 * waits for the Diva environment task to finish setup. It passes the parameter task's list as
 * extra load parameters. A missing resource or an unparseable version completes the task with
 * null, and a load failure is reported as an error.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.f;
import com.meituan.met.mercury.load.core.i;
import com.meituan.met.mercury.load.core.p;
import com.meituan.mtwebkit.internal.MTWebViewAppInfo;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.TaskBase;
import com.meituan.mtwebkit.internal.task.TaskCallback;
import com.meituan.mtwebkit.internal.task.TaskException;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class DivaVersionInfoTask extends TaskBase<Integer> {

    @Depend
    private InitDivaEnvTask initDivaEnvTask;

    @Depend
    private DivaParamTask divaParamTask;

    @Override
    public void execute(TaskCallback<Integer> callback) throws TaskException {
        // The result is fetched only so that environment setup has run before loading; its value
        // is ignored.
        initDivaEnvTask.getResult();
        f changeListener = i.a("mtwebview");

        final DDLoadParams loadParams = new DDLoadParams(0);
        // The raw List cast lets the parameter task's untyped result fill the extraParams field.
        loadParams.extraParams = (List) divaParamTask.getResult();

        final TaskCallback taskCallback = callback;
        changeListener.a(Collections.singleton(MTWebViewAppInfo.is64Bit() ? "mtwebview_64" : "mtwebview_32"), loadParams,
                new p() {
                    @Override
                    public void onSuccess(@Nullable List<DDResource> resourceList) {
                        if (resourceList == null || resourceList.isEmpty()) {
                            taskCallback.onResult(null);
                            return;
                        }
                        // Only three dot-separated numbers pass, with a 1–3 digit minor and a 1–2
                        // digit patch. For example "2.3.45" gives 2*100000 + 3*100 + 45 = 200345,
                        // while "2.3" or "2.3.456" yields null.
                        if (Pattern.matches("(\\d+)\\.\\d{1,3}\\.\\d{1,2}", resourceList.get(0).getVersion())) {
                            String[] divisions = resourceList.get(0).getVersion().split("\\.");
                            int mainVersion = Integer.parseInt(divisions[0]);
                            int minorVersion = Integer.parseInt(divisions[1]);
                            int secondMinorVersion = Integer.parseInt(divisions[2]);
                            // encode "major.minor.patch" as a single integer
                            int versionCode = mainVersion * 100000 + minorVersion * 100 + secondMinorVersion;
                            taskCallback.onResult(versionCode);
                        } else {
                            taskCallback.onResult(null);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        taskCallback.onError(e);
                    }
                });

    }

}
