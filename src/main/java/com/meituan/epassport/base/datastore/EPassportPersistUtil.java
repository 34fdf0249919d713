package com.meituan.epassport.base.datastore;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.datastore.cip.BaseCipStore;
import com.meituan.epassport.base.datastore.cip.CipAccountStore;
import com.meituan.epassport.base.datastore.cip.CipLoginHistoryAccountStore;
import com.meituan.epassport.base.network.model.AccessToken;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号数据的本地存储入口：当前登录账号、登录历史（记住的密码）与多账号（关联账号）。
 * 各存储在第一次使用时打开，打开时按版本迁移旧数据。
 */
public class EPassportPersistUtil {

    private static volatile IAccountStore sAccountStore;
    private static volatile ILoginHistoryAccountStore sHistoryStore;
    private static volatile MetaStore sMetaStore;

    /**
     * 存储版本号与关联账号
     */
    private static class MetaStore extends BaseCipStore {
        private static final String KEY_ACCOUNT_STORE_VERSION = "account_store_version";
        private static final String KEY_HISTORY_STORE_VERSION = "login_history_store_version";
        private static final String KEY_RELATED_ACCOUNTS = "related_accounts";

        MetaStore() {
            super("epassport_cip_meta");
        }

        int getInt(String key) {
            return cipInstance.getInteger(key, 0);
        }

        void setInt(String key, int value) {
            cipInstance.setInteger(key, value);
        }

        String getStr(String key) {
            return cipInstance.getString(key, "");
        }

        void setStr(String key, String value) {
            cipInstance.setString(key, value);
        }
    }

    private static MetaStore meta() {
        if (sMetaStore == null) {
            synchronized (EPassportPersistUtil.class) {
                if (sMetaStore == null) {
                    sMetaStore = new MetaStore();
                }
            }
        }
        return sMetaStore;
    }

    private static IAccountStore accountStore() {
        if (sAccountStore == null) {
            synchronized (EPassportPersistUtil.class) {
                if (sAccountStore == null) {
                    IAccountStore store = new CipAccountStore();
                    int oldVersion = store.getVersion();
                    if (oldVersion < store.getNewVersion()) {
                        store.compatible(oldVersion, store.getNewVersion());
                        store.updateVersion(store.getNewVersion());
                    }
                    sAccountStore = store;
                }
            }
        }
        return sAccountStore;
    }

    private static ILoginHistoryAccountStore historyStore() {
        if (sHistoryStore == null) {
            synchronized (EPassportPersistUtil.class) {
                if (sHistoryStore == null) {
                    ILoginHistoryAccountStore store = new CipLoginHistoryAccountStore();
                    int oldVersion = store.getVersion();
                    if (oldVersion < store.getNewVersion()) {
                        store.compatible(oldVersion, store.getNewVersion());
                        store.updateVersion(store.getNewVersion());
                    }
                    sHistoryStore = store;
                }
            }
        }
        return sHistoryStore;
    }

    /*********************************** 存储版本 ***********************************/

    public static int getAccountStoreVersion() {
        return meta().getInt(MetaStore.KEY_ACCOUNT_STORE_VERSION);
    }

    public static void setAccountStoreVersion(int version) {
        meta().setInt(MetaStore.KEY_ACCOUNT_STORE_VERSION, version);
    }

    public static int getLoginHistoryAccountStoreVersion() {
        return meta().getInt(MetaStore.KEY_HISTORY_STORE_VERSION);
    }

    public static void setLoginHistoryAccountStoreVersion(int version) {
        meta().setInt(MetaStore.KEY_HISTORY_STORE_VERSION, version);
    }

    /*********************************** 当前账号 ***********************************/

    /**
     * 保存登录接口返回的账号、token 与待处理事项
     */
    public static void setAccount(TokenBaseModel model) {
        if (model == null) {
            return;
        }
        IAccountStore store = accountStore();
        AccountInfo account = model.getBizAcct();
        if (account != null) {
            store.setAccountId(account.getId());
            store.setLogin(account.getLogin());
            store.setName(account.getName());
            store.setContact(account.getContact());
            store.setMaskMobile(account.getMaskMobile());
            store.setBgSources(account.getBgSources());
        }
        if (model.getAccessToken() != null) {
            setToken(model.getAccessToken());
        }
        NeedChangeModel needChange = model.getNeedChange();
        if (needChange != null) {
            store.setNeedChangePassword(needChange.isNeedChangePassword());
            store.setNeedChangeLogin(needChange.isNeedChangeLogin());
            store.setNeedChangeName(needChange.isNeedChangeName());
            store.setNeedChangeContact(needChange.isNeedChangeContact());
            store.setNeedBindMobile(needChange.isNeedBindMobile());
            store.setNeedChangeRepetition(needChange.isNeedChangeRepetition());
            store.setNeedChangePasswordRemind(needChange.isNeedChangePasswordRemind());
        }
    }

