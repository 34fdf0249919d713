package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.badge.BadgeEngine;
import com.meituan.android.common.badge.BadgeProducer;
import com.meituan.android.common.badge.CustomizedProvider;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.datamodule.DataModuleManager;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;

import java.util.List;

/**
 * 设备标识上报（Badge）：各标识在被问到时读取当前值
 */
public class BadgeSwitcher extends AppSwitcher {

    @Override
    public void onCreate(final Context context, boolean isMainProcess) {
        if (!isMainProcess) {
            return;
        }
        BadgeEngine.register(context, new BadgeProducer() {
            @Override
            public String uuId() {
                return AppInfo2.uuid;
            }

            @Override
            public String oneId() {
                return null;
            }

            @Override
            public String dxId() {
                return null;
            }

            @Override
            public String userId() {
                UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                return userCenter == null ? null : String.valueOf(userCenter.getUserId());
            }

            @Override
            public String unionId() {
                return NVGlobal.unionid();
            }

            @Override
            public String channel() {
                return AppInfo2.channel;
            }

            @Override
            public String pushToken() {
                return AppInfo2.getPushToken();
            }

            @Override
            public String appHash() {
                return null;
            }

            @Override
            public String accountPhone() {
                return null;
            }

            @Override
            public String cityId() {
                return String.valueOf(AppInfo2.cityId);
            }

            @Override
            public String dpId() {
                UserCenter2 userCenter = DataModuleManager.getInstance().getByClass(UserCenter2.class);
                return userCenter == null ? null : userCenter.getLoginName();
            }

            @Override
            public List<CustomizedProvider> customizedInfo() {
                return null;
            }

            @Override
            public String posSN() {
                return null;
            }
        }, null);
    }
}
