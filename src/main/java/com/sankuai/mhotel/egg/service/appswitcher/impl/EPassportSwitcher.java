package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.content.Context;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.thirdparty.EPassportThirdPartyManager;
import com.meituan.epassport.base.IRequiredParams;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;

/**
 * 通行证（登录）SDK 初始化；参数在 SDK 用到时读取 AppInfo2 的当前值
 */
public class EPassportSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        EPassportSdkManager.install(context, new MHotelRequiredParams());
        // 账号管理模块（找回密码、绑定手机等页面）向登录模块注册
        EPassportAccountManager.init();
        // 第三方登录模块（国家网证登录等）向登录模块注册
        EPassportThirdPartyManager.init();
    }

    static class MHotelRequiredParams implements IRequiredParams {
        @Override
        public String getAppKey() {
            return "YOUR_APP_KEY";
        }

        @Override
        public String getAppSecret() {
            return "YOUR_SECRET_KEY";
        }

        @Override
        public String getAppVersion() {
            return AppInfo2.versionName;
        }

        @Override
        public String getAppid() {
            return "YOUR_APP_ID";
        }

        @Override
        public int getBgSource() {
            return 0;
        }

        @Override
        public boolean getLogDebug() {
            return AppInfo2.isChannelUndefined();
        }

        @Override
        public String getFp() {
            return AppInfo2.getDeviceFingerprint();
        }

        @Override
        public String getUUID() {
            return AppInfo2.uuid;
        }

        @Override
        public String getBizLine() {
            return "hotel";
        }

        @Override
        public int getPartType() {
            return 0;
        }

        @Override
        public String getPartKey() {
            return "";
        }

        @Override
        public String getBizServicePhone() {
            return "";
        }

        @Override
        public String getOrgId() {
            return "";
        }

        @Override
        public String getChannel() {
            return AppInfo2.channel;
        }

        @Override
        public String getSubBrandWaimaiAppKey() {
            return "";
        }

        @Override
        public String getSubBrandWaimaiAppSecret() {
            return "";
        }

        @Override
        public String getInterCodeEnv() {
            return "";
        }

        @Override
        public String getLanguageEnv() {
            return "";
        }

        @Override
        public String getLanguageType() {
            return "zh";
        }

        @Override
        public boolean getMultilingualEnabled() {
            return false;
        }

        @Override
        public int getSsoHostAppId() {
            return 22;
        }

        @Override
        public String getSsoTitle() {
            return "登录";
        }
    }
}
