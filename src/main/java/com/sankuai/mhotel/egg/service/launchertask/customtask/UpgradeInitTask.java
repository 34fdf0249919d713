/*
 * Startup task that initializes the upgrade checker through UpdateHelper with an anonymous
 * UpgradeConfig. The config's methods read app identity from AppInfo2 and the current user from
 * UserCenter2. These are callbacks, so each value is read when the upgrade library invokes the
 * method, not when execute runs.
 */
package com.sankuai.mhotel.egg.service.launchertask.customtask;

import android.app.Application;

import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeUiOptions;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.launchertask.ReportingTask;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

public class UpgradeInitTask extends ReportingTask {
    public UpgradeInitTask(String appCode) {
        super(appCode);
    }

    @Override
    public void execute(Application mainProcessApplication) {
        UpdateHelper.init(mainProcessApplication, new UpgradeConfig() {

            @Override
            public String getSignatureMd5() {
                return "638c81261479c2104ede3f2518e91725";
            }

            @Override
            public long versionCode() {
                return AppInfo2.versionCode;
            }

            @Override
            public String uuid() {
                return AppInfo2.uuid;
            }

            @Override
            public String channel() {
                return AppInfo2.channel;
            }

            @Override
            public UpgradeUiOptions customUiOptions() {
                // A new options object is built on each call; all three icons use the same home
                // logo drawable.
                UpgradeUiOptions uiOptions = new UpgradeUiOptions();
                uiOptions.progressDrawable = R.drawable.mh_ic_home_logo;
                uiOptions.closeDrawable = R.drawable.mh_ic_home_logo;
                uiOptions.checkDrawable = R.drawable.mh_ic_home_logo;
                return uiOptions;
            }

            @Override
            public String cityId() {
                return String.valueOf(AppInfo2.timestamp);
            }


            @Override
            public String userId() {
                // UserCenter2 may be missing from DataModuleManager; a null lookup yields the user
                // id "0" instead of throwing.
                UserCenter2 userCenter2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);

                return userCenter2 != null ? String.valueOf(userCenter2.getUserId()) : "0";
            }

            @Override
            public String ddAppName() {
                // Fixed app name "mhotel", the same string passed to KNBWebManager.init in
                // WebBridgeInitTask.
                return "mhotel";
            }

            @Override
            public boolean enableSilentDownloadOnWifi() {
                // Silent downloading on Wi-Fi is turned off.
                return false;
            }

            @Override
            public RawCallFactoryContainer.RawCallFactory getCallFactory() {
                // Returns null instead of a factory, unlike WebBridgeInitTask, which gives Shark a
                // client from RetrofitClientFactory.
                return null;
            }

            @Override
            public boolean downloadBackgroundWhenUpgradeClicked() {
                // Clicking upgrade does not move the download to the background.
                return false;
            }


        });
    }
}
