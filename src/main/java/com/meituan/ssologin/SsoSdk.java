/*
 * Entry point of the SSO login SDK: a nested builder collects client settings, and `init3` checks
 * them and then initializes the shared `INSTANCE` through `initWithAppId` and `initialize`.
 * `initialize` stores the builder as `config`, selects the server environment, prepares networking
 * and local storage, registers a connectivity receiver, fetches the device id on a background
 * thread, installs a global RxJava error handler and registers two verification plugins. `login`
 * clears stored ticket data and then starts one of two login activities, chosen by
 * `LoginConfig.getRetryCount()`. `initialize` must run before `login`, because `login` returns
 * early while `config` is still null.
 */
package com.meituan.ssologin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.ssologin.config.LoginConfig;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.receiver.NetworkReceiver;
import com.meituan.ssologin.retrofit.RetrofitManager;
import com.meituan.ssologin.utils.ItemClickListener;
import com.meituan.ssologin.utils.SpUtils;
import com.meituan.ssologin.utils.LogUtils2;
import com.meituan.ssologin.utils.StatisticsUtils;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.VerifyAccountAndPhoneActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * desc: ssoSDK 入口类
 */
public class SsoSdk {

    /**
     * Shared instance. `init3` always initializes this object, so the `config` it stores is the
     * one `login` later reads on `INSTANCE`.
     */
    public static SsoSdk INSTANCE = new SsoSdk();

    /**
     * Stays null until `initialize` runs; `login` checks it and does nothing further while it is
     * null.
     */
    public SsoLoginBuilder config;

    public SsoLoginBuilder getConfig () {
        return config;
    }

    public SsoSdk() {
        config = null;
    }

    /**
     * Holds the login settings, each with a default. The setters return `this` so calls can be
     * chained, and fields without a setter keep their defaults and are only read through getters.
     */
    public static class SsoLoginBuilder {
        // clientId
        private String clientId = "";
        // appId
        private int appId = -1;
        //回掉
        private String callbackUrl = "";
        //是否显示sso标题栏
        private boolean showTitle;
        //是否显示Login logo
        private boolean showLogo = true;
        //是否显示登录返回按钮 预设
        private boolean showBackButton = true;
        // 是否是debug模式
        private boolean debugMode = false;
        //是否显示协议
        private boolean showAgreement = true;
        //点击登录按钮之前的头
        private Map<String, String> headers = new LinkedHashMap<>();
        //点击登录按钮之前的 param
        private Map<String, String> params = new LinkedHashMap<>();
        /**
         * Starts empty, like `headers`, `params`, `agreements` and `assistUrls`; insertion order
         * is kept because each is a `LinkedHashMap`.
         */
        private Map<String, ItemClickListener> modules = new LinkedHashMap<>();
        private int resultCode = -1;
        // 环境
        private EnvType environment = EnvType.PPE;
        // 主题
        private String themeColor = "#FFD100";
        // 登录页标题
        private String title = "";
        // 登录页主题，-1 时用清单中的主题
        private int themeResId = -1;
        // 是否显示反馈入口
        private boolean feedbackEnabled = true;
        // 是否显示"更多"按钮
        private boolean showMore = true;
        // 需要二次验证时是否直接进入第一种验证方式
        private boolean authFirstEnabled = false;
        // 其他登录方式入口的文字颜色
        private String entranceTitle = "#999999";
        // 协议名称 -> 协议链接
        private Map<String, String> agreements = new LinkedHashMap<>();
        // 协助登录帮助名称 -> 链接
        private Map<String, String> assistUrls = new LinkedHashMap<>();

        public SsoLoginBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public SsoLoginBuilder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public String getClientId () {
            return clientId;
        }

        public SsoLoginBuilder setCallbackUrl(String callbackUrl) {
            this.callbackUrl = callbackUrl;
            return this;
        }

        public String getCallbackUrl () {
            return callbackUrl;
        }

        public SsoLoginBuilder setShowLogo(boolean showLogo) {
            this.showLogo = showLogo;
            return this;
        }


        /**
         * Returns the builder's own map rather than a copy, so entries a caller puts into it are
         * seen by every later reader of the config; the other map getters behave the same way.
         */
        public Map<String, String> getHeaders () {
            return headers;
        }

        public Map<String, ItemClickListener> getModules () {
            return modules;
        }