    public static void setAccount(User user) {
        if (user == null) {
            return;
        }
        IAccountStore store = accountStore();
        store.setAccountId(user.getBizAcctId());
        store.setLogin(user.getLogin());
        store.setName(user.getName());
        store.setContact(user.getContact());
        store.setMaskMobile(user.getMaskMobile());
        store.setBgSources(user.getBgSources());
        store.setAccessToken(user.getAccessToken());
        store.setRefreshToken(user.getRefreshToken());
        store.setExpireIn(user.getExpireIn());
        store.setRefreshIn(user.getRefreshIn());
    }

    /**
     * 没有登录（token 为空）时返回 null
     */
    public static User getAccount() {
        IAccountStore store = accountStore();
        if (TextUtils.isEmpty(store.getAccessToken())) {
            return null;
        }
        User user = new User();
        user.setBizAcctId(store.getAccountId());
        user.setLogin(store.getLogin());
        user.setName(store.getName());
        user.setContact(store.getContact());
        user.setMaskMobile(store.getMaskMobile());
        user.setBgSources(store.getBgSources());
        user.setAccessToken(store.getAccessToken());
        user.setRefreshToken(store.getRefreshToken());
        user.setExpireIn(store.getExpireIn());
        user.setRefreshIn(store.getRefreshIn());
        return user;
    }

    /**
     * 由存储的数据组装；needChange 总不为空
     */
    public static TokenBaseModel getTokenBaseModel() {
        IAccountStore store = accountStore();
        TokenBaseModel model = new TokenBaseModel();
        AccountInfo account = new AccountInfo();
        account.setId(store.getAccountId());
        account.setLogin(store.getLogin());
        account.setName(store.getName());
        account.setContact(store.getContact());
        account.setMaskMobile(store.getMaskMobile());
        account.setBgSources(store.getBgSources());
        model.setBizAcct(account);
        model.setAccessToken(new AccessToken(store.getAccessToken(), store.getRefreshToken(), store.getExpireIn(), store.getRefreshIn()));
        NeedChangeModel needChange = new NeedChangeModel();
        needChange.setNeedChangePassword(store.getNeedChangePassword());
        needChange.setNeedChangeLogin(store.getNeedChangeLogin());
        needChange.setNeedChangeName(store.getNeedChangeName());
        needChange.setNeedChangeContact(store.getNeedChangeContact());
        needChange.setNeedBindMobile(store.getNeedBindMobile());
        needChange.setNeedChangeRepetition(store.getNeedChangeRepetition());
        needChange.setNeedChangePasswordRemind(store.getNeedChangePasswordRemind());
        model.setNeedChange(needChange);
        return model;
    }

    /**
     * 切换到另一个已登录过的账号
     */
    public static void switchUser(User user) {
        clearAccount();
        setAccount(user);
    }

    /**
     * 清除当前账号（退出登录）；登录历史与关联账号保留
     */
    public static void clearAccount() {
        IAccountStore store = accountStore();
        store.setAccountId(0);
        store.setLogin("");
        store.setName("");
        store.setContact("");
        store.setMaskMobile("");
        store.setBgSources(null);
        store.setAccessToken("");
        store.setRefreshToken("");
        store.setExpireIn(0);
        store.setRefreshIn(0);
        store.setNeedChangePassword(false);
        store.setNeedChangeLogin(false);
        store.setNeedChangeName(false);
        store.setNeedChangeContact(false);
        store.setNeedBindMobile(false);
        store.setNeedChangeRepetition(false);
        store.setNeedChangePasswordRemind(false);
    }

    public static void setAccountName(String login) {
        accountStore().setLogin(login);
    }

    public static String getToken() {
        return accountStore().getAccessToken();
    }

    public static void setToken(String token) {
        accountStore().setAccessToken(token);
    }

    /**
     * refreshIn/expireIn 为绝对时间（秒）
     */
    public static void setToken(AccessToken token) {
        if (token == null) {
            return;
        }
        IAccountStore store = accountStore();
        store.setAccessToken(token.getAccessToken());
        if (!TextUtils.isEmpty(token.getRefreshToken())) {
            store.setRefreshToken(token.getRefreshToken());
        }
        store.setExpireIn(token.getExpireIn());
        store.setRefreshIn(token.getRefreshIn());
    }

    public static String getRefreshToken() {
        return accountStore().getRefreshToken();
    }

    public static int getRefreshIn() {
        return accountStore().getRefreshIn();
    }

    public static int getExpireIn() {
        return accountStore().getExpireIn();
    }

    public static String getLogin() {
        return accountStore().getLogin();
    }

