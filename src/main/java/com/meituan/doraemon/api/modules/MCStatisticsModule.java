/*
 * Routes statistics calls, chosen by method name, to the channel API of the statistics library.
 * invoke picks a handler. The handler checks its arguments, resolves a Channel from the
 * channelName argument, calls one Channel write or tag-update method and reports back through the
 * callback. Every handler path ends in one callback, either the params error or the default
 * success, and returns at the first failed check. String arguments are read through getString,
 * which turns missing or non-string values into an empty string. Map arguments are read through
 * getMap, which never returns null and passes each map through the APIEnviroment statistics hook
 * first.
 */
package com.meituan.doraemon.api.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The class holds no fields of its own besides constants; MODULE_NAME is what getModuleName
 * returns and what the unknown-method log is given.
 */
public class MCStatisticsModule extends MCBaseModule {

    public static final String MODULE_NAME = "MCStatisticsModule";

    /**
     * These are argument keys: key and tag are read only by setTag, and pageInfoKey is read but
     * never checked, so a missing or non-string value reaches the channel as an empty string.
     */
    public static final String TAG_KEY = "tag";
    public static final String TAG_PROPERTY_KEY = "key";
    public static final String CID_KEY = "cid";
    public static final String CHANNEL_NAME_KEY = "channelName";
    public static final String BID_KEY = "bid";
    public static final String PAGE_INFO_KEY_KEY = "pageInfoKey";
    public static final String PARAM_KEY = "param";

    public MCStatisticsModule(MCContext mcContext) {
        super(mcContext);
    }