        public Map<String, String> getParams () {
            return params;
        }

        public boolean isShowAgreement () {
            return showAgreement;
        }

        public boolean isNeedCaptcha () {
            return showTitle;
        }

        public int getResultCode () {
            return resultCode;
        }

        public boolean isShowBackButton () {
            return showBackButton;
        }

        public boolean isShowLogo () {
            return showLogo;
        }

        public boolean isDebugMode () {
            return debugMode;
        }

        /**
         * 设置环境
         */
        public SsoLoginBuilder setEnvironment (EnvType environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Returns null without initializing anything when `clientId` is null or empty, or when
         * `appId` is zero or below. With the default appId of -1, `setAppId` must therefore be
         * called with a positive value first.
         */
        public SsoSdk init3(Context context) {
            if (TextUtils.isEmpty(clientId)) {
                return null;
            }
            if (appId <= 0) {
                return null;
            }
            return SsoSdk.INSTANCE.initWithAppId(context, appId, environment, this);
        }

        public String getThemeColor() {
            return themeColor;
        }

        public String getTitle() {
            return title;
        }

        public int getThemeResId() {
            return themeResId;
        }

        public boolean isFeedbackEnabled() {
            return feedbackEnabled;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public boolean isAuthFirstEnabled() {
            return authFirstEnabled;
        }

        public String getEntranceTitle() {
            return entranceTitle;
        }

        public Map<String, String> getAgreements() {
            return agreements;
        }

        public Map<String, String> getAssistUrls() {
            return assistUrls;
        }
    }

    /**
     *
     * 1、初始化config
     * 2、环境
     * 3、网络请求与本地存储
     * 4、网络监听
     * 5、oneId
     * 6、RxJava 错误处理
     * 7、yoda 插件
     */
    public final  SsoSdk initWithAppId(final Context context, int appId, EnvType env, SsoSdk.SsoLoginBuilder builder) {
        // Records the host app id before `initialize` runs, so the id is already in place during
        // initialization.
        AppInfo.getInstance().setHostAppId(appId);
        return initialize(context, env, builder);
    }

    public final  SsoSdk initialize(final Context context, EnvType env,
            SsoSdk.SsoLoginBuilder builder) {
        LogUtils2.logWithTag( SsoSdk.this,"初始化sso sdk");

        // Sends one statistics event carrying the client id, once per initialization.
        Map<String, Object> map = StatisticsUtils.newParamMap();
        map.put("clientid", builder.getClientId());
        StatisticsUtils.writeModelClick2(context, "b_oa_869hzay2_mc", map);

        // Stored before the remaining steps; `login` and the getters in this document read the
        // settings through this field.
        this.config = builder;

        // Fixes the environment that `SsoConfig.getCurrent()` reports later, which the
        // network-environment plugin below reads.
        SsoConfig.setEnvironment(env);

        // The application context is passed here and to the following steps, so these long-lived
        // helpers never keep the caller's Activity.
        RetrofitManager.getInstance().init(context.getApplicationContext());

        SpUtils.getInstance().init(context.getApplicationContext());


        registerNetworkReceiver(context.getApplicationContext());



        // Runs on a new thread and is not awaited, so `initialize` returns before the device id
        // may be known. A new id is requested only when `AppInfo` holds none, and the callback
        // stores it there; `login` repeats this check for the same reason.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //加载oneId
                OneIdHandler oneIdHandler = OneIdHandler.getInstance(context.getApplicationContext());
                oneIdHandler.init();
                String oneid = AppInfo.getInstance().getDeviceId();
                if(TextUtils.isEmpty(oneid)){
                    oneIdHandler.getOneId(new IOneIdCallback() {

                        @Override
                        public void call(String oneid) {
                            AppInfo.getInstance().setDeviceId(oneid);
                        }
                    });
                }
            }
        }).start();


