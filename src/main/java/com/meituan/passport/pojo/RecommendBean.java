/*
 * Holds one recommended-login account record (phone, user id, name, avatar, ticket, login time and
 * three int flags) that can travel through an Android Parcel, be merged with fresh User data and
 * be rendered as JSON. Identity is the user id alone, since equals and hashCode ignore every other
 * field. Parcel writing and reading share one fixed field order, and toString is built from
 * getJSON, which the copyFromUser log lines also use. Each guarded method first asks PatchProxy
 * whether a replacement is registered and, if so, returns that result instead of running its own
 * body.
 */
package com.meituan.passport.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.passport.utils.GsonResponseBodyConverter;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * des:推荐登录用户信息
 */
public class RecommendBean implements Parcelable {

    /**
     * Shared by all instances and passed to PatchProxy.isSupport by every guarded method of the
     * bean itself.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String phoneNum;//手机号
    public long userId;//用户ID
    public String userName;//用户名
    public String avatarUrl;//头像地址
    public String ticket;//登录凭证
    public String loginTime;//登录时间
    public int isSystemUsername;
    public int createUserApiType;
    public int isLastLogin;//是否上一次登录


    /**
     * Rebuilds beans through the Parcel constructor; newArray only allocates an array of the
     * requested size filled with nulls.
     */
    public static final Parcelable.Creator<RecommendBean> CREATOR = new Parcelable.Creator<RecommendBean>() {
        // Shadows the outer static field, so the guard in createFromParcel reads this field, not
        // RecommendBean.changeQuickRedirect.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecommendBean createFromParcel(Parcel in) {
            Object[] objArr = {in};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "689fff2928ac223bb3c178d7295a5b97", 4611686018427387904L)) {
                return (RecommendBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "689fff2928ac223bb3c178d7295a5b97");
            }
            return new RecommendBean(in);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            return new RecommendBean[size];
        }
    };

    /**
     * Leaves strings null and numbers 0 for callers that fill the public fields directly.
     */
    public RecommendBean() {
    }

    public RecommendBean(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "686189ec1bcb434a70ed2a975abf9cf6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "686189ec1bcb434a70ed2a975abf9cf6");
            return;
        }
        // Reads must follow writeToParcel exactly (String, long, four Strings, three ints);
        // changing one side alone shifts every later value.
        this.phoneNum = in.readString();
        this.userId = in.readLong();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.ticket = in.readString();
        this.loginTime = in.readString();
        this.isSystemUsername = in.readInt();
        this.createUserApiType = in.readInt();
        this.isLastLogin = in.readInt();
    }

    /**
     * 使用User数据覆盖RecommendBean数据
     */
    public void copyFromUser(RecommendBean bean, User newData) {
        Object[] objArr = {bean, newData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57ca8269d7ca82f6cbc4c3992a86983d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57ca8269d7ca82f6cbc4c3992a86983d");
            return;
        }
        // If either argument is null nothing is logged or changed.
        if (bean != null && newData != null) {
            LogUtils2.log("RecommendBean.copyFromUser start", "bean=" + bean.toString(), "");
            // userId, loginTime, createUserApiType and isLastLogin come from bean in every case,
            // never from newData.
            this.userId = bean.userId;
            // For the four text fields newData wins when non-empty, else bean's value is kept; for
            // example an empty newData.username with bean.userName "abc" leaves "abc".
            this.phoneNum = !TextUtils.isEmpty(newData.mobile) ? newData.mobile : bean.phoneNum;
            this.userName = !TextUtils.isEmpty(newData.username) ? newData.username : bean.userName;
            this.avatarUrl = !TextUtils.isEmpty(newData.avatarurl) ? newData.avatarurl : bean.avatarUrl;
            this.ticket = !TextUtils.isEmpty(newData.loginAuthTicket) ? newData.loginAuthTicket : bean.ticket;
            this.loginTime = bean.loginTime;
            // Copied from newData with no fallback, so a 0 there overwrites whatever bean held.
            this.isSystemUsername = newData.isSystemUsername;
            this.createUserApiType = bean.createUserApiType;
            this.isLastLogin = bean.isLastLogin;
            // toString() here describes this after the merge, while the start line logged the
            // source bean.
            LogUtils2.log("RecommendBean.copyFromUser end", "bean=" + toString(), "");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57b2cbcf02a48c680d87191358d61336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57b2cbcf02a48c680d87191358d61336");
            return;
        }
        // Order must match the Parcel constructor field for field.
        dest.writeString(this.phoneNum);
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.ticket);
        dest.writeString(this.loginTime);
        dest.writeInt(this.isSystemUsername);
        dest.writeInt(this.createUserApiType);
        dest.writeInt(this.isLastLogin);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c813094c85cd1f34587c6ea9c8f37d43", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c813094c85cd1f34587c6ea9c8f37d43")).booleanValue();
        }
        // instanceof also rejects null, so equals(null) is false; beans with the same userId are
        // equal whatever their other fields hold.
        if (!(obj instanceof RecommendBean)) {
            return false;
        }
        return ((RecommendBean) obj).userId == this.userId;
    }

    @Override
    public int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8cd880ab01b1ed953cd260fabe5ceb51", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8cd880ab01b1ed953cd260fabe5ceb51")).intValue();
        }
        // Folds the 64-bit id into 32 bits, matching equals; for userId 4294967296 (2^32), j >>>
        // 32 is 1, j ^ 1 is 2^32 + 1 and the int cast keeps 1.
        long j = this.userId;
        return (int) (j ^ (j >>> 32));
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98b70339f79cb0afb148f3064ac09960", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98b70339f79cb0afb148f3064ac09960");
        }
        // Falls back to an empty string if no JSON object comes back.
        JSONObject json = getJSON();
        if (json != null) {
            return json.toString();
        }
        return "";
    }

    public JSONObject getJSON() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ec675991a5b297b19f551fea5b9eba4", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ec675991a5b297b19f551fea5b9eba4");
        }
        // Android's JSONObject.put removes the key for a null value, so null string fields are
        // absent from the output.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("phoneNum", this.phoneNum);
            jSONObject.put("userId", this.userId);
            jSONObject.put("userName", this.userName);
            jSONObject.put("avatarUrl", this.avatarUrl);
            jSONObject.put("ticket", this.ticket);
            jSONObject.put("loginTime", this.loginTime);
            jSONObject.put("isSystemUsername", this.isSystemUsername);
            jSONObject.put("createUserApiType", this.createUserApiType);
            jSONObject.put("isLastLogin", this.isLastLogin);
        } catch (Exception e) {
            // Any failure is handed to the converter's handler and the object built so far is
            // still returned.
            GsonResponseBodyConverter.manager(e);
        }
        return jSONObject;
    }
}
