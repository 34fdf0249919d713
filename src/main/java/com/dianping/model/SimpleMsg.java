package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Archivable;
import com.dianping.archive.ArchiveException2;
import com.dianping.archive.ArchiveReader;
import com.dianping.archive.DecodingFactory;

/**
 * The message MApi services send with a failure (and some successes): status code, title,
 * content, flag, icon, data and return id.
 */
public class SimpleMsg implements Parcelable, Archivable {
    /** Type hash of SimpleMsg. */
    public static final int TYPE = 37021;

    public static final DecodingFactory<SimpleMsg> DECODER = new DecodingFactory<SimpleMsg>() {
        @Override
        public SimpleMsg createInstance(int typeHash) {
            // Another type decodes too, but reads as not present.
            SimpleMsg msg = new SimpleMsg();
            msg.enabled = typeHash == TYPE;
            return msg;
        }

        @Override
        public SimpleMsg[] createArray(int length) {
            return new SimpleMsg[length];
        }
    };

    public static final Parcelable.Creator<SimpleMsg> CREATOR = new Parcelable.Creator<SimpleMsg>() {
        @Override
        public SimpleMsg createFromParcel(Parcel in) {
            SimpleMsg msg = new SimpleMsg();
            msg.enabled = in.readInt() == 1;
            msg.intValue141 = in.readInt();
            msg.stringValue14057 = in.readString();
            msg.stringValue22454 = in.readString();
            msg.stringValue25578 = in.readString();
            msg.intValue29613 = in.readInt();
            msg.intValue45243 = in.readInt();
            msg.intValue61413 = in.readInt();
            msg.intValue17659 = in.readInt();
            msg.name = in.readString();
            return msg;
        }

        @Override
        public SimpleMsg[] newArray(int size) {
            return new SimpleMsg[size];
        }
    };

    /** isPresent */
    public boolean enabled = true;
    /** StatusCode */
    public int intValue141;
    /** Title */
    public String stringValue14057 = "";
    /** Content */
    public String stringValue22454 = "";
    /** Data */
    public String stringValue25578 = "";
    /** Flag */
    public int intValue29613;
    /** Icon */
    public int intValue45243;
    /** ReturnID */
    public int intValue61413;
    public int intValue17659;
    public String name = "";

    public SimpleMsg() {
    }

    public SimpleMsg(int statusCode, String title, String content, int flag, int icon, String data) {
        this.intValue141 = statusCode;
        this.stringValue14057 = title;
        this.stringValue22454 = content;
        this.intValue29613 = flag;
        this.intValue45243 = icon;
        this.stringValue25578 = data;
    }

    public int getStatusCode() {
        return intValue141;
    }

    public int statusCode() {
        return intValue141;
    }

    public String getTitle() {
        return stringValue14057;
    }

    public String title() {
        return stringValue14057;
    }

    public String getContent() {
        return stringValue22454;
    }

    public String content() {
        return stringValue22454;
    }

    public String getData() {
        return stringValue25578;
    }

    public int getFlag() {
        return intValue29613;
    }

    public int getIcon() {
        return intValue45243;
    }

    public int getReturnID() {
        return intValue61413;
    }

    /** The data text, shown by some clients below the content. */
    public String getExtraContent() {
        return stringValue25578;
    }

    @Override
    public void decode(ArchiveReader reader) throws ArchiveException2 {
        for (int key = reader.readMemberKey(); key > 0; key = reader.readMemberKey()) {
            switch (key) {
                case 141:
                    intValue141 = reader.readInt();
                    break;
                case 2633:
                    enabled = reader.readBoolean();
                    break;
                case 14057:
                    stringValue14057 = reader.readString();
                    break;
                case 17659:
                    intValue17659 = reader.readInt();
                    break;
                case 22454:
                    stringValue22454 = reader.readString();
                    break;
                case 25578:
                    stringValue25578 = reader.readString();
                    break;
                case 29544:
                    name = reader.readString();
                    break;
                case 29613:
                    intValue29613 = reader.readInt();
                    break;
                case 45243:
                    intValue45243 = reader.readInt();
                    break;
                case 61413:
                    intValue61413 = reader.readInt();
                    break;
                default:
                    reader.skipAny();
                    break;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(intValue141);
        dest.writeString(stringValue14057);
        dest.writeString(stringValue22454);
        dest.writeString(stringValue25578);
        dest.writeInt(intValue29613);
        dest.writeInt(intValue45243);
        dest.writeInt(intValue61413);
        dest.writeInt(intValue17659);
        dest.writeString(name);
    }

    @Override
    public String toString() {
        return stringValue22454;
    }
}
