/*
 * Bundles a lifecycle, its app id and its params into one Parcelable. MSCAppLifecycleIPCUtils
 * sends it to other processes, and the manager's listener unpacks it there for local dispatch.
 * Fields are written as lifecycle, appId, params and read back in that same order. The nested
 * objects go through writeParcelable, so MSCAppLifecycle must itself be Parcelable.
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MSCAppLifecycleParcel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The manager's listener reads these public fields directly. appId selects the observer, and
     * lifecycle must be one that observer listed.
     */
    public MSCAppLifecycle lifecycle;
    public String appId;
    public MSCAppLifecycleParams params;

    /**
     * Lets the receiving process rebuild the object from the parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator<MSCAppLifecycleParcel> CREATOR = new Parcelable.Creator<MSCAppLifecycleParcel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MSCAppLifecycleParcel createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false,
                    "97c223781204967904d2b4eb95f88a36", 4611686018427387904L)) {
                return (MSCAppLifecycleParcel) PatchProxy.accessDispatch(new Object[]{source}, this,
                        changeQuickRedirect, false, "97c223781204967904d2b4eb95f88a36");
            }
            return new MSCAppLifecycleParcel(source);
        }

        @Override
        public MSCAppLifecycleParcel[] newArray(int size) {
            return new MSCAppLifecycleParcel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public MSCAppLifecycleParcel(MSCAppLifecycle lifecycle, String appId, MSCAppLifecycleParams params) {
        if (PatchProxy.isSupport(new Object[]{lifecycle, appId, params}, this, changeQuickRedirect, false,
                "eb437dbe5621e7cf190cc86e495b5e03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lifecycle, appId, params}, this, changeQuickRedirect, false,
                    "eb437dbe5621e7cf190cc86e495b5e03");
            return;
        }
        this.lifecycle = lifecycle;
        this.appId = appId;
        this.params = params;
    }

    private MSCAppLifecycleParcel(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false,
                "23165303c5a80d29c0659f9a65e39a41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false,
                    "23165303c5a80d29c0659f9a65e39a41");
            return;
        }
        // Each nested read passes the class loader of its own type, so the classes can be found
        // when the parcel is unpacked in the receiving process.
        this.lifecycle = in.readParcelable(MSCAppLifecycle.class.getClassLoader());
        this.appId = in.readString();
        this.params = in.readParcelable(MSCAppLifecycleParams.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false,
                "df0ca47765cc954fb2dc63751fd7b8d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false,
                    "df0ca47765cc954fb2dc63751fd7b8d1");
            return;
        }
        // Flag 0 requests no special write handling. writeParcelable records the class before the
        // content, so a null lifecycle or params comes back as null.
        dest.writeParcelable(this.lifecycle, 0);
        // The position between the two nested objects must match the constructor, which reads
        // appId second.
        dest.writeString(this.appId);
        dest.writeParcelable(this.params, 0);
    }
}
