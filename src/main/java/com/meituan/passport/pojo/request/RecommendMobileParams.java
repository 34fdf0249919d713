/*
 * Builds the form fields for a login request that carries an auth ticket and can carry itself
 * between Android components as a Parcelable. addFieldMap adds the ticket value, a confirm flag of
 * "1" or "0" and a masked mobile number from shared storage to the outgoing field map.
 * writeToParcel and the Parcel constructor share one layout: a ticket flag, then the field, header
 * and extra lists, each as a count followed by key/value string pairs, then the ticket string.
 * Both sides must keep that order exactly. Each method first asks PatchProxy.isSupport whether a
 * replacement is registered and, if so, hands the call to accessDispatch instead of running its
 * own body.
 */
package com.meituan.passport.pojo.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.clickaction.ClickAction3;
import com.meituan.passport.pojo.KeyValue;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class RecommendMobileParams extends MobileParams implements Parcelable {
    /**
     * Static hook passed to PatchProxy.isSupport by the class's own methods and constructors.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Decides hasAuthTicket, so when it is null writeToParcel writes only the leading flag.
     */
    public ClickAction3<String> authTicket;

    /**
     * Sent as login_auth_confirm; it is not written to the Parcel, so a copy rebuilt from one
     * always holds false.
     */
    public boolean loginAuthConfirm = false;

    /**
     * Used by Android to rebuild instances; createFromParcel delegates to the Parcel constructor
     * unless a replacement is registered.
     */
    public static final Creator<RecommendMobileParams> CREATOR = new Creator<RecommendMobileParams>() {

        // This instance field shadows the class's static hook inside the anonymous Creator, so
        // createFromParcel checks this one.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RecommendMobileParams createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b40e6ad172658623f30f12181be2a78b", 4611686018427387904L) ? (RecommendMobileParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b40e6ad172658623f30f12181be2a78b") : new RecommendMobileParams(source);
        }

        @Override
        public RecommendMobileParams[] newArray(int size) {
            // No PatchProxy check here; returns an array of nulls of the requested size.
            return new RecommendMobileParams[size];
        }
    };

    /**
     * loginAuthConfirm stays false.
     */
    public RecommendMobileParams() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb89d86eed56685a61bb0bbd5ddc2df0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb89d86eed56685a61bb0bbd5ddc2df0");
            return;
        }
        this.loginAuthConfirm = false;
    }

    /**
     * Reads in the same order that writeToParcel writes, and any change to one side must be
     * mirrored on the other.
     */
    public RecommendMobileParams(Parcel source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7dc67b387a8420316c3b2254057bae94", 4611686018427387904L)) {
            this.loginAuthConfirm = false;
            // writeToParcel writes a leading flag of 0 when there is no auth ticket, so such a
            // parcel leaves all three lists untouched.
            if (source.readInt() != 0) {
                // A count of zero or below reads no pairs and leaves fieldList as it was, which
                // matches the 0 written for a null list.
                int sizeField = source.readInt();
                int i = 0;
                if (sizeField > 0) {
                    this.fieldList = new ArrayList<>(sizeField);
                    while (i < sizeField) {
                        // Each entry is read as a key and then a value, and the value is wrapped
                        // back into a ClickAction3.
                        this.fieldList.add(new KeyValue(source.readString(), ClickAction3.of(source.readString())));
                        i++;
                    }
                }
                int sizeHeader = source.readInt();
                if (sizeHeader > 0) {
                    this.headerList = new ArrayList<>(sizeHeader);
                    i = 0;
                    while (i < sizeHeader) {
                        this.headerList.add(new KeyValue(source.readString(), ClickAction3.of(source.readString())));
                        i++;
                    }
                }
                // The extra list follows the same count-then-pairs rule as the two lists before
                // it.
                int extraSize = source.readInt();
                if (extraSize > 0) {
                    this.extraList = new ArrayList<>(extraSize);
                    for (int i2 = 0; i2 < extraSize; i2++) {
                        this.extraList.add(new KeyValue(source.readString(), ClickAction3.of(source.readString())));
                    }
                }
                // For example, a ticket whose value was null is written as "" and comes back as
                // ClickAction3.of(""), so hasAuthTicket is true on the copy.
                this.authTicket = ClickAction3.of(source.readString());
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7dc67b387a8420316c3b2254057bae94");
    }

    @Override
    public boolean hasAuthTicket() {
        // True whenever the wrapper exists, even if the value it holds is null.
        return this.authTicket != null;
    }

    public RecommendMobileParams(boolean loginAuthConfirm2) {
        // The boolean is boxed as a Byte of 1 or 0 for the argument array given to PatchProxy.
        Object[] objArr = {new Byte(loginAuthConfirm2 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Set before the patch check, so the dispatched path starts from false rather than the
        // argument.
        this.loginAuthConfirm = false;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82718479de7e5365982cd044e1c31516", 4611686018427387904L)) {
            this.loginAuthConfirm = loginAuthConfirm2;
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82718479de7e5365982cd044e1c31516");
        }
    }

    @Override
    public void addFieldMap(Map<String, Object> fieldMap) {
        Object[] objArr = {fieldMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "724135854f5e47e227c053ec13b80e9a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "724135854f5e47e227c053ec13b80e9a");
            return;
        }
        LogUtils2.log("com.meituan.passport.pojo.request.RecommendMobileParams.addFieldMap", "loginAuthConfirm = " + this.loginAuthConfirm, "");
        // authTicket must be set before this call, because its value is read without a null check.
        putParam(fieldMap, "login_auth_ticket", this.authTicket.getValue());
        if (this.loginAuthConfirm) {
            putParam(fieldMap, "login_auth_confirm", "1");
        } else {
            putParam(fieldMap, "login_auth_confirm", "0");
        }
        // The masked number comes from shared storage under this key, read with the app-wide
        // context from ContextHolder.
        putParam(fieldMap, "sim_mask_mobile", StorageUtil.getSharedValue(ContextHolder.getContext(), "Channel.Account.SIMMaskMobile"));
    }

    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "384bd8819e6e4af3ea809ea949217fee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "384bd8819e6e4af3ea809ea949217fee");
        } else if (this.authTicket != null) {
            this.authTicket.reset();
        }
    }

    @Override
    public int describeContents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4017d60ad5fc4047642dda82b67098af", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4017d60ad5fc4047642dda82b67098af")).intValue();
        }
        // Adds no flags of its own and returns what MobileParams reports.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97ab50e50d0dbd747910438208513e5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97ab50e50d0dbd747910438208513e5a");
            return;
        }
        // A leading flag tells the Parcel constructor whether an auth ticket and its data follow.
        dest.writeInt(hasAuthTicket() ? 1 : 0);
        if (hasAuthTicket()) {
            // The lists are read only after prepareParams() returns, so they are written as they
            // stand at that point.
            prepareParams();
            if (this.fieldList != null) {
                dest.writeInt(this.fieldList.size());
                Iterator<KeyValue> fieldIterator = this.fieldList.iterator();
                while (fieldIterator.hasNext()) {
                    KeyValue field = fieldIterator.next();
                    dest.writeString(field.key);
                    dest.writeString(field.value.getValue());
                }
            } else {
                // A zero count stands for a null list, and the reader then skips that list.
                dest.writeInt(0);
            }
            if (this.headerList != null) {
                dest.writeInt(this.headerList.size());
                Iterator<KeyValue> headerIterator = this.headerList.iterator();
                while (headerIterator.hasNext()) {
                    KeyValue header = headerIterator.next();
                    dest.writeString(header.key);
                    dest.writeString(header.value.getValue());
                }
            } else {
                dest.writeInt(0);
            }
            // Extra entries are written like fields and headers, each as a key and then its value
            // string.
            if (this.extraList != null) {
                dest.writeInt(this.extraList.size());
                Iterator<KeyValue> extraIterator = this.extraList.iterator();
                while (extraIterator.hasNext()) {
                    KeyValue kv = extraIterator.next();
                    dest.writeString(kv.key);
                    dest.writeString(kv.value.getValue());
                }
            } else {
                dest.writeInt(0);
            }
            // A null value is written as an empty string, so the reader always finds a string in
            // this last slot.
            if (this.authTicket != null && this.authTicket.getValue() != null) {
                dest.writeString(this.authTicket.getValue());
            } else {
                dest.writeString("");
            }
        }
    }
}
