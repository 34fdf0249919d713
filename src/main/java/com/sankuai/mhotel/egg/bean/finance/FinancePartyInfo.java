/*
 * A Parcelable value object that carries a party id, a party name and a nested FinancePayeeInfo
 * through Android Parcels, for example between components. The Parcel constructor and
 * writeToParcel form a pair that must read and write the same fields in the same order: partyId,
 * partyName, then bank. The constructor, the static initializer, the creator's createFromParcel
 * and writeToParcel first ask PatchProxy whether a hot patch replaces them; if it does, the call
 * is dispatched to the patch and the normal body is skipped.
 */
package com.sankuai.mhotel.egg.bean.finance;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FinancePartyInfo implements Parcelable {

    /**
     * Android uses this creator to rebuild instances from a Parcel; it is null when the
     * static-initializer patch path is taken.
     */
    public static final Creator<FinancePartyInfo> CREATOR;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Nested Parcelable, written and read as a unit after the two strings; it may be null, which
     * writeParcelable and readParcelable carry through.
     */
    private FinancePayeeInfo bank;
    private String partyId;
    private String partyName;

    public FinancePartyInfo(Parcel parcel) {
        // When a patch handles construction, the method returns before any field is read, so all
        // three fields stay null.
        if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "0fb66bc919c5e97bcae1eb4436bd12a0", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "0fb66bc919c5e97bcae1eb4436bd12a0", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Reads must follow the write order in writeToParcel; swapping the two readString calls
        // would silently put the name into partyId.
        this.partyId = parcel.readString();
        this.partyName = parcel.readString();
        // FinancePayeeInfo's class loader is passed so the nested object's creator can be found
        // when unparcelling.
        this.bank = (FinancePayeeInfo) parcel.readParcelable(FinancePayeeInfo.class.getClassLoader());
    }

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cae8ba8b454f28fcbda41ff0f2a015b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // The creator stays unset when the patch takes over initialization
            CREATOR = null;
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cae8ba8b454f28fcbda41ff0f2a015b2", new Class[0], Void.TYPE);
        } else {
            // Unpatched path: createFromParcel delegates to the Parcel constructor, so any field
            // change only needs the constructor and writeToParcel kept in step.
            CREATOR = new Parcelable.Creator<FinancePartyInfo>() {
                public ChangeQuickRedirect changeQuickRedirect;

                public final FinancePartyInfo createFromParcel(Parcel parcel) {
                    return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "2ad09155f630f00821af73aa9ff8483a", 4611686018427387904L, new Class[]{Parcel.class}, FinancePartyInfo.class) ? (FinancePartyInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "2ad09155f630f00821af73aa9ff8483a", new Class[]{Parcel.class}, FinancePartyInfo.class) : new FinancePartyInfo(parcel);
                }

                // Returns an array of the given size filled with nulls, as the Parcelable.Creator
                // contract expects.
                public final FinancePartyInfo[] newArray(int size) {
                    return new FinancePartyInfo[size];
                }
            };
        }
    }

    /**
     * Zero signals that no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    public FinancePayeeInfo getBank() {
        return this.bank;
    }

    public String getPartyId() {
        return this.partyId;
    }

    public String getPartyName() {
        return this.partyName;
    }

    public void setBank(FinancePayeeInfo bank) {
        this.bank = bank;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "b280d9e5afea99b628d67d6f8ba582e1", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "b280d9e5afea99b628d67d6f8ba582e1", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        parcel.writeString(this.partyId);
        parcel.writeString(this.partyName);
        // The incoming flags are passed on so the nested bank object is written under the same
        // flags.
        parcel.writeParcelable(this.bank, flags);
    }
}
