/*
 * Carries an access-token response, its identifiers, and an error code and message, and moves them
 * across Android Parcels. The Parcel constructor reads the eight values in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor. Fields are
 * set only during construction and exposed through plain getters.
 */
package com.meituan.epassport.base.thirdparty.wxapi;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Keeps the class from being removed or renamed when the build shrinks code.
 */
@Keep
public class WXAccessToken implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;



    private String access_token;

    /**
     * Stored as a plain int; no conversion to a timestamp happens in this class.
     */
    private int expires_in;

    private String refresh_token;

    private String openid;

    private String scope;

    private String unionid;

    /**
     * Carried like any other field; nothing here checks it to flag a failed reply.
     */
    private int errcode;

    private String errmsg;

    public WXAccessToken(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "979b5d2564fc225fb6a592ed05b84f0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "979b5d2564fc225fb6a592ed05b84f0b");
        } else {
            // Parcel data has no field names, so order alone maps values: swapping the first two
            // reads would take expires_in's int as access_token's string and misalign every later
            // field.
            access_token = in.readString();
            expires_in = in.readInt();
            refresh_token = in.readString();
            openid = in.readString();
            scope = in.readString();
            unionid = in.readString();
            errcode = in.readInt();
            errmsg = in.readString();
        }

    }
    /**
     * createFromParcel defers to the Parcel constructor, after giving PatchProxy the chance to
     * redirect it.
     */
    public static final Creator<WXAccessToken> CREATOR = new Creator<WXAccessToken>() {

        @Override
        public WXAccessToken createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "4fed316165d614676fa1cec6731c1ab8", 4611686018427387904L)) {
                return (WXAccessToken) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "4fed316165d614676fa1cec6731c1ab8");
            } else {
                return new WXAccessToken(in);
            }
        }

        @Override
        public WXAccessToken[] newArray(int size) {
            // Allocates only; every slot starts as null.
            return new WXAccessToken[size];
        }

    };
    public String getAccessToken() {
        return access_token;
    }

    public int getExpiresIn() {
        return expires_in;
    }

    public String getRefreshToken() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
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
        // Zero signals that no file descriptors are flattened into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, "84fc285961bc2ba1132ca4b5d7096a8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, "84fc285961bc2ba1132ca4b5d7096a8a");
        } else {
            // The flags argument is ignored; this order must stay in step with the Parcel
            // constructor.
            dest.writeString(access_token);
            dest.writeInt(expires_in);
            dest.writeString(refresh_token);
            dest.writeString(openid);
            dest.writeString(scope);
            dest.writeString(unionid);
            dest.writeInt(errcode);
            dest.writeString(errmsg);
        }

    }
}
