/*
 * Wraps a carrier one-key-login client (UmcClient) as a lazily created singleton: the constructor
 * reads the SIM's operator code once, and remote login config delivered through
 * loginConfigCallback decides whether a client is built for that operator. handleOperatorSwitch
 * and initOperatorClient pick app credentials from the matching plugin hook and build the client
 * either synchronously or on a Jarvis thread, while OperatorSwitchListener hears each stage.
 * preLogin and login only do work once operatorClient exists; for operator "3", login can instead
 * replay a token cached by OperatorCache. The remaining helpers map operator codes to channel
 * names and store a masked phone number in shared storage.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.passport.DebugConfig;
import com.meituan.passport.exception.babel.LoginMetricsReporter;
import com.meituan.passport.interfaces.UmcCallback;
import com.meituan.passport.plugins.ApiSwitchPlugin;
import com.meituan.passport.plugins.LoginConfigCallback;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.pojo.LoginConfigResult;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.passport.utils.Utils;
import com.meituan.umc.library.UmcClient;
import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.sankuai.android.jarvis.Jarvis;

/**
 * Callers are expected to go through getInstance; the shared static flag below is what keeps the
 * operator lookup to a single run.
 */
public final class OperatorLoginUtil {

    public interface OperatorSwitchListener {
        void onSwitchClosed();

        void onSwitchOpen();

        void onClientCreating(); // 运营商客户端正在创建中
        void onClientReady(); // 运营商客户端创建完成并初始化
        void onClientFailed(); // 运营商客户端创建失败
    }

    /**
     * Receives the result of preLogin; it is never called when no operator client has been created
     * yet.
     */
    public interface PreLoginCallback {
        void onSuccess(UmcPhoneResultBean resultBean);

        void onFail(int i, String str);
    }

    public static class UmcPhoneResultBean {
        public String accessToken;
        /**
         * Absolute expiry as epoch milliseconds, filled in only for operator "3" by preLogin.
         */
        public long expiredTime;
        public String maskedPhone;
        public String securityPhone;

        public String toString() {
            return "UMCPhoneResultBean{securityphone='" + this.securityPhone + "', accessToken='" + this.accessToken + "', expiredTime=" + this.expiredTime + '}';
        }
    }

    /**
     * Lazily created by getInstance without locking, so the first call is expected on one thread.
     */
    private static OperatorLoginUtil instance = null;
    /**
     * Static, so getOperator runs at most once per process, even if further instances are made
     * with the public constructor.
     */
    private static boolean initialized = false;
    private OperatorSwitchListener listener;
    private Context appContext;
    private String operatorType;
    /**
     * Volatile because the asynchronous path assigns it on a Jarvis thread while preLogin, login
     * and hasOperatorClient read it elsewhere.
     */
    private volatile UmcClient operatorClient;
    private boolean useCache;

    /**
     * Handed out through getLoginConfigCallback so the config fetch can trigger client setup;
     * config errors are ignored, leaving the client unbuilt.
     */
    private LoginConfigCallback loginConfigCallback = new LoginConfigCallback() {
        @Override
        public void onResult(LoginConfigResult result) {
            handleOperatorSwitch(result);
        }

        @Override
        public void onError(Throwable t) {
        }
    };

