package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveReader;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.archive.ArchiveException2;

/**
 * Holds only the isPresent flag, read from JSON key "isPresent". The Parcel and archive forms write
 * and read nothing, so isPresent is not carried through either of them.
 */
public class BasicModel implements Parcelable, Archivable {
    // hot-fix hook: when a patch is installed, calls are redirected to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<BasicModel> CREATOR = new Parcelable.Creator<BasicModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public BasicModel createFromParcel(Parcel source) {
            Object[] args = {source};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a6bebd48aa5df69db66df1effa83b5e4",
                    4611686018427387904L)) {
                return (BasicModel) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                        "a6bebd48aa5df69db66df1effa83b5e4");
            }
            // The Parcel constructor reads nothing, so the result always has isPresent false.
            return new BasicModel(source);
        }

        @Override
        public BasicModel[] newArray(int size) {
            return new BasicModel[size];
        }
    };
    @SerializedName("isPresent")
    public boolean isPresent;

    public BasicModel(Parcel in) {
        Object[] args = {in};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "988f702f6a6146df477b70e5efea2e56",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "988f702f6a6146df477b70e5efea2e56");
            return;
        }
    }

    public BasicModel() {
        super();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public void decode(ArchiveReader archive) throws ArchiveException2 {
    }

}
