/*
 * Brings up the Horn remote-configuration library in the main process and then registers each
 * feature's Horn listener. onCreate first calls Horn.init with a configuration that supplies the
 * UUID and push services from their managers and a fixed device level. It then sets the debug and
 * mock flags, and only after that runs hornBatchRegister, so listeners attach to an already
 * initialised client. Mock mode can be on only for the undefined channel, and only when dev-mode
 * preferences are present.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornConfiguration;
import com.meituan.android.common.horn.extra.sharkpush.ISharkPushService;
import com.meituan.android.common.horn.extra.sharkpush.SharkPushServiceMgr;
import com.meituan.android.common.horn.extra.uuid.IUUIDService;
import com.meituan.android.common.horn.extra.uuid.UUIDServiceMgr;
import com.sankuai.mhotel.biz.debug.HornPageRouterDebug;
import com.sankuai.mhotel.biz.mine.utils.MockModeHelper;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.mrn.HomeBundleBurnOut;
import com.sankuai.mhotel.egg.service.abhorn.APIStatisticABTest;
import com.sankuai.mhotel.egg.service.abhorn.CodeCacheConfig2;
import com.sankuai.mhotel.egg.service.abhorn.CrashProtectConfig;
import com.sankuai.mhotel.egg.service.abhorn.PageDurationSettings;
import com.sankuai.mhotel.egg.service.abhorn.HomeAdImgConfig;
import com.sankuai.mhotel.egg.service.abhorn.HomeAdviserAbConfig;
import com.sankuai.mhotel.egg.service.abhorn.HomeDynamicTabSwitcher;
import com.sankuai.mhotel.egg.service.abhorn.HomeForcePermissionConfig;
import com.sankuai.mhotel.egg.service.abhorn.PushSettings;
import com.sankuai.mhotel.egg.service.abhorn.LaunchOptimizeABTest;
import com.sankuai.mhotel.egg.service.abhorn.LauncherTaskConfig;
import com.sankuai.mhotel.egg.service.abhorn.MRNPreloadJsBundleABTest;
import com.sankuai.mhotel.egg.service.abhorn.HomeDoraemonConfig;
import com.sankuai.mhotel.egg.service.abhorn.NetworkTunnerHorn;
import com.sankuai.mhotel.egg.service.abhorn.TaskDurationHorn;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.dialogManager.DialogManagerHornSwitcher;

public class HornSwitcher extends AppSwitcher {


    @Override
    public void onConfig(Context applicationContext) {

    }

    @Override
    public void onCreate(Context applicationContext, boolean mainProcess) {
    	if(!mainProcess) return;

        // Called first so the later debug, mock and listener-registration calls all run against an
        // initialised Horn.
        Horn.init(applicationContext, new HornConfiguration() {

            @Override
            public IUUIDService uuidService() {
                return UUIDServiceMgr.get().service();
            }

            @Override
            public ISharkPushService sharkPushService() {
                return SharkPushServiceMgr.get().service();
            }

            @Override
            public int getDeviceLevel() {
                return 3;
            }
        });

        // The cast assumes the module registered as devmode is a SharedPreferences; the null check
        // below covers the case where none is returned.
        SharedPreferences devModeSp = (SharedPreferences) DataModuleManager.getInstance().getByName("devmode");

        // Stays false unless the channel is undefined and dev-mode preferences exist. For example,
        // a build on any other channel always passes false to Horn.mock.
        boolean isMock = false;
        if (AppInfo2.isChannelUndefined() && devModeSp != null) {
            // mock模式的使用
            boolean hornDebug = devModeSp.getBoolean("enable_horn_debug", false);
            isMock = MockModeHelper.isMockEnabled(devModeSp);
        }

        // Debugging for the home dynamic-tab key is switched off here regardless of the dev-mode
        // preferences.
        Horn.debug(applicationContext, "mhotel_home_dynamic_tab_config", false);
        Horn.mock(applicationContext, isMock);

        hornBatchRegister();
    }


    /**
     * Runs only from onCreate, after Horn.init and the debug and mock settings, so every listener
     * below is attached to a configured client. A new remotely configured feature adds its
     * registration call to this sequence.
     */
    private void hornBatchRegister() {
        CodeCacheConfig2.init();
        HomeDynamicTabSwitcher.registerHornCallback();
        JarvisSwitcher.registerHorn();
        HomeAdviserAbConfig.registerHornListener();
        HomeAdImgConfig.init();
        LaunchOptimizeABTest.registerHornCallback();
        MRNPreloadJsBundleABTest.registerHornListener();
        PageDurationSettings.registerPageDuration();
        HomeDoraemonConfig.register();
        PushSettings.registerPushSetting();
        HomeForcePermissionConfig.registerHornListener();
        CrashProtectConfig.init();
        //添加对API统计开关的远程配置开关
        APIStatisticABTest.registerHornCallback();

        DialogManagerHornSwitcher.init();

        //注册Home烧开比例处理
        HomeBundleBurnOut.BurnOutConfigLoader.registerHornListener();

        //注册首页Tab启动优化horn
        LauncherTaskConfig.registerHornListener();
        HornPageRouterDebug.initPageRouterDebug();
        TaskDurationHorn.registerTaskListener();
        // 注册降级时线路切换开关
        NetworkTunnerHorn.registerSwitchListener();
    }

    @Override
    public void onDestroy(Context application) {

    }

}