    public static OperatorLoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorLoginUtil(context);
        }
        return instance;
    }

    /**
     * With a null context, or one whose application context is null, appContext stays null and
     * client creation later reports onClientFailed.
     */
    public OperatorLoginUtil(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            this.appContext = context.getApplicationContext();
            initOperatorTypeOnce(context.getApplicationContext());
        }
    }

    private void initOperatorTypeOnce(Context context) {
        if (!initialized) {
            initOperatorType(context);
            initialized = true;
        }
    }

    public LoginConfigCallback getLoginConfigCallback() {
        return loginConfigCallback;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public boolean hasOperatorClient() {
        return operatorClient != null;
    }

    /**
     * A null argument is ignored, so an already registered listener cannot be cleared through this
     * setter.
     */
    public void setOperatorSwitchListener(OperatorSwitchListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * If no client exists the call returns silently and the callback is never invoked, so callers
     * should check hasOperatorClient first.
     */
    public void preLogin(final PreLoginCallback callback) {
        if (operatorClient == null) {
            if (DebugConfig.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }

        } else {
            operatorClient.preLogin(new com.meituan.umc.library.callback.PreLoginCallback() {
                public void onSuccess(UMCPhoneInfo phoneinfo) {
                    // For a null phoneinfo an empty string is logged, and the callback still gets
                    // a bean whose fields are all unset.
                    LogUtils2.log("OperatorLoginUtil.preLogin", "onSuccess", "securityphone is " + (phoneinfo != null ? phoneinfo.securityPhone : ""));
                    if (callback != null) {
                        UmcPhoneResultBean resultBean = new UmcPhoneResultBean();
                        if (phoneinfo != null) {
                            resultBean.securityPhone = phoneinfo.securityPhone;
                            // Only operator "3" fills token, expiry and masked phone; for the
                            // others the bean carries just securityPhone.
                            if (TextUtils.equals(getOperatorType(), "3")) {
                                resultBean.accessToken = phoneinfo.token;
                                // Treats status as seconds, subtracts a 60-second margin and
                                // clamps at zero: status 3600 gives 3540 s, so expiry is now plus
                                // 3,540,000 ms, while status 30 clamps to 0 and the bean counts as
                                // expired at once.
                                long stime = phoneinfo.status - 60;
                                resultBean.expiredTime = (stime > 0 ? stime : 0) * 1000 + System.currentTimeMillis();
                                resultBean.maskedPhone = phoneinfo.operator;
                            }
                        }
                        callback.onSuccess(resultBean);
                    }
                }

                public void onFail(int i, String str) {
                    LogUtils2.log("OperatorLoginUtil.preLogin", "onFail", "code is " + i + ", errorMsg is " + str);
                    if (callback != null) {
                        callback.onFail(i, str);
                    }
                }
            });
        }
    }

    /**
     * Like preLogin, returns without calling umcCallback when no client exists.
     */
    public void login(final UmcCallback umcCallback) {
        if (operatorClient == null) {
            if (DebugConfig.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }

        } else {
            // Any operator other than "3", or a null callback, always goes to the live carrier
            // login; the cache is only consulted for "3" with a callback.
            if (!TextUtils.equals(getOperatorType(), "3") || umcCallback == null) {
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->OperatorLoginUtil,not use cache UMCLoginResultBean");
                }
                // Records a start event before the request; only success records a second event,
                // failures just reach umcCallback.
                LoginMetricsReporter.reportGetOperatorToken("发起");
                operatorClient.login(new LoginCallback() {
                    public void onSuccess(UMCLoginInfo umcLoginInfo) {
                        if (umcCallback != null) {
                            UmcCallback.UmcLoginResultBean resultBean = new UmcCallback.UmcLoginResultBean();
                            if (umcLoginInfo != null) {
                                resultBean.accessToken = umcLoginInfo.accessToken;
                                resultBean.uniqueId = umcLoginInfo.uniqueId;
                                // Fields are copied across literally: openId goes into
                                // refreshToken and expireTime into scene.
                                resultBean.refreshToken = umcLoginInfo.openId;
                                resultBean.scene = umcLoginInfo.expireTime;
                            }
                            umcCallback.onUmcSuccess(resultBean);
                        }
                        LoginMetricsReporter.reportGetOperatorToken("成功");
                    }

                    public void onFail(int i, String str) {
                        if (umcCallback != null) {
                            umcCallback.onUmcError(i, str);
                        }
                    }
                });
                return;
            }
            UmcPhoneResultBean cacheResultBean = OperatorCache.INSTANCE.getCache();
            // The cached bean is used only if it exists, its securityPhone equals OperatorCache's
            // stored operator type, its token and masked phone are non-empty and its expiredTime
            // is still later than now; otherwise this falls back to the same live login as above.
            if (cacheResultBean == null || !TextUtils.equals(cacheResultBean.securityPhone, OperatorCache.INSTANCE.getOperatorType()) || TextUtils.isEmpty(cacheResultBean.accessToken) || TextUtils.isEmpty(cacheResultBean.maskedPhone) || cacheResultBean.expiredTime <= System.currentTimeMillis()) {
                if (DebugConfig.isDebug()) {
                    System.out.println("LoginActivity-->OperatorLoginUtil,not use cache UMCLoginResultBean");
                }
                LoginMetricsReporter.reportGetOperatorToken("发起");
                operatorClient.login(new LoginCallback() {
                    public void onSuccess(UMCLoginInfo umcLoginInfo) {
                        if (umcCallback != null) {
                            UmcCallback.UmcLoginResultBean resultBean = new UmcCallback.UmcLoginResultBean();
                            if (umcLoginInfo != null) {
                                resultBean.accessToken = umcLoginInfo.accessToken;
                                resultBean.uniqueId = umcLoginInfo.uniqueId;
                                resultBean.refreshToken = umcLoginInfo.openId;
                                resultBean.scene = umcLoginInfo.expireTime;
                            }
                            umcCallback.onUmcSuccess(resultBean);
                        }
                        LoginMetricsReporter.reportGetOperatorToken("成功");
                    }

                    public void onFail(int i, String str) {
                        if (umcCallback != null) {
                            umcCallback.onUmcError(i, str);
                        }
                    }
                });
                return;
            }
            // Cache hit: the bean gets only accessToken, with maskedPhone placed in uniqueId, and
            // no start or success metric is reported for this path.
            UmcCallback.UmcLoginResultBean resultBean = new UmcCallback.UmcLoginResultBean();
            resultBean.accessToken = cacheResultBean.accessToken;
            resultBean.uniqueId = cacheResultBean.maskedPhone;
            umcCallback.onUmcSuccess(resultBean);
            if (DebugConfig.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil,cache UMCLoginResultBean = " + resultBean.toString());
            }
            // Clears the cache after one use, so a second login call always goes to the carrier.
            OperatorCache.INSTANCE.setCache(null);
        }
    }

    /**
     * The code returned here drives every branch in handleOperatorSwitch and login;
     * mapOperatorToChannel expects a separate set of codes.
     */
    private void initOperatorType(Context context) {
        this.operatorType = new UmcClient().getOperator(context);
        LogUtils2.log("OperatorLoginUtil.initOperatorType", "currentOperator is ", this.operatorType);
    }

    /**
     * A null result or null switch data produces no listener callback. If all switches are off,
     * onSwitchClosed fires; otherwise only the switch for the current operator counts, and an
     * operator code other than "1", "2" or "3" gets no callback at all.
     */
    private void handleOperatorSwitch(LoginConfigResult result) {
        if (result != null && result.operatorSwitchData != null) {
            LoginConfigResult.OperatorSwitchData operatorSwitchData = result.operatorSwitchData;
            if (operatorSwitchData.mobileOperatoeOpen || operatorSwitchData.telecomOperatorOpen || operatorSwitchData.unicomOperatorOpen) {
                if (TextUtils.equals(getOperatorType(), "1")) {
                    if (operatorSwitchData.mobileOperatoeOpen) {
                        // initOperatorClient runs first, so onClientCreating and, on the
                        // synchronous path, onClientReady or onClientFailed reach the listener
                        // before onSwitchOpen.
                        initOperatorClient("1");
                        if (listener != null) {
                            listener.onSwitchOpen();
                        }
                    } else {
                        if (listener != null) {
                            listener.onSwitchClosed();
                        }
                        LogUtils2.log("OperatorLoginUtil.initOperatorSwitch", "current operator is Mobile but switch is closed", "");
                    }
                } else if (TextUtils.equals(getOperatorType(), "3")) {
                    if (operatorSwitchData.telecomOperatorOpen) {
                        initOperatorClient("3");
                        if (listener != null) {
                            listener.onSwitchOpen();
                        }
                    } else {
                        if (listener != null) {
                            listener.onSwitchClosed();
                        }
                        LogUtils2.log("OperatorLoginUtil.initOperatorSwitch", "current operator is DianXin but switch is closed", "");
                    }
                } else if (TextUtils.equals(getOperatorType(), "2")) {
                    if (operatorSwitchData.unicomOperatorOpen) {
                        initOperatorClient("2");
                        if (listener != null) {
                            listener.onSwitchOpen();
                        }
                    } else {
                        if (listener != null) {
                            listener.onSwitchClosed();
                        }
                        LogUtils2.log("OperatorLoginUtil.initOperatorSwitch", "current operator is Unicom but switch is closed", "");
                    }
                }
            } else {
                if (listener != null) {
                    listener.onSwitchClosed();
                }
                LogUtils2.log("OperatorLoginUtil.initOperatorSwitch", "switches are closed", "");
            }
        }
    }

    /**
     * Public, so it can also be called directly with a code; an unknown code leaves the
     * credentials null and ends in onClientFailed.
     */
    public void initOperatorClient(String operatorType) {
        String appKey;
        String appId;
        boolean isAsyncCreate = false;
        ApiSwitchPlugin operatorHook = null;

        switch (operatorType) {
            case "1":
                operatorHook = PluginManager.getInstance().getMobileHook();
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                    break;
                }
                appKey = null;
                appId = null;
                break;

            case "2":
                // Code "2" always takes the asynchronous creation path, even when no hook is
                // present.
                operatorHook = PluginManager.getInstance().getUnicomHook();
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                    isAsyncCreate = true;
                    break;
                }
                appKey = null;
                appId = null;
                isAsyncCreate = true;
                break;

            case "3":
                operatorHook = PluginManager.getInstance().getTelecomHook();
                if (operatorHook != null) {
                    appId = operatorHook.getAppId();
                    appKey = operatorHook.getAppKey();
                    break;
                }
                appKey = null;
                appId = null;
                break;
            default:
                appKey = null;
                appId = null;
                break;
        }
        // appKey 不输出明文
        String appKeyForLog = TextUtils.isEmpty(appKey) ? appKey : "***";
        LogUtils2.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "appId:" + appId + ", appKey" + appKeyForLog);
        if (DebugConfig.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,appId:" + appId + ", appKey" + appKeyForLog);
        }
        // A found hook is registered with PluginManager before the credentials are checked, so the
        // registration happens even if client creation then fails.
        if (operatorHook != null) {
            PluginManager.getInstance().register(operatorHook);
            LogUtils2.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "operatorHook:" + String.valueOf(operatorHook.getClass()));
        }

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            if (listener != null) {
                listener.onClientFailed();
            }
        } else {
            if (appContext != null) {
                createOperatorClient(appId, appKey, isAsyncCreate);
                // The asynchronous path reports readiness from its worker thread, so the ready
                // notice is only given here for synchronous creation.
                if (!isAsyncCreate) {
                    onClientInitialized();
                }
            } else {
                if (listener != null) {
                    listener.onClientFailed();
                }
            }
        }
    }

    /**
     * Reports onClientReady or onClientFailed from whatever thread calls it, which on the
     * asynchronous path is the Jarvis thread. Without a listener it reports nothing, not even the
     * log line.
     */
    private void onClientInitialized() {
        if (DebugConfig.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient init success");
        }

        if (operatorClient != null) {
            if (listener != null) {
                listener.onClientReady();
                LogUtils2.log("OperatorLoginUtil.initOperatorClient", "operatorClient has initialized", "");
            }
        } else {
            if (listener != null) {
                listener.onClientFailed();
                LogUtils2.log("OperatorLoginUtil.initOperatorClient", "operatorClient init fail", "");
            }
        }
    }

    /**
     * An existing client is reused and never rebuilt, so new credentials passed later have no
     * effect once operatorClient is set.
     */
    private void createOperatorClient(final String appId, final String appKey, boolean isAsyncCreate) {
        if (listener != null) {
            listener.onClientCreating();
        }
        if (isAsyncCreate) {
            // This unlocked check skips starting a thread when a client exists; the check inside
            // the synchronized block keeps two overlapping starts from both building a client.
            if (operatorClient == null) {
                Jarvis.newThread("createOperatorClient.operatorClientNew", new Runnable() {
                    public void run() {
                        synchronized (OperatorLoginUtil.this) {
                            if (operatorClient == null) {
                                UmcClient client = new UmcClient.Builder().context2(appContext).appId2(appId).appKey2(appKey).debug(false).timeout(5000).build();
                                // 设置运营商cache的开关
                                client.setEnabled(useCache);
                                operatorClient = client;
                            }
                        }
                        // Runs outside the lock and after assignment, so the listener sees
                        // onClientReady whenever a client exists by then, including one built by
                        // another thread.
                        onClientInitialized();
                        LogUtils2.log("OperatorLoginUtil.createOperatorClient", "create operatorClient 异步", "");
                    }
                }).start();
                return;
            } else {
                // A client already exists here, so the listener gets onClientReady at once without
                // a new thread.
                onClientInitialized();
            }
        } else if (operatorClient == null) {
            // The synchronous build does not take the lock used by the asynchronous path.
            operatorClient = new UmcClient.Builder().context2(appContext).appId2(appId).appKey2(appKey).debug(false).timeout(5000).build();
            LogUtils2.log("OperatorLoginUtil.createOperatorClient", "create operatorClient 同步", "");
        }
    }

    /**
     * Uses its own code table: "0" gives china_tele, "1" china_mobile, "2" china_unicom, null
     * gives "-999" and any other value, including "3", gives an empty string.
     */
    public String mapOperatorToChannel(String operatorType) {
        if (operatorType == null) {
            return "-999";
        }
        int index;
        switch (operatorType) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                return "china_tele";
            case 1:
                return "china_mobile";
            case 2:
                return "china_unicom";
            default:
                return "";
        }
    }

    /**
     * A null argument skips the write entirely, while a number that formatMobile cannot format
     * overwrites the stored value with an empty string.
     */
    public void saveSimMaskMobile(String simMaskMobile) {
        if (simMaskMobile == null) {
            return;
        }
        String formattedMobile = Utils.formatMobile(simMaskMobile);
        if (formattedMobile != null) {
            // Uppercasing only affects letters, for example a lowercase mask character in the
            // formatted number.
            formattedMobile = formattedMobile.toUpperCase();
        } else {
            formattedMobile = "";
        }
        StorageUtil.putSharedValue(appContext, "Channel.Account.SIMMaskMobile", formattedMobile, 0);
    }
}
