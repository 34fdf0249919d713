/*
 * Persists the logged-in account's profile fields, tokens and required-action flags as key/value
 * entries, through the storage handle the base class opens under the name "epassport_cip_account".
 * Each setter writes one key, and the matching getter reads it back with a fixed default: 0, an
 * empty string or false, so a key that was never written reads as that default. The access token
 * goes through encrypt on write and decrypt on read. The background source list is kept as JSON
 * text. The version methods expose a stored schema version held in EPassportPersistUtil, and
 * compatible carries out a one-time import from an older store when that version is 0.
 */
package com.meituan.epassport.base.datastore.cip;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.IAccountStore;
import com.meituan.epassport.base.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the logged-in account's data in CIP storage.
 */
public class CipAccountStore extends BaseCipStore implements IAccountStore {
    /**
     * These key strings are the persisted layout; renaming one makes values saved earlier
     * unreachable, and the getters then silently return their defaults.
     */
    private static final String KEY_ACCT_ID = "account_id";
    private static final String KEY_NAME = "account_name";
    private static final String KEY_CONTACT = "account_contact";
    private static final String KEY_MASK_MOBILE = "account_mask_mobile";
    /**
     * The value under this key is always the output of encrypt, so it must only be written through
     * setAccessToken and read through getAccessToken.
     */
    private static final String KEY_TOKEN_ENCRYPT = "account_token_encrypt";
    private static final String KEY_LOGIN = "account_login";
    private static final String KEY_BG_SOURCE_LIST = "bg_source_list";
    private static final String KEY_EXPIRE_IN = "expire_in";
    /**
     * Unlike the access token, the refresh token is stored and returned as given, with no encrypt
     * or decrypt step.
     */
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_REFRESH_IN = "refresh_in";
    private static final String KEY_NEED_CHANGE_PASSWORD = "need_change_password";
    private static final String KEY_NEED_CHANGE_LOGIN = "need_change_login";
    private static final String KEY_NEED_CHANGE_NAME = "need_change_name";
    private static final String KEY_NEED_CHANGE_CONTACT = "need_change_contact";
    private static final String KEY_NEED_BIND_MOBILE = "need_bind_mobile";
    private static final String KEY_NEED_CHANGE_REPETITION = "need_change_repetition";
    private static final String KEY_NEED_CHANGE_PASSWORD_REMIND = "need_change_password_remind";

    /**
     * The name passed to the base class selects the store, so it must stay unchanged for
     * previously saved account data to be found.
     */
    public CipAccountStore() {
        super("epassport_cip_account");
    }

    @Override
    public void setAccountId(int id) {
        cipInstance.setInteger(KEY_ACCT_ID, id);
    }

    @Override
    public void setLogin(String login) {
        cipInstance.setString(KEY_LOGIN, login);
    }

    @Override
    public void setMaskMobile(String maskMobile) {
        cipInstance.setString(KEY_MASK_MOBILE, maskMobile);
    }

    @Override
    public void setName(String name) {
        cipInstance.setString(KEY_NAME, name);
    }

    @Override
    public void setContact(String contact) {
        cipInstance.setString(KEY_CONTACT, contact);
    }

    @Override
    public void setBgSources(List<Integer> bgSources) {
        // The list is saved as Gson JSON text, so [1, 3] is stored as "[1,3]" and getBgSources
        // parses it back into a list.
        cipInstance.setString(KEY_BG_SOURCE_LIST, GsonUtil.toJson(bgSources));
    }

    @Override
    public void setAccessToken(String accessToken) {
        // Stores the encrypted form; getAccessToken reverses it with decrypt, so both must use the
        // same scheme.
        cipInstance.setString(KEY_TOKEN_ENCRYPT, encrypt(accessToken));
    }

    @Override
    public void setRefreshToken(String refreshToken) {
        cipInstance.setString(KEY_REFRESH_TOKEN, refreshToken);
    }

    @Override
    public void setExpireIn(int expireIn) {
        cipInstance.setInteger(KEY_EXPIRE_IN, expireIn);
    }

    @Override
    public void setRefreshIn(int refreshIn) {
        cipInstance.setInteger(KEY_REFRESH_IN, refreshIn);
    }

    @Override
    public void setNeedChangePassword(boolean needChangePassword) {
        cipInstance.setBoolean(KEY_NEED_CHANGE_PASSWORD, needChangePassword);
    }

    @Override
    public void setNeedChangeLogin(boolean needChangeLogin) {
        cipInstance.setBoolean(KEY_NEED_CHANGE_LOGIN, needChangeLogin);
    }

    @Override
    public void setNeedChangeName(boolean needChangeName) {
        cipInstance.setBoolean(KEY_NEED_CHANGE_NAME, needChangeName);
    }

