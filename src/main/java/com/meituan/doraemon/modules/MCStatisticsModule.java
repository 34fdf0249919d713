/*
 * Forwards analytics events from module calls to a statistics channel chosen by the "channelName"
 * argument, and an empty or missing name selects the default channel. invoke resolves the channel
 * first, then dispatches on the method key to one of the write methods or setTag. Each write
 * method builds a page info key from the current activity, reads its "cid"/"bid" strings and
 * "param" map, passes them to the matching Channel call and reports success. The helpers turn
 * missing arguments into "" or an empty map, so the channel is never handed a null from them.
 */
package com.meituan.doraemon.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.doraemon.base.ErrorCodeMsg;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MCStatisticsModule extends MCBaseModule {
    /**
     * Returned by getModuleName and so used as the tag for code logs.
     */
    private static final String MODULE_NAME = "MCStatisticsModule";


    public MCStatisticsModule(MCContext mcContext) {
        super(mcContext);
    }

    /**
     * Page-level events pass the page key, "cid" and "param". For example, a call with only "cid"
     * = "c_home" sends "c_home" and an empty map.
     */
    private void writePageView(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.writePageView(AppUtil.generatePageInfoKey(getCurrentActivity()), getString(arguments, "cid"), getMap(arguments, "param"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * The page-level counterpart of writePageView, with the same three arguments.
     */
    private void writePageDisappear(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.writePageDisappear(AppUtil.generatePageInfoKey(getCurrentActivity()), getString(arguments, "cid"), getMap(arguments, "param"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Module-level events pass "bid" before the map and "cid" last, which differs from the
     * page-level argument order.
     */
    private void writeModelView(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.writeModelView(AppUtil.generatePageInfoKey(getCurrentActivity()), getString(arguments, "bid"), getMap(arguments, "param"), getString(arguments, "cid"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void writeModelClick(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.writeModelClick(AppUtil.generatePageInfoKey(getCurrentActivity()), getString(arguments, "bid"), getMap(arguments, "param"), getString(arguments, "cid"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void writeModelEdit(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.writeModelEdit(AppUtil.generatePageInfoKey(getCurrentActivity()), getString(arguments, "bid"), getMap(arguments, "param"), getString(arguments, "cid"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * writeBizOrder and writeBizPay take the same bid, param, cid order as the module events.
     */
    private void writeBizOrder(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.writeBizOrder(AppUtil.generatePageInfoKey(getCurrentActivity()), getString(arguments, "bid"), getMap(arguments, "param"), getString(arguments, "cid"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    private void writeBizPay(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.writeBizPay(AppUtil.generatePageInfoKey(getCurrentActivity()), getString(arguments, "bid"), getMap(arguments, "param"), getString(arguments, "cid"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    /**
     * Uses the "key" and "tag" arguments instead of cid/bid/param, and needs no page key from the
     * activity.
     */
    private void setTag(@NonNull final Channel channel, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        channel.updateTag(getString(arguments, "key"), getMap(arguments, "tag"));
        ErrorCodeMsg.defSuccessCallBack(callback);
    }

    @Override
    public void invoke(@NotNull final String methodKey, final IModuleMethodArgumentMap arguments, final IModuleResultCallback callback) {
        // The channel is resolved before dispatch. When it is null the call fails with a params
        // error without running any method, even for unknown method keys.
        final Channel channel = getChannelByName(getString(arguments, "channelName"));
        if (channel == null) {
            ErrorCodeMsg.paramsErrorCallBack(callback);
            MCLog.codeLog(getModuleName(), new Throwable("Channel not found, MethodKey:" + methodKey));
            return;
        }
        switch (methodKey) {
            case "writePageView":
                writePageView(channel, arguments, callback);
                break;
            case "writePageDisappear":
                writePageDisappear(channel, arguments, callback);
                break;
            case "writeModelView":
                writeModelView(channel, arguments, callback);
                break;
            case "writeModelClick":
                writeModelClick(channel, arguments, callback);
                break;
            case "writeModelEdit":
                writeModelEdit(channel, arguments, callback);
                break;
            case "writeBizOrder":
                writeBizOrder(channel, arguments, callback);
                break;
            case "writeBizPay":
                writeBizPay(channel, arguments, callback);
                break;
            case "setTag":
                setTag(channel, arguments, callback);
                break;
            // Unknown keys reach here only after a channel was found, and they fail with 1001.
            default:
                if (callback != null) {
                    callback.fail(1001, ErrorCodeMsg.getMsg(1001));
                }
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }
    }

    /**
     * Returns "" when arguments or key is null or the key is absent. For example, a call without
     * "bid" yields "" as the bid. A present key returns whatever arguments.getString gives.
     */
    private String getString(final IModuleMethodArgumentMap arguments, String key) {
        if (arguments == null || key == null) {
            return "";
        }
        if (arguments.hasKey(key)) {
            return arguments.getString(key);
        }

        return "";
    }

    /**
     * Falls back to a new empty HashMap when arguments or key is null, the key is absent, or the
     * nested map is null. Otherwise it converts the nested argument map with toMap.
     */
    private Map<String, Object> getMap(final IModuleMethodArgumentMap arguments, String key) {
        if (arguments == null || key == null) {
            return new HashMap<String, Object>();
        }
        if (arguments.hasKey(key)) {
            IModuleMethodArgumentMap dataMap = arguments.getMap(key);
            if (dataMap != null) {
                return dataMap.toMap();
            }
        }
        return new HashMap<String, Object>();
    }

    /**
     * Because getString turns a missing "channelName" into "", both null and empty names fall back
     * to Statistics.getChannel(). A named channel may still come back null, which invoke reports
     * as a params error.
     */
    private static Channel getChannelByName(String channelName) {
        return TextUtils.isEmpty(channelName) ? Statistics.getChannel() : Statistics.getChannel(channelName);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }
}
