/*
 * Holds a message with ten keyed fields and moves it between two encodings: the archive format
 * read by decode, and Android Parcels written by writeToParcel and read back through CREATOR. Both
 * readers loop over integer keys and assign the field each known key names, so the order of
 * members in the input does not matter. The factories build objects through the constructors,
 * which set every string to empty and every int to zero, so keys absent from the input leave those
 * defaults. Each method except the two array factories first asks PatchProxy whether the call is
 * redirected and, if so, returns the dispatched result instead of running its own body.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveReader;
import com.dianping.archive.InstanceFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.archive.ArchiveException2;

public class CommonSimpleMsg extends SimpleMsg {
    /**
     * Class-level redirect read by decode, writeToParcel and both constructors; the nested
     * factories check their own instance field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final InstanceFactory<CommonSimpleMsg> INSTANCE_FACTORY = new InstanceFactory<CommonSimpleMsg>() {
        // This factory consults its own field here, not the class-level changeQuickRedirect.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CommonSimpleMsg[] createArray(int length) {
            return new CommonSimpleMsg[length];
        }

        @Override
        public CommonSimpleMsg createInstance(int index) {
            // The index is boxed into the argument array so a redirected call receives the same
            // input.
            Object[] objArr = new Object[]{Integer.valueOf(index)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "9c54ace04292e9e2ef0644daf4e401a5", 4611686018427387904L)) {
                return (CommonSimpleMsg) PatchProxy.accessDispatch(objArr, this, redirect, false, "9c54ace04292e9e2ef0644daf4e401a5");
            } else if (index == 10538) {
                return new CommonSimpleMsg();
            } else {
                return new CommonSimpleMsg(false);
            }
        }
    };
    public static final Parcelable.Creator<CommonSimpleMsg> CREATOR = new Parcelable.Creator<CommonSimpleMsg>() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CommonSimpleMsg createFromParcel(Parcel in) {
            Object[] objArr = new Object[]{in};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "0cf0d6567514a0c5ce1709ded8cf4d76", 4611686018427387904L)) {
                return (CommonSimpleMsg) PatchProxy.accessDispatch(objArr, this, redirect, false, "0cf0d6567514a0c5ce1709ded8cf4d76");
            }
            // Starting from the no-argument constructor means tags missing from the parcel keep
            // their defaults; a parcel holding 2633, 0, -1 yields enabled false, every int 0 and
            // every string empty.
            CommonSimpleMsg commonSimpleMsg = new CommonSimpleMsg();
            // Tagged values follow one another until the -1 end marker; unknown tags are ignored
            while (true) {
                int read = in.readInt();
                if (read == -1) {
                    return commonSimpleMsg;
                }
                switch (read) {
                    case 141:
                        commonSimpleMsg.intValue141 = in.readInt();
                        break;
                    case 2633:
                        // Only the value 1 maps to true; writeToParcel writes 1 or 0, and any
                        // other stored value would read as false.
                        commonSimpleMsg.enabled = in.readInt() == 1;
                        break;
                    case 14057:
                        commonSimpleMsg.stringValue14057 = in.readString();
                        break;
                    case 17659:
                        commonSimpleMsg.intValue17659 = in.readInt();
                        break;
                    case 22454:
                        commonSimpleMsg.stringValue22454 = in.readString();
                        break;
                    case 25578:
                        commonSimpleMsg.stringValue25578 = in.readString();
                        break;
                    case 29544:
                        commonSimpleMsg.name = in.readString();
                        break;
                    case 29613:
                        commonSimpleMsg.intValue29613 = in.readInt();
                        break;
                    case 45243:
                        commonSimpleMsg.intValue45243 = in.readInt();
                        break;
                    case 61413:
                        commonSimpleMsg.intValue61413 = in.readInt();
                        break;
                }
            }
        }

        @Override
        public CommonSimpleMsg[] newArray(int i) {
            return new CommonSimpleMsg[i];
        }
    };

    @Override
    public void decode(ArchiveReader archiveReader) throws ArchiveException2 {
        Object[] objArr = new Object[]{archiveReader};
        ChangeQuickRedirect changeQuickRedirect = CommonSimpleMsg.changeQuickRedirect;
        // When redirected, the dispatched call does all the reading and this loop never runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b0d0fe878c8ce7f4b7141dc382523ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b0d0fe878c8ce7f4b7141dc382523ac");
            return;
        }
        // Read members by key until a non-positive key ends the object; unknown members are skipped
        while (true) {
            int i = archiveReader.readMemberKey();
            if (i > 0) {
                switch (i) {
                    case 141:
                        this.intValue141 = archiveReader.readInt();
                        break;
                    case 2633:
                        // The archive carries enabled as a boolean, whereas the parcel form stores
                        // it as an int 1 or 0.
                        this.enabled = archiveReader.readBoolean();
                        break;
                    case 14057:
                        this.stringValue14057 = archiveReader.readString();
                        break;
                    case 17659:
                        this.intValue17659 = archiveReader.readInt();
                        break;
                    case 22454:
                        this.stringValue22454 = archiveReader.readString();
                        break;
                    case 25578:
                        this.stringValue25578 = archiveReader.readString();
                        break;
                    case 29544:
                        this.name = archiveReader.readString();
                        break;
                    case 29613:
                        this.intValue29613 = archiveReader.readInt();
                        break;
                    case 45243:
                        this.intValue45243 = archiveReader.readInt();
                        break;
                    case 61413:
                        this.intValue61413 = archiveReader.readInt();
                        break;
                    default:
                        // skipAny consumes the value of an unrecognised key so the next
                        // readMemberKey starts on a key rather than inside leftover data.
                        archiveReader.skipAny();
                        break;
                }
            } else {
                // Stopping here leaves fields with no key in the archive at whatever values they
                // already held.
                return;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = new Object[]{parcel, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = CommonSimpleMsg.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e8413fa662d94fe2d8047eaf5ef8b08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e8413fa662d94fe2d8047eaf5ef8b08");
            return;
        }
        // Each field is written as its key followed by its value; this order differs from the
        // reader's switch, which is fine because createFromParcel matches on keys, not positions.
        parcel.writeInt(2633);
        parcel.writeInt(this.enabled ? 1 : 0);
        parcel.writeInt(17659);
        parcel.writeInt(this.intValue17659);
        parcel.writeInt(29544);
        // writeString stores a null name as a null string; the constructors start name as empty,
        // so it is null only if it was set that way later.
        parcel.writeString(this.name);
        parcel.writeInt(61413);
        parcel.writeInt(this.intValue61413);
        parcel.writeInt(25578);
        parcel.writeString(this.stringValue25578);
        parcel.writeInt(29613);
        parcel.writeInt(this.intValue29613);
        parcel.writeInt(45243);
        parcel.writeInt(this.intValue45243);
        parcel.writeInt(22454);
        parcel.writeString(this.stringValue22454);
        parcel.writeInt(14057);
        parcel.writeString(this.stringValue14057);
        parcel.writeInt(141);
        parcel.writeInt(this.intValue141);
        // The -1 end marker is what stops createFromParcel's loop; a key written without its
        // value, or a missing marker, would leave the reader misaligned or reading past the
        // object.
        parcel.writeInt(-1);
    }

    /**
     * Fills all ten fields with defaults so an object built here and never decoded still has
     * non-null strings.
     */
    public CommonSimpleMsg() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CommonSimpleMsg.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5578567340160e16d1e05322cce9ce65", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5578567340160e16d1e05322cce9ce65");
            return;
        }
        // Unlike the boolean constructor, this one always starts enabled as true.
        this.enabled = true;
        this.intValue17659 = 0;
        this.name = "";
        this.intValue61413 = 0;
        this.stringValue25578 = "";
        this.intValue29613 = 0;
        this.intValue45243 = 0;
        this.stringValue22454 = "";
        this.stringValue14057 = "";
        this.intValue141 = 0;
    }

    public CommonSimpleMsg(boolean enabled) {
        // The boolean is carried as a Byte 1 or 0 in the argument array passed to PatchProxy.
        Object[] objArr = new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = CommonSimpleMsg.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "59baf772b84cfa11b75c63793441aaa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "59baf772b84cfa11b75c63793441aaa9");
            return;
        }
        // Only enabled comes from the argument; the other nine fields get the same defaults as the
        // no-argument constructor.
        this.enabled = enabled;
        this.intValue17659 = 0;
        this.name = "";
        this.intValue61413 = 0;
        this.stringValue25578 = "";
        this.intValue29613 = 0;
        this.intValue45243 = 0;
        this.stringValue22454 = "";
        this.stringValue14057 = "";
        this.intValue141 = 0;
    }
}
