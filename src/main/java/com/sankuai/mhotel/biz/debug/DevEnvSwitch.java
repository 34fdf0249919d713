/*
 * Flips the app between a beta and a release backend from the debug screen, and records which
 * environment is active. toggleLoginBeta reads the enable_login_beta flag from the devmode
 * SharedPreferences and passes its inverse to switchEnvironment. switchEnvironment saves the flag,
 * sets the passport and IM environments, and then calls resetPushRegistration to move push to the
 * same setting. saveEnvironmentCheck works separately: it turns the id saved by
 * SwitchTestEnvManager into an isTest JSON value in shared storage.
 */
package com.sankuai.mhotel.biz.debug;

import android.content.SharedPreferences;

import com.dianping.base.push.pushservice.PushConfig;
import com.dianping.base.push.pushservice.PushPreferences;
import com.dianping.base.push.pushservice.PushRegistry;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.ImUiManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DevEnvSwitch {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void toggleLoginBeta() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, the call runs through accessDispatch and nothing
        // below executes; every method here opens with the same guard.
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "19c5d71c0e0d8dc33e8404c90e40ccea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "19c5d71c0e0d8dc33e8404c90e40ccea");
            return;
        }
        SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        // A missing key reads as false, so the first toggle turns beta on, and a second toggle
        // returns to the starting state.
        switchEnvironment(!sharedPreferences.getBoolean("enable_login_beta", false));
    }

    // Stores the beta flag and points passport, IM and push at the matching environment.
    public static void switchEnvironment(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "5c2ac686c37180187935747088311788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "5c2ac686c37180187935747088311788");
            return;
        }
        SharedPreferences sharedPreferences = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");
        // apply writes to disk asynchronously but updates the in-memory value at once, so a
        // following toggleLoginBeta already sees the new flag.
        sharedPreferences.edit().putBoolean("enable_login_beta", enabled).apply();
        // The same boolean drives all three targets: true selects 1 for passport and ENV_TEST for
        // IM, while false selects 4 and ENV_RELEASE.
        EPassportSdkManager.setEnv(enabled ? 1 : 4);
        ImUiManager.getInstance().setEnvironment(enabled ? EnvType.ENV_TEST : EnvType.ENV_RELEASE);
        resetPushRegistration(enabled);
    }

    // Clears the stored vendor push ids and registers for push again.
    public static void resetPushRegistration(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "361e9ec002d77216888893e787ea84d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "361e9ec002d77216888893e787ea84d7");
            return;
        }
        // The test flag is set before refresh and init, so both run with the new setting.
        PushConfig.setTestEnvironment(MHotelApplication.getInstance(), enabled);
        PushRegistry.refresh(MHotelApplication.getInstance());
        // Any exception while clearing the ids is swallowed, so init below still runs.
        try {
            PushPreferences store = PushPreferences.getInstance(MHotelApplication.getInstance());
            store.remove("oPushId");
            store.remove("vivoPushId");
            store.remove("hwPushToken");
            store.remove("mzPushId");
            store.remove("miRegId");
        } catch (Exception unused) {
        }
        PushRegistry.init(MHotelApplication.getInstance());
    }

    public static void saveEnvironmentCheck() {
        boolean isTest;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "92b53c5aea242cf33d4ec02686067e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "92b53c5aea242cf33d4ec02686067e03");
            return;
        }
        // If building the JSON throws JSONException, nothing is written and any earlier stored
        // value stays.
        try {
            int envId = SwitchTestEnvManager.getSavedEnvId();
            // Worked case: a saved id of -1 or 1000 stores {"isTest":false}, and any other id,
            // such as 7, stores {"isTest":true}.
            if (envId == -1 || envId == 1000) {
                isTest = false;
            } else {
                isTest = true;
            }
            JSONObject json = new JSONObject();
            json.put("isTest", isTest);
            StorageUtil.putSharedValue(MHotelApplication.getInstance(), "mhotel_environment_check", json.toString(), 1);
        } catch (JSONException unused) {
        }
    }
}
