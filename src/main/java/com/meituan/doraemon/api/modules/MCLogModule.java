/*
 * Exposes native logging channels to the JavaScript layer. invoke maps a method key to one
 * handler, which validates the argument map field by field and answers through the result
 * callback. logan writes through MCLog under one tag, and sendBabelLog writes to Babel. sendCatLog
 * builds an MCMetricsData stamped with the current mini-app, sendSnifferLog writes to Sniffer, and
 * reportJSInfo hands off to MCJSInfoReportHelper. A handler that finds a bad field calls the
 * params-error callback and returns before anything is sent. Each method first gives PatchProxy
 * the chance to take over the call through the shared static changeQuickRedirect.
 */
package com.meituan.doraemon.api.modules;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.babel.BabelConfig;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ApiParamUtils;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.monitor.MCMetricsData;
import com.meituan.doraemon.api.net.report.MCJSInfoReportHelper;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志相关的Module
 */
public final class MCLogModule extends MCBaseModule {
    /**
     * Tag under which every entry from logan is written through MCLog.logan.
     */
    public static final String LOGAN_TAG = "MCLogan";
    /**
     * Name returned by getModuleName; the dispatcher's code log for unknown keys is filed under it
     * too.
     */
    public static final String MODULE_NAME = "MCLogModule";
    /**
     * Static hook given to the PatchProxy.isSupport checks in this class; when a check succeeds,
     * the call is routed to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCLogModule(MCContext context) {
        super(context);
        // If PatchProxy claims this constructor, the dispatched version runs; the superclass
        // constructor has already run by then, since it must come first.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "69373b6be6b952ccd9126269416d1ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "69373b6be6b952ccd9126269416d1ce1");
            return;
        }
    }

    @Override
    public void invoke(final String methodKey, IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{methodKey, arguments, callback}, this, changeQuickRedirect, false, "a90bca0addc598ae4da12e2775f53884", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, arguments, callback}, this, changeQuickRedirect, false, "a90bca0addc598ae4da12e2775f53884");
            return;
        }
        // methodKey must be non-null, because a String switch throws NullPointerException on null.
        // Each known key runs exactly one handler, and that handler is responsible for answering
        // the callback.
        switch (methodKey) {
            case "sendCatLog":
                sendCatLog(arguments, callback);
                break;
            case "logan":
                logan(arguments, callback);
                break;
            case "sendBabelLog":
                sendBabelLog(arguments, callback);
                break;
            case "sendSnifferLog":
                sendSnifferLog(arguments, callback);
                break;
            case "reportJSInfo":
                reportJSInfo(arguments, callback);
                break;
            // Unknown keys answer with the not-exist error and also record a Throwable, so the
            // code log carries a stack trace alongside the key.
            default:
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }
    }

    //由js层上报日志到Logan
    private void logan(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "06f12612e706ffa9b030c65cb3b480ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "06f12612e706ffa9b030c65cb3b480ca");
            return;
        }
        // Null arguments are rejected before any lookup, with the generic params error rather than
        // the content-specific code used below.
        if (arguments == null) {
            MCLog.codeLog("MCCodeLogUsage", "调用 logan 参数为空");
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        String content = null;
        // content is read only when it is present and typed String; any other type leaves it null,
        // so it takes the same empty-content branch as a missing key.
        if (arguments.hasKey("content") && arguments.getType("content") == ModuleArgumentType.String) {
            content = arguments.getString("content");
        }
        if (!TextUtils.isEmpty(content)) {
            MCLog.logan(LOGAN_TAG, content);
            ErrorCodeMsg.defSuccessCallBack(callback);
        } else {
            // Missing, non-string or empty content is logged as a usage problem and answered with
            // error code 3100.
            MCLog.codeLog("MCCodeLogUsage", "调用 logan 参数 content 为空");
            ErrorCodeMsg.errorCallBack(3100, callback);
            return;
        }
    }

    //由js层上报日志到Babel
    private void sendBabelLog(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "5d65bc0ac2db7d3500921c438bf8147f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "5d65bc0ac2db7d3500921c438bf8147f");
            return;
        }

        // tag and content must both be non-empty strings; checkApiParam gates each read, and an
        // empty string fails the isEmpty check just as a missing key does.
        String tag = null;
        if (ApiParamUtils.checkApiParam(arguments, "tag", ModuleArgumentType.String)) {
            tag = arguments.getString("tag");
        }
        if (TextUtils.isEmpty(tag)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String content = null;
        if (ApiParamUtils.checkApiParam(arguments, "content", ModuleArgumentType.String)) {
            content = arguments.getString("content");
        }
        if (TextUtils.isEmpty(content)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // options is optional: an absent key leaves it null, a Map or Null type is accepted, and
        // any other type rejects the call. An accepted map is flattened with toMap, so Babel
        // receives a plain Java Map or null.
        IModuleMethodArgumentMap options = null;
        if (arguments.hasKey("options")) {
            ModuleArgumentType type = arguments.getType("options");
            if (type != ModuleArgumentType.Map && type != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            options = arguments.getMap("options");
        }
        Map<String, Object> optionsMap = null;
        if (options != null) {
            optionsMap = options.toMap();
        }

        // immediately defaults to false; when present it must be a real Boolean, so a string such
        // as "true" is rejected rather than coerced.
        boolean immediately = false;
        if (arguments.hasKey("immediately")) {
            if (arguments.getType("immediately") != ModuleArgumentType.Boolean) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            immediately = arguments.getBoolean("immediately");
        }

        // Babel is initialised on every call, after all validation and before logging. Its config
        // getters read app version, name, UUID, channel and token from MCEnviroment each time
        // Babel asks for them.
        Babel.init(APIEnviroment.getInstance().getAppContext(), new BabelConfig() {
            @Override
            public String getAppVersion() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d595c781c52b93161bcac4d547ccd73c", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d595c781c52b93161bcac4d547ccd73c");
                }
                return MCEnviroment.getAppVersion();
            }

            @Override
            public String getAppName() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "07f75be18ee9ecc3099c82619ba5bfa4", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "07f75be18ee9ecc3099c82619ba5bfa4");
                }
                return MCEnviroment.getAppName();
            }

            @Override
            public String getUuid() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b226bf7a8bfd967fc5c5f99ff4a27feb", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b226bf7a8bfd967fc5c5f99ff4a27feb");
                }
                return MCEnviroment.getUUID();
            }

            @Override
            public String getChannel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b30e5d958f420411b5d14ff24272c2e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b30e5d958f420411b5d14ff24272c2e");
                }
                return MCEnviroment.getChannel();
            }

            @Override
            public String getToken() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea549a762e8d6f720ce68a391c886b43", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea549a762e8d6f720ce68a391c886b43");
                }
                return MCEnviroment.getPerfAppToken();
            }
        });
        // When immediately is true the log goes through Babel.logRT, otherwise through Babel.log;
        // success is reported as soon as that call returns.
        if (immediately) {
            Babel.logRT(tag, content, optionsMap);
        } else {
            Babel.log(tag, content, optionsMap);
        }
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Builds one metrics record from optional tags and values maps, and sends it only if every
     * entry is valid.
     */
    private void sendCatLog(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "ea5e5b1a2cf6ef64e9649d96962cd490", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "ea5e5b1a2cf6ef64e9649d96962cd490");
            return;
        }
        // Every metric is stamped with the current mini-app's biz, id and version before any tags
        // or values are added.
        MiniAppEnviroment miniAppEnv = getMiniAppEvn();
        MCMetricsData mcMetricsData = MCMetricsData.obtain()
                .setMiniAppKey(miniAppEnv.getBiz(), miniAppEnv.getMiniAppId())
                .setMiniAppVersion(miniAppEnv.getMiniAppVersion());
        // With null arguments, or with neither tags nor values present, the metric is still sent
        // carrying only the mini-app keys. tags must be a Map or Null type, and a tags entry that
        // yields no map or an empty map adds nothing.
        if (arguments != null && arguments.hasKey("tags")) {
            IModuleMethodArgumentMap tags = null;
            ModuleArgumentType moduleArgumentType = arguments.getType("tags");
            if (moduleArgumentType != ModuleArgumentType.Map && moduleArgumentType != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            tags = arguments.getMap("tags");
            Map<String, Object> tagsMap = null;
            if (tags != null) {
                tagsMap = tags.toMap();
            }
            if (tagsMap != null && tagsMap.size() > 0) {
                Set<String> keys = tagsMap.keySet();
                // Each tag needs a non-empty key and a String value: {"page": "home"} is added,
                // but {"count": 3} fails. A failure mid-loop returns before send, so tags already
                // added go out with nothing.
                for (String key : keys) {
                    if (TextUtils.isEmpty(key) || !(tagsMap.get(key) instanceof String)) {
                        ErrorCodeMsg.paramsErrorCallBack(callback);
                        return;
                    }
                    mcMetricsData.addTag(key, (String) tagsMap.get(key));
                }
            }
        }
        // values follows the same Map-or-Null rule as tags, but each entry must be a List of
        // numbers.
        if (arguments != null && arguments.hasKey("values")) {
            IModuleMethodArgumentMap values = null;
            ModuleArgumentType moduleArgumentType = arguments.getType("values");
            if (moduleArgumentType != ModuleArgumentType.Map && moduleArgumentType != ModuleArgumentType.Null) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            values = arguments.getMap("values");
            Map<String, Object> valuesMap = null;
            if (values != null) {
                valuesMap = values.toMap();
            }
            if (valuesMap != null && valuesMap.size() > 0) {
                Set<String> keys = valuesMap.keySet();
                // The try turns any exception thrown while reading or converting the lists into
                // the params error, so no exception leaves this method from that work.
                try {
                    for (String key : keys) {
                        if (TextUtils.isEmpty(key) || !(valuesMap.get(key) instanceof List)) {
                            ErrorCodeMsg.paramsErrorCallBack(callback);
                            return;
                        }
                        List<Float> floatList = new ArrayList<>();
                        List list = (List) valuesMap.get(key);
                        // Each element is narrowed to float: [1, 2.5] becomes [1.0f, 2.5f], while
                        // [1, "2"] stops at the string and returns the params error.
                        for (Object obj : list) {
                            if (obj instanceof Number) {
                                floatList.add(((Number) obj).floatValue());
                            } else {
                                ErrorCodeMsg.paramsErrorCallBack(callback);
                                return;
                            }
                        }
                        mcMetricsData.addValues(key, floatList);
                    }
                } catch (Exception e) {
                    ErrorCodeMsg.paramsErrorCallBack(callback);
                    return;
                }
            }
        }

        // send is reached only after every tag and value has passed its check; the success
        // callback follows it.
        mcMetricsData.send();
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Sends one Sniffer event built from four required strings and two optional fields; mode
     * decides which Sniffer call is used.
     */
    private void sendSnifferLog(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "7b440d53c85cba544bb9e319e51216a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "7b440d53c85cba544bb9e319e51216a6");
            return;
        }

        // business, module and type are each required non-empty strings, checked in that order;
        // the first one that is missing stops the call before the later ones are read.
        String businessName = null;
        if (ApiParamUtils.checkApiParam(arguments, "business", ModuleArgumentType.String)) {
            businessName = arguments.getString("business");
        }
        if (TextUtils.isEmpty(businessName)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String moduleName = null;
        if (ApiParamUtils.checkApiParam(arguments, "module", ModuleArgumentType.String)) {
            moduleName = arguments.getString("module");
        }
        if (TextUtils.isEmpty(moduleName)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String type = null;
        if (ApiParamUtils.checkApiParam(arguments, "type", ModuleArgumentType.String)) {
            type = arguments.getString("type");
        }
        if (TextUtils.isEmpty(type)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String mode = null;
        if (ApiParamUtils.checkApiParam(arguments, "mode", ModuleArgumentType.String)) {
            mode = arguments.getString("mode");
        }
        // mode must be exactly "smell" or "normal"; the comparison is case-sensitive, so "Smell"
        // is rejected.
        if (TextUtils.isEmpty(mode)
                || (!"smell".equals(mode) && !"normal".equals(mode))) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // 没有该参数 默认为 null
        String describe = null;
        if (arguments.hasKey("describe")) {
            // 只允许string参数为null不能是undefined
            ModuleArgumentType argumentType = arguments.getType("describe");
            if (argumentType == ModuleArgumentType.String || argumentType == ModuleArgumentType.Null) {
                describe = arguments.getString("describe");
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        String extra = null;
        if (arguments.hasKey("extra")) {
            // 可以为 null
            ModuleArgumentType argumentType = arguments.getType("extra");
            // A Map is serialised to JSON text through toJSONObject().toString(), so {k: 1}
            // becomes the string {"k":1}. A Null type, or a map entry that reads back as null,
            // leaves extra null.
            if (argumentType == ModuleArgumentType.Map || argumentType == ModuleArgumentType.Null) {
                IModuleMethodArgumentMap argumentMap = arguments.getMap("extra");
                if (argumentMap != null) {
                    extra = arguments.getMap("extra").toJSONObject().toString();
                }
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        // Only smell mode passes describe to Sniffer; normal mode sends the other fields and drops
        // describe.
        if ("smell".equals(mode)) {
            Sniffer.smell(businessName, moduleName, type, describe, extra);
        } else {
            Sniffer.normal(businessName, moduleName, type, extra);
        }
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void reportJSInfo(IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "b806511aaeaae0609077afd45c99fa8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arguments, callback}, this, changeQuickRedirect, false, "b806511aaeaae0609077afd45c99fa8a");
            return;
        }
        // With no callback there is nobody to answer, so no report is made at all. From here on,
        // every path answers the callback, either in this method or inside the helper.
        if (callback == null) {
            return;
        }
        if (arguments == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        String secCategory = null;
        if (arguments.hasKey("secCategory") && arguments.getType("secCategory") == ModuleArgumentType.String) {
            secCategory = arguments.getString("secCategory");
        }
        if (TextUtils.isEmpty(secCategory)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // The set of allowed levels is rebuilt on each call; membership is an exact,
        // case-sensitive match.
        Set<String> validLevels = new HashSet<>(4);
        validLevels.add("error");
        validLevels.add("warn");
        validLevels.add("info");
        validLevels.add("debug");
        String level = null;
        if (arguments.hasKey("level")) {
            ModuleArgumentType argumentType = arguments.getType("level");
            if (argumentType == ModuleArgumentType.String || argumentType == ModuleArgumentType.Null) {
                level = arguments.getString("level");
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }
        // 参数不存在或为空时默认为 warn 级别
        if (TextUtils.isEmpty(level)) {
            level = "warn";
        }
        // The default is applied before the membership test, so an omitted, Null-typed or empty
        // level passes as warn, while "verbose" or "ERROR" fails.
        if (!validLevels.contains(level)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }

        // content is optional and may stay null; unlike in logan, a missing or empty content is
        // not an error here.
        String content = null;
        if (arguments.hasKey("content")) {
            ModuleArgumentType argumentType = arguments.getType("content");
            if (argumentType == ModuleArgumentType.String || argumentType == ModuleArgumentType.Null) {
                content = arguments.getString("content");
            } else {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
        }

        // The helper receives the callback itself, so success or failure for this method is
        // reported from there rather than from this class.
        MCJSInfoReportHelper reportHelper = MCJSInfoReportHelper.getInstance();
        reportHelper.reportJSInfo(getMiniAppEvn(), secCategory, level, content, callback);
    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}
