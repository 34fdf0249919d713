/*
 * Holds the common-login switches read from the Horn key "accountCommonLoginConfig_Android" as a
 * CommonHornBean and answers boolean queries about them. Each query calls registerHorn first. On
 * its first call, registerHorn seeds the bean from the value cached in CIP storage and then
 * registers a Horn callback. Later changed, non-empty values are written back to storage and
 * parsed into a new bean. Parsing replaces the shared static bean only when the JSON converts to a
 * non-null object, so bad input keeps the previous settings, and until any config is parsed the
 * queries return the defaults of a freshly constructed bean.
 */
package com.meituan.passport.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.pojo.CommonHornBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用登录 Horn 配置
 */
public class CommonHornUtils {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Current settings; a successful parse swaps in a whole new instance, and since only non-null
     * beans are assigned this field is never null.
     */
    private static CommonHornBean hornBean = new CommonHornBean();
    /**
     * Guards registerHorn so the storage read and Horn registration happen only on the first call.
     */
    private static boolean registered = false;

    /**
     * Empty or malformed input leaves the current bean in place.
     */
    public static void applyConfig(String value) {
        parseConfig(value);
    }

    public static void registerHorn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6415d5afd077ac06b981cfa4cd266525",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6415d5afd077ac06b981cfa4cd266525");
            return;
        }
        if (registered) {
            return;
        }
        // Set before the work below, so later calls return at once even if the storage read or
        // registration throws.
        registered = true;
        CIPStorageCenter storageCenter = PassportMainHelper.getCipStorageCenter();
        LogUtils2.log("CommonHornUtils.registerHorn","","");
        // Seeds from the cached copy so queries have values before Horn reports; a missing storage
        // center passes null, which parseConfig ignores.
        parseConfig(storageCenter != null ? storageCenter.getString("accountCommonLoginConfig_Android", "") : null);

        Horn.register("accountCommonLoginConfig_Android", new HornCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(boolean changed, String value) {
                // The boolean reaches the patch dispatcher boxed as a Byte, 1 for true and 0 for
                // false.
                Object[] callbackArgs = {new Byte(changed ? (byte) 1 : (byte) 0), value};
                ChangeQuickRedirect callbackRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(callbackArgs, this, callbackRedirect, false, "14d890394e6069df6c86c2ccb423076e",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(callbackArgs, this, callbackRedirect, false,
                            "14d890394e6069df6c86c2ccb423076e");
                    return;
                }
                // Only a changed, non-empty value is cached and applied; other callbacks keep the
                // current bean.
                if(changed && !TextUtils.isEmpty(value)){
                    if (storageCenter != null) {
                        // Persisting the value lets a later registerHorn seed from it before Horn
                        // reports again.
                        storageCenter.setString("accountCommonLoginConfig_Android",value);
                    }
                    applyConfig(value);
                }
            }
        });
    }

    /**
     * 检查超时时是否登出
     */
    public static boolean isEnableLogoutWhenCheckTimeOut(){
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CommonHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b6389cbe01d5342c940b7753f92e5ecf",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "b6389cbe01d5342c940b7753f92e5ecf");
        }
        // Makes sure the cached config is loaded and the callback registered before the flag is
        // read.
        registerHorn();
        return hornBean.enableLogoutWhenCheckTimeOut;
    }

    /**
     * 是否推荐显示协议
     */
    public static boolean isRecommendShowAgreement(){
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CommonHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bce02f625bbd04f397666fa39e12f884",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "bce02f625bbd04f397666fa39e12f884");
        }
        // Same registration step as the other queries.
        registerHorn();
        return hornBean.recommendShowAgreement;
    }

    /**
     * 是否不绑定登录态到 MPE
     */
    public static boolean isDisableBindTokenMpe(){
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CommonHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "bd1bc4cd8f80512d73239892ae7674b4",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, true,
                    "bd1bc4cd8f80512d73239892ae7674b4");
        }
        // Same registration step as the other queries.
        registerHorn();
        return hornBean.disableBindTokenMpe;
    }

    private static void parseConfig(String config){
        Object[] args = {config};
        ChangeQuickRedirect redirect = CommonHornUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "f1ee5d3223e8b6031158de638bf666b0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "f1ee5d3223e8b6031158de638bf666b0");
            return;
        }
        // A null or empty config is skipped, so the existing bean stays.
        if(!TextUtils.isEmpty(config)) {
            try {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(config);
                Gson gson = new Gson();
                CommonHornBean tempHornBean = gson.fromJson(element, CommonHornBean.class);
                // Gson can return null here, for example for a JSON null; in that case the old
                // bean is kept.
                if (tempHornBean != null) {
                    hornBean = tempHornBean;
                }
                LogUtils2.log("parseConfigResult","hornBean ="+hornBean.toString(),"");
            } catch (Exception e) {
                LogUtils2.log("parseConfigResult","Exception e="+e,"");
            }
        }
    }

}
