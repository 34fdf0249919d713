/*
 * Holds one entry with a name, a hashcode, content or a content list, group names, a Picasso URL
 * and two flags, filled from JSON via Gson, from an archive via decode, or from a Parcel via
 * CREATOR. Both decoders loop on integer keys and assign by key, so field order does not matter.
 * Picasso.decode passes FACTORY to ArchiveReader.readArray, and Picasso's Parcel constructor
 * passes CREATOR to createTypedArray; that is how arrays of these entries are built inside a
 * Picasso. In the Parcel the two flags travel as the ints 1 and 0.
 */
package com.dianping.extra;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException2;
import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class PicassoJS implements Parcelable, Archivable, Serializable {
  /**
   * When PatchProxy.isSupport reports a redirect for one of the methods below, accessDispatch runs
   * instead and the local body returns without doing its own work.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Creates single instances and arrays for ArchiveReader; Picasso.decode hands this factory to
   * readArray when it reads the js list.
   */
  private static final class PicassoJSFactory implements InstanceFactory<PicassoJS> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoJSFactory() {
    }

    public PicassoJS[] newPicassoJSArray(int i) {
      return new PicassoJS[i];
    }

    @Override // com.dianping.archive.InstanceFactory
    public PicassoJS createInstance(int i) {
      return createPicassoJS(i);
    }

    // only the PicassoJS type hash produces an instance
    public PicassoJS createPicassoJS(int i) {
      Object[] objArr = {new Integer(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56659fbfd10d7ad41e82b124360af280", 4611686018427387904L)) {
        return (PicassoJS) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56659fbfd10d7ad41e82b124360af280");
      } else if (i != 33814) {
        return null;
      } else {
        return new PicassoJS();
      }
    }

    @Override // com.dianping.archive.InstanceFactory
    public PicassoJS[] createArray(int i) {
      return newPicassoJSArray(i);
    }
  }
  public static final InstanceFactory<PicassoJS> FACTORY = new PicassoJSFactory();
  /**
   * Android looks this up by the field name CREATOR; Picasso's Parcel constructor also uses it
   * directly through createTypedArray, so both must keep this name.
   */
  public static final Parcelable.Creator<PicassoJS> CREATOR = new Parcelable.Creator<PicassoJS>() {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoJS[] newPicassoJSArray(int i) {
      return new PicassoJS[i];
    }

    @Override // android.os.Parcelable.Creator
    public PicassoJS createFromParcel(Parcel parcel) {
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect2, false, "08d49a7f16bb8605ae08217531d2c777", 4611686018427387904L) ? (PicassoJS) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect2, false, "08d49a7f16bb8605ae08217531d2c777") : new PicassoJS(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public PicassoJS[] newArray(int i) {
      return newPicassoJSArray(i);
    }
  };
  @SerializedName("groups")
  public String[] groups;
  /**
   * The JSON key differs from the field name; Gson goes by the annotation, so changing the string
   * changes which JSON key fills this field.
   */
  @SerializedName("isPicassoUrlExist")
  public boolean picassoUrlExist;
  @SerializedName("needloadjs")
  public boolean needLoadJs;
  @SerializedName("hashcode")
  public String hashcode;
  @SerializedName("contentList")
  public String[] contentList;
  @SerializedName("name")
  public String name;
  @SerializedName("picassoUrl")
  public String picassoUrl;
  @SerializedName("content")
  public String content;

  @Override // com.dianping.archive.Archivable
  public void decode(ArchiveReader archiveReader) throws ArchiveException2 {
    Object[] objArr = {archiveReader};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e788bd0205309e9081d34c46cd77a9d3", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e788bd0205309e9081d34c46cd77a9d3");
      return;
    }
    while (true) {
      int i = archiveReader.readMemberKey();
      if (i > 0) {
        switch (i) {
          case 3278:
            this.content = archiveReader.readString();
            break;
          case 16167:
            this.hashcode = archiveReader.readString();
            break;
          case 28649:
            this.groups = archiveReader.readStringArray();
            break;
          case 31416:
            this.name = archiveReader.readString();
            break;
          case 40061:
            this.contentList = archiveReader.readStringArray();
            break;
          case 43564:
            this.needLoadJs = archiveReader.readBoolean();
            break;
          case 49662:
            this.picassoUrl = archiveReader.readString();
            break;
          case 51521:
            this.picassoUrlExist = archiveReader.readBoolean();
            break;
          default:
            archiveReader.skipAny();
            break;
        }
      } else {
        return;
      }
    }
  }

  @Override // android.os.Parcelable
  public int describeContents() {
    // No file descriptors are written, so the content flags are 0.
    return 0;
  }

  // each value is preceded by its field tag; -1 marks the end
  @Override // android.os.Parcelable
  public void writeToParcel(Parcel parcel, int i) {
    Object[] objArr = {parcel, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "83b3818bb4556cd3c5dee972ba1d917b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "83b3818bb4556cd3c5dee972ba1d917b");
      return;
    }
    // Order here differs from the constructor's cases; that works because reading goes by tag, not
    // by position. Example: groups {"a"} writes 28649, then the array's length 1 and "a".
    parcel.writeInt(28649);
    parcel.writeStringArray(this.groups);
    parcel.writeInt(51521);
    // Booleans become 1 or 0, and the constructor treats only 1 as true, so any other int read
    // back turns into false.
    parcel.writeInt(this.picassoUrlExist ? 1 : 0);
    parcel.writeInt(43564);
    parcel.writeInt(this.needLoadJs ? 1 : 0);
    parcel.writeInt(40061);
    parcel.writeStringArray(this.contentList);
    parcel.writeInt(49662);
    parcel.writeString(this.picassoUrl);
    parcel.writeInt(3278);
    parcel.writeString(this.content);
    parcel.writeInt(16167);
    parcel.writeString(this.hashcode);
    parcel.writeInt(31416);
    parcel.writeString(this.name);
    // No tag above is -1, so this terminator cannot be mistaken for a field tag.
    parcel.writeInt(-1);
  }

  public PicassoJS() {
  }

  private PicassoJS(Parcel parcel) {
    Object[] objArr = {parcel};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c519769a22d339fa501a9cd0d547265", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c519769a22d339fa501a9cd0d547265");
      return;
    }
    // Reads tag, then value, until -1; with no default case, each tag written must have a matching
    // case with the same value type, or that value would be read as the next tag.
    while (true) {
      int readInt = parcel.readInt();
      if (readInt == -1) {
        return;
      }
      switch (readInt) {
        case 3278:
          this.content = parcel.readString();
          break;
        case 16167:
          this.hashcode = parcel.readString();
          break;
        case 28649:
          this.groups = parcel.createStringArray();
          break;
        case 31416:
          this.name = parcel.readString();
          break;
        case 40061:
          this.contentList = parcel.createStringArray();
          break;
        case 43564:
          // Example: tag 43564 followed by 1 sets needLoadJs to true, and followed by 0 leaves it
          // false.
          this.needLoadJs = parcel.readInt() == 1;
          break;
        case 49662:
          this.picassoUrl = parcel.readString();
          break;
        case 51521:
          this.picassoUrlExist = parcel.readInt() == 1;
          break;
      }
    }
  }
}
