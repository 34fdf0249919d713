/*
 * Static helpers for mini-app routing: they read the biz, entry and component query parameters
 * from a launch Uri, build navigation Uris in the same form, and point a launch Intent at the
 * Activity class of the process that should host the mini app. verifyIntent is the central path:
 * it checks the Uri, then either takes a debug-server branch or picks a target Activity through
 * getMCProcessInfo, adds timing and preload extras, and hands the Intent to MCPageRouterUtil.
 * getMCProcessInfo either asks over synchronous IPC on a worker thread, waiting up to four
 * seconds, or resolves locally through ProcessManager. Nearly every method first lets PatchProxy
 * dispatch a redirected implementation when one is registered.
 */
package com.meituan.doraemon.sdk.utils;

import com.meituan.doraemon.router.MCPageRouterUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mrn.debug.interfaces.MRNDebugManagerFactory;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.doraemon.ab.MCProcessHorn;
import com.meituan.doraemon.base.MCConstants;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.sdk.process.MCTransferUI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.multiprocess.IPCResult;
import com.sankuai.meituan.multiprocess.process.ProcessInfo;
import com.sankuai.meituan.multiprocess.process.ProcessManager;
import com.sankuai.meituan.multiprocess.process.ProcessPool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CommonUtils {
    /**
     * Redirect slot that each method passes to PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void jumpToMrnDebug(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "794f62b2235765e229bcec81656718a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "794f62b2235765e229bcec81656718a9");
        } else {
            // A new debug manager is obtained from the factory on every call.
            MRNDebugManagerFactory.create().startDebugPage(activity);
        }
    }

    public static String convertToBundleName(String biz, String bundle) {
        Object[] objArr = {biz, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "58f218cadaf514298715fb8440418fde", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "58f218cadaf514298715fb8440418fde");
        }
        // A non-empty biz gives buildBundleName(biz, bundle); a null or empty biz falls back to
        // buildMCBundleName(bundle).
        if (!TextUtils.isEmpty(biz)) {
            return MCConstants.buildBundleName(biz, bundle);
        }
        return MCConstants.buildMCBundleName(bundle);
    }

    public static String getBizByIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dbf7a398ada4ec91916def0699441a2d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dbf7a398ada4ec91916def0699441a2d");
        }
        // A null Intent gives the default "mc"; otherwise the Intent's data, which may itself be
        // null, is resolved by getBizByUri.
        if (intent != null) {
            return getBizByUri(intent.getData());
        }
        return getDefaultBiz();
    }

    public static String getBizByUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4c63c9eba909912771abfaabd0b40b0b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4c63c9eba909912771abfaabd0b40b0b");
        }
        String biz = null;
        if (uri != null) {
            biz = uri.getQueryParameter("mc_biz");
        }
        // An absent or empty mc_biz falls back to "mc", so "...?mc_biz=" and a Uri without the
        // parameter both give "mc".
        return TextUtils.isEmpty(biz) ? getDefaultBiz() : biz;
    }

    public static String getEntryByUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String entry = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e4979124b0c179116a6fca2816106357", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e4979124b0c179116a6fca2816106357");
        } else if (uri != null) {
            entry = uri.getQueryParameter("miniappid");
            // mrn_entry is consulted only when miniappid is absent or empty, and its value is
            // returned as is, so the result can be null or empty; a null Uri also gives null.
            if (TextUtils.isEmpty(entry)) {
                entry = uri.getQueryParameter("mrn_entry");
            }
        }
        return entry;
    }

    public static String getComponentByUri(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "82dcd602ae2d8a882a8b346669a78689", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "82dcd602ae2d8a882a8b346669a78689");
        } else if (uri == null) {
            return null;
        } else {
            String queryParameter = uri.getQueryParameter("mc_component");
            // Same precedence as getEntryByUri: mc_component wins, and mrn_component is returned
            // unchecked when mc_component is absent or empty.
            if (TextUtils.isEmpty(queryParameter)) {
                return uri.getQueryParameter("mrn_component");
            }
            return queryParameter;
        }
    }

    /**
     * Rewrites intent in place and returns true when the caller may go on to start it, false when
     * the launch should not proceed. i is a request code: debug builds copy it into the Intent,
     * and in multi-process mode only the value 0 adds an extra flag.
     */
    public static boolean verifyIntent(Context context, int i, Intent intent) {
        Class debugUIClass;
        Object[] objArr = {context, new Integer(i), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fee5b92bd94ca4a8baa8cefb2d5efb1a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fee5b92bd94ca4a8baa8cefb2d5efb1a")).booleanValue();
        }
        Uri uri = null;
        if (intent != null) {
            uri = intent.getData();
        }
        // Three outcomes: no Uri fails at once; the normal path runs unless this is a debug build,
        // MCDebug accepts the intent as a debug bundle and a non-empty server parameter exists;
        // otherwise the debug-server branch further down is taken.
        if (uri == null) {
            error("onCreate: uri is null !!!");
            return false;
        } else if (!MCDebug.isDebug() || !MCDebug.checkLoadDebugBundle(intent) || TextUtils.isEmpty(uri.getQueryParameter("server"))) {
            MCLog.logan("MCTransferUI", "onCreate: " + uri.toString());
            String queryParameter = uri.getQueryParameter("miniappid");
            // miniappid is required on the normal path; without it the failure is reported and
            // false is returned.
            if (TextUtils.isEmpty(queryParameter)) {
                MCLog.report("小程序启动", "缺少小程序Id参数", "小程序uri：" + uri.toString());
                return false;
            }
            boolean usedDebugUI = false;
            // One fixed mini-app id, when launched from an Activity for which MCDebug supplies a
            // debug UI class, is sent to that class and skips process selection entirely.
            if ("58cb781276f44bfaa8d44d716cd61b01".equals(queryParameter) && (context instanceof Activity) && (debugUIClass = MCDebug.getDebugUIClass(((Activity) context).getClass())) != null) {
                intent.setClass(context, debugUIClass);
                usedDebugUI = true;
            }
            if (!usedDebugUI) {
                // This call may block for up to four seconds in a mini-app process. A null UI
                // class means no host was found, so the launch is reported and refused.
                ProcessInfo processInfo = getMCProcessInfo(getBizByIntent(intent), queryParameter);
                if (processInfo.getProcessUI() == null) {
                    MCLog.report("小程序启动", "没有获取到小程序要加载的Process", "小程序uri：" + uri.toString());
                    return false;
                }
                // Stores the elapsedRealtime clock at this moment and the pool's state ordinal for
                // the chosen UI class as extras before retargeting the Intent.
                intent.putExtra("processStartTime", SystemClock.elapsedRealtime());
                intent.putExtra("processPreload", ProcessPool.getInstance().getProcessStateOrdinal(processInfo.getProcessUI()));
                intent.setClass(context, processInfo.getProcessUI());
            }
            if (MCDebug.isDebug()) {
                intent.putExtra("debugReqCodeExist", i);
            }
            // Only multi-process mode with request code 0 adds the flag; any other code leaves the
            // Intent's flags as they were.
            if (MCProcessHorn.getInstance().isMulProcess() && i == 0) {
                intent.addFlags(268435456);
            }
            // Runs after every change to the Intent, so what it writes carries the final class and
            // extras.
            MCPageRouterUtil.maybeWriteIntentToShareStorage(intent);
            return true;
        } else if (context instanceof MCTransferUI) {
            return false;
        } else {
            // Otherwise the debug jump is queued on a worker thread and true is returned at once,
            // before the jump runs; the Intent is not modified on this path.
            final Uri debugUri = uri;
            MCThreadUtil.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c690b2936a7800a506d27e3303984ab", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c690b2936a7800a506d27e3303984ab");
                        return;
                    }
                    try {
                        Set<String> queryParameterNames = debugUri.getQueryParameterNames();
                        HashMap<String, Object> hashMap = null;
                        String server = null;
                        // Gathers every query parameter except server and isdebug into hashMap,
                        // which stays null when there are no others. Example:
                        // "?server=h&miniappid=a&isdebug=1" gives server "h" and the map
                        // {miniappid=a}.
                        for (String name : queryParameterNames) {
                            if ("server".equals(name)) {
                                server = debugUri.getQueryParameter("server");
                            } else if (!"isdebug".equals(name)) {
                                if (hashMap == null) {
                                    hashMap = new HashMap<>();
                                }
                                hashMap.put(name, debugUri.getQueryParameter(name));
                            }
                        }
                        // Resolves the host UI through the same getMCProcessInfo lookup, which can
                        // wait up to four seconds on this worker thread, then maps it to its debug
                        // UI class before the jump. Any exception from this chain is printed and
                        // swallowed, so no jump happens and nothing is returned to the caller.
                        MRNDebugManagerFactory.create().jumpByUrl(context, MCDebug.getDebugUIClass((Class<? extends Activity>) CommonUtils.getMCProcessInfo(CommonUtils.getBizByUri(debugUri), debugUri.getQueryParameter("miniappid")).getProcessUI()), server, hashMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return true;
        }
    }

    /**
     * Returns a new ProcessInfo whose UI class is the Activity to start; the UI class stays unset
     * by this method when no host is found.
     */
    private static ProcessInfo getMCProcessInfo(@NonNull String biz, @NonNull String miniAppId) {
        Object[] objArr = {biz, miniAppId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2f0f06895008f9b0f2482c7d66ec9269", 4611686018427387904L)) {
            return (ProcessInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2f0f06895008f9b0f2482c7d66ec9269");
        }
        final ProcessInfo processInfo = new ProcessInfo();
        // In a mini-app process the answer comes from a synchronous IPC call run on a worker
        // thread while the calling thread waits on the latch.
        if (ProcessManager.isMiniAppProcess(MCEnviroment.appContext)) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // Ask over IPC which process UI should host the mini app
            Runnable routerTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce53f739bf2d310273809cc256fb7247", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce53f739bf2d310273809cc256fb7247");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // miniAppId is sent both as an argument and under app:bundle_extras in the
                    // bundle.
                    bundle.putString("app:bundle_extras", miniAppId);
                    IPCResult result = ProcessManager.getInstance().getIpcConnection().sendSync("app:process_page_router_send", biz, miniAppId, bundle);
                    // Only a non-null result that has data and code 0 is used, and only when its
                    // processName is non-empty; any other response leaves processInfo untouched.
                    if (result != null && result.getData() != null && result.getCode() == 0) {
                        String processName = result.getData().getString("processName");
                        if (!TextUtils.isEmpty(processName)) {
                            processInfo.setProcessUI(ProcessPool.getInstance().getProcessUIClass(processName));
                        }
                    }
                    // Reached on every normal return from run, which releases the waiter as soon
                    // as the IPC call ends; if sendSync throws, this line is skipped and the
                    // waiter depends on the timeout.
                    countDownLatch.countDown();
                }
            };
            MCThreadUtil.execute(routerTask);
            try {
                // The boolean result of await is ignored, so after four seconds processInfo is
                // returned in whatever state the worker has left it. The catch only sees
                // interruption, not the timeout itself.
                countDownLatch.await(4, TimeUnit.SECONDS);
            } catch (Exception e) {
                MCLog.codeLog("getMCProcessInfo", "TIME OUT");
                e.printStackTrace();
            }
        } else {
            // Outside a mini-app process the lookup is a direct ProcessManager call with no
            // waiting.
            processInfo.setProcessUI(ProcessManager.getInstance().getActivityClass(biz, miniAppId));
        }
        return processInfo;
    }

    private static void error(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a732558a9f57fe5cb4b06fc7bb493c6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a732558a9f57fe5cb4b06fc7bb493c6a");
        } else {
            // Uses the MCTransferUI tag, the same one verifyIntent uses for its normal-path log.
            MCLog.logan("MCTransferUI", message);
        }
    }

    public static String getDefaultMiniAppPageUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9707c6ae98841d4cd834bda38d7e1123", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9707c6ae98841d4cd834bda38d7e1123");
        }
        StringBuilder sb = new StringBuilder(MCEnviroment.getMiniPrefix());
        // A slash is added only when the prefix lacks one, so the prefixes "p" and "p/" both give
        // "p/doraemon".
        if (!MCEnviroment.getMiniPrefix().endsWith("/")) {
            sb.append("/");
        }
        sb.append("doraemon");
        return sb.toString();
    }

    public static Map<String, String> getIntentUriParameters(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2bf18b3fa3d8cca3a27d21e2e77025a2", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2bf18b3fa3d8cca3a27d21e2e77025a2");
        }
        // A null Uri, or a null set of names, gives null rather than an empty map.
        HashMap<String, String> hashMap = null;
        if (uri != null) {
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                hashMap = new HashMap<>();
                for (String name : queryParameterNames) {
                    if (name != null) {
                        // getQueryParameter returns only the first value, so a repeated name keeps
                        // its first occurrence; names or values that are null are skipped.
                        String queryParameter = uri.getQueryParameter(name);
                        if (queryParameter != null) {
                            hashMap.put(name, queryParameter);
                        }
                    }
                }
            }
        }
        return hashMap;
    }

    public static Uri buildUriForNavigate(String biz, String miniAppId, String component) {
        Object[] objArr = {biz, miniAppId, component};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c17dd0b1905059c4abdc732609d03337", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c17dd0b1905059c4abdc732609d03337");
        }
        // Without miniappid there is nothing to open, so null is returned.
        if (TextUtils.isEmpty(miniAppId)) {
            return null;
        }
        // Values are appended as given, without encoding. Example: biz "b", id "a", component "c"
        // gives "<page url>?miniappid=a&mc_biz=b&mc_component=c"; an empty biz or component is
        // left out entirely.
        StringBuilder sb = new StringBuilder(getDefaultMiniAppPageUrl() + "?");
        sb.append("miniappid=");
        sb.append(miniAppId);
        if (!TextUtils.isEmpty(biz)) {
            sb.append("&");
            sb.append("mc_biz");
            sb.append("=");
            sb.append(biz);
        }
        if (!TextUtils.isEmpty(component)) {
            sb.append("&");
            sb.append("mc_component");
            sb.append("=");
            sb.append(component);
        }
        return Uri.parse(sb.toString());
    }

    public static Uri buildMiniAppUri(String bundleName, String component) {
        Object[] objArr = {bundleName, component};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "05bdf99e17dd27dab76503d6fafea251", 4611686018427387904L)) {
            return (Uri) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "05bdf99e17dd27dab76503d6fafea251");
        } else if (TextUtils.isEmpty(bundleName)) {
            return null;
        } else {
            // Expected form: prefix_biz_miniAppId
            String[] split = bundleName.split("_");
            // Only names with exactly three underscore-separated parts are accepted: the first
            // part is ignored, the second becomes biz and the third miniAppId. Example: "x_b_a"
            // gives buildUriForNavigate("b", "a", component), while "x_a", "x_b_a_c" and "x_b_"
            // give null, the last because split drops the trailing empty part.
            if (split.length != 3) {
                return null;
            }
            return buildUriForNavigate(split[1], split[2], component);
        }
    }

    public static String getDefaultBiz() {
        // The fallback biz returned by getBizByIntent and getBizByUri when no mc_biz is available.
        return "mc";
    }
}
