/*
 * Sends monitoring events about the statistics SDK to a CatMonitorService: sampled network
 * results, ad report status, database failures, table drops, and blacklist or download responses.
 * Each public report method turns its arguments into a sub-command, a status code, sizes and an
 * extra string, then calls one of the two monitor overloads. Those overloads queue a pv4 call on a
 * single background executor. The service is created lazily by initCat, either from an appId the
 * caller supplies or from initCatIfNecessary, which looks the appId up; until that succeeds,
 * monitor calls start the lookup instead of sending. Each method first offers its call to
 * PatchProxy and skips its own body when a redirect handles it.
 */
package com.meituan.android.common.statistics.cat;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.impl.MonitorSwitch;
import com.google.gson.Gson;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.ad.MidasData;
import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.network.NetworkController;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.common.statistics.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public class LxMonitorManager {

    /**
     * Sub-command for every sampled network result sent by reportNetworkResult.
     */
    private static final String COMMAND = "lx_api";
    private static final String LX_DROP_TABLE = "lx_droptable";
    public static final String LX_DB_INSERT_FAILED = "lxinsertrowfailed";
    public static final String LX_DB_DELETE_FAILED = "lxdeleterowfailed";
    public static final String LX_DB_GET_FAILED = "lxgetrowfailed";
    public static final String LX_DB_GET_COUNT_FAILED = "lxgetcountfailed";
    public static final String LX_DB_UPGRADE_FAILED = "lxupgradefailed";
    public static final String LX_CIP_SET_FAILED = "lxcipsetfailed";
    /**
     * Holds the same string as LX_DB_DELETE_FAILED, so reportDeleteDbLogFailed and callers using
     * the public constant report under one sub-command.
     */
    private static final String DB_DELETE_FAILED = "lxdeleterowfailed";

    /**
     * The blacklist and download sub-commands come in pairs: the plain ones are sent with rate 1
     * and the failed ones with rate 100.
     */
    private static final String OCEAN_BLACK_LIST = "lxblacklist";
    private static final String OCEAN_BLACK_LIST_FAILED = "lxblacklistfailed";

    private static final String OCEAN_DOWNLOAD = "lxdownload";
    private static final String OCEAN_DOWNLOAD_FAILED = "lxdownloadfailed";
    private static final String AD_REPORT_STATUS = "adreportstatus";
    /**
     * Checked at the start of every method here; when PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch runs in place of the method body and its result, if any, is
     * returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until initCat gets a non-null context and a positive appId; both monitor
     * overloads check it before queuing anything.
     */
    private CatMonitorService lxMonitorService;
    private static LxMonitorManager instance;
    /**
     * Supplies the random draw that decides whether reportNetworkResult sends a result.
     */
    private Random mRandom;
    /**
     * Status code reported when no response object is available, for example after a request that
     * produced no response.
     */
    private static final int UNKNOWN_ERROR_CODE = -201;

    /**
     * Every pv4 call runs as a task on this executor, off the caller's thread.
     */
    private ExecutorService mCatExecutorService;

    /**
     * Creates the shared instance on first use; the static lock keeps two threads from both seeing
     * null and building two instances.
     */
    public static synchronized LxMonitorManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "55ff84d88d4880dd5f9d9fa47e044912",
                4611686018427387904L)) {
            return (LxMonitorManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true,
                    "55ff84d88d4880dd5f9d9fa47e044912");
        }
        if (instance == null) {
            instance = new LxMonitorManager();
        }
        return instance;
    }

    public LxMonitorManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eb73f4b11dbcd22c4febb6bef8ef1817",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "eb73f4b11dbcd22c4febb6bef8ef1817");
            return;
        }
        // The executor is built per instance, so each instance gets its own cat_monitor executor.
        mRandom = new Random();
        mCatExecutorService = Jarvis.newSingleThreadExecutor("cat_monitor");
    }

    /**
     * Creates the service at most once: a later call, even with a different appId, keeps the first
     * service. A missing context or an appId of zero or less leaves the field null, so the next
     * monitor call retries through initCatIfNecessary.
     */
    public synchronized void initCat(int appId) {
        Object[] objArr = {Integer.valueOf(appId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ac38f954f3365913bd957dbc3334f1d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "3ac38f954f3365913bd957dbc3334f1d");
            return;
        }
        Context context = Statistics.getContext();
        if (context != null && appId > 0) {
            if (lxMonitorService == null) {
                lxMonitorService = new CatMonitorService(context, appId);
            }
        }
    }

    /**
     * 上报网络数据
     */
    private void monitor(final String subCommand, final int tunnel, final int code, final int reqBodySize,
            final int respBodySize, final int costMills, final String extra, final int simpleRate) {
        Object[] objArr = {subCommand, Integer.valueOf(tunnel), Integer.valueOf(code), Integer.valueOf(reqBodySize),
                Integer.valueOf(respBodySize), Integer.valueOf(costMills), extra, Integer.valueOf(simpleRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "930acd95783c1dcc60dedb84b69afa43",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "930acd95783c1dcc60dedb84b69afa43");
        } else if (lxMonitorService != null) {
            // The service exists, so the event is queued; the timestamp is taken when the task
            // runs, not when monitor was called.
            if (mCatExecutorService != null) {
                mCatExecutorService.execute(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void run() {

                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                                "3cf1de6557702d48ebe359ffa0e218bb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                                    "3cf1de6557702d48ebe359ffa0e218bb");
                            return;
                        }
                        // This overload forwards the caller's tunnel, code, sizes and cost, while
                        // the app-event overload below fixes them.
                        lxMonitorService.pv4(System.currentTimeMillis(), subCommand, 0,
                                tunnel, code, reqBodySize, respBodySize, costMills, "", extra, simpleRate);
                    }
                });
            }
        } else {
            // Without a service this event is dropped, not queued; the call only tries to set the
            // service up so that later events can be sent.
            initCatIfNecessary();
        }
    }

    /**
     * 上报app事件数据
     */
    public void monitor(final String subCommand, final String extra, final int simpleRate) {
        Object[] objArr = {subCommand, extra, Integer.valueOf(simpleRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "247e8d4cb89c685e76cd4fdc012ac1d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "247e8d4cb89c685e76cd4fdc012ac1d6");
        } else if (lxMonitorService != null) {
            if (mCatExecutorService != null) {
                mCatExecutorService.execute(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                                "e5afa7be614786161f9b5535a764309d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                                    "e5afa7be614786161f9b5535a764309d");
                            return;
                        }
                        // App events report fixed values: tunnel, sizes and cost are 0 and the
                        // code is always 200.
                        lxMonitorService.pv4(System.currentTimeMillis(), subCommand, 0,
                                0, 200, 0, 0, 0, "", extra, simpleRate);
                    }
                });
            }
        } else {
            initCatIfNecessary();
        }
    }

    /**
     * Runs on the caller's thread each time monitor finds no service, so the lookup repeats on
     * each such call until an appId is found.
     */
    private synchronized void initCatIfNecessary() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28f78b137105a23d940bd89464671af8",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "28f78b137105a23d940bd89464671af8");
            return;
        }
        // 优先读取已有的Cat appId，读不到时再反射读取CatMonitorService中的appId
        int appId = MonitorSwitch.container();
        // A positive value from MonitorSwitch.container() is used directly; zero or a negative
        // value falls through to the reflective lookup.
        if (appId > 0) {
            initCat(appId);
        } else {
            // 反射获取字段
            Object catMonitor = AppUtil.reflectField("com.dianping.monitor.impl.CatMonitorService",
                    "monitorService");
            if (catMonitor != null) {
                try {
                    // getDeclaredField sees only fields declared by the object's exact runtime
                    // class, not inherited ones. A missing field, an access failure or a value
                    // that is not an Integer is caught and ignored, leaving the service unset.
                    // initCat locks the same object, so the call re-enters the lock already held.
                    Field appIdField = catMonitor.getClass().getDeclaredField("appId");
                    appIdField.setAccessible(true);
                    Object appIdObj = appIdField.get(catMonitor);
                    if (appIdObj != null) {
                        appId = (Integer) appIdObj;
                        initCat(appId);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 上报network结果，上报协议至cat
     */
    public void reportNetworkResult(String url, RequestBody request, Response<NetworkController.RealResponse> response,
            long costMillis, JSONObject extra, double simpleRate) {
        Object[] objArr = {url, request, response, Long.valueOf(costMillis), extra, Double.valueOf(simpleRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "101895ab32f352a4dcf3501d675d5981",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "101895ab32f352a4dcf3501d675d5981");
            return;
        }
        // Sampling draws r uniformly from 0 to 1000 and reports when r is at most ten times
        // simpleRate. For example, simpleRate 5.0 gives 50, so 51 of 1001 draws report, about 5
        // percent. A rate of 100 or more always reports, 0 reports only when r is 0, and a
        // negative rate never reports.
        double tempSimpleRate = 10 * simpleRate;
        int r = mRandom.nextInt(1001);
        if (r <= tempSimpleRate) {
            // extra must be non-null: both branches call optString on it, and the reporting branch
            // also calls toString on it.
            LogUtil.log("reportNetworkResult !!!report Raptor, status="
                    + extra.optString("status")
                    + ",r=" + r + ", tempSampleRate=" + tempSimpleRate);
            // Defaults stand when there is no response or request: code -201 and both sizes 0.
            int statusCode = UNKNOWN_ERROR_CODE;
            int respBodySize = 0;
            int requestBodySize = 0;
            if (response != null) {
                statusCode = response.code();
                if (response.body() != null) {
                    // The response size is the character length of the body's toString result.
                    respBodySize = response.body().toString().length();
                }
            }
            if (request != null) {
                try {
                    // If contentLength throws, the size stays 0; a returned long is narrowed to
                    // int by the cast.
                    requestBodySize = (int) request.contentLength();
                } catch (Throwable ignored) {
                }
            }
            // Rate 100 is passed because the draw above has already decided to report; the tunnel
            // comes from the URL scheme, and costMillis is narrowed to int.
            monitor(COMMAND, getTunnel(url), statusCode, requestBodySize, respBodySize,
                    (int) costMillis, extra.toString(), 100);
        } else {
            LogUtil.log("reportNetworkResult don't report Raptor, status="
                    + extra.optString("status")
                    + ",r=" + r + ", tempSampleRate=" + tempSimpleRate);
        }
    }

    public void reportADReportStatus(boolean reportSuccess, MidasData midasData, String process) {
        // The boolean goes into the dispatch array as a Byte of 1 or 0.
        Object[] objArr = {Byte.valueOf(reportSuccess ? (byte) 1 : (byte) 0), midasData, process};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e61cd3034fb9174fe47afa401161fe31",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "e61cd3034fb9174fe47afa401161fe31");
            return;
        }
        // The JSON is built and the send queued under the instance lock; the send itself runs
        // later on the executor.
        synchronized (this) {
            final JSONObject jsonObject = new JSONObject();
            // If any put throws, the fields added so far remain and that partial object is still
            // reported.
            try {
                String unionId = Statistics.getUnionId();
                // A null or empty union id is written as an empty string rather than being left
                // out.
                jsonObject.put("unionid", TextUtils.isEmpty(unionId) ? "" : unionId);
                jsonObject.put("status", reportSuccess);
                jsonObject.put("content", new Gson().toJson(midasData));
                jsonObject.put("process", process);
            } catch (Throwable ignored) {
            }
            monitor(AD_REPORT_STATUS, jsonObject.toString(), 100);
        }
    }

    public void reportDeleteDbLogFailed(List<ICacheHandler.Event> events) {
        Object[] objArr = {events};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3d68041714efb01ca1b060477481682",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "c3d68041714efb01ca1b060477481682");
        } else {
            // A null list gives a null event, but an empty list makes get(0) throw, because that
            // call sits outside the try. Only the first event's environment is read.
            ICacheHandler.Event event = events != null ? events.get(0) : null;
            String unionId = null;
            if (event != null) {
                try {
                    // A null environment, or a union_id that is not a String, is caught and leaves
                    // unionId null; the report is then sent with a null extra.
                    unionId = (String) event.getEnvironment().get("union_id");
                } catch (Exception ignored) {
                }
            }
            monitor(DB_DELETE_FAILED, unionId, 100);
        }
    }

    /**
     * 发送OceanBlackList 请求
     */
    public void sendOceanBlackListRequest(Response<ResponseBody> response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d72a1b2e53b246d6c59ac34d2253b4d2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "d72a1b2e53b246d6c59ac34d2253b4d2");
            return;
        }
        // A null response reports -201; this success sub-command passes rate 1, and the network
        // fields are all 0 with an empty extra.
        monitor(OCEAN_BLACK_LIST, 0, response != null ? response.code() : UNKNOWN_ERROR_CODE, 0, 0,
                0, "", 1);
    }

    /**
     * 发送OceanBlackList失败请求
     */
    public void sendOceanBlackListFailedRequest(Response<ResponseBody> response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d20f2c8a030929fe8dc476133cc50ab",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "3d20f2c8a030929fe8dc476133cc50ab");
            return;
        }
        // Same shape as the success call, but with rate 100.
        monitor(OCEAN_BLACK_LIST_FAILED, 0, response != null ? response.code() : UNKNOWN_ERROR_CODE, 0, 0,
                0, "", 100);
    }

    /**
     * 发送OceanDownload请求
     */
    public void sendOceanDownloadRequest(Response<ResponseBody> response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "54bc9dd693faf9a15b064145cc257ac5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "54bc9dd693faf9a15b064145cc257ac5");
            return;
        }
        // Download success uses rate 1, like the blacklist success report.
        monitor(OCEAN_DOWNLOAD, 0, response != null ? response.code() : UNKNOWN_ERROR_CODE, 0, 0,
                0, "", 1);
    }

    /**
     * 发送OceanDownloadFailed请求
     */
    public void sendOceanDownloadFailedRequest(Response<ResponseBody> response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd9295a2313a6b732fbe2bf2d1c42d88",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "fd9295a2313a6b732fbe2bf2d1c42d88");
            return;
        }
        // Download failure uses rate 100, like the blacklist failure report.
        monitor(OCEAN_DOWNLOAD_FAILED, 0, response != null ? response.code() : UNKNOWN_ERROR_CODE, 0, 0,
                0, "", 100);
    }

    public void sendDBFailed(String subCommand, String errorMsg) {
        Object[] objArr = {subCommand, errorMsg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "814112c14d89837ee221f7d58afc53db",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "814112c14d89837ee221f7d58afc53db");
            return;
        }
        // errorMsg and the current union id are wrapped in a JSON object. If a put throws, the
        // error is logged, and whatever was added is still sent under the caller's subCommand.
        JSONObject revisedErrorInfo = new JSONObject();
        try {
            revisedErrorInfo.put("errorMsg", errorMsg);
            revisedErrorInfo.put("union_id", Statistics.getUnionId());
        } catch (Exception e) {
            LogUtil.logE(e);
        }
        monitor(subCommand, revisedErrorInfo.toString(), 100);
    }

    public void resetDB3d(final String extra) {
        Object[] objArr = {extra};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f8b5da7cdcf60371287a7187e7e903e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "8f8b5da7cdcf60371287a7187e7e903e");
            return;
        }
        // The extra string is logged and then sent unchanged under the drop-table sub-command with
        // rate 100.
        LogUtil.log("DDManager raptor reset DB extra json=" + extra);
        monitor(LX_DROP_TABLE, extra, 100);
    }

    private int getTunnel(String api) {
        Object[] objArr = {api};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Stays 0 and is returned when URL parsing throws.
        int i = 0;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4e577427e4a29af882acfe8eee259a5",
                4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "c4e577427e4a29af882acfe8eee259a5")).intValue();
        }
        try {
            URL url = new URL(api);
            if ("http".equalsIgnoreCase(url.getProtocol())) {
                return 0;
            } else if ("https".equalsIgnoreCase(url.getProtocol())) {
                return 8;
            }
            return 0;
        } catch (Throwable ignored) {
            return i;
        }
    }
}
