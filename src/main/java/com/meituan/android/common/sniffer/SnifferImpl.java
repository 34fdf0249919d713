/*
 * Turns business error and normal events into queued Message reports and flushes cached reports
 * when the app goes to the background. The public normal and smell overloads fill in defaults
 * (null log, weight 1, null custom fields, empty page) and all end in the private report method,
 * with isWrong false for normal and true for smell. report drops the event on the calling thread
 * if the SDK is not initialized, the global switch is off or the module is empty. Otherwise it
 * posts a task to the WorkHandler thread, which applies the module exclude list, builds the
 * Message and hands it to Reporter. The constructor registers the background listener, and each
 * method first gives PatchProxy the chance to take over the call.
 */
package com.meituan.android.common.sniffer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.sniffer.bean.ExcludeConfig;
import com.meituan.android.common.sniffer.bean.Message;
import com.meituan.android.common.sniffer.handler.WorkHandler;
import com.meituan.android.common.sniffer.report.SnifferExReport;
import com.meituan.android.common.sniffer.util.GsonUtil;
import com.meituan.android.common.sniffer.util.SnifferSpUtil;
import com.meituan.metrics.util.k;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK服务的实现
 *
 */
public final class SnifferImpl implements ISnifferM {
    /**
     * Static redirect handed to every PatchProxy guard in this class's methods, including the
     * constructor and the private helpers.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 最基本的上报
     *
     * @param business       业务名
     * @param module         模块名
     * @param type           上报的类型
     */
    @Override
    public void normal(String business,
                       String module,
                       String type) {
        // When PatchProxy.isSupport reports true for this method, accessDispatch handles the call
        // and the body is skipped. Otherwise execution falls through to the normal path, and every
        // guarded method in the file behaves the same way.
        if (PatchProxy.isSupport(new Object[]{business, module, type}, this, changeQuickRedirect, false, "7370fed9bcacb212890e9e9adf4d687f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type}, this, changeQuickRedirect, false, "7370fed9bcacb212890e9e9adf4d687f");
            return;
        }
        // Chain for the simplest call: normal(b, m, t) goes to normal(b, m, t, null, 1), then adds
        // a null custom map, then an empty page, and finally reaches report(false, ...).
        normal(business,module,type,null,1L);
    }

    /**
     * 最基本的带log的上报
     *
     * @param business       业务名
     * @param module         模块名
     * @param type           上报的类型
     * @param log            上报的详细日志，格式为json格式
     */
    @Override
    public void normal(String business,
                       String module,
                       String type,
                       String log) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, log}, this, changeQuickRedirect, false, "feab4f91a844a2fa63a64fb4908fca23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, log}, this, changeQuickRedirect, false, "feab4f91a844a2fa63a64fb4908fca23");
            return;
        }
        // Same as the three-argument form but keeps the caller's log; weight defaults to 1.
        normal(business,module,type,log,1L);
    }

    /**
     * 最基本的上报，支持设置上报流量占比
     *
     * @param business       业务名
     * @param module         模块名
     * @param type           上报的类型
     * @param weight         流量分摊的量
     */
    @Override
    public void normal(String business,
                       String module,
                       String type,
                       long weight) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, weight}, this, changeQuickRedirect, false, "2e6ef8454a40f2fe38af23f59243ca4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, weight}, this, changeQuickRedirect, false, "2e6ef8454a40f2fe38af23f59243ca4d");
            return;
        }
        // Keeps the caller's weight with no log, so the worker later leaves exts null.
        normal(business,module,type,null,weight);
    }

    /**
     * 普通上报的带log的上报，支持设置上报流量占比
     * @param business  业务名
     * @param module    模块名
     * @param type      上报的类型
     * @param log       上报的详细日志，格式为json格式
     * @param weight    流量分摊的量
     */
    @Override
    public void normal(String business, String module, String type, String log, long weight) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, log, weight}, this, changeQuickRedirect, false, "1a094ebba4fca501b15c321e3dafab84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, log, weight}, this, changeQuickRedirect, false, "1a094ebba4fca501b15c321e3dafab84");
            return;
        }
        // A null custom map is allowed; the worker then creates a fresh map that holds only
        // appVersion.
        normal(business,module,type,log,weight,null);
    }

    /**
     * 支持自定义字段的上报，用户层进行的上报
     * @param business        业务名
     * @param module          模块名
     * @param type            上报的类型
     * @param log             上报的详细日志，格式为json格式
     * @param weight          流量分摊的量
     * @param customFieldMap  调用处添加的自定义字段
     */
    @Override
    public void normal(String business, String module, String type, String log, long weight, Map<String, String> customFieldMap) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, log, weight, customFieldMap}, this, changeQuickRedirect, false, "38942c4151a298c4ca8fffda976e9a52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, log, weight, customFieldMap}, this, changeQuickRedirect, false, "38942c4151a298c4ca8fffda976e9a52");
            return;
        }
        // Page defaults to the empty string rather than null, so setPageName receives "" for every
        // report that comes through this overload.
        normal(business,module,"",type,log,weight,customFieldMap);
    }

    /**
     * 支持自定义字段的上报，用户层进行的上报
     * @param business        业务名
     * @param module          模块名
     * @param page            页面名
     * @param type            上报的类型
     * @param log             上报的详细日志，格式为json格式
     * @param weight          流量分摊的量
     * @param customFieldMap  调用处添加的自定义字段
     */
    @Override
    public void normal(String business, String module, String page, String type, String log, long weight, Map<String, String> customFieldMap) {
        if (PatchProxy.isSupport(new Object[]{business, module, page, type, log, weight, customFieldMap}, this, changeQuickRedirect, false, "30f68c0e3a8cb9aead1d8dc13c0cb18e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, page, type, log, weight, customFieldMap}, this, changeQuickRedirect, false, "30f68c0e3a8cb9aead1d8dc13c0cb18e");
            return;
        }
        // isWrong is false here, so the worker leaves traceTime at 0; describe is null because
        // normal reports carry no description.
        report(false,business,module,page, type, null, log,weight,customFieldMap);
    }

    /**
     * 当发生错误时的上报
     *
     * @param business        业务名
     * @param module          模块名
     * @param type            上报的类型
     */
    @Override
    public void smell(String business,
                      String module,
                      String type) {
        if (PatchProxy.isSupport(new Object[]{business, module, type}, this, changeQuickRedirect, false, "9c7346690584915ddf92e66b7fe5769b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type}, this, changeQuickRedirect, false, "9c7346690584915ddf92e66b7fe5769b");
            return;
        }
        // Error-report chain: describe and log default to null, weight to 1, custom fields to null
        // and page to "", ending in report(true, ...).
        smell(business,module,type,null,null);
    }

    /**
     * 当发生错误时带描述的上报
     * @param business  业务名
     * @param module    模块名
     * @param type      上报的类型
     * @param describe  对上报的简单描述
     */
    @Override
    public void smell(final String business, final String module, final String type, final String describe) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, describe}, this, changeQuickRedirect, false, "52615b00e86c759b13f6a2d11d17f561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, describe}, this, changeQuickRedirect, false, "52615b00e86c759b13f6a2d11d17f561");
            return;
        }
        // Adds only a description; log stays null, so no "extra" entry is built.
        smell(business,module,type,describe,null);
    }

    /**
     * 当发生错误时的带log的上报
     * @param business  业务名
     * @param module    模块名
     * @param type      上报的类型
     * @param describe  对上报的简单描述
     * @param log       上报的详细日志，格式为json格式
     */
    @Override
    public void smell(String business, String module, String type, String describe, String log) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, describe, log}, this, changeQuickRedirect, false, "7723db30bbbf3ce89140ae4f88ef3fb7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, describe, log}, this, changeQuickRedirect, false, "7723db30bbbf3ce89140ae4f88ef3fb7");
            return;
        }
        // Weight defaults to 1, the same default the normal overloads use.
        smell(business,module,type,describe,log,1L);
    }

    /**
     * 当发生错误时的带log的上报，支持设置上报流量占比
     * @param business  业务名
     * @param module    模块名
     * @param type      上报的类型
     * @param describe  对上报的简单描述
     * @param log       上报的详细日志，格式为json格式
     * @param weight    流量分摊的量
     */
    @Override
    public void smell(String business,String module,String type,String describe,String log, long weight) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, describe, log, weight}, this, changeQuickRedirect, false, "ce7b704411830005d05cf6da27958670", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, describe, log, weight}, this, changeQuickRedirect, false, "ce7b704411830005d05cf6da27958670");
            return;
        }
        // A null custom map is passed on; appVersion is still added on the worker thread.
        smell(business,module,type,describe,log,weight,null);
    }

    /**
     * 支持自定义字段的错误上报，用户层进行的上报
     * @param business        业务名
     * @param module          模块名
     * @param type            上报的类型
     * @param describe        对上报的简单描述
     * @param log             上报的详细日志，格式为json格式
     * @param weight          流量分摊的量
     * @param customFieldMap  调用处添加的自定义字段
     */
    @Override
    public void smell(String business, String module, String type, String describe, String log, long weight, Map<String, String> customFieldMap) {
        if (PatchProxy.isSupport(new Object[]{business, module, type, describe, log, weight, customFieldMap}, this, changeQuickRedirect, false, "68fd05a411b5ca4c274e6230a42e9587", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, type, describe, log, weight, customFieldMap}, this, changeQuickRedirect, false, "68fd05a411b5ca4c274e6230a42e9587");
            return;
        }
        // Empty page, as in the matching normal overload.
        smell(business,module,"",type,describe,log,weight,customFieldMap);
    }

    /**
     * 支持自定义字段的错误上报，用户层进行的上报
     * @param business        业务名
     * @param module          模块名
     * @param page            页面名
     * @param type            上报的类型
     * @param describe        对上报的简单描述
     * @param log             上报的详细日志，格式为json格式
     * @param weight          流量分摊的量
     * @param customFieldMap  调用处添加的自定义字段
     */
    @Override
    public void smell(String business, String module, String page, String type, String describe, String log, long weight, Map<String, String> customFieldMap) {
        if (PatchProxy.isSupport(new Object[]{business, module, page, type, describe, log, weight, customFieldMap}, this, changeQuickRedirect, false, "de44cf36ea048f9a03bd01da083767ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{business, module, page, type, describe, log, weight, customFieldMap}, this, changeQuickRedirect, false, "de44cf36ea048f9a03bd01da083767ca");
            return;
        }
        // isWrong true makes the worker stamp traceTime from k.b() and marks the Message as wrong.
        report(true,business,module, page,type, describe,log,weight,customFieldMap);
    }

    /**
     * Shared path for both report kinds. The cheap checks run on the caller's thread, and the rest
     * of the work is posted to WorkHandler, so the caller never waits for parsing or queueing. All
     * parameters are final so the anonymous Runnable can capture them.
     */
    private void report(final boolean isWrong, final String business, final String module, final String page, final String type, final String describe, final String log,final long weight,final Map<String, String> customFieldMap){
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isWrong ? (byte) 1 : (byte) 0), business, module, page, type, describe, log, weight, customFieldMap}, this, changeQuickRedirect, false, "618880475797c6e0eddec1fc9d0d3123", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isWrong ? (byte) 1 : (byte) 0), business, module, page, type, describe, log, weight, customFieldMap}, this, changeQuickRedirect, false, "618880475797c6e0eddec1fc9d0d3123");
            return;
        }

        // Before Sniffer is initialized, events are dropped outright rather than buffered, so
        // calls made that early are lost.
        if(!Sniffer.hasInited()){
            return;
        }

        // 总开关判断
        if(!ConfigManager.isEnabled()){
            // With the global switch off, nothing is posted to the work thread.
            return;
        }

        // 模块名为空直接返回
        if(TextUtils.isEmpty(module)){
            // A null or empty module returns here, so the module lookup in the exclude map below
            // never sees an empty key.
            return;
        }

        // The snapshot is taken on the calling thread, so changes the caller makes to its map
        // after report returns are not seen by the task. A null map stays null here.
        final Map<String, String> customFieldCopy = customFieldMap != null ? new HashMap<>(customFieldMap) : null;

        // 进入工作线程
        WorkHandler.instance().post(new Runnable() {
        public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28d46b6b2dabc67d8e095045431ad20d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28d46b6b2dabc67d8e095045431ad20d");
                    return;
                }
                // Everything in the task sits inside one try, so any Throwable is logged through
                // SnifferExReport and does not escape run on the work thread.
                try {
                    // 采集线程降为后台优先级
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // 获取黑名单
                    Map<String,ExcludeConfig> map = ConfigManager.getExcludeConfigMap();
                    // 命中黑名单的模块对事件进行排除
                    if(map != null && map.containsKey(module)){
                        // Exclude rules are keyed by module. An empty config.type drops every
                        // event of that module, while a set type drops only an exact match. For
                        // example, a rule with type "load" drops type "load" but lets "click"
                        // through.
                        ExcludeConfig config = map.get(module);
                        // 黑名单未指定type时排除整个模块
                        if(TextUtils.isEmpty(config.type)){
                            return;
                        }
                        // 当前黑名单type与当前上报的type一致
                        else  if(config.type.equals(type)){
                            return;
                        }
                    }

                    // 保存时间
                    long traceTime = 0;
                    // Only error reports get a trace time; normal reports keep 0.
                    if(isWrong) {
                        traceTime = k.b();
                    }
                    // 解析log，无法解析为json时按原文上报
                    Map<String, Object> exts = null;
                    // A null or empty log leaves exts null. Otherwise "extra" holds either the
                    // parsed JsonObject or, if parsing throws, the raw log string, so a malformed
                    // log is still reported rather than lost.
                    if (!TextUtils.isEmpty(log)) {
                        exts = new HashMap<>();
                        boolean parse = false;
                        try {
                            // parse becomes true only when fromJson returns without throwing; on
                            // an exception the catch leaves it false, so the raw string is stored
                            // below instead.
                            exts.put("extra", GsonUtil.getGson().fromJson(log, JsonObject.class));
                            parse = true;
                        } catch (Exception ignore) {
                            // to keep going on while failed to parse
                        }
                        if (!parse) {
                            exts.put("extra", log);
                        }
                    }

                    // The Message gathers every captured parameter plus the derived traceTime and
                    // exts; weight is passed through unchanged.
                    Message message = new Message();
                    message.setWrong(isWrong);
                    message.setTraceTime(traceTime);
                    message.setBusiness(business);
                    message.setPageName(page);
                    message.setModule(module);
                    message.setType(type);
                    message.setDescribe(describe);
                    message.setExts(exts);
                    message.setWeight(weight);
                    // "-1" is reported as the version whenever Babel has no config, so appVersion
                    // is never missing.
                    String verName = "-1";
                    if(Babel.getBabelConfig() != null){
                        verName = Babel.getBabelConfig().getAppVersion();
                    }
                    Map<String, String> customFiledTMap;
                    if (customFieldCopy != null) {
                        // A copy of the caller's map, taken before the thread hop, is used:
                        // appVersion is written into the copy on the work thread, and any
                        // appVersion the caller set is overwritten.
                        customFiledTMap = customFieldCopy;
                    } else {
                        // A new map is created when the caller gave none, so every Message carries
                        // a custom field map.
                        customFiledTMap = new HashMap<>();
                    }
                    // Written last, after the map is chosen, so this value wins over any
                    // appVersion already in the map.
                    customFiledTMap.put("appVersion", verName);

                    message.setCustomFieldMap(customFiledTMap);
                    //放入队列等待上报
                    Reporter.report(message);
                } catch (Throwable ex) {
                    // Failures anywhere in building or queueing are reported under "sniffer_error"
                    // with tag "report", and the event itself is dropped.
                    SnifferExReport.reportErrorLog("sniffer_error","report",ex);
                }

            }
        });
    }

    /**
     * 注册进入后台的监听
     *
     */
    private void registerIBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55ed523f40f578b37b732768eeb969c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55ed523f40f578b37b732768eeb969c9");
            return;
        }
        // When the app goes to the background, cached report data is flushed first, and then the
        // SharedPreferences save is posted to the work thread rather than run inside the callback.
        AppBus.OnBackgroundListener backgroundListener = new AppBus.OnBackgroundListener() {
            //监听进入后台
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d9d75513446474f4cfe45f8bab2c195", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d9d75513446474f4cfe45f8bab2c195");
                    return;
                }
                //上报缓存数据
                Reporter.reportCacheData();
                //存入sp
                WorkHandler.instance().post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba324245d5017ba4466ec79954275781", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba324245d5017ba4466ec79954275781");
                            return;
                        }
                        // Runs on the WorkHandler thread, the same thread that runs the posted
                        // report tasks.
                        SnifferSpUtil.getInstance().saveInBackground();
                    }
                });
            }
        };
        // Each SnifferImpl construction registers one more listener, so building several instances
        // would flush and save once per instance on each background transition.
        AppBus.getInstance().register(backgroundListener, false);
    }

    /**
     * Construction does no setup beyond registering the background listener; the context is only
     * passed to the PatchProxy guard.
     */
    public SnifferImpl(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4df6bb152279a9d07dede4f1b145f680", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4df6bb152279a9d07dede4f1b145f680");
            return;
        }

        registerIBackground();
    }
}
