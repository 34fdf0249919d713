/*
 * Parcelable state for one preview item: a current path, a last path, an undo counter and a flag
 * marking the resource as new. Both ordinary constructors start the counter at 0 and the flag at
 * true; increaseUndoCount and cleanUndoCount change the counter, and the path setters replace the
 * paths. writeToParcel and the Parcel constructor work as a pair and must handle the fields in the
 * same order. CREATOR, built in the static block, is what Android uses to rebuild an instance from
 * a Parcel.
 */
package com.meituan.virtualdoctor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VdPreviewItemModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Counts increaseUndoCount calls since construction or the last cleanUndoCount; there is no
     * upper bound check.
     */
    private int mUndoCount;
    /**
     * Starts true and changes only through setNewRes or when read from a Parcel.
     */
    private boolean isNewRes;
    private String mCurPath;
    /**
     * Null until setLastPath is called; Parcel.writeString and readString carry a null string
     * through as null.
     */
    private String mLastPath;

    public VdPreviewItemModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e0da96f9352b38cace7cd43ce15757a8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e0da96f9352b38cace7cd43ce15757a8", new Class[0], Void.TYPE);
            return;
        }
        mUndoCount = 0;
        isNewRes = true;
    }


    /**
     * Same defaults as the no-argument constructor, plus the current path; mLastPath stays null.
     */
    public VdPreviewItemModel(String curPath) {
        if (PatchProxy.isSupport(new Object[]{curPath}, this, changeQuickRedirect, false, "5049fd52751c4419bedf1df694f99b03", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curPath}, this, changeQuickRedirect, false, "5049fd52751c4419bedf1df694f99b03", new Class[]{String.class}, Void.TYPE);
            return;
        }
        mUndoCount = 0;
        isNewRes = true;
        this.mCurPath = curPath;
    }

    public int getUndoCount() {
        return mUndoCount;
    }

    public void increaseUndoCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e048c83065aee83e2995446c10992f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e048c83065aee83e2995446c10992f8", new Class[0], Void.TYPE);
            return;
        }
        mUndoCount++;
    }

    public void cleanUndoCount() {
        mUndoCount = 0;
    }

    public String getLastPath() {
        return mLastPath;
    }

    public void setLastPath(final String lastPath) {
        this.mLastPath = lastPath;
    }

    public String getCurPath() {
        return mCurPath;
    }

    public void setCurPath(final String curPath) {
        this.mCurPath = curPath;
    }

    public boolean isNewRes() {
        return isNewRes;
    }

    public void setNewRes(final boolean isNewRes) {
        this.isNewRes = isNewRes;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "b584b1ff70d6f09dcb077690239576ff", 4611686018427387904L, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "b584b1ff70d6f09dcb077690239576ff", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The write order is curPath, lastPath, undoCount, newRes, and the Parcel constructor
        // reads in exactly this order, so a new field must be added at the same position in both.
        dest.writeString(this.mCurPath);
        dest.writeString(this.mLastPath);
        dest.writeInt(this.mUndoCount);
        // The boolean is written as 1 or 0.
        dest.writeInt(this.isNewRes ? 1 : 0);
    }

    public VdPreviewItemModel(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "d5b31a570002a72426feeec88a464fe4", 4611686018427387904L, new Class[]{Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "d5b31a570002a72426feeec88a464fe4", new Class[]{Parcel.class}, Void.TYPE);
            return;
        }
        // Defaults are set first and then replaced by the values read from the Parcel.
        this.mUndoCount = 0;
        this.isNewRes = true;
        this.mCurPath = in.readString();
        this.mLastPath = in.readString();
        this.mUndoCount = in.readInt();
        // Only 1 reads as true; any other int, such as 0 or 2, reads as false.
        this.isNewRes = in.readInt() == 1;
    }

    /**
     * Parcelable requires a public static field with this name; it is assigned in the static block
     * below.
     */
    public static final Parcelable.Creator<VdPreviewItemModel> CREATOR;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8edabe274862e3ae5a568f0973d2c566", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8edabe274862e3ae5a568f0973d2c566", new Class[0], Void.TYPE);
            CREATOR = null;
        } else {
            CREATOR = new Parcelable.Creator<VdPreviewItemModel>() {
                @Override
                public VdPreviewItemModel createFromParcel(final Parcel source) {
                    if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "1c520654ffcf32d7b41cf879b8ebe2df", 4611686018427387904L, new Class[]{Parcel.class}, VdPreviewItemModel.class)) {
                        return (VdPreviewItemModel) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "1c520654ffcf32d7b41cf879b8ebe2df", new Class[]{Parcel.class}, VdPreviewItemModel.class);
                    }
                    // Delegates to the Parcel constructor, so the reading logic stays next to
                    // writeToParcel.
                    return new VdPreviewItemModel(source);
                }

                @Override
                public VdPreviewItemModel[] newArray(final int size) {
                    // Returns an array of nulls of the requested size for the framework to fill.
                    return new VdPreviewItemModel[size];
                }
            };
        }
    }
}
