/*
 * Hands the upgrade checker its configuration through UpdateHelper.init whenever onCreate runs.
 * The anonymous UpgradeConfig reads uuid, channel and version code from AppInfo2 each time a
 * getter is called, so later changes to those fields are seen, and takes the user id from
 * UserCenter2 in DataModuleManager. Background download on upgrade click and silent Wi-Fi download
 * are both turned off, and the dialog uses the home logo for its header, header background and
 * icon.
 */
package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.upgrade.UpgradeConfig;
import com.meituan.android.upgrade.UpgradeUiOptions;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.update.UpdateHelper;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

public class UpdateSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        // There is no isMainProcess check here, unlike the other switchers, so this runs in every
        // process that calls onCreate.
        UpdateHelper.init(context, new UpgradeConfig() {
            @Override
            public String getSignatureMd5() {
                return "638c81261479c2104ede3f2518e91725";
            }

            @Override
            public RawCallFactoryContainer.RawCallFactory getCallFactory() {
                return null;
            }

            @Override
            public String ddAppName() {
                return "mhotel";
            }

            @Override
            public String cityId() {
                return String.valueOf(AppInfo2.timestamp);
            }

            @Override
            public String userId() {
                UserCenter2 uc2 = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                // If no UserCenter2 is registered, userId falls back to "0".
                return uc2 != null ? String.valueOf(uc2.getUserId()) : "0";
            }

            @Override
            public String uuid() {
                // Read live from AppInfo2, which UuidSwitcher sets from the cache and again from
                // its listener, so the value can change between calls.
                return AppInfo2.uuid;
            }

            @Override
            public String channel() {
                return AppInfo2.channel;
            }

            @Override
            public long versionCode() {
                return AppInfo2.versionCode;
            }

            @Override
            public boolean downloadBackgroundWhenUpgradeClicked() {
                return false;
            }

            @Override
            public boolean enableSilentDownloadOnWifi() {
                return false;
            }

            @Override
            public UpgradeUiOptions customUiOptions() {
                UpgradeUiOptions uiOptions = new UpgradeUiOptions();
                uiOptions.header = R.drawable.mh_ic_home_logo;
                uiOptions.headerBackground = R.drawable.mh_ic_home_logo;
                uiOptions.iconDrawable = R.drawable.mh_ic_home_logo;
                return uiOptions;
            }
        });
    }

    @Override
    public void onConfig(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }
}
