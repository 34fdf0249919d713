/*
 * Forwards environment queries to a host-supplied AbsAPIEnviroment that init installs, and falls
 * back to null, false, 0 or the superclass default while none is set. Account operations go
 * through an MCAccountManager that is built on demand from the delegate's account provider and
 * rebuilt after each init. Channel request interceptors are merged from the host's map and from
 * ServiceLoader lookups for whitelisted channels, then cached. The ServiceLoader step is retried
 * on later calls until ServiceLoader reports it is loaded. The delegate, the account manager and
 * the interceptor map are all instance state shared by every caller of the singleton.
 */
package com.meituan.doraemon.api.basic;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;
import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.account.IGetUserInfoCallback;
import com.meituan.doraemon.api.account.ILoginCallback;
import com.meituan.doraemon.api.account.ILogoutCallback;
import com.meituan.doraemon.api.account.MCAccountManager;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.merchant.IGetMerchantInfoCallback;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.meituan.doraemonpluginframework.utils.ParamUtils;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class APIEnviroment extends AbsAPIEnviroment {
    public static final String TAG = "APIEnviroment";

    /**
     * 需要通过ServiceLoader加载的业务 Channel，新增Channel需要在此处添加
     */
    public static final List<String> SERVICE_LOADER_CHANNEL_REQUEST_INTERCEPTOR_WHITE_LIST =
            Arrays.asList("travel", "hotel");

    /**
     * Written inside the synchronized initAccount and read without a lock by the account methods,
     * so volatile makes the new reference visible to them; init sets it to null to force a
     * rebuild.
     */
    private volatile MCAccountManager accountManager;

    // 宿主提供的实现，各方法均委托给它
    private AbsAPIEnviroment apiEnviroment;
    /**
     * Only read and written inside getChannelRequestInterceptor(), which is synchronized.
     */
    private boolean hasServiceLoaderChannelRequestInterceptorLoaded = false;
    /**
     * Null until the first getChannelRequestInterceptor call made while a delegate is set. The
     * ServiceLoader pass replaces it with an enlarged copy, and init does not reset it.
     */
    private Map<String, MCRequestInterceptor> channelRequestInterceptorMap;

    /**
     * Shared instance created by getInstance; the constructor is public too, so instances made
     * with new are separate from this one and have their own delegate and state.
     */
    private static APIEnviroment sInstance;

    /**
     * Synchronized so that concurrent first calls cannot each create and publish a different
     * instance.
     */
    public static synchronized APIEnviroment getInstance() {
        if (sInstance == null) {
            sInstance = new APIEnviroment();
        }
        return sInstance;
    }

    /**
     * Not synchronized. The delegate is replaced before the account manager is rebuilt, so
     * initAccount reads the provider of the new delegate; if that provider is null, the manager
     * stays null and account calls fail with code 3500.
     */
    public void init(AbsAPIEnviroment enviroment) {
        apiEnviroment = enviroment;

        // 使用新的 accountProvider 初始化 accountManager
        if (accountManager != null) {
            // Clearing is required because initAccount only builds a manager when the field is
            // null; without it, the manager would keep using the previous delegate's provider.
            accountManager = null;
        }
        initAccount();
    }

    /**
     * True only while a non-null delegate is held; init(null) makes it false again.
     */
    public boolean isInitialized() {
        return apiEnviroment != null;
    }

    public APIEnviroment() {}

    /**
     * Like most forwarding methods here, returns null when no delegate is set; callers must handle
     * that before init.
     */
    @Override
    public String getAppVersion() {
        if (apiEnviroment != null) {
            return apiEnviroment.getAppVersion();
        }
        return null;
    }

    @Override
    public String getDoraemonVersion() {
        if (apiEnviroment != null) {
            return apiEnviroment.getDoraemonVersion();
        }
        return null;
    }

    /**
     * Returns 0 rather than null when no delegate is set, because the type is a primitive int.
     */
    @Override
    public int getAppCatId() {
        if (apiEnviroment != null) {
            return apiEnviroment.getAppCatId();
        }
        return 0;
    }

    @Override
    public String getChannel() {
        if (apiEnviroment != null) {
            return apiEnviroment.getChannel();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (apiEnviroment != null) {
            return apiEnviroment.getUUID();
        }
        return null;
    }

    @Override
    public String getFingerprint() {
        if (apiEnviroment != null) {
            return apiEnviroment.getFingerprint();
        }
        return null;
    }

    @Override
    public IMCCustomAB getMCCustomAB() {
        if (apiEnviroment != null) {
            return apiEnviroment.getMCCustomAB();
        }
        return null;
    }

    @Override
    public boolean isDebug() {
        if (apiEnviroment != null) {
            return apiEnviroment.isDebug();
        }
        return false;
    }

    @Override
    public boolean isTest() {
        if (apiEnviroment != null) {
            return apiEnviroment.isTest();
        }
        return false;
    }

    @Override
    public void addNetCacheInfo(String host, long cacheCreateTime, Map queryMap, Map hostMap) {
        if (apiEnviroment != null) {
            apiEnviroment.addNetCacheInfo(host, cacheCreateTime, queryMap, hostMap);
        }
    }

    @Override
    public ScanCodeInfo getScanCodeInfo() {
        if (apiEnviroment != null) {
            return apiEnviroment.getScanCodeInfo();
        }
        return null;
    }

    @Override
    public IShareAdapter getShareAdapter() {
        if (apiEnviroment != null) {
            return apiEnviroment.getShareAdapter();
        }
        return null;
    }

    @Override
    public MApiService getMApiService() {
        if (apiEnviroment != null) {
            return apiEnviroment.getMApiService();
        }
        return null;
    }

    @Override
    public MiniAppEnviroment getMiniAppEviroment(Object hostKey) {
        if (apiEnviroment != null) {
            return apiEnviroment.getMiniAppEviroment(hostKey);
        }
        return null;
    }

    @Override
    public Context getAppContext() {
        if (apiEnviroment != null) {
            return apiEnviroment.getAppContext();
        }
        return null;
    }

    @Override
    public String getLocationAuthKey() {
        if (apiEnviroment != null) {
            return apiEnviroment.getLocationAuthKey();
        }
        return null;
    }

    @Override
    public String getAppSwimlane() {
        if (apiEnviroment != null) {
            return apiEnviroment.getAppSwimlane();
        }
        return null;
    }

    /**
     * 集中管理业务Channel所对应的 MCRequestInterceptor 请求拦截器，对于重复注册以第一次加载的MCRequestInterceptor为准
     * 加载顺序如下：
     * 1. native配置的ChannelRequestInterceptor
     * 2. 常量表中需要通过ServiceLoader加载的业务Channel
     * 3. 相同业务Channel，只取第一个加载的MCRequestInterceptor
     * 4. 若因未初始化ServiceLoader而加载失败，再次尝试加载时可进行补偿
     *
     * !!!注意!!!
     * 若新增业务渠道，也需要添加到 {@link #SERVICE_LOADER_CHANNEL_REQUEST_INTERCEPTOR_WHITE_LIST} 白名单
     *
     * @return MCRequestInterceptor 加载结果集Map
     */
    @Override
    public synchronized Map<String, MCRequestInterceptor> getChannelRequestInterceptor() {
        // The result map is built from the host only on the first call that finds a delegate.
        // After that the same map instance is returned, except that the ServiceLoader pass adds to
        // a fresh copy, so maps already handed out are not modified here. Returns null while no
        // delegate is set.
        if (apiEnviroment != null) {
            // Example: the host returns {travel: A} and ServiceLoader is not loaded yet, so the
            // first call caches {travel: A}, logs, and leaves the flag false. A later call after
            // loading finds [B, C] for travel, keeps A and logs both messages, then finds [D] for
            // hotel. The result is {travel: A, hotel: D}, and the flag is set.
            if (channelRequestInterceptorMap == null) {
                channelRequestInterceptorMap = new HashMap<>();
                // If the host returns null, the empty map is still cached, so the host is not
                // asked again on later calls.
                Map<String, MCRequestInterceptor> map = apiEnviroment.getChannelRequestInterceptor();
                if (map != null) {
                    channelRequestInterceptorMap.putAll(map);
                }
                MCLog.logan(TAG, "getChannelRequestInterceptor: 注册MCRequestInterceptor信息=" + channelRequestInterceptorMap.keySet());
            }

            // 进行ServiceLoader方式加载
            if (!hasServiceLoaderChannelRequestInterceptorLoaded) {
                // While ServiceLoader is not ready, the flag stays false, so every later call
                // tries this pass again instead of skipping it permanently.
                if (ServiceLoader.isLoaded()) {
                    // Adding to a fresh copy leaves any map returned by an earlier call unchanged.
                    channelRequestInterceptorMap = new HashMap<>(channelRequestInterceptorMap);
                    for (String channel : SERVICE_LOADER_CHANNEL_REQUEST_INTERCEPTOR_WHITE_LIST) {
                        List<MCRequestInterceptor> list = ServiceLoader.loadServices(MCRequestInterceptor.class, channel);
                        // A null or empty lookup result adds nothing, so that channel stays absent
                        // unless the host registered it.
                        if (!ParamUtils.isCollectionEmpty(list)) {
                            int listSize = list.size();
                            if (!channelRequestInterceptorMap.containsKey(channel)) {
                                // 当前管理的 ChannelRequestInterceptor Map 中没有时才添加
                                channelRequestInterceptorMap.put(channel, list.get(0));
                            } else {
                                // 由于当前 ChannelRequestInterceptor Map 中已包含，不再添加ServiceLoader加载的 ChannelRequestInterceptor
                                MCLog.logan(TAG, "getChannelRequestInterceptor: " + channel + " 对应MCRequestInterceptor已注册，ServiceLoader加载丢弃");
                            }
                            // The extra-entries message is logged whether or not the first entry
                            // was actually added.
                            if (listSize > 1) {
                                MCLog.logan(TAG, "getChannelRequestInterceptor: 加载 " + channel + " 对应MCRequestInterceptor数量大于1，只取第一个");
                            }
                        }
                    }
                    MCLog.logan(TAG, "getChannelRequestInterceptor: ServiceLoader加载后信息=" + channelRequestInterceptorMap.keySet());
                    // 加载成功后不再尝试补偿加载
                    hasServiceLoaderChannelRequestInterceptorLoaded = true;
                } else {
                    MCLog.logan(TAG, "getChannelRequestInterceptor: ServiceLoader未初始化");
                }
            }

            // Returns the cached instance itself, not a copy, so callers share it until a
            // ServiceLoader pass replaces the field.
            return channelRequestInterceptorMap;
        }
        // Without a delegate, nothing is built or cached, and the next call with a delegate starts
        // from the host's map.
        return null;
    }

    @Override
    public Interceptor2 getDebugHostInterceptor() {
        if (apiEnviroment != null) {
            return apiEnviroment.getDebugHostInterceptor();
        }
        return null;
    }

    @Override
    public void handleRequestParams(MiniAppEnviroment doraemonEnvironment, JSONObject params) {
        // The superclass handling runs first on the same params object, so the delegate sees its
        // changes and can overwrite them; the delegate is skipped when unset.
        super.handleRequestParams(doraemonEnvironment, params);
        if (apiEnviroment != null) {
            apiEnviroment.handleRequestParams(doraemonEnvironment, params);
        }
    }

    @Override
    public void handleMapiParams(MiniAppEnviroment doraemonEnvironment, JSONObject params) {
        // Same order as handleRequestParams: superclass first, then the delegate on the same
        // object.
        super.handleMapiParams(doraemonEnvironment, params);
        if (apiEnviroment != null) {
            apiEnviroment.handleMapiParams(doraemonEnvironment, params);
        }
    }

    @Override
    public void handleStatisticsValLabMap(MiniAppEnviroment doraemonEnvironment, Map<String, Object> valLabMap) {
        // The superclass adds to valLabMap before the delegate runs, in the same order as the two
        // param handlers.
        super.handleStatisticsValLabMap(doraemonEnvironment, valLabMap);
        if (apiEnviroment != null) {
            apiEnviroment.handleStatisticsValLabMap(doraemonEnvironment, valLabMap);
        }
    }

    @Override
    public List<Interceptor2> getRequestInterceptorList(String requestAction) {
        // Unlike most getters here, this falls back to the superclass implementation instead of
        // null when no delegate is set.
        if (apiEnviroment != null) {
            return apiEnviroment.getRequestInterceptorList(requestAction);
        }
        return super.getRequestInterceptorList(requestAction);
    }

    @Override
    public RawCallFactoryContainer.RawCallFactory getRequestRawCallFactory(Context context) {
        // Without a delegate, the superclass supplies the raw call factory for this context.
        if (apiEnviroment != null) {
            return apiEnviroment.getRequestRawCallFactory(context);
        }
        return super.getRequestRawCallFactory(context);
    }

    @Override
    public String getSelectCityId() {
        // Also defers to the superclass when no delegate is set, rather than returning null.
        if (apiEnviroment != null) {
            return apiEnviroment.getSelectCityId();
        }
        return super.getSelectCityId();
    }

    @Override
    public String getH5Url() {
        if (apiEnviroment != null) {
            return apiEnviroment.getH5Url();
        }
        return null;
    }

    @Override
    public String getNativePrefix() {
        if (apiEnviroment != null) {
            return apiEnviroment.getNativePrefix();
        }
        return null;
    }

    @Override
    public String getMiniPrefix() {
        if (apiEnviroment != null) {
            return apiEnviroment.getMiniPrefix();
        }
        return null;
    }

    @Override
    public void removeMiniAppEviroment(Object hostKey) {
        if (apiEnviroment != null) {
            apiEnviroment.removeMiniAppEviroment(hostKey);
        }
    }

    @Override
    public boolean isMulProcess() {
        if (apiEnviroment != null) {
            return apiEnviroment.isMulProcess();
        }
        return false;
    }

    @Override
    public AbstractAccountProvider getAccountProvider() {
        if (apiEnviroment != null) {
            return apiEnviroment.getAccountProvider();
        }
        return null;
    }

    @Override
    public boolean isMainProcess() {
        if (apiEnviroment != null) {
            return apiEnviroment.isMainProcess();
        }
        return false;
    }

    /**
     * Each account method calls initAccount first, so a manager is created as soon as a delegate
     * with a non-null provider exists. This covers a provider that was null when init ran. Returns
     * null while no manager can be built.
     */
    public String getUserId() {
        initAccount();
        if (accountManager != null) {
            return accountManager.getUserId();
        }
        return null;
    }

    public void getMerchantInfo(IGetMerchantInfoCallback merchantInfoCallback) {
        initAccount();
        if (accountManager != null) {
            accountManager.getMerchantInfo(merchantInfoCallback);
        } else if (merchantInfoCallback != null) {
            // Failure is reported through the callback with code 3500 and ErrorCodeMsg's text for
            // it; a null callback means nothing is reported.
            merchantInfoCallback.onFail(3500, ErrorCodeMsg.getMsg(3500));
        }
    }

    public void getUserInfo(IGetUserInfoCallback userInfoCallback) {
        initAccount();
        if (accountManager != null) {
            accountManager.getUserInfo(userInfoCallback);
        } else if (userInfoCallback != null) {
            userInfoCallback.onFail(3500, ErrorCodeMsg.getMsg(3500));
        }
    }

    /**
     * Reports not logged in whenever no manager can be built, which is the same result as a real
     * logged-out state.
     */
    public boolean isLogin() {
        initAccount();
        if (accountManager != null) {
            return accountManager.isLogin();
        }
        return false;
    }

    public void login(ILoginCallback loginCallback) {
        initAccount();
        if (accountManager != null) {
            accountManager.login(loginCallback);
        } else if (loginCallback != null) {
            loginCallback.onFail(3500, ErrorCodeMsg.getMsg(3500));
        }
    }

    /**
     * The channel value is passed unchanged to the manager's logout; with no manager, it fails
     * with code 3500 as the other account calls do.
     */
    public void logout(int channel, ILogoutCallback logoutCallback) {
        initAccount();
        if (accountManager != null) {
            accountManager.logout(channel, logoutCallback);
        } else if (logoutCallback != null) {
            logoutCallback.onFail(3500, ErrorCodeMsg.getMsg(3500));
        }
    }

    /**
     * Synchronized so concurrent callers cannot each build a manager. It returns without effect
     * when a manager already exists, or when the delegate or its provider is null, and a later
     * call retries.
     */
    private synchronized void initAccount() {
        if (accountManager == null && apiEnviroment != null) {
            AbstractAccountProvider accountProvider = apiEnviroment.getAccountProvider();
            if (accountProvider != null) {
                accountManager = new MCAccountManager(accountProvider);
            }
        }
    }
}
