/*
 * Resolves a mini-app launch intent and supplies small naming helpers. verifyIntent reads the
 * intent's data URI and follows one of two paths. The debug path starts a debug page on a worker
 * thread. The normal path points the intent at the UI class serving the mini app and adds
 * start-time and preload extras. The UI class comes from getMCProcessInfo. Inside a mini-app
 * process it asks the other side over a synchronous IPC call, blocking for up to 4000 ms.
 * Otherwise it asks MCProcessManager locally. verifyIntent edits the passed intent in place and
 * returns whether the caller should go on to start it.
 */
package com.meituan.doraemon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mrn.debug.MRNDebugUtils;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.sankuai.meituan.multiprocess.process.ProcessInfo;
import com.meituan.doraemon.process.MCProcessManager;
import com.meituan.doraemon.process.MCProcessPool;
import com.meituan.doraemon.process.MCTransferUI;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.meituan.doraemon.router.MCPageRouterUtil;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommonUtils {
    /**
     * Static hook consulted by every PatchProxy.isSupport check here, including those in the
     * anonymous Runnables, which reach this outer field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void jumpToMrnDebug(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "06230217dcd58e1e24ed10f062518f01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "06230217dcd58e1e24ed10f062518f01");
            return;
        }

        MRNDebugUtils.startDebugPage(context);
    }

    @NonNull
    public static String convertToBundleName(String miniAppId) {
        if (PatchProxy.isSupport(new Object[]{miniAppId}, null, changeQuickRedirect, true, "6cecef481807607e4f3c987d6967e656", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{miniAppId}, null, changeQuickRedirect, true, "6cecef481807607e4f3c987d6967e656");
        }

        return String.format("rn_mc_%s", miniAppId);
    }

    /**
     * Returns true when the intent is ready for the caller to start, or when a debug page launch
     * has already been queued. Returns false when no data URI, no mini app id or no UI class is
     * found. On success it may change the intent's class, extras and flags.
     */
    public static boolean verifyIntent(final Context context, int requestCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), intent}, null, changeQuickRedirect, true, "08d07e5d52c1f2886707b3ca5cccc73d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), intent}, null, changeQuickRedirect, true, "08d07e5d52c1f2886707b3ca5cccc73d")).booleanValue();
        }

        boolean result = true;
        // A null intent and an intent without data both end here with false after logging.
        final Uri uri = (intent != null) ? intent.getData() : null;
        if (uri == null) {
            error("onCreate: uri is null !!!");
            return false;
        }
        // The debug path needs all three: a debug build, checkLoadDebugBundle accepting the
        // intent, and a non-empty "server" query parameter.
        if (MCDebug.isDebug() && MCDebug.checkLoadDebugBundle(intent) && !TextUtils.isEmpty(uri.getQueryParameter("server"))) {
            if (context instanceof MCTransferUI) {
                result = false;
            } else {
                // Returns true at once while the jump runs later on a worker thread, so this path
                // never reaches the extras and flags block at the end.
                MCThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e871b1da652a498091148bb120dad6bc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e871b1da652a498091148bb120dad6bc");
                            return;
                        }
                        try {
                            String bundleName = null;
                            HashMap<String, Object> props = null;
                            // Prepare parameters
                            for (String key : uri.getQueryParameterNames()) {
                                if ("isdebug".equals(key)) {
                                    continue;
                                }
                                if ("server".equals(key)) {
                                    bundleName = uri.getQueryParameter("server");
                                    continue;
                                }
                                if (props == null) {
                                    props = new HashMap<>();
                                }
                                props.put(key, uri.getQueryParameter(key));
                            }
                            // Jump to Debug Page
                            MRNDebugUtils.jumpByUrl(context, MCDebug.getDebugUIClass(CommonUtils.getMCProcessInfo(uri.getQueryParameter("miniappid")).getProcessUI()), bundleName, props);
                        } catch (Exception e) {
                            // Any failure is only printed; the caller has already been told true.
                            e.printStackTrace();
                        }
                    }
                });
                return true;
            }
        } else {
            MCLog.logan("MCTransferUI", "onCreate: " + uri.toString());
            final String miniAppId = uri.getQueryParameter("miniappid");
            if (TextUtils.isEmpty(miniAppId)) {
                error("miniId is null !!!");
                result = false;
            } else {
                boolean isDebugUi = false;
                // Only for the single mini app id compared here, and only when context is an
                // Activity, the intent is redirected to that activity's debug UI class; a null
                // class falls through to the normal lookup.
                if (miniAppId.equals("58cb781276f44bfaa8d44d716cd61b01") && (context instanceof Activity)) {
                    Class clazz = MCDebug.getDebugUIClass(((Activity) context).getClass());
                    if (clazz != null) {
                        intent.setClass(context, clazz);
                        isDebugUi = true;
                    }
                }
                if (!isDebugUi) {
                    ProcessInfo mcProcessInfo = CommonUtils.getMCProcessInfo(miniAppId);
                    // A null UI class covers both a failed IPC lookup and a timed-out one, and
                    // ends with false.
                    if (mcProcessInfo.getProcessUI() == null) {
                        error("UIClass is not find !!!");
                        result = false;
                    } else {
                        // elapsedRealtime is monotonic and counts time spent in deep sleep, so the
                        // receiver can measure the launch delay even if the device slept.
                        intent.putExtra("processStartTime", SystemClock.elapsedRealtime());
                        intent.putExtra("processPreload", MCProcessPool.getInstance().findProcessState(mcProcessInfo.getProcessUI()));
                        intent.setClass(context, mcProcessInfo.getProcessUI());
                    }
                }

            }
        }

        // Runs only after a successful lookup or a debug-UI redirect, so every change below lands
        // on an intent that will be used.
        if (result) {
            if (MCDebug.isDebug()) {
                intent.putExtra("debugReqCodeExist", requestCode);
            }

            // 多进程且不需要返回结果时，以新任务启动
            if (MCProcessHorn.getInstance().isMulProcess() && requestCode == 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Called after the class, extras and flags are set, so the intent it receives is
            // already in final form.
            MCPageRouterUtil.maybeWriteIntentToShareStorage(intent);
        }

        return result;
    }

    @NonNull
    private static ProcessInfo getMCProcessInfo(@NonNull final String miniAppId) {
        if (PatchProxy.isSupport(new Object[]{miniAppId}, null, changeQuickRedirect, true, "3ff8331e9ce959aea407e13402b08389", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(new Object[]{miniAppId}, null, changeQuickRedirect, true, "3ff8331e9ce959aea407e13402b08389");
        }

        final ProcessInfo mcProcessInfo = new ProcessInfo();
        if (MCProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
            // A count of one lets the calling thread wait for the single worker reply below.
            final CountDownLatch latch = new CountDownLatch(1);
            MCThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd8ae0c2e916ae01d6d0f575f594b00b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd8ae0c2e916ae01d6d0f575f594b00b");
                        return;
                    }

                    Bundle data = new Bundle();
                    data.putString("app:bundle_extras", miniAppId);
                    IPCResult ipcResult = MCProcessManager.getInstance().getMiniProcessConnetion().sendSync("app:process_page_router_send", miniAppId, data);
                    // A UI class is set only when all of these hold: the result and its data are
                    // present, the code is 0, and processName is non-empty.
                    if (ipcResult != null && ipcResult.getData() != null && ipcResult.getCode() == 0) {
                        String processName = ipcResult.getData().getString("processName");
                        if (!TextUtils.isEmpty(processName)) {
                            mcProcessInfo.setProcessUI(MCProcessPool.getInstance().findUIByProcessName(processName));
                        }
                    }
                    // Releases the waiting thread once the reply has been handled; if this line is
                    // never reached, the waiting thread resumes only when the 4000 ms limit
                    // passes.
                    latch.countDown();
                }
            });
            try {
                // The boolean from await is not checked, so after a timeout the info is returned
                // with whatever UI class the worker has set by then, possibly none.
                latch.await(4000l, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                MCLog.codeLog("getMCProcessInfo", "TIME OUT");
                e.printStackTrace();
            }
        } else {
            // Outside a mini-app process no thread hop is made; the target page is read locally
            // and synchronously.
            mcProcessInfo.setProcessUI(MCProcessManager.getInstance().obtainTargetPage(miniAppId));
        }
        return mcProcessInfo;
    }

    private static void error(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "c85925630d381a6df11c92c874c84a88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "c85925630d381a6df11c92c874c84a88");
            return;
        }

        // Uses the same "MCTransferUI" tag as the onCreate log in verifyIntent, so failures appear
        // next to the URI they belong to.
        MCLog.logan("MCTransferUI", msg);
    }

    @NonNull
    public static String getDefaultMiniAppPageUrl() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8271a651158b21b200d127e68156defb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8271a651158b21b200d127e68156defb");
        }
        StringBuilder data = new StringBuilder(MCEnviroment.getMiniPrefix());
        if (!MCEnviroment.getMiniPrefix().endsWith("/")) {
            data.append("/");
        }
        data.append("doraemon");
        return data.toString();
    }
}