    public static String getContact() {
        return accountStore().getContact();
    }

    public static String getMaskMobile() {
        return accountStore().getMaskMobile();
    }

    public static List<Integer> getBgSources() {
        return accountStore().getBgSources();
    }

    /**
     * 业务线名称，取集成方传入的 bizLine
     */
    public static String getBizName() {
        IRequiredParams params = ParamsManager.INSTANCE.getRequiredParams();
        return params == null ? "" : params.getBizLine();
    }

    /*********************************** 登录历史 ***********************************/

    private static List<HistoryAccountInfo> readHistory() {
        String json = historyStore().getLoginAccountHistory();
        List<HistoryAccountInfo> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = GsonUtil.fromJson(json, new TypeToken<List<HistoryAccountInfo>>() {
                }.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    private static void writeHistory(List<HistoryAccountInfo> list) {
        historyStore().addLoginAccountHistory(GsonUtil.toJson(list));
    }

    /**
     * 最近登录的排在最前；password 为空表示不记住密码
     */
    public static synchronized void saveHistoryAccount(String login, String password) {
        if (TextUtils.isEmpty(login)) {
            return;
        }
        List<HistoryAccountInfo> list = readHistory();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (login.equals(list.get(i).getLogin())) {
                list.remove(i);
            }
        }
        list.add(0, new HistoryAccountInfo(login, password));
        writeHistory(list);
    }

    public static synchronized void removeHistoryAccount(String login) {
        List<HistoryAccountInfo> list = readHistory();
        boolean changed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(login, list.get(i).getLogin())) {
                list.remove(i);
                changed = true;
            }
        }
        if (changed) {
            writeHistory(list);
        }
    }

    public static HistoryAccountInfo getHistoryAccount(String login) {
        for (HistoryAccountInfo info : readHistory()) {
            if (TextUtils.equals(login, info.getLogin())) {
                return info;
            }
        }
        return null;
    }

    public static List<String> getAllHistoryAccounts() {
        List<String> logins = new ArrayList<>();
        for (HistoryAccountInfo info : readHistory()) {
            logins.add(info.getLogin());
        }
        return logins;
    }

    /*********************************** 关联账号 ***********************************/

    private static Map<String, User> readRelated() {
        String json = meta().getStr(MetaStore.KEY_RELATED_ACCOUNTS);
        Map<String, User> map = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                map = GsonUtil.fromJson(json, new TypeToken<LinkedHashMap<String, User>>() {
                }.getType());
            } catch (RuntimeException e) {
                map = null;
            }
        }
        return map == null ? new LinkedHashMap<>() : map;
    }

    private static void writeRelated(Map<String, User> map) {
        meta().setStr(MetaStore.KEY_RELATED_ACCOUNTS, GsonUtil.toJson(map));
    }

    public static synchronized void saveRelatedAccount(User user) {
        if (user == null || TextUtils.isEmpty(user.getLogin())) {
            return;
        }
        Map<String, User> map = readRelated();
        map.put(user.getLogin(), user);
        writeRelated(map);
    }

    public static void saveRelatedAccount(TokenBaseModel model) {
        saveRelatedAccount(toUser(model));
    }

    public static synchronized void removeRelatedAccount(String login) {
        Map<String, User> map = readRelated();
        if (map.remove(login) != null) {
            writeRelated(map);
        }
    }

    public static User getRelatedAccount(String login) {
        return readRelated().get(login);
    }

    public static Map<String, User> getAllAccounts() {
        return Collections.unmodifiableMap(readRelated());
    }

    /**
     * 登录成功时：该账号已是关联账号则用新的登录信息更新
     */
    public static synchronized void handleRelatedAccount(TokenBaseModel model) {
        User user = toUser(model);
        if (user == null || TextUtils.isEmpty(user.getLogin())) {
            return;
        }
        Map<String, User> map = readRelated();
        if (map.containsKey(user.getLogin())) {
            map.put(user.getLogin(), user);
            writeRelated(map);
        }
    }

    private static User toUser(TokenBaseModel model) {
        if (model == null || model.getBizAcct() == null) {
            return null;
        }
        AccountInfo account = model.getBizAcct();
        User user = new User();
        user.setBizAcctId(account.getId());
        user.setLogin(account.getLogin());
        user.setName(account.getName());
        user.setContact(account.getContact());
        user.setMaskMobile(account.getMaskMobile());
        user.setBgSources(account.getBgSources());
        AccessToken token = model.getAccessToken();
        if (token != null) {
            user.setAccessToken(token.getAccessToken());
            user.setRefreshToken(token.getRefreshToken());
            user.setExpireIn(token.getExpireIn());
            user.setRefreshIn(token.getRefreshIn());
        }
        return user;
    }
}