        /**
         * 错误回调，打印并记录日志
         */
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                LogUtils2.logWithTag( SsoSdk.this, throwable.getMessage());
            }
        });

        // 向 yoda 注册指纹插件与网络环境插件
        com.meituan.android.yoda.plugins.YodaPluginManager.getInstance().registerFingerprintPlugin(new com.meituan.android.yoda.plugins.FingerprintPlugin() {
            @Override
            public String requestfingerPrint() {
                //返回空指纹
                return "";
            }
        });
        // Maps the active server config to an integer environment code. `ItTestConfig` and
        // `DevConfig` both give 3, and any config that matches no branch gives 5, the same code as
        // `TestConfig2`.
        com.meituan.android.yoda.plugins.YodaPluginManager.getInstance().registerNetEnvPlugin(new com.meituan.android.yoda.plugins.YodaNetEnvPlugin() {
            @Override
            public int getNetEnv() {
                int net_env;
                // Read on every call, so the code always follows the environment that is current
                // at the time the plugin asks.
                SsoConfig.ServerConfig serverConfig = SsoConfig.getCurrent();
                if (serverConfig instanceof SsoConfig.ProdConfig) {
                    //线上环境
                    net_env = 1;
                } else if (serverConfig instanceof SsoConfig.StConfig) {
                    //仿真环境
                    net_env = 2;
                } else if (serverConfig instanceof SsoConfig.TestConfig2) {
                    //测试环境
                    net_env = 5;
                } else if (serverConfig instanceof SsoConfig.ItTestConfig) {

                    net_env = 3;
                } else if (serverConfig instanceof SsoConfig.DevConfig) {
                    net_env = 3;
                } else {
                    net_env = 5;
                }
                return net_env;
            }
        });


        return this;
    }

    /**
     * 登录页"联系我们"里展示的联系方式（名称 -> 链接），为空时展示邮件和电话
     */
    public static class LoginSession {
        /**
         * Created eagerly, so `getInstance` never returns null. The map is final and is filled by
         * callers through `getLoginMap`, and it keeps the order in which entries were added.
         */
        private static final LoginSession INSTANCE = new LoginSession();
        private final Map<String, String> loginMap = new LinkedHashMap<>();

        public static LoginSession getInstance() {
            return INSTANCE;
        }

        public Map<String, String> getLoginMap() {
            return loginMap;
        }
    }

    private NetworkReceiver networkReceiver;

    /**
     * Unregisters a receiver left by an earlier `initialize` first, so calling `initialize` again
     * does not register two receivers. Any exception is printed and the method returns, leaving
     * registration as it stood when the exception was thrown.
     */
    private void registerNetworkReceiver (Context context) {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
            }
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            // Listens only for the system connectivity-change broadcast.
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 入口1：直接登录
     * @param activity
     * @param account
     * @param password
     * @param requestCode
     */

    public final void login (final Activity activity, final String account,
            final String password, final int requestCode) {
        //clear tgc
        LoginInfo.getInstance().setTgc("");
        // Stored ticket entries are removed before the null-config check, so they are cleared even
        // when `login` then returns without starting anything.
        SpUtils.getInstance().remove("key_tgc");
        SpUtils.getInstance().remove("key_tgc_cookie");
        SpUtils.getInstance().remove("device_management_key_sso");


        // The SDK has not been initialized, so no screen is opened.
        if (this.config == null) {
            return;
        }


        // When a device id is already stored, the screen starts at once. A retry count of 1 opens
        // `JTLoginActivity` with the account and password, and 2 opens the verification screen.
        // Any other count starts nothing.
        if(!TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())){
            if (1 == LoginConfig.getRetryCount()) {
                JTLoginActivity.startLogin(activity, 1,
                        account, password ,requestCode);
            } else if (2 == LoginConfig.getRetryCount()) {
                VerifyAccountAndPhoneActivity.launchWithLoginResultForResult(activity, "", requestCode);
            }
        }else{
            // With no stored device id, an id is fetched first, and the same retry-count choice
            // runs in the callback. The count is read when the callback fires, not when `login`
            // was called.
            OneIdHandler oneIdHandler = OneIdHandler.getInstance(activity.getApplicationContext());
            oneIdHandler.init();
            oneIdHandler.getOneId(new IOneIdCallback() {
                @Override
                public void call(String oneid) {
                    AppInfo.getInstance().setDeviceId(oneid);
                    if (1 == LoginConfig.getRetryCount()) {
                        JTLoginActivity.startLogin(activity, 1,
                                account, password ,requestCode);
                    } else if (2 == LoginConfig.getRetryCount()) {
                        VerifyAccountAndPhoneActivity.launchWithLoginResultForResult(activity, "", requestCode);
                    }
                }
            });
        }
    }
}
