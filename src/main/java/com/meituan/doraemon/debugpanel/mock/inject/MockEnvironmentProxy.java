/*
 * Replaces the environment object held by the APIEnviroment singleton with this proxy, keeps the
 * replaced object in apiEnviroment, and forwards nearly every environment call to it. A keyed mock
 * map, filled through putMockData and removeMockData, lets the fingerprint and the account
 * provider be answered from mock data instead. mockAccountProvider and restoreAccountProvider use
 * reflection to set the provider field inside the MCAccountManager, choosing MockAccountProvider
 * when any account-related key is present and the wrapped environment's provider otherwise.
 * MockAccountProvider copies its JSON entries when it is built, and on each call either answers
 * from them or falls back to the real provider. Every method except getDoraemonVersion first asks
 * PatchProxy and, when it reports support, returns PatchProxy.accessDispatch's result instead of
 * running its own body.
 */
package com.meituan.doraemon.debugpanel.mock.inject;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.doraemon.ab.IMCCustomAB;
import com.meituan.doraemon.api.account.AbstractAccountProvider;
import com.meituan.doraemon.api.account.IGetUserInfoCallback;
import com.meituan.doraemon.api.account.ILoginCallback;
import com.meituan.doraemon.api.account.ILogoutCallback;
import com.meituan.doraemon.api.account.MCAccountManager;
import com.meituan.doraemon.api.account.MCUserInfo;
import com.meituan.doraemon.api.basic.APIEnviroment;
import com.meituan.doraemon.api.basic.AbsAPIEnviroment;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.api.bean.ScanCodeInfo;
import com.meituan.doraemon.api.merchant.IGetMerchantInfoCallback;
import com.meituan.doraemon.api.merchant.MCMerchantInfo;
import com.meituan.doraemon.net.interceptors.MCRequestInterceptor;
import com.meituan.doraemon.api.share.IShareAdapter;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RawCallFactoryContainer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.dianping.dataservice.mapi.MApiService;

public class MockEnvironmentProxy extends AbsAPIEnviroment {
    /**
     * Static hook consulted by every PatchProxy.isSupport check in this class; while it leaves the
     * checks false, the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created by get() under the class lock and then reused.
     */
    private static MockEnvironmentProxy instance;
    /**
     * Mock answers keyed by API name. The account keys used here are "getUserInfo",
     * "merchantInfo", "logout" and "login"; "fingerprint" is also read. A key whose value is null
     * still counts as present, because callers test containsKey, not the value.
     */
    private Map<String, Object> mockData;
    /**
     * The environment that was in APIEnviroment before this proxy took its place; every forwarded
     * call goes to it. It stays null if getProxy's reflection fails.
     */
    private AbsAPIEnviroment apiEnviroment;
    /**
     * Picks what getAccountProvider returns: the wrapped environment's provider when true, null
     * when false. Starts true and is set by mockAccountProvider and reset by
     * restoreAccountProvider.
     */
    private boolean mockNonNullProvider;


