package com.sankuai.mhotel.egg.service.appswitcher.impl;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.account.IGetUserInfoCallback;
import com.meituan.doraemon.api.account.ILoginCallback;
import com.meituan.doraemon.api.account.ILogoutCallback;
import com.meituan.doraemon.api.account.MCUserInfo;
import com.meituan.doraemon.api.merchant.IGetMerchantInfoCallback;
import com.meituan.doraemon.api.merchant.MCMerchantInfo;
import com.meituan.doraemon.sdk.launcher.MCLauncher;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.User;
import com.sankuai.mhotel.egg.bean.poi.PoiInfo;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.PoiContext;
import com.sankuai.mhotel.egg.service.appswitcher.base.AppSwitcher;
import com.sankuai.mhotel.egg.service.usercenter.UserCenter2;
import com.sankuai.mhotel.egg.service.usercenter.observer.ChangeListener;

/**
 * 商家容器（MC）初始化：账号、门店信息由用户中心与当前门店提供
 */
public class MCSwitcher extends AppSwitcher {

    @Override
    public void onCreate(Context context, boolean isMainProcess) {
        final Application application = (Application) context.getApplicationContext();
        MCLauncher.init(application, new MCLauncher.IEnvironment() {
            private final AbstractAccountProvider accountProvider = new MHotelAccountProvider(application);

            @Override
            public AbstractAccountProvider getAccountProvider() {
                return accountProvider;
            }

            @Override
            public int getAppCatId() {
                return 22;
            }

            @Override
            public boolean isInitRenderEngine() {
                return false;
            }

            @Override
            public String getUUID() {
                return AppInfo2.uuid;
            }

            @Override
            public String getAppName() {
                return AppInfo2.appName;
            }

            @Override
            public String getAppVersion() {
                return AppInfo2.versionName;
            }

            @Override
            public String getH5Url() {
                return "imhotel://hotel-app.example/web";
            }

            @Override
            public String getMiniPrefix() {
                return "imhotel://mhotel.meituan.com";
            }

            @Override
            public String getNativePrefix() {
                return "imhotel://mhotel.meituan.com";
            }

            @Override
            public String getFingerprint() {
                return AppInfo2.getDeviceFingerprint();
            }
        });
    }

    /**
     * 账号取自 UserCenter2；登录时打开登录页，登录完成后回调
     */
    static class MHotelAccountProvider extends AbstractAccountProvider {
        private final Context context;

        MHotelAccountProvider(Context context) {
            this.context = context;
        }

        @Override
        public String getUserId() {
            UserCenter2 userCenter = UserCenter2.getInstance();
            return userCenter.isLoggedIn() ? String.valueOf(userCenter.getUserId()) : null;
        }

        @Override
        public String getLoginToken() {
            return UserCenter2.getInstance().getToken();
        }

        @Override
        public void getUserInfo(@NonNull IGetUserInfoCallback callback) {
            UserCenter2 userCenter = UserCenter2.getInstance();
            MCUserInfo userInfo = new MCUserInfo();
            User user = userCenter.getUser();
            if (user != null) {
                userInfo.setAccountId(String.valueOf(userCenter.getUserId()));
                userInfo.setToken(userCenter.getToken());
                userInfo.setUserName(userCenter.getLoginName());
            }
            callback.onSuccess(userInfo);
        }

        @Override
        public void getMerchantInfo(@NonNull IGetMerchantInfoCallback callback) {
            MCMerchantInfo merchantInfo = new MCMerchantInfo();
            PoiInfo poi = PoiContext.getCurrentPoi();
            if (poi != null) {
                merchantInfo.setPoiId(String.valueOf(poi.getPoiId()));
                merchantInfo.setMerchantName(poi.getName());
            }
            callback.onSuccess(merchantInfo);
        }

        @Override
        public void login(@NonNull final ILoginCallback callback) {
            final UserCenter2 userCenter = UserCenter2.getInstance();
            if (userCenter.isLoggedIn()) {
                callback.onSuccess();
                return;
            }
            userCenter.addListener(new ChangeListener() {
                @Override
                public void onChanged(boolean loggedIn) {
                    userCenter.removeListener(this);
                    if (loggedIn) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(1011, "登录失败");
                    }
                }
            });
            EPassportSdkManager.startLoginActivity(context, android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        @Override
        public void logout(int type, @NonNull ILogoutCallback callback) {
            UserCenter2.getInstance().logout();
            callback.onSuccess();
        }
    }
}
