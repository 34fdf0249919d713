/*
 * Holds the text, image URLs and flags used to build a share poster, plus weakly held poster and
 * logo bitmaps, and carries the data across an Android Parcel. writeToParcel writes seven strings,
 * a string list and three flag bytes, and the Parcel constructor, reached through CREATOR, reads
 * them back in that exact order. The image URL, the description and both bitmaps are not parceled,
 * so a copy rebuilt from a Parcel has them null. The five-argument and Parcel constructors, the
 * parcel writer and the bitmap accessors first let a hot patch take over through PatchProxy.
 */
package com.sankuai.android.share.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

@Keep
public class PosterConfig implements Parcelable {
    /**
     * Constant keys with the same names as the customPoster and directPoster flags.
     */
    public static final String KEY_CUSTOM_POSTER = "customPoster";
    public static final String KEY_DIRECT_POSTER = "directPoster";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The transient modifier has no effect on Parcel writing: writeToParcel still writes these
     * three flags, and it matters only to serializers that honor the modifier.
     */
    private transient boolean customPoster;
    private transient boolean directPoster;
    /**
     * Reached through setPosterImageUrl and getPosterImageUrl despite the field name; it is not
     * written to the parcel.
     */
    private String imageUrl;
    private transient boolean hidePosterMainTitle;
    /**
     * Held weakly so this config never keeps the bitmap alive by itself; it is not parceled, and
     * getLogoBitmap may return null once the bitmap is collected.
     */
    private WeakReference<Bitmap> logoBitmapWeakRef;
    private String logoImageUrl;
    /**
     * May be null; writeStringList and createStringArrayList carry a null list through the parcel
     * as null.
     */
    private List<String> posterImgList;
    private String posterMainTitle;
    private WeakReference<Bitmap> posterBitmapWeakRef;
    /**
     * Like imageUrl, not written to the parcel.
     */
    private String posterDesc;
    private String posterImageString;
    private String posterTitle;
    private String qrCodeDesc;
    private String qrCodeJumpUrl;
    private String qrCodeSubDesc;

    @Override
    public int describeContents() {
        return 0;
    }

    public PosterConfig() {
    }

    public String getPosterImageString() {
        return this.posterImageString;
    }

    public void setPosterImageString(String posterImageString) {
        this.posterImageString = posterImageString;
    }

    public String getPosterTitle() {
        return this.posterTitle;
    }

    public void setPosterDesc(String posterDesc) {
        this.posterDesc = posterDesc;
    }

    public String getPosterDesc() {
        return this.posterDesc;
    }

    public String getQrCodeSubDesc() {
        return this.qrCodeSubDesc;
    }

    public void setQrCodeSubDesc(String qrCodeSubDesc) {
        this.qrCodeSubDesc = qrCodeSubDesc;
    }

    public void setPosterImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPosterImageUrl() {
        return this.imageUrl;
    }

    public void setPosterTitle(String posterTitle) {
        this.posterTitle = posterTitle;
    }

    public String getLogoImageUrl() {
        return this.logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public String getQrCodeDesc() {
        return this.qrCodeDesc;
    }

    public void setQrCodeDesc(String qrCodeDesc) {
        this.qrCodeDesc = qrCodeDesc;
    }

    public String getQrCodeJumpUrl() {
        return this.qrCodeJumpUrl;
    }

    public void setQrCodeJumpUrl(String qrCodeJumpUrl) {
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }

    /**
     * Sets five fields; imageUrl, posterDesc, qrCodeSubDesc, posterMainTitle, the image list and
     * the bitmaps stay null, and the three flags stay false.
     */
    public PosterConfig(String posterImageString, String posterTitle, String logoImageUrl, String qrCodeDesc, String qrCodeJumpUrl) {
        Object[] objArr = {posterImageString, posterTitle, logoImageUrl, qrCodeDesc, qrCodeJumpUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b17502ac55e69249fa64732a9af3fe8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b17502ac55e69249fa64732a9af3fe8a");
            return;
        }
        this.posterImageString = posterImageString;
        this.posterTitle = posterTitle;
        this.logoImageUrl = logoImageUrl;
        this.qrCodeDesc = qrCodeDesc;
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }

    public String getPosterMainTitle() {
        return this.posterMainTitle;
    }

    public void setPosterMainTitle(String posterMainTitle) {
        this.posterMainTitle = posterMainTitle;
    }

    public static final Parcelable.Creator<PosterConfig> CREATOR = new Parcelable.Creator<PosterConfig>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PosterConfig[] newArray(int i) {
            return new PosterConfig[i];
        }

        @Override
        public PosterConfig createFromParcel(Parcel parcel) {
            Object[] objArr = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d937cec71e720f166fcd2bfdd82ddfc", 4611686018427387904L)) {
                return (PosterConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d937cec71e720f166fcd2bfdd82ddfc");
            }
            // Without a patch, builds the object through the Parcel constructor, whose reads must
            // match writeToParcel.
            return new PosterConfig(parcel);
        }
    };