    @Override
    public void setNeedChangeContact(boolean needChangeContact) {
        cipInstance.setBoolean(KEY_NEED_CHANGE_CONTACT, needChangeContact);
    }

    @Override
    public void setNeedBindMobile(boolean needBindMobile) {
        cipInstance.setBoolean(KEY_NEED_BIND_MOBILE, needBindMobile);
    }

    @Override
    public void setNeedChangeRepetition(boolean needChangeRepetition) {
        cipInstance.setBoolean(KEY_NEED_CHANGE_REPETITION, needChangeRepetition);
    }

    @Override
    public void setNeedChangePasswordRemind(boolean needChangePasswordRemind) {
        cipInstance.setBoolean(KEY_NEED_CHANGE_PASSWORD_REMIND, needChangePasswordRemind);
    }

    @Override
    public int getAccountId() {
        // Returns 0 when no account id has been stored.
        return cipInstance.getInteger(KEY_ACCT_ID, 0);
    }

    @Override
    public String getLogin() {
        return cipInstance.getString(KEY_LOGIN, "");
    }

    @Override
    public String getMaskMobile() {
        return cipInstance.getString(KEY_MASK_MOBILE, "");
    }

    @Override
    public String getName() {
        return cipInstance.getString(KEY_NAME, "");
    }

    @Override
    public String getContact() {
        return cipInstance.getString(KEY_CONTACT, "");
    }

    @Override
    public List<Integer> getBgSources() {
        // Yields the empty string when the list was never saved.
        String json = cipInstance.getString(KEY_BG_SOURCE_LIST, "");
        List<Integer> bgSources = new ArrayList<>();
        // Gson is only called for non-empty text, so an unset key returns a fresh, modifiable
        // empty ArrayList.
        if (!TextUtils.isEmpty(json)) {
            bgSources = GsonUtil.fromJson(json, new TypeToken<List<Integer>>() {
            }.getType());
        }

        // If parsing yields null, an immutable empty list is returned instead, so callers never
        // get null; unlike the unset case, this list cannot be modified.
        if (bgSources == null) {
            return Collections.emptyList();
        }

        return bgSources;
    }

    @Override
    public String getAccessToken() {
        // Reads the value written by setAccessToken and returns what decrypt makes of it.
        return decrypt(cipInstance.getString(KEY_TOKEN_ENCRYPT, ""));
    }

    @Override
    public String getRefreshToken() {
        return cipInstance.getString(KEY_REFRESH_TOKEN, "");
    }

    @Override
    public int getExpireIn() {
        return cipInstance.getInteger(KEY_EXPIRE_IN, 0);
    }

    @Override
    public int getRefreshIn() {
        return cipInstance.getInteger(KEY_REFRESH_IN, 0);
    }

    @Override
    public boolean getNeedChangePassword() {
        return cipInstance.getBoolean(KEY_NEED_CHANGE_PASSWORD, false);
    }

    @Override
    public boolean getNeedChangeLogin() {
        return cipInstance.getBoolean(KEY_NEED_CHANGE_LOGIN, false);
    }

    @Override
    public boolean getNeedChangeName() {
        return cipInstance.getBoolean(KEY_NEED_CHANGE_NAME, false);
    }

    @Override
    public boolean getNeedChangeContact() {
        return cipInstance.getBoolean(KEY_NEED_CHANGE_CONTACT, false);
    }

    @Override
    public boolean getNeedBindMobile() {
        return cipInstance.getBoolean(KEY_NEED_BIND_MOBILE, false);
    }

    @Override
    public boolean getNeedChangeRepetition() {
        return cipInstance.getBoolean(KEY_NEED_CHANGE_REPETITION, false);
    }

    @Override
    public boolean getNeedChangePasswordRemind() {
        return cipInstance.getBoolean(KEY_NEED_CHANGE_PASSWORD_REMIND, false);
    }

    @Override
    public int getVersion() {
        // The version is kept through EPassportPersistUtil rather than under a key in this store.
        return EPassportPersistUtil.getAccountStoreVersion();
    }

    @Override
    public void updateVersion(int version) {
        EPassportPersistUtil.setAccountStoreVersion(version);
    }

    @Override
    public int getNewVersion() {
        // Target schema version; compatible only has an upgrade branch for a stored version of 0.
        return 1;
    }

    @Override
    public void compatible(int oldVersion, int newVersion) {
        // A stored version of 0 triggers the import; any other oldVersion leaves the data
        // untouched.
        if (oldVersion == 0) {
            EPassportPersistUtil.getAllHistoryAccounts();
            // Runs after the history-accounts call and copies data from the older store named
            // "account_manager_sp" through the base-class import.
            importFromSp("account_manager_sp");
        }
    }
}
