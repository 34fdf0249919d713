/*
 * Carries a user-profile response, with identifiers, location fields, an avatar URL, a privilege
 * list, and an error code and message, and moves it across Android Parcels. The Parcel constructor
 * and writeToParcel handle eleven values in one shared order, with the privilege list between
 * headimgurl and unionid. CREATOR rebuilds instances through that constructor. Values are set only
 * during construction and read through getters.
 */
package com.meituan.epassport.base.thirdparty.wxapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Kept intact by code shrinking, like the access-token type in this package.
 */
@Keep
public class WXUserInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;


    private String nickname;

    /**
     * Raw int; this class gives its values no meaning.
     */
    private int sex;

    private String province;

    private String openid;

    private String city;

    private String country;

    private String headimgurl;

    private String unionid;

    private int errcode;

    private String errmsg;

    /**
     * A null list survives the Parcel round trip as null, because writeStringList marks it with
     * length -1 and createStringArrayList reads that back as null.
     */
    private List<String> privilege;

    public WXUserInfo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "c6245e66eb75d08ea1c0e4e044f12484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "c6245e66eb75d08ea1c0e4e044f12484");
        } else {
            // Reads mirror writeToParcel field for field; moving privilege in only one of the two
            // methods would make later reads consume list data as strings and ints.
            nickname = in.readString();
            sex = in.readInt();
            province = in.readString();
            openid = in.readString();
            city = in.readString();
            country = in.readString();
            headimgurl = in.readString();
            privilege = in.createStringArrayList();
            unionid = in.readString();
            errcode = in.readInt();
            errmsg = in.readString();
        }

    }

    /**
     * createFromParcel defers to the Parcel constructor unless PatchProxy redirects it.
     */
    public static final Creator<WXUserInfo> CREATOR = new Creator<WXUserInfo>() {

        @Override
        public WXUserInfo createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "97283eec78a3d14df3fe371c77e51286", 4611686018427387904L)) {
                return (WXUserInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "97283eec78a3d14df3fe371c77e51286");
            } else {
                return new WXUserInfo(in);
            }
        }

        @Override
        public WXUserInfo[] newArray(int size) {
            // Slots start as null.
            return new WXUserInfo[size];
        }

    };
    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }
    public String getOpenid() {
        return openid;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
    /**
     * Returns the instance's own list, so a caller's changes show up in later reads and in
     * writeToParcel.
     */
    public List<String> getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }
    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "66e5e13b7c4ef6b2e1faa582c5eeb8e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "66e5e13b7c4ef6b2e1faa582c5eeb8e3");
        } else {
            // flags goes unused; keep this sequence identical to the constructor's reads.
            dest.writeString(nickname);
            dest.writeInt(sex);
            dest.writeString(province);
            dest.writeString(openid);
            dest.writeString(city);
            dest.writeString(country);
            dest.writeString(headimgurl);
            dest.writeStringList(privilege);
            dest.writeString(unionid);
            dest.writeInt(errcode);
            dest.writeString(errmsg);
        }

    }
}
