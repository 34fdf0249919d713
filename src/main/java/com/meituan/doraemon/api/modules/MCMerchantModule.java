/*
 * Lets the JavaScript layer read the current merchant's information, without any way to change it.
 * invoke routes the one supported key through getMerchantInfo and getMerchantInfoInternal to
 * APIEnviroment, which answers through an IGetMerchantInfoCallback. On success the merchant is
 * turned into an argument map holding poiId, name and an expandProperties map parsed from the
 * merchant's extra JSON text. A null merchant, or a failure reported by the provider, reaches the
 * JS callback as an error. The arguments passed to invoke are never read.
 */
package com.meituan.doraemon.api.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.merchant.IGetMerchantInfoCallback;
import com.meituan.doraemon.api.merchant.MCMerchantInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目前仅支持获取当前商家信息,不支持修改
 */
public final class MCMerchantModule extends MCBaseModule {

    /**
     * Name returned by getModuleName, and the tag for the code log written for unknown keys.
     */
    public static final String MODULE_NAME = "MCMerchantModule";
    /**
     * Static hook given to the PatchProxy.isSupport checks in this class; when a check succeeds,
     * the call is handed to PatchProxy.accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public MCMerchantModule(MCContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9fef97416ae7bf9aa20ec43077502d14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9fef97416ae7bf9aa20ec43077502d14");
            return;
        }
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap arguments, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{methodKey, arguments, callback}, this, changeQuickRedirect, false, "bffc36211b69ff94305963002f5a2c4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, arguments, callback}, this, changeQuickRedirect, false, "bffc36211b69ff94305963002f5a2c4e");
            return;
        }
        // methodKey must be non-null for the String switch. An unknown key gets the not-exist
        // error plus a code log line, here as a plain string rather than a Throwable.
        switch (methodKey) {
            case "getMerchantInfo":
                getMerchantInfo(callback);
                break;
            default:
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                MCLog.codeLog(getModuleName(), "MethodKey:" + methodKey);
                break;
        }
    }

    @Override
    @NonNull
    public String getModuleName() {
        return MODULE_NAME;
    }

    private void getMerchantInfo(final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "5c2c6cbd525a86229e2d7665c013b32d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "5c2c6cbd525a86229e2d7665c013b32d");
            return;
        }
        // All the work happens in getMerchantInfoInternal; this wrapper only adds its own
        // PatchProxy check.
        getMerchantInfoInternal(callback);
    }

    private void getMerchantInfoInternal(final IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "53f4099672db86095d60a99024785f6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "53f4099672db86095d60a99024785f6e");
            return;
        }
        // The JS callback is answered only from inside the IGetMerchantInfoCallback methods below,
        // never directly by this method.
        APIEnviroment.getInstance().getMerchantInfo(new IGetMerchantInfoCallback() {

            @Override
            public void onSuccess(MCMerchantInfo s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "ebda1e9061233d5703b164d4318398c9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "ebda1e9061233d5703b164d4318398c9");
                    return;
                }
                // A success that carries no merchant object is reported as failure code 3500, with
                // the message ErrorCodeMsg returns for that code.
                if (s == null) {
                    callback.fail(3500, ErrorCodeMsg.getMsg(3500));
                    return;
                }
                // Result shape is {poiId, name, expandProperties}; expandProperties is always put
                // in the map, even when it is empty.
                IModuleMethodArgumentMap merchantInfo = getModuleArgumentFactory().createMethodArgumentMapInstance();
                merchantInfo.putString("poiId", s.getPoiId());
                merchantInfo.putString("name", s.getMerchantName());
                IModuleMethodArgumentMap expandProperties = getModuleArgumentFactory().createMethodArgumentMapInstance();
                // The extra JSON text is optional, and null or empty text skips parsing. Text that
                // is not a JSON object, such as [1,2] or a truncated string, throws JSONException,
                // which is swallowed: expandProperties stays empty and the call still succeeds.
                if (!TextUtils.isEmpty(s.getExpandJSONStr())) {
                    try {
                        JSONObject jsonObject = new JSONObject(s.getExpandJSONStr());
                        expandProperties.append(jsonObject);
                    } catch (JSONException jsonException) {
                        // do nothing
                    }
                }
                merchantInfo.putMap("expandProperties", expandProperties);
                callback.success(merchantInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "c995dc3c9c52904d6944990e878ed643", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "c995dc3c9c52904d6944990e878ed643");
                    return;
                }
                // Provider failures are passed through unchanged, keeping the provider's own code
                // and message.
                callback.fail(code, msg);
            }
        });
    }
}
