/*
 * Imports a list of script files off the calling thread and reports the outcome on the script
 * engine's thread. importScriptsAsync builds an EnsureRequest, rejects a destroyed runtime or a
 * null path, and checks the files through ResFilesEnsure. doImportAsync then evaluates the files
 * one by one or as a single combo batch. An AtomicInteger counts pending evaluations, and a
 * CountDownLatch holds the background thread until that count drops to zero or below.
 * notifyResultToService posts the chosen callback with an errMsg object, or with null when there
 * was no error.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.msc.common.ensure.EnsureRequest;
import com.meituan.msc.common.ensure.EnsureResult;
import com.meituan.msc.common.ensure.ResFilesEnsure;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.common.utils.JSONArrayUtils;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.engine.EvalCallback;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.manager.AnimationCallback;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.modules.service.ScriptLoader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseImportScriptsAsync implements ImportScriptsAsync {
    protected AsyncScriptEngine engine;
    protected AppEngine appEngine;
    /**
     * Checks the requested files against the app engine's resource provider before any import
     * starts.
     */
    private ResFilesEnsure resultNotifier;
    protected AsyncImportCallback listener;

    public BaseImportScriptsAsync(@NonNull AsyncScriptEngine engine, @NonNull AppEngine appEngine, @Nullable AsyncImportCallback listener) {
        ErrorReporter.d("BaseImportScriptsAsync", "#constructors:", engine, appEngine);
        this.engine = engine;
        this.appEngine = appEngine;
        this.listener = listener;
        resultNotifier = new ResFilesEnsure(appEngine.getResourceProvider());
    }

    /**
     * Copies the files and callbacks into a request. useCache is true only when the rollback
     * config leaves combo import enabled and root parses as a JSON object with "combo" true. If
     * root is not valid JSON, the exception is logged and useCache keeps the request's default.
     */
    private EnsureRequest buildImportOpts(
            JSONArray files, final String root,
            final AnimationCallback<Void> failureCallback,
            final AnimationCallback<JSONObject> successCallback) {
        EnsureRequest opts = new EnsureRequest();
        opts.files = JSONArrayUtils.toStringArray(files);
        opts.root = root;
        opts.failureCallback = failureCallback;
        opts.successCallback = successCallback;
        try {
            JSONObject params = new JSONObject(root);
            opts.useCache = !((MSCHornRollbackConfig.Config) MSCHornRollbackConfig.getInstance().getConfig()).isRollbackImportScriptSupportCombo
                    && params.optBoolean("combo", false);
        } catch (JSONException e) {
            ErrorReporter.d("BaseImportScriptsAsync", "#convertToOpts,", e.getMessage(), ",originParams=", root);
        }
        return opts;
    }

    /**
     * Returns null for a null or empty message, so a callback receives null on success. Otherwise
     * it receives {"errMsg": message}.
     */
    private JSONObject createErrMsg(String errMsg) {
        if (TextUtils.isEmpty(errMsg)) {
            return null;
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("errMsg", errMsg);
        } catch (JSONException e) {
            ErrorReporter.d("BaseImportScriptsAsync", "#createErrMsg,=", e.getMessage());
        }
        return json;
    }

    @Override
    public void importScriptsAsync(final JSONArray files, final String root, @Nullable final AnimationCallback<Void> failureCallback, @Nullable final AnimationCallback<JSONObject> successCallback) {
        ErrorReporter.d("BaseImportScriptsAsync", "#importScriptsAsync,files=", files);
        // Checking and importing run on an executor thread because doImportAsync blocks on a latch
        // until the evaluations finish.
        executeInBackground(new Runnable() {
            @Override
            public void run() {
                ErrorReporter.d("BaseImportScriptsAsync", "#importScriptsAsync,sub thread work start. files=", files);
                final EnsureRequest importOpt = buildImportOpts(files, root, failureCallback, successCallback);
                EnsureResult result = new EnsureResult(failureCallback);

                if (appEngine.destroyed) {
                    result.errorMessage = "runtime destroyed.";
                    result.callback = successCallback;
                    notifyResultToService(result);
                    return;
                }
                // A one-element array whose only entry is null is reported as a missing input
                // array rather than imported.
                if (importOpt.files.length == 1 && importOpt.files[0] == null) {
                    result.errorMessage = "input files path array is null";
                    result.callback = successCallback;
                    notifyResultToService(result);
                    return;
                }
                // A non-empty errorMessage after this check stops the import, and the message goes
                // to the success callback.
                ensureFiles(appEngine.getResourceProvider().shouldCheckPkgMainFile(), importOpt, result);
                if (!TextUtils.isEmpty(result.errorMessage)) {
                    result.callback = successCallback;
                    notifyResultToService(result);
                } else {
                    doImportAsync(importOpt, result);
                }
            }
        });
    }

    public void doImportAsync(final EnsureRequest request, final EnsureResult result) {
        final String[] files = request.files;
        // Combo is used only when the request asks for it and DebugHelper.isDebug is false. One
        // combo evaluation reports once, so the count starts at 1. For three separate files it
        // starts at 3.
        final boolean combo = request.useCache && !DebugHelper.isDebug;
        final AtomicInteger remaining = new AtomicInteger(combo ? 1 : files.length);
        final CountDownLatch latch = new CountDownLatch(1);
        EvalCallback evalCallback = new EvalCallback() {
            @Override
            public void onReceiveValue(Object value) {
                handleValue((String) value);
            }

            @Override
            public void onReceiveFailValue(Exception exception) {
                ErrorReporter.d("BaseImportScriptsAsync", "#onReceiveFailValue,", exception.getMessage());
                result.errorMessage = exception.getMessage();
                result.exception = exception;
                result.callback = request.successCallback;
                // Setting the count to -1 lets the latch release at once, so one failure ends the
                // wait while other files may still be pending. Later successes only push the count
                // further below zero.
                remaining.set(-1);

                countDownIfDone(latch, remaining);
            }

            public void handleValue(String value) {
                ErrorReporter.d("BaseImportScriptsAsync", "#onReceiveValue,", String.valueOf(value));
                // Example with three files: each success lowers the count 3→2→1→0, and the third
                // success releases the latch.
                remaining.decrementAndGet();

                countDownIfDone(latch, remaining);
            }
        };

        try {
            // 是否使用comboImport
            if (!combo || appEngine.isComboDisabled()) {
                // 不使用combo一个个import文件
                int length = files.length;
                // The count is reset here because combo may have set it to 1 while isComboDisabled
                // forces the per-file path.
                remaining.set(length);
                for (int i = 0; i < length; i++) {
                    ScriptLoader.importScripts(new String[]{files[i]}, appEngine, engine, evalCallback);
                }
            } else {
                ScriptLoader.importScripts(files, appEngine, engine, evalCallback);
            }
        } catch (Exception e) {
            // If issuing an import throws, the error is reported straight away and the latch is
            // never awaited.
            ErrorReporter.e("BaseImportScriptsAsync", e,
                    new Object[]{"Import_Script_With_Combo_Failed", files, request.useCache});

            result.callback = request.successCallback;
            result.errorMessage = e.getMessage();
            result.exception = e;
            appEngine.getExceptionHandler().handleException(e);
            notifyResultToService(result);
            return;
        }

        try {
            // This check runs once after all imports are issued. It covers an empty file list,
            // where the count starts at 0 and no callback would ever release the latch.
            countDownIfDone(latch, remaining);
            // An interrupt is only logged, and whatever the result holds at that moment is
            // reported.
            latch.await();
        } catch (InterruptedException e) {
            ErrorReporter.e("BaseImportScriptsAsync", e, "#doImportAsync");
        }

        notifyResultToService(result);
    }

    private void ensureFiles(boolean checkPkgMainFile, @NonNull EnsureRequest opts, @NonNull EnsureResult result) {
        resultNotifier.ensureFiles(checkPkgMainFile, opts, result);
    }

    public void executeInBackground(Runnable runnable) {
        MSCExecutors.execute(new MSCExecutors.RunnableTask(runnable));
    }

    /**
     * The result is dropped without a callback when the runtime is destroyed, the engine is null
     * or no callback was set. Otherwise the callback runs through engine.post.
     */
    public void notifyResultToService(@NonNull final EnsureResult result) {
        final String errMsg = result.errorMessage;
        final AnimationCallback callback = result.callback;

        if (appEngine.destroyed) {
            ErrorReporter.d("BaseImportScriptsAsync", "#notifyResultToService, msc runtime is destroyed. return.");
            return;
        }

        if (engine == null) {
            ErrorReporter.d("BaseImportScriptsAsync", "#notifyResultToService, engine is null. callback canceled. return.");
            return;
        }

        if (callback == null) {
            ErrorReporter.d("BaseImportScriptsAsync", "#notifyResultToService, callback is null. return.");
            return;
        }

        engine.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(BaseImportScriptsAsync.this.createErrMsg(errMsg));
            }
        });
    }

    /**
     * The latch is created with a count of one. The getCount check means repeated calls after the
     * release do nothing.
     */
    public void countDownIfDone(@NonNull CountDownLatch latch, @NonNull AtomicInteger remaining) {
        if (remaining.get() <= 0 && latch.getCount() > 0) {
            latch.countDown();
        }
    }
}
