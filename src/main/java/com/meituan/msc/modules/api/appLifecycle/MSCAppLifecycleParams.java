/*
 * Carries the optional url, title and data strings of a lifecycle event and lets Android parcel
 * them across processes. writeToParcel writes the three strings in a fixed order. The private
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Any of the
 * three may be null.
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

public class MSCAppLifecycleParams implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Required by the Parcelable contract. The framework uses it to rebuild instances, including
     * when MSCAppLifecycleParcel reads back its params field.
     */
    public static final Creator<MSCAppLifecycleParams> CREATOR = new Creator<MSCAppLifecycleParams>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MSCAppLifecycleParams createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false,
                    "8f30d338988b67d49cd50c303cb5582a", 4611686018427387904L)) {
                return (MSCAppLifecycleParams) PatchProxy.accessDispatch(new Object[]{source}, this,
                        changeQuickRedirect, false, "8f30d338988b67d49cd50c303cb5582a");
            }
            return new MSCAppLifecycleParams(source);
        }

        @Override
        public MSCAppLifecycleParams[] newArray(int size) {
            return new MSCAppLifecycleParams[size];
        }
    };

    @Nullable
    public String url;

    @Nullable
    public String title;

    @Nullable
    public String data;

    /**
     * Leaves all three fields null.
     */
    public MSCAppLifecycleParams() {
    }

    public MSCAppLifecycleParams(@Nullable String url, @Nullable String title, @Nullable String data) {
        if (PatchProxy.isSupport(new Object[]{url, title, data}, this, changeQuickRedirect, false,
                "c8bf6ee7cfcd471124db76ed695367e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, title, data}, this, changeQuickRedirect, false,
                    "c8bf6ee7cfcd471124db76ed695367e2");
            return;
        }
        this.url = url;
        this.title = title;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false,
                "1a342b70ca903731c91fdad71dae99b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false,
                    "1a342b70ca903731c91fdad71dae99b6");
            return;
        }
        // This order must match the Parcel constructor. writeString keeps nulls, so a null title
        // comes back as null rather than an empty string.
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.data);
    }

    private MSCAppLifecycleParams(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false,
                "f414d9a34866077c8e6343c8d18ef183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false,
                    "f414d9a34866077c8e6343c8d18ef183");
            return;
        }
        // Reads in the same url, title, data order. Swapping either side would put values into the
        // wrong fields without any error.
        this.url = in.readString();
        this.title = in.readString();
        this.data = in.readString();
    }
}
