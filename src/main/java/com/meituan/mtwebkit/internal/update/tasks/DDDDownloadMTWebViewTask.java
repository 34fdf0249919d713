/*
 * Fetches a WebView package through the loader registered as "mtwebview" and reports the local
 * path of the downloaded resource to the task callback. The load is asynchronous: executeAsync
 * returns once the request is issued, and the result or error later arrives through the loader
 * callback. Extra load parameters come from the DivaParamTask dependency, whose result is read
 * synchronously when the request is built.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.support.annotation.Nullable;

import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDLoadParams;
import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDLoader;
import com.meituan.met.mercury.load.core.DDLoaderManager;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.mtwebkit.internal.MTWebViewAppInfo;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.TaskBase;
import com.meituan.mtwebkit.internal.task.TaskCallback;
import com.meituan.mtwebkit.internal.task.TaskException;

public class DDDDownloadMTWebViewTask extends TaskBase<String> {
    /**
     * Dependency task read through getResult when the load request is built.
     */
    @Depend
    public DivaParamTask divaParamTask;

    @Override
    public void executeAsync(final TaskCallback<String> callback) throws TaskException, InterruptedException {
        final DDLoader loader = DDLoaderManager.getLoader("mtwebview");
        DDLoadParams params = new DDLoadParams(0);
        params.limitWifi = true;
        // The dependency's result is forwarded as-is as the loader's extra parameters.
        params.extraParams = divaParamTask.getResult();
        loader.loadResource(
                MTWebViewAppInfo.is64Bit() ? "mtwebview_64" : "mtwebview_32", DDLoadStrategy.NET_ONLY, params, new DDLoadCallback() {
                    @Override
                    public void onSuccess(@Nullable DDResource ddResource) {
                        // A null resource is reported as a null path, not as an error, so callers
                        // must handle a null result.
                        callback.onResult(ddResource == null ? null : ddResource.getLocalPath());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Loader failures reach the task callback unchanged as errors.
                        callback.onError(e);
                    }
                });
    }
}
