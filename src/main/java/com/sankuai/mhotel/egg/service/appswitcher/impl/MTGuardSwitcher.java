package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;
import com.meituan.android.common.mtguard.MTGuard;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * 安全 SDK 初始化并生成设备指纹；provider 的取值在被调用时读 AppInfo2
 */
public class MTGuardSwitcher extends AppSwitcher {
    public static final DFPInfoProvider provider = new DFPInfoProvider() {
        @Override
        public String dpid() {
            return "DP";
        }

        @Override
        public String business() {
            return "DP";
        }

        @Override
        public String source() {
            return "DP";
        }

        @Override
        public String optional() {
            return null;
        }

        @Override
        public String getPushToken() {
            return AppInfo2.getPushToken();
        }

        @Override
        public String getMagicNumber() {
            return null;
        }

        @Override
        public String getChannel() {
            return AppInfo2.channel;
        }

        @Override
        public String getUUID() {
            return AppInfo2.uuid;
        }
    };

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        MTGuard.init(context);
        AppInfo2.setDeviceFingerprint(MTGuard.deviceFingerprintData(provider));
    }
}
