/*
 * Holds a set of values (two ints, two strings, two string arrays and an array of PicassoJS
 * entries) that can be filled in three ways: by Gson from the JSON keys in @SerializedName, by
 * decode from an ArchiveReader, or by the private Parcel constructor through CREATOR. decode and
 * the Parcel constructor both loop over integer keys and assign the matching field, so fields may
 * arrive in any order. writeToParcel emits tag/value pairs that the Parcel constructor reads back.
 * Nested PicassoJS entries are built through that class's FACTORY and CREATOR, and the decoding,
 * parceling and creating methods first let PatchProxy take the call.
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

public class Picasso implements Parcelable, Archivable, Serializable {
  /**
   * The methods below check this with PatchProxy.isSupport; when it reports a redirect,
   * accessDispatch handles the call and the local body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Supplies single instances and typed arrays for archive decoding, the same role
   * PicassoJS.FACTORY plays when decode below passes it to readArray.
   */
  private static final class PicassoFactory implements InstanceFactory<Picasso> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoFactory() {
    }

    public Picasso[] newPicassoArray(int i) {
      return new Picasso[i];
    }

    @Override // com.dianping.archive.InstanceFactory
    public Picasso createInstance(int i) {
      return createPicasso(i);
    }

    // only the Picasso type hash produces an instance
    public Picasso createPicasso(int i) {
      Object[] objArr = {new Integer(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c483bfa1c805009291494f73833531c", 4611686018427387904L)) {
        return (Picasso) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c483bfa1c805009291494f73833531c");
      } else if (i != 2744) {
        return null;
      } else {
        return new Picasso();
      }
    }

    @Override // com.dianping.archive.InstanceFactory
    public Picasso[] createArray(int i) {
      return newPicassoArray(i);
    }
  }
  public static final InstanceFactory<Picasso> FACTORY = new PicassoFactory();
  /**
   * Android finds this creator by the field name CREATOR, so renaming it breaks unparceling; each
   * object is rebuilt by the private Parcel constructor.
   */
  public static final Parcelable.Creator<Picasso> CREATOR = new Parcelable.Creator<Picasso>() {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Picasso[] newPicassoArray(int i) {
      return new Picasso[i];
    }

    @Override // android.os.Parcelable.Creator
    public Picasso createFromParcel(Parcel parcel) {
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      return PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect2, false, "aaee354974946e2885ac831bfd03e8fd", 4611686018427387904L) ? (Picasso) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect2, false, "aaee354974946e2885ac831bfd03e8fd") : new Picasso(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Picasso[] newArray(int i) {
      return newPicassoArray(i);
    }
  };
  @SerializedName("interval")
  public int interval;
  @SerializedName("bundle")
  public int bundle;
  @SerializedName("group")
  public String group;
  @SerializedName("datalist")
  public String[] datalist;
  @SerializedName("data")
  public String data;
  /**
   * Gson matches by the annotation string, not the field name, so renaming the field keeps JSON
   * working but changing the string does not.
   */
  @SerializedName("fuck64kdatalist")
  public String[] datalist64k;
  /**
   * Filled from the JSON key "js"; elements are built with PicassoJS.FACTORY or PicassoJS.CREATOR,
   * so format changes in PicassoJS reach this field.
   */
  @SerializedName("js")
  public PicassoJS[] jsList;

  @Override // com.dianping.archive.Archivable
  public void decode(ArchiveReader archiveReader) throws ArchiveException2 {
    Object[] objArr = {archiveReader};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "93e2e34cd48c9d4d517301e7288ebbee", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "93e2e34cd48c9d4d517301e7288ebbee");
      return;
    }
    // Reads key/value pairs until readMemberKey returns zero or less; an unknown key's value is
    // passed over with skipAny so the next key read lines up. Example: key 40285 then an int sets
    // bundle, and a following key of 0 ends the loop.
    while (true) {
      int i = archiveReader.readMemberKey();
      if (i > 0) {
        switch (i) {
          case 3067:
            this.datalist64k = archiveReader.readStringArray();
            break;
          case 3401:
            this.jsList = archiveReader.readArray(PicassoJS.FACTORY);
            break;
          case 40285:
            this.bundle = archiveReader.readInt();
            break;
          case 50490:
            this.interval = archiveReader.readInt();
            break;
          case 53733:
            this.datalist = archiveReader.readStringArray();
            break;
          case 61316:
            this.data = archiveReader.readString();
            break;
          case 62367:
            this.group = archiveReader.readString();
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
    // Nothing written here carries file descriptors, so no content flags are reported.
    return 0;
  }

  // each value is preceded by its field tag; -1 marks the end
  @Override // android.os.Parcelable
  public void writeToParcel(Parcel parcel, int i) {
    Object[] objArr = {parcel, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a95096e950039ba8834c91fc6ee1389", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a95096e950039ba8834c91fc6ee1389");
      return;
    }
    // The write order differs from the constructor's case order, which is harmless because the
    // reader dispatches on each tag. Example: with interval 30 the parcel starts 50490, 30, 40285,
    // then bundle.
    parcel.writeInt(50490);
    parcel.writeInt(this.interval);
    parcel.writeInt(40285);
    parcel.writeInt(this.bundle);
    parcel.writeInt(62367);
    parcel.writeString(this.group);
    parcel.writeInt(3067);
    parcel.writeStringArray(this.datalist64k);
    parcel.writeInt(3401);
    // The flags argument reaches every PicassoJS element; a null array is written as length -1 and
    // comes back as null from createTypedArray.
    parcel.writeTypedArray(this.jsList, i);
    parcel.writeInt(53733);
    parcel.writeStringArray(this.datalist);
    parcel.writeInt(61316);
    parcel.writeString(this.data);
    parcel.writeInt(-1);
  }

  public Picasso() {
  }

  private Picasso(Parcel parcel) {
    Object[] objArr = {parcel};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a45d44d0d8a3d6ce9d614c3fa6eb4312", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a45d44d0d8a3d6ce9d614c3fa6eb4312");
      return;
    }
    // Loops tag, then value, until the -1 written last; with no default branch, each tag written
    // must have a case here reading the same type, or its value would be read as the next tag.
    while (true) {
      int readInt = parcel.readInt();
      if (readInt == -1) {
        return;
      }
      switch (readInt) {
        case 3067:
          this.datalist64k = parcel.createStringArray();
          break;
        case 3401:
          this.jsList = parcel.createTypedArray(PicassoJS.CREATOR);
          break;
        case 40285:
          this.bundle = parcel.readInt();
          break;
        case 50490:
          this.interval = parcel.readInt();
          break;
        case 53733:
          this.datalist = parcel.createStringArray();
          break;
        case 61316:
          this.data = parcel.readString();
          break;
        case 62367:
          this.group = parcel.readString();
          break;
      }
    }
  }
}
