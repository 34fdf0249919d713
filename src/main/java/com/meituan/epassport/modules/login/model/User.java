/*
 * Holds one signed-in account's identity, tokens and profile flags as a Serializable bean that
 * Gson can fill from JSON, with snake_case keys mapped onto the annotated fields. The three
 * constructors build fuller instances in steps: the ten-argument one delegates to the
 * nine-argument one and then adds the password. Each constructor first asks PatchProxy whether a
 * replacement is registered under changeQuickRedirect; if one is, it dispatches there and returns
 * before its own assignments run. The rest of the class is plain accessors, and isWeakPassword()
 * turns the integer flag into a boolean.
 */
package com.meituan.epassport.modules.login.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Shared by every instance and read by each PatchProxy check below; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("bizacctid")
    private int bizAcctId;           //用户id
    @SerializedName("part_key")
    private String partKey;  //用户凭证信息
    @SerializedName("part_type")
    private int partType;    //凭证类型
    @SerializedName("access_token")
    private String accessToken;
    private String login;            //用户关联的帐户
    @SerializedName("isweakpassword")
    private int isWeakPassword;    //是否弱密码，1为弱密码
    @SerializedName("refresh_token")
    private String refreshToken;    //刷新accessToken的参数
    @SerializedName("expire_in")
    private int expireIn;           //用户信息有效时长
    @SerializedName("refresh_in")
    private int refreshIn;          //过多久之后刷新accessToken
    private String name;            //用户名
    /**
     * Only the ten-argument constructor or setPassword fills this; the other two constructors
     * leave it null.
     */
    private String password;
    private String contact;
    private int loginSensitive;        //登录名是否敏感
    private int nameSensitive;        //用户名是否敏感
    private int contactSensitive;        //联系方式是否敏感

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getLoginSensitive() {
        return loginSensitive;
    }

    public void setLoginSensitive(int loginSensitive) {
        this.loginSensitive = loginSensitive;
    }

    public int getNameSensitive() {
        return nameSensitive;
    }

    public void setNameSensitive(int nameSensitive) {
        this.nameSensitive = nameSensitive;
    }

    public int getContactSensitive() {
        return contactSensitive;
    }

    public void setContactSensitive(int contactSensitive) {
        this.contactSensitive = contactSensitive;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Mind the argument order: accessToken comes before login here, but after isWeakPassword in
     * the other constructors. Fields this constructor does not take keep their defaults, so
     * refreshToken and password stay null and expireIn and refreshIn stay 0.
     */
    public User(int bizAcctId, int partType, String partKey, String accessToken, String login, int isWeakPassword) {
        // The ints are boxed so the whole argument list fits in one Object array for the patch
        // lookup.
        Object[] args = {new Integer(bizAcctId), new Integer(partType), partKey, accessToken, login, new Integer(isWeakPassword)};
        // When a patch is registered, it receives these arguments and the constructor returns
        // without assigning any field, so every field keeps its default value.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e233f935d29466b0adb5149f313c6bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e233f935d29466b0adb5149f313c6bd");
            return;
        }
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.accessToken = accessToken;
        this.login = login;
        this.isWeakPassword = isWeakPassword;
    }

    public User(int bizAcctId, int partType, String partKey, String login, int isWeakPassword, String accessToken, String refreshToken, int expireIn, int refreshIn) {
        Object[] args = {new Integer(bizAcctId), new Integer(partType), partKey, login, new Integer(isWeakPassword), accessToken, refreshToken, new Integer(expireIn), new Integer(refreshIn)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "13ab2d7a63d341048ffe07e877c124bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "13ab2d7a63d341048ffe07e877c124bd");
            return;
        }
        this.bizAcctId = bizAcctId;
        this.partType = partType;
        this.partKey = partKey;
        this.login = login;
        this.isWeakPassword = isWeakPassword;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireIn = expireIn;
        this.refreshIn = refreshIn;
    }

    /**
     * Chains to the nine-argument constructor before its own patch check, so when a patch is found
     * the fields set there are kept and only the password assignment is skipped.
     */
    public User(int bizAcctId, int partType, String partKey, String login, int isWeakPassword , String accessToken, String refreshToken, int expireIn, int refreshIn, String password) {
        this(bizAcctId, partType, partKey, login, isWeakPassword, accessToken, refreshToken, expireIn, refreshIn);
        Object[] args = {new Integer(bizAcctId), new Integer(partType), partKey, login, new Integer(isWeakPassword), accessToken, refreshToken, new Integer(expireIn), new Integer(refreshIn), password};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "4212d226f4f831d39e1a8feb1bc2ee28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "4212d226f4f831d39e1a8feb1bc2ee28");
            return;
        }
        this.password = password;
    }

    public int getBizAcctId() {
        return bizAcctId;
    }

    public void setBizAcctId(int bizAcctId) {
        this.bizAcctId = bizAcctId;
    }

    public String getPartKey() {
        return partKey;
    }

    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public int getIsWeakPassword() {
        return isWeakPassword;
    }

    public void setIsWeakPassword(int isWeakPassword) {
        this.isWeakPassword = isWeakPassword;
    }

    /**
     * True only for exactly 1; 0 or any other value, such as 2, gives false, while
     * getIsWeakPassword() returns the raw integer.
     */
    public boolean isWeakPassword() {
        return isWeakPassword == 1;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public int getRefreshIn() {
        return refreshIn;
    }

    public void setRefreshIn(int refreshIn) {
        this.refreshIn = refreshIn;
    }

    public String getContact() {
        return contact;
    }
}