    /**
     * Method names are matched exactly, case included. An unknown name sends a not-exist error to
     * the caller and also logs a Throwable carrying the name, so bad calls show up in the code log
     * as well.
     */
    @Override
    public void invoke(@NotNull String methodName, IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        switch (methodName) {
            case "writePageView":
                writePageView(arg, callback);
                break;
            case "writePageDisappear":
                writePageDisappear(arg, callback);
                break;
            case "writeModelView":
                writeModelView(arg, callback);
                break;
            case "writeModelClick":
                writeModelClick(arg, callback);
                break;
            case "writeModelEdit":
                writeModelEdit(arg, callback);
                break;
            case "writeBizOrder":
                writeBizOrder(arg, callback);
                break;
            case "writeBizPay":
                writeBizPay(arg, callback);
                break;
            case "setTag":
                setTag(arg, callback);
                break;
            default:
                ErrorCodeMsg.notExistFunctionCallBack(methodName, callback);
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodName));
                break;
        }
    }

    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    /**
     * Needs a non-empty cid and a non-empty channelName string, while param may be absent, null or
     * a map; page events take no bid, unlike the model and business handlers below.
     */
    private void writePageView(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        // The checks short-circuit left to right, and each failure gives the same params error, so
        // only the first failing rule is evaluated.
        if (arg == null || !isRequiredParamsStringValid(arg, CID_KEY)
                || !isOptionalParamsMapValid(arg, PARAM_KEY)
                || !isRequiredParamsStringValid(arg, CHANNEL_NAME_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Lookup can still come back null even after the name passed validation, and that case is
        // reported as a params error instead of being dereferenced.
        Channel channel = getChannelByName(arg, CHANNEL_NAME_KEY);
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // Arguments go in the order page info key, cid, param; the model and business calls below
        // take cid last, after bid and param.
        channel.writePageView(getString(arg, PAGE_INFO_KEY_KEY), getString(arg, CID_KEY), getMap(arg, PARAM_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Uses the same checks and channel lookup as writePageView; only the channel method differs.
     */
    private void writePageDisappear(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        if (arg == null || !isRequiredParamsStringValid(arg, CID_KEY)
                || !isOptionalParamsMapValid(arg, PARAM_KEY)
                || !isRequiredParamsStringValid(arg, CHANNEL_NAME_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        Channel channel = getChannelByName(arg, CHANNEL_NAME_KEY);
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        channel.writePageDisappear(getString(arg, PAGE_INFO_KEY_KEY), getString(arg, CID_KEY), getMap(arg, PARAM_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Adds a required non-empty bid to the page checks, so for example {cid: "c1", channelName:
     * "ch"} without bid fails here with a params error.
     */
    private void writeModelView(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        if (arg == null || !isRequiredParamsStringValid(arg, BID_KEY)
                || !isRequiredParamsStringValid(arg, CID_KEY)
                || !isOptionalParamsMapValid(arg, PARAM_KEY)
                || !isRequiredParamsStringValid(arg, CHANNEL_NAME_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        Channel channel = getChannelByName(arg, CHANNEL_NAME_KEY);
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        channel.writeModelView(getString(arg, PAGE_INFO_KEY_KEY), getString(arg, BID_KEY), getMap(arg, PARAM_KEY), getString(arg, CID_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Uses the same validation and argument order as writeModelView, but records a click.
     */
    private void writeModelClick(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        if (arg == null || !isRequiredParamsStringValid(arg, BID_KEY)
                || !isRequiredParamsStringValid(arg, CID_KEY)
                || !isOptionalParamsMapValid(arg, PARAM_KEY)
                || !isRequiredParamsStringValid(arg, CHANNEL_NAME_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        Channel channel = getChannelByName(arg, CHANNEL_NAME_KEY);
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        channel.writeModelClick(getString(arg, PAGE_INFO_KEY_KEY), getString(arg, BID_KEY), getMap(arg, PARAM_KEY), getString(arg, CID_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Uses the same validation and argument order as writeModelView, but records an edit.
     */
    private void writeModelEdit(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        if (arg == null || !isRequiredParamsStringValid(arg, BID_KEY)
                || !isRequiredParamsStringValid(arg, CID_KEY)
                || !isOptionalParamsMapValid(arg, PARAM_KEY)
                || !isRequiredParamsStringValid(arg, CHANNEL_NAME_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        Channel channel = getChannelByName(arg, CHANNEL_NAME_KEY);
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        channel.writeModelEdit(getString(arg, PAGE_INFO_KEY_KEY), getString(arg, BID_KEY), getMap(arg, PARAM_KEY), getString(arg, CID_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Uses the same validation and argument order as writeModelView, but writes a business order
     * event.
     */
    private void writeBizOrder(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        if (arg == null || !isRequiredParamsStringValid(arg, BID_KEY)
                || !isRequiredParamsStringValid(arg, CID_KEY)
                || !isOptionalParamsMapValid(arg, PARAM_KEY)
                || !isRequiredParamsStringValid(arg, CHANNEL_NAME_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        Channel channel = getChannelByName(arg, CHANNEL_NAME_KEY);
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        channel.writeBizOrder(getString(arg, PAGE_INFO_KEY_KEY), getString(arg, BID_KEY), getMap(arg, PARAM_KEY), getString(arg, CID_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Uses the same validation and argument order as writeModelView, but writes a business pay
     * event.
     */
    private void writeBizPay(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        if (arg == null || !isRequiredParamsStringValid(arg, BID_KEY)
                || !isRequiredParamsStringValid(arg, CID_KEY)
                || !isOptionalParamsMapValid(arg, PARAM_KEY)
                || !isRequiredParamsStringValid(arg, CHANNEL_NAME_KEY)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        Channel channel = getChannelByName(arg, CHANNEL_NAME_KEY);
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        channel.writeBizPay(getString(arg, PAGE_INFO_KEY_KEY), getString(arg, BID_KEY), getMap(arg, PARAM_KEY), getString(arg, CID_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Unlike the write handlers, setTag treats channelName as optional and tag as required. tag
     * must be present and typed Map, so an explicit null fails, and key must be a non-empty
     * string.
     */
    private void setTag(IModuleMethodArgumentMap arg, IModuleResultCallback callback) {
        if (arg == null || !isRequiredParamsStringValid(arg, TAG_PROPERTY_KEY)
                || !isParamsMapValid(arg, TAG_KEY, false)) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        Channel channel;
        // An absent channelName selects the no-argument channel, while a present but empty name is
        // rejected. So {key: "k", tag: {}, channelName: ""} gets a params error, while leaving
        // channelName out reaches updateTag.
        if (!arg.hasKey(CHANNEL_NAME_KEY)) {
            channel = Statistics.getChannel();
        } else {
            String channelName = arg.getString(CHANNEL_NAME_KEY);
            if (TextUtils.isEmpty(channelName)) {
                ErrorCodeMsg.paramsErrorCallBack(callback);
                return;
            }
            channel = Statistics.getChannel(channelName);
        }
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            return;
        }
        // The tag map goes through the same environment hook as event params before it reaches
        // updateTag.
        channel.updateTag(getString(arg, TAG_PROPERTY_KEY), getMap(arg, TAG_KEY));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Missing keys, non-string values and empty strings all fail, because getString turns the
     * first two into an empty string; a cid sent as the number 123 is therefore rejected.
     */
    private boolean isRequiredParamsStringValid(IModuleMethodArgumentMap moduleMethodArgumentMap, String key) {
        return !TextUtils.isEmpty(getString(moduleMethodArgumentMap, key));
    }

    private boolean isOptionalParamsMapValid(IModuleMethodArgumentMap moduleMethodArgumentMap, String key) {
        return isParamsMapValid(moduleMethodArgumentMap, key, true);
    }

    /**
     * allNull widens what is accepted. With true, an absent key or a Null-typed value passes along
     * with a Map; with false, only a present Map passes. A null argument map fails either way. For
     * param set to null, true gives valid and false gives invalid.
     */
    private boolean isParamsMapValid(IModuleMethodArgumentMap moduleMethodArgumentMap, String key, boolean allNull) {
        if (moduleMethodArgumentMap == null) {
            return false;
        } else if (moduleMethodArgumentMap.hasKey(key)) {
            ModuleArgumentType moduleArgumentType = moduleMethodArgumentMap.getType(key);
            if (allNull) {
                return moduleArgumentType == ModuleArgumentType.Map || moduleArgumentType == ModuleArgumentType.Null;
            } else {
                return moduleArgumentType == ModuleArgumentType.Map;
            }
        } else if (allNull) {
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string, not null, for a null map or key, a missing key or a non-String
     * type. Callers rely on this for their TextUtils.isEmpty checks and for passing pageInfoKey
     * straight to the channel.
     */
    private String getString(IModuleMethodArgumentMap moduleMethodArgumentMap, String key) {
        if (moduleMethodArgumentMap == null || key == null) {
            return "";
        } else if (moduleMethodArgumentMap.hasKey(key) && moduleMethodArgumentMap.getType(key) == ModuleArgumentType.String) {
            return moduleMethodArgumentMap.getString(key);
        }
        return "";
    }

    /**
     * Converts the nested argument map with toMap when the key holds one. Otherwise it falls back
     * to an empty HashMap, so channels and updateTag never receive null params.
     */
    private Map<String, Object> getMap(IModuleMethodArgumentMap moduleMethodArgumentMap, String key) {
        Map<String, Object> map = null;
        if (moduleMethodArgumentMap != null && key != null && moduleMethodArgumentMap.hasKey(key)) {
            IModuleMethodArgumentMap moduleMethodArgumentMapInner = moduleMethodArgumentMap.getMap(key);
            if (moduleMethodArgumentMapInner != null) {
                map = moduleMethodArgumentMapInner.toMap();
            }
        }
        if (map == null) {
            map = new HashMap<>();
        }
        // Before returning, the map is handed to the APIEnviroment singleton together with the
        // environment from getMiniAppEvn, so anything that hook adds to the map is sent with every
        // event and tag update.
        APIEnviroment.getInstance().handleStatisticsValLabMap(getMiniAppEvn(), map);
        return map;
    }

    /**
     * Returns null when the argument map is null, the key is empty or the key is absent; it is
     * static because it reads no module state.
     */
    private static Channel getChannelByName(IModuleMethodArgumentMap moduleMethodArgumentMap, String key) {
        if (moduleMethodArgumentMap == null || TextUtils.isEmpty(key)) {
            return null;
        }
        if (!moduleMethodArgumentMap.hasKey(key)) {
            return null;
        }
        String channelName = moduleMethodArgumentMap.getString(key);
        // An empty channel name falls back to the default channel
        return TextUtils.isEmpty(channelName) ? Statistics.getChannel() : Statistics.getChannel(channelName);
    }
}
