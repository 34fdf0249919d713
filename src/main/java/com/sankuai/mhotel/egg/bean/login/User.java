/*
 * Login result parsed from JSON that may spell its keys in two ways: all lowercase (bizacctid,
 * bizlogintoken, bizname, poiid) or camel case (bizAcctId, bizLoginToken, bizName, poiId). Each
 * spelling lands in its own field. Each getter returns the lowercase-keyed value unless it is
 * unset (0, null or false), and otherwise falls back to the other field. Setters write only the
 * preferred field, so a set value wins over parsed data unless it is itself the unset value.
 */
package com.sankuai.mhotel.egg.bean.login;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class User {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("login")
    private String username;
    @SerializedName("bizAcctId")
    private int oId;// camel-case key variant; getters fall back to these "o" fields
    @SerializedName("bizacctid")
    private int id;
    @SerializedName("bizLoginToken")
    private String oToken;
    @SerializedName("bizlogintoken")
    private String token;
    @SerializedName("poiid")
    private long poiId;
    @SerializedName("master")
    private boolean oIsMaster;
    /**
     * Has no SerializedName, so Gson fills it only from a key named isMaster; the master key goes
     * to oIsMaster.
     */
    private boolean isMaster;
    @SerializedName("bizName")
    private String oBizName;
    @SerializedName("bizname")
    private String bizName;
    @SerializedName("poiId")
    private long oPoiId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getId() {
        // A parsed id of 0 counts as missing: bizacctid 0 with bizAcctId 42 returns 42.
        int result = this.id != 0 ? this.id : this.oId;
        return result;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        String result = this.token != null ? this.token : this.oToken;
        return result;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isMaster() {
        // Works out to isMaster || oIsMaster, so setMaster(false) cannot hide a true value parsed
        // from master.
        boolean result = this.isMaster ? this.isMaster : this.oIsMaster;
        return result;
    }

    public void setMaster(boolean master) {
        this.isMaster = master;
    }

    public long getPoiId() {
        long result = this.poiId != 0L ? this.poiId : this.oPoiId;
        return result;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public String getBizName() {
        String result = this.bizName != null ? this.bizName : this.oBizName;
        return result;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }
}