    public MockEnvironmentProxy() {
        // When PatchProxy reports support, the dispatched call replaces the whole body, so none of
        // the fields below are set here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "058d5b6cc89cb607127a91d902f376b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "058d5b6cc89cb607127a91d902f376b7");
        } else {
            // mockData is assigned only after getProxy has already installed this object in
            // APIEnviroment, which is why getFingerprint tests mockData for null before using it.
            mockNonNullProvider = true;
            getProxy();
            mockData = new HashMap<>(8);
        }
    }

    /**
     * Synchronized so two first callers cannot each build a proxy, which would make the second
     * getProxy capture the first proxy as the wrapped environment.
     */
    public static synchronized MockEnvironmentProxy get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04428081c9b9512a9f5698b118d4b58a", 4611686018427387904L)) {
            return (MockEnvironmentProxy) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04428081c9b9512a9f5698b118d4b58a");
        } else {
            if (null == instance) {
                instance = new MockEnvironmentProxy();
            }
            return instance;
        }
    }

    /**
     * Swaps this object into the private apiEnviroment field of the APIEnviroment singleton by
     * reflection, after saving the field's old value. The read must come before the write;
     * reversing them would make this proxy wrap itself.
     */
    private void getProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b1e6593c1f6e7c4f61653bd231495627", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b1e6593c1f6e7c4f61653bd231495627");
        } else {
            try {
                Field f = APIEnviroment.getInstance().getClass().getDeclaredField("apiEnviroment");
                f.setAccessible(true);
                apiEnviroment = (AbsAPIEnviroment) f.get(APIEnviroment.getInstance());
                f.set(APIEnviroment.getInstance(), this);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                MockLog.e(e);
            }
        }
    }

    /**
     * Returns true when at least one of the four account keys is present in mockData, whatever its
     * value. For example, after putMockData("logout", null) it returns true, and the mock
     * provider's logout then fails with code 3100.
     */
    private boolean checkNeedMockAccountProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0898bd64a7a3bdd7c461b051c9249b90", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0898bd64a7a3bdd7c461b051c9249b90");
        } else {
            boolean needMock = false;
            if (mockData.containsKey("getUserInfo")) {
                needMock = true;
            } else if (mockData.containsKey("merchantInfo")) {
                needMock = true;
            } else if (mockData.containsKey("logout")) {
                needMock = true;
            } else if (mockData.containsKey("login")) {
                needMock = true;
            }
            return needMock;
        }
    }

    /**
     * 是否对account provider进行mock：传入false时account provider为null；传入true时，有mock配置则使用mock的provider，否则使用真实provider。需要在真实与mock中切换时调用此方法
     */

    public synchronized boolean mockAccountProvider(boolean mockNonNullProvider) {
        if (PatchProxy.isSupport(new Object[]{new Byte(mockNonNullProvider ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f82e8698435838017d0f9826b56d113f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(mockNonNullProvider ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f82e8698435838017d0f9826b56d113f");
        } else {
            // The parameter shadows the field of the same name, so the field is updated explicitly
            // through this. Any exception, including a ClassCastException from a non-JSONObject
            // mock value while building MockAccountProvider, is logged and turns the result into
            // false.
            try {
                // The account manager is read from the APIEnviroment singleton's private field,
                // then its own private provider field is written, so the manager object itself is
                // reused rather than replaced.
                Field f = APIEnviroment.class.getDeclaredField("accountManager");
                f.setAccessible(true);
                MCAccountManager AccountManager = (MCAccountManager) f.get(APIEnviroment.getInstance());
                f = MCAccountManager.class.getDeclaredField("provider");
                f.setAccessible(true);
                this.mockNonNullProvider = mockNonNullProvider;
                if (!mockNonNullProvider) {
                    // With false, the provider is cleared and APIEnviroment.init is run again with
                    // this proxy, whose getAccountProvider now returns null because the flag was
                    // set just above.
                    f.set(AccountManager, null);
                    APIEnviroment.getInstance().init(this);
                } else {
                    // With true, the choice is made once, here: mock data added later is not seen
                    // until this method or restoreAccountProvider runs again. For example, if only
                    // "login" is mocked, a new MockAccountProvider is installed and its
                    // getMerchantInfo still forwards to the real provider.
                    f.set(AccountManager, checkNeedMockAccountProvider() ? new MockAccountProvider() : apiEnviroment.getAccountProvider());
                    AccountManager.update();
                }
                return true;
            } catch (Exception e) {
                MockLog.e(e);
                return false;
            }
        }
    }

    /**
     * Puts the provider back into its non-null state using the same choice as
     * mockAccountProvider(true), and always resets the flag to true first, even if the reflection
     * below fails.
     */
    public synchronized boolean restoreAccountProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e337e8bff02f64b211d319d337d72060", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e337e8bff02f64b211d319d337d72060");
        } else {
            mockNonNullProvider = true;
            try {
                Field f = APIEnviroment.class.getDeclaredField("accountManager");
                f.setAccessible(true);
                MCAccountManager AccountManager = (MCAccountManager) f.get(APIEnviroment.getInstance());
                // When the manager field is still null there is no manager whose provider can be
                // set, so APIEnviroment.init is run with this proxy instead, and its
                // getAccountProvider now reports the wrapped environment's provider.
                if (AccountManager != null) {
                    f = MCAccountManager.class.getDeclaredField("provider");
                    f.setAccessible(true);
                    f.set(AccountManager, checkNeedMockAccountProvider() ? new MockAccountProvider() : apiEnviroment.getAccountProvider());
                    AccountManager.update();
                } else {
                    APIEnviroment.getInstance().init(this);
                }
                return true;
            } catch (Exception e) {
                MockLog.e(e);
                return false;
            }
        }
    }

    /**
     * Only stores the value; an account provider that is already installed keeps the data it
     * copied, so call mockAccountProvider or restoreAccountProvider afterwards for account keys to
     * take effect. A repeated key overwrites the earlier value.
     */
    public void putMockData(String key, Object data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, false, "356b885feeb4eeac87901b6e0f674c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, false, "356b885feeb4eeac87901b6e0f674c31");
        } else {
            mockData.put(key, data);
        }
    }

    /**
     * Removing an account key makes an installed MockAccountProvider forward that call to the real
     * provider, because its key checks read mockData on every call.
     */
    public void removeMockData(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "33412179ea513d6653ea77fdfdae69a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "33412179ea513d6653ea77fdfdae69a9");
        } else {
            mockData.remove(key);
        }
    }

    public Object getMockData(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "a017c806ce8eae4791e42d0a25b229f0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "a017c806ce8eae4791e42d0a25b229f0");
        } else {
            return mockData.get(key);
        }
    }

    /**
     * Tests presence only, so a key stored with a null value still returns true.
     */
    public boolean hasMockData(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "0fdf333f0eb48d7b95cb730cb080b94c", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "0fdf333f0eb48d7b95cb730cb080b94c");
        } else {
            return mockData.containsKey(key);
        }
    }

    /**
     * Clears the mock map but leaves this proxy installed in APIEnviroment and leaves any
     * installed provider in the account manager.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84cb4fa320f0417867f62daca89d9375", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84cb4fa320f0417867f62daca89d9375");
        } else {
            mockData.clear();
        }
    }

    /**
     * Inner class, so it reads the enclosing proxy's mockData and apiEnviroment. Each answer is
     * chosen per call: if the matching key is in mockData, the reply is built from the JSON copied
     * in the constructor; otherwise the call goes to the wrapped environment's account provider.
     */
    public class MockAccountProvider extends AbstractAccountProvider {
        public static ChangeQuickRedirect changeQuickRedirect;
        public JSONObject loginData;
        public JSONObject logoutData;
        public JSONObject merchantInfoData;
        public JSONObject accountData;

        public MockAccountProvider() {
            if (PatchProxy.isSupport(new Object[]{MockEnvironmentProxy.this}, this, changeQuickRedirect, false, "39b088eb0fcf8eb178bdcbf7461be659", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MockEnvironmentProxy.this}, this, changeQuickRedirect, false, "39b088eb0fcf8eb178bdcbf7461be659");
            } else {
                // Each value is cast to JSONObject, so a mock value of another type throws
                // ClassCastException here. Absent keys leave the field null.
                accountData = (JSONObject) mockData.get("getUserInfo");
                merchantInfoData = (JSONObject) mockData.get("merchantInfo");
                logoutData = (JSONObject) mockData.get("logout");
                loginData = (JSONObject) mockData.get("login");
                // A successful mocked login replaces the user info. For example, with getUserInfo
                // mapped to {"acctid":"a"} and login to {"success":true,"acctid":"b"}, getUserId
                // returns "b".
                if (loginData != null && loginData.optBoolean("success", false)) {
                    accountData = loginData;
                }
            }
        }

        /**
         * The login test uses the copied loginData, not mockData, so after destroy clears the map
         * a provider built with a successful login still answers getUserId, getLoginToken and
         * getUserInfo from its copy. optString yields an empty string for a missing "acctid", and
         * null is returned only when accountData itself is null.
         */
        @Override
        public String getUserId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ef358c3f5361833e3f420abc07bb9e4", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ef358c3f5361833e3f420abc07bb9e4");
            } else if (mockData.containsKey("getUserInfo") || (loginData != null && loginData.optBoolean("success", false))) {
                return null != accountData ? accountData.optString("acctid") : null;
            } else {
                return apiEnviroment.getAccountProvider().getUserId();
            }
        }

        /**
         * Uses the same condition and fallback as getUserId and reads the "token" entry; as there,
         * a missing entry gives an empty string, not null.
         */
        @Override
        public String getLoginToken() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf3beb4fb2664b5ba41076ce24daa838", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf3beb4fb2664b5ba41076ce24daa838");
            } else if (mockData.containsKey("getUserInfo") || (loginData != null && loginData.optBoolean("success", false))) {
                return accountData != null ? accountData.optString("token") : null;
            } else {
                return apiEnviroment.getAccountProvider().getLoginToken();
            }
        }

        @Override
        public void getUserInfo(@NonNull IGetUserInfoCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "8b39763b56af1212fbec814d32111b18", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "8b39763b56af1212fbec814d32111b18");
            } else if (mockData.containsKey("getUserInfo") || (loginData != null && loginData.optBoolean("success", false))) {
                MCUserInfo userInfo = new MCUserInfo();
                if (null != accountData) {
                    userInfo.setAccountId(accountData.optString("acctid"));
                    userInfo.setAccountType(accountData.optString("type"));
                    userInfo.setToken(accountData.optString("token"));
                    userInfo.setUserName(accountData.optString("userName"));
                    userInfo.setInterCode(accountData.optString("interCode"));
                    userInfo.setMobile(accountData.optString("mobile"));
                    // expandProperties is passed on as its JSON text only when it is a nested
                    // object; any other type is skipped.
                    JSONObject json = accountData.optJSONObject("expandProperties");
                    if (null != json) {
                        userInfo.setExpandJSONStr(json.toString());
                    }
                }
                callback.onSuccess(userInfo);
            } else {
                apiEnviroment.getAccountProvider().getUserInfo(callback);
            }
        }

        @Override
        public void getMerchantInfo(@NonNull IGetMerchantInfoCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "519921144aaf90d84be3b8dfd8ee314e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "519921144aaf90d84be3b8dfd8ee314e");
            } else if (mockData.containsKey("merchantInfo")) {
                MCMerchantInfo merchantInfo = null;
                if (merchantInfoData != null) {
                    merchantInfo = new MCMerchantInfo();
                    merchantInfo.setMerchantName(merchantInfoData.optString("name"));
                    merchantInfo.setPoiId(merchantInfoData.optString("poiId"));
                    JSONObject json = merchantInfoData.optJSONObject("expandProperties");
                    if (null != json) {
                        merchantInfo.setExpandJSONStr(json.toString());
                    }
                }
                callback.onSuccess(merchantInfo);
            } else {
                apiEnviroment.getAccountProvider().getMerchantInfo(callback);
            }
        }

        /**
         * In the mock path the type argument is ignored. Outcomes: null data fails with 3100;
         * "success" missing or false fails with 1009; "success" true with "hasError" true also
         * fails with 1009; only "success" true with "hasError" absent or false succeeds. Each
         * failure message comes from ErrorCodeMsg for the same code.
         */
        @Override
        public void logout(int type, @NonNull ILogoutCallback callback) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type), callback}, this, changeQuickRedirect, false, "38e4f3f8523fe1dd3fb4fd0d656c534f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(type), callback}, this, changeQuickRedirect, false, "38e4f3f8523fe1dd3fb4fd0d656c534f");
            } else if (mockData.containsKey("logout")) {
                if (logoutData != null) {
                    if (logoutData.optBoolean("success", false)) {
                        if (!logoutData.optBoolean("hasError", false)) {
                            callback.onSuccess();
                        } else {
                            callback.onFail(1009, ErrorCodeMsg.getMsg(1009));
                        }
                    } else {
                        callback.onFail(1009, ErrorCodeMsg.getMsg(1009));
                    }
                } else {
                    callback.onFail(3100, ErrorCodeMsg.getMsg(3100));
                }
            } else {
                apiEnviroment.getAccountProvider().logout(type, callback);
            }
        }

        /**
         * A mocked login only reports to the callback: null data fails with 3100, "success" absent
         * or false fails with 1011, and "success" true succeeds. It does not change accountData,
         * which was fixed when the provider was built.
         */
        @Override
        public void login(@NonNull ILoginCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "2887e9ad72ce2c825546589d9da9187a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "2887e9ad72ce2c825546589d9da9187a");
            } else if (mockData.containsKey("login")) {
                if (loginData != null) {
                    if (loginData.optBoolean("success", false)) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(1011, ErrorCodeMsg.getMsg(1011));
                    }
                } else {
                    callback.onFail(3100, ErrorCodeMsg.getMsg(3100));
                }
            } else {
                apiEnviroment.getAccountProvider().login(callback);
            }
        }
    }


    /**
     * This and the other plain overrides below forward unchanged to the wrapped environment, so
     * they reflect the host app's real values while the proxy is installed.
     */
    @Override
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c140bdea3ce1f8ef96f903fc04387aa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c140bdea3ce1f8ef96f903fc04387aa");
        } else {
            return apiEnviroment.getAppVersion();
        }
    }

    @Override
    public int getAppCatId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ef4e9239574204a38d28ca94e7210ec", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ef4e9239574204a38d28ca94e7210ec");
        } else {
            return apiEnviroment.getAppCatId();
        }
    }

    @Override
    public String getChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45a51ed655e8356474eeb40c524de612", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45a51ed655e8356474eeb40c524de612");
        } else {
            return apiEnviroment.getChannel();
        }
    }

    @Override
    public String getSelectCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b0d055861dc5ea9b13018ead3288937", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b0d055861dc5ea9b13018ead3288937");
        } else {
            return apiEnviroment.getSelectCityId();
        }
    }

    @Override
    public String getH5Url() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5140ee1b3a78e612d70f15d65c4081d2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5140ee1b3a78e612d70f15d65c4081d2");
        } else {
            return apiEnviroment.getH5Url();
        }
    }

    @Override
    public String getNativePrefix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51037a1d03306449608b57c92dea3d3b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51037a1d03306449608b57c92dea3d3b");
        } else {
            return apiEnviroment.getNativePrefix();
        }
    }

    @Override
    public String getMiniPrefix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5c1a8a683628cafdca3f2b1bb1e9bdb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5c1a8a683628cafdca3f2b1bb1e9bdb");
        } else {
            return apiEnviroment.getMiniPrefix();
        }
    }

    @Override
    public String getUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c46d5695f98aa657c1a8aeadd348e82b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c46d5695f98aa657c1a8aeadd348e82b");
        } else {
            return apiEnviroment.getUUID();
        }
    }

    /**
     * A "fingerprint" mock value is returned as is, cast to String, so a key mapped to null
     * returns null instead of the real fingerprint, and a non-String value throws
     * ClassCastException.
     */
    @Override
    public String getFingerprint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16cc4d5828b5090d3f73e9bbd360cb72", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16cc4d5828b5090d3f73e9bbd360cb72");
        } else {
            if (null != mockData && mockData.containsKey("fingerprint")) {
                return (String) mockData.get("fingerprint");
            }
            return apiEnviroment.getFingerprint();
        }
    }

    @Override
    public IMCCustomAB getMCCustomAB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ea4519a35e0082846ff836bd7c21953", 4611686018427387904L)) {
            return (IMCCustomAB) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ea4519a35e0082846ff836bd7c21953");
        } else {
            return apiEnviroment.getMCCustomAB();
        }
    }

    @Override
    public boolean isDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cee63b6cf6059875b9daa65da17637e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cee63b6cf6059875b9daa65da17637e");
        } else {
            return apiEnviroment.isDebug();
        }
    }

    @Override
    public void addNetCacheInfo(String url, long responseStartTime, Map responseHeaders, Map requestHeaders) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(responseStartTime), responseHeaders, requestHeaders}, this, changeQuickRedirect, false, "d17799a39faa64218d725aba4aa3859d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(responseStartTime), responseHeaders, requestHeaders}, this, changeQuickRedirect, false, "d17799a39faa64218d725aba4aa3859d");
        } else {
            apiEnviroment.addNetCacheInfo(url, responseStartTime, responseHeaders, requestHeaders);
        }
    }

    @Override
    public ScanCodeInfo getScanCodeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9da7c4497d717baeb1669c4dd9935564", 4611686018427387904L)) {
            return (ScanCodeInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9da7c4497d717baeb1669c4dd9935564");
        } else {
            return apiEnviroment.getScanCodeInfo();
        }
    }

    /**
     * Answers from a fixed string instead of the wrapped environment, and is the only method here
     * with no PatchProxy check.
     */
    @Override
    public String getDoraemonVersion() {
        return "3.0.66-privacy";
    }

    @Override
    public IShareAdapter getShareAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1d7753da402a6ae3564031d179bdcf2", 4611686018427387904L)) {
            return (IShareAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1d7753da402a6ae3564031d179bdcf2");
        } else {
            return apiEnviroment.getShareAdapter();
        }
    }

    @Override
    public MApiService getMApiService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a170a16bcf3f04cdc2c5979c2bebf05", 4611686018427387904L)) {
            return (MApiService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a170a16bcf3f04cdc2c5979c2bebf05");
        } else {
            return apiEnviroment.getMApiService();
        }
    }

    /**
     * Passes the caller's key through unchanged, so mini-app environments stay stored in the
     * wrapped environment, not in this proxy.
     */
    @Override
    public MiniAppEnviroment getMiniAppEviroment(Object key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "5fa6641ac485e0c530a2211e623b7ed0", 4611686018427387904L)) {
            return (MiniAppEnviroment) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "5fa6641ac485e0c530a2211e623b7ed0");
        } else {
            return apiEnviroment.getMiniAppEviroment(key);
        }
    }

    @Override
    public void removeMiniAppEviroment(Object key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "530e5c2ea7ef9f8d708f635777baeb7a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "530e5c2ea7ef9f8d708f635777baeb7a");
        } else {
            apiEnviroment.removeMiniAppEviroment(key);
        }
    }

    @Override
    public Context getAppContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83750a5bfefa33401d097708ed2fbb63", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83750a5bfefa33401d097708ed2fbb63");
        } else {
            return apiEnviroment.getAppContext();
        }
    }

    /**
     * 获取定位授权key
     */
    @Override
    public String getLocationAuthKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4af930c4fcfebe6912d93c09cc4a15c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4af930c4fcfebe6912d93c09cc4a15c9");
        } else {
            return apiEnviroment.getLocationAuthKey();
        }
    }

    @Override
    public String getAppSwimlane() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69f2f2a4dd395e7640108fd9d1cb29af", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69f2f2a4dd395e7640108fd9d1cb29af");
        } else {
            return apiEnviroment.getAppSwimlane();
        }
    }

    @Override
    public Map<String, MCRequestInterceptor> getChannelRequestInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53146db0260d4ddf107e1c631a8fbb63", 4611686018427387904L)) {
            return (Map<String, MCRequestInterceptor>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53146db0260d4ddf107e1c631a8fbb63");
        } else {
            return apiEnviroment.getChannelRequestInterceptor();
        }
    }

    @Override
    public Interceptor2 getDebugHostInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87e015b6cca52ec6bbdcebf8a2d08a05", 4611686018427387904L)) {
            return (Interceptor2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87e015b6cca52ec6bbdcebf8a2d08a05");
        } else {
            return apiEnviroment.getDebugHostInterceptor();
        }
    }

    @Override
    public boolean isMulProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b93477ddc54b23a2d422afe6ea31a79", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b93477ddc54b23a2d422afe6ea31a79");
        } else {
            return apiEnviroment.isMulProcess();
        }
    }

    /**
     * Returns the wrapped environment's provider, never MockAccountProvider: the mock is written
     * straight into the account manager's field by mockAccountProvider and restoreAccountProvider.
     * Returning null when the flag is false is what lets APIEnviroment.init, rerun by
     * mockAccountProvider(false), pick up a null provider.
     */
    @Override
    public AbstractAccountProvider getAccountProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71747b2168c096621af7de4510f58c52", 4611686018427387904L)) {
            return (AbstractAccountProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71747b2168c096621af7de4510f58c52");
        } else {
            return mockNonNullProvider ? apiEnviroment.getAccountProvider() : null;
        }
    }

    @Override
    public boolean isMainProcess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6da9ea548da63b5bb42daf309cb5e7c6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6da9ea548da63b5bb42daf309cb5e7c6");
        } else {
            return apiEnviroment.isMainProcess();
        }
    }

    /**
     * Request parameters, mapi parameters and statistics maps are all handled by the wrapped
     * environment; no mock key changes them.
     */
    @Override
    public void handleRequestParams(MiniAppEnviroment miniAppEnviroment, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{miniAppEnviroment, jsonObject}, this, changeQuickRedirect, false, "476130b8b0e16d4ccd8cd79291a7886d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{miniAppEnviroment, jsonObject}, this, changeQuickRedirect, false, "476130b8b0e16d4ccd8cd79291a7886d");
        } else {
            apiEnviroment.handleRequestParams(miniAppEnviroment, jsonObject);
        }
    }

    @Override
    public void handleMapiParams(MiniAppEnviroment miniAppEnviroment, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{miniAppEnviroment, jsonObject}, this, changeQuickRedirect, false, "6b1dc47e7ab070729378fd254c5cb0be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{miniAppEnviroment, jsonObject}, this, changeQuickRedirect, false, "6b1dc47e7ab070729378fd254c5cb0be");
        } else {
            apiEnviroment.handleMapiParams(miniAppEnviroment, jsonObject);
        }
    }

    @Override
    public void handleStatisticsValLabMap(MiniAppEnviroment miniAppEnviroment, Map<String, Object> map) {
        if (PatchProxy.isSupport(new Object[]{miniAppEnviroment, map}, this, changeQuickRedirect, false, "8d5e983b9393ee578439918aaad15bc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{miniAppEnviroment, map}, this, changeQuickRedirect, false, "8d5e983b9393ee578439918aaad15bc5");
        } else {
            apiEnviroment.handleStatisticsValLabMap(miniAppEnviroment, map);
        }
    }

    @Override
    public RawCallFactoryContainer.RawCallFactory getRequestRawCallFactory(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0b1c8700b36be25f16dedffc5391463d", 4611686018427387904L)) {
            return (RawCallFactoryContainer.RawCallFactory) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0b1c8700b36be25f16dedffc5391463d");
        } else {
            return apiEnviroment.getRequestRawCallFactory(context);
        }
    }

    /**
     * The interceptor list for a URL comes from the wrapped environment, so mock data here never
     * adds or removes request interceptors.
     */
    @Override
    public List<Interceptor2> getRequestInterceptorList(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "a9e4594969029783c0331fe25a58ec5a", 4611686018427387904L)) {
            return (List<Interceptor2>) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "a9e4594969029783c0331fe25a58ec5a");
        } else {
            return apiEnviroment.getRequestInterceptorList(url);
        }
    }
}
