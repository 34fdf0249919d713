/*
 * Holds one administrative-region record as four strings: code, level, level description and name.
 * Gson fills it from JSON through the no-argument constructor, and Android moves it between
 * components as a Parcel. The Parcel constructor, called from CREATOR, must read the fields in the
 * order writeToParcel writes them. Each non-trivial method first asks PatchProxy whether to
 * dispatch the call elsewhere, and runs its own body only when that check is false.
 */
package com.sankuai.meituan.mapsdk.services.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Admin implements Parcelable {
    /**
     * Shared by the Parcel constructor, toString and writeToParcel as the handle each of their
     * PatchProxy checks receives.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gson maps the JSON key admin_code here, and the next two annotations work the same way; name
     * has no annotation, so Gson uses the field name as its key.
     */
    @SerializedName("admin_code")
    private String adminCode;
    @SerializedName("admin_level")
    private String adminLevel;
    @SerializedName("level_desc")
    private String levelDesc;
    private String name;

    /**
     * The read order must match writeToParcel: code, level, description, name. Swapping either
     * side would silently put values in the wrong fields, since all four are strings.
     */
    public Admin(Parcel parcel) {
        Object[] objArr = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = Admin.changeQuickRedirect;
        // When the check is true, the dispatched call runs instead and this body never assigns the
        // fields.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42d21444d64b31735d6e1d104c1399e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42d21444d64b31735d6e1d104c1399e7");
            return;
        }
        this.adminCode = parcel.readString();
        this.adminLevel = parcel.readString();
        this.levelDesc = parcel.readString();
        this.name = parcel.readString();
    }

    /**
     * Leaves every field null until Gson or a caller sets them.
     */
    public Admin() {
    }

    /**
     * Android's Parcelable contract needs this static CREATOR to rebuild Admin objects from a
     * Parcel.
     */
    public static final android.os.Parcelable.Creator<Admin> CREATOR = new android.os.Parcelable.Creator<Admin>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Admin createFromParcel(Parcel parcel) {
            Object[] objArr = new Object[]{parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0974ee43dea207a9f076c4350fabd337", 4611686018427387904L)) {
                return (Admin) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0974ee43dea207a9f076c4350fabd337");
            }
            return new Admin(parcel);
        }

        @Override
        public Admin[] newArray(int i) {
            // Returns an array of i null slots that the caller fills.
            return new Admin[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Null fields print as the text null inside the quotes, for example name='null'.
        return (String) (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "860f821baf1d681a159ce05f39ea3fef", 4611686018427387904L) ? PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "860f821baf1d681a159ce05f39ea3fef") : "Admin{adminCode='" + this.adminCode + "', adminLevel='" + this.adminLevel + "', levelDesc='" + this.levelDesc + "', name='" + this.name + "'}");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = new Object[]{parcel, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51df45535a97c3c363deb79a9b4aca3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51df45535a97c3c363deb79a9b4aca3b");
            return;
        }
        // Null strings are allowed here and come back as null on the reading side.
        parcel.writeString(this.adminCode);
        parcel.writeString(this.adminLevel);
        parcel.writeString(this.levelDesc);
        parcel.writeString(this.name);
    }
}
