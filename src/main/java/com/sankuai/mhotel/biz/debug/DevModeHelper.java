/*
 * Static helpers that switch the app between test and release backends and record which
 * environment is active. Toggling reads the stored flag from the "devmode" preferences and passes
 * its inverse to setLoginBetaEnabled. That method saves the flag, then points the passport SDK,
 * the IM UI and the push service at the matching environment. saveEnvironmentCheck separately
 * stores a JSON flag derived from the saved test-environment id.
 */
package com.sankuai.mhotel.biz.debug;

import android.content.SharedPreferences;

import com.dianping.base.push.pushservice.PushConfig;
import com.dianping.base.push.pushservice.PushPreferences;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.epassport.base.EPassportSdkManager;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.ui.ImUiManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DevModeHelper {

    public static void toggleLoginBeta() {
        // A missing key reads as false, so the first toggle enables the beta environment.
        setLoginBetaEnabled(!((SharedPreferences) DataModuleManager.getInstance().getByName("devmode")).getBoolean("enable_login_beta", false));
    }

    public static void setLoginBetaEnabled(boolean enabled) {
        ((SharedPreferences) DataModuleManager.getInstance().getByName("devmode")).edit().putBoolean("enable_login_beta", enabled).apply();
        EPassportSdkManager.setEnv(enabled ? 1 : 4);
        ImUiManager.getInstance().setEnvironment(enabled ? EnvType.ENV_TEST : EnvType.ENV_RELEASE);
        // 设置推送
        updatePushState(enabled);
    }


    /**
     * 设置推送,根据是否是测试环境
     */
    public static void updatePushState(boolean enabled) {
        PushConfig.setTestEnvironment(MHotelApplication.getInstance(), enabled);
        // Push is stopped before the stored vendor push ids are cleared and started again
        // afterwards, so the restart runs with the cleared ids and the new environment setting.
        PushConfig.stopPush(MHotelApplication.getInstance());

        try {
            PushPreferences pushPrefs = PushPreferences.getInstance(MHotelApplication.getInstance());
            pushPrefs.remove("oPushId");
            pushPrefs.remove("vivoPushId");
            pushPrefs.remove("hwPushToken");
            pushPrefs.remove("mzPushId");
            pushPrefs.remove("miRegId");
        } catch (Exception e) {
            // A failure while clearing ids is ignored, so push is still restarted.
            ;
        }
        PushConfig.startPush(MHotelApplication.getInstance());
    }

    /**
     * 保存接口环境检查
     */
    public static void saveEnvironmentCheck() {
        try {
            int envId = SwitchTestEnvManager.getSavedEnvId();
            // Ids -1 and 1000 both count as not test. For example, id 1000 stores
            // {"isTest":false}, while any other id stores true.
            boolean isTest = (envId != -1 && envId != 1000);
            JSONObject jo = new JSONObject();
            jo.put("isTest", isTest);
            StorageUtil.putSharedValue(MHotelApplication.getInstance(), "mhotel_environment_check", jo.toString(), 1);
        } catch (JSONException e) {
        }

    }


}
