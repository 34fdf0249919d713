package com.sankuai.mhotel.egg.service.appswitcher.impl.pike;

import android.content.Context;

import com.dianping.sdk.pike.PikeSdk;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * Pike 长连接初始化；unionid 每次被问到时读 AppInfo2.uuid
 */
public class PikeSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        PikeSdk.init(context, AppInfo2.versionName, new PikeSdk.UnionIdProvider() {
            @Override
            public String unionid() {
                return AppInfo2.uuid;
            }
        });
    }
}