    public boolean isHidePosterMainTitle() {
        return this.hidePosterMainTitle;
    }

    public void setHidePosterMainTitle(boolean hidePosterMainTitle) {
        this.hidePosterMainTitle = hidePosterMainTitle;
    }

    public boolean isCustomPoster() {
        return this.customPoster;
    }

    public void setCustomPoster(boolean customPoster) {
        this.customPoster = customPoster;
    }

    public boolean isDirectPoster() {
        return this.directPoster;
    }

    public void setDirectPoster(boolean directPoster) {
        this.directPoster = directPoster;
    }

    public List<String> getPosterImgList() {
        return this.posterImgList;
    }

    public void setPosterImgList(List<String> posterImgList) {
        this.posterImgList = posterImgList;
    }

    public PosterConfig(Parcel parcel) {
        // z is the false value used for directPoster in the last read below.
        boolean z = false;
        Object[] objArr = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "751cd6d6cdae93331f590f3d79ef422e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "751cd6d6cdae93331f590f3d79ef422e");
            return;
        }
        // The reads mirror writeToParcel field by field; swapping any two strings would put values
        // into the wrong fields without any error.
        this.posterImageString = parcel.readString();
        this.posterTitle = parcel.readString();
        this.logoImageUrl = parcel.readString();
        this.qrCodeDesc = parcel.readString();
        this.qrCodeSubDesc = parcel.readString();
        this.qrCodeJumpUrl = parcel.readString();
        this.posterMainTitle = parcel.readString();
        this.posterImgList = parcel.createStringArrayList();
        this.hidePosterMainTitle = parcel.readByte() != 0;
        this.customPoster = parcel.readByte() != 0;
        // Same test as the two lines above: a nonzero byte gives true, and zero gives z, which is
        // false.
        this.directPoster = parcel.readByte() != 0 ? true : z;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = {parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73d9c596e19c6245689aebd791681f33", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73d9c596e19c6245689aebd791681f33");
            return;
        }
        // This write order is the contract the Parcel constructor reads by, so a new field must be
        // added at the same position in both.
        parcel.writeString(this.posterImageString);
        parcel.writeString(this.posterTitle);
        parcel.writeString(this.logoImageUrl);
        parcel.writeString(this.qrCodeDesc);
        parcel.writeString(this.qrCodeSubDesc);
        parcel.writeString(this.qrCodeJumpUrl);
        parcel.writeString(this.posterMainTitle);
        parcel.writeStringList(this.posterImgList);
        // Each flag is stored as one byte, 1 for true and 0 for false, and read back as true when
        // nonzero.
        parcel.writeByte(this.hidePosterMainTitle ? (byte) 1 : 0);
        parcel.writeByte(this.customPoster ? (byte) 1 : 0);
        parcel.writeByte(this.directPoster ? (byte) 1 : 0);
    }

    public void setPosterBitmap(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ec871d8e0e29485c5e36dc8fc3fb87c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ec871d8e0e29485c5e36dc8fc3fb87c");
            return;
        }
        // Each call wraps the bitmap in a new WeakReference; passing null stores a reference whose
        // get returns null.
        this.posterBitmapWeakRef = new WeakReference<>(bitmap);
    }

    public Bitmap getPosterBitmap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6ffc46a8927d7609dd4f615e50bbad70", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6ffc46a8927d7609dd4f615e50bbad70");
        }
        WeakReference<Bitmap> weakReference = this.posterBitmapWeakRef;
        // Null both when no bitmap was ever set and when the garbage collector has cleared the
        // reference, so callers must handle null.
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5459846fc696b673e02931d66a467b70", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5459846fc696b673e02931d66a467b70");
            return;
        }
        // Held weakly, the same way as the poster bitmap.
        this.logoBitmapWeakRef = new WeakReference<>(bitmap);
    }

    public Bitmap getLogoBitmap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "556362f7fd8ec318c849dea3e8edd9e9", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "556362f7fd8ec318c849dea3e8edd9e9");
        }
        WeakReference<Bitmap> weakReference = this.logoBitmapWeakRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }
}
