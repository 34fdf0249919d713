/*
 * Holds one text span's style (font, size, spacing, line limit, color, alignment and decoration)
 * and decodes it directly from an Unarchived stream, not through a PicassoModel. decode reads
 * member ids and values in pairs until the stream signals the end. It fills each known field and
 * skips the value of any unknown id. TextCombinationViewViewModel reads its left and right spans
 * through DECODER.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextSpanModel implements Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DecodingFactory<TextSpanModel> DECODER = new DecodingFactory<TextSpanModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TextSpanModel[] createArray(int size) {
            return newArray(size);
        }

        @Override
        public TextSpanModel createInstance() {
            return newInstance();
        }

        public TextSpanModel newInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f62d167983ba746eeae2bf30c064f693", 4611686018427387904L)) {
                return (TextSpanModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f62d167983ba746eeae2bf30c064f693");

            }
            return new TextSpanModel();
        }

        public TextSpanModel[] newArray(int size) {
            return new TextSpanModel[size];
        }
    };

    /**
     * Fields that are never read keep Java defaults: null strings, and 0 for sizes, spacings and
     * line counts.
     */
    @Expose
    public String fontName;
    @Expose
    public int fontSize;
    @Expose
    public float lineSpacing;
    @Expose
    public float letterSpacing;
    @Expose
    public int maxLines;
    @Expose
    public String color;
    @Expose
    public String alignment;
    @Expose
    public String decoration;


    @Override
    public void decode(Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{unarchived}, this, changeQuickRedirect, false, "731fefee55b330a31f8ed20df1aba998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchived}, this, changeQuickRedirect, false, "731fefee55b330a31f8ed20df1aba998");
            return;
        }
        // Each pass reads one member id followed by its value; an id of zero or less ends the
        // object.
        while (true) {
            int memberId = unarchived.readMemberHash16();
            if (memberId <= 0) {
                break;
            }

            // Each known case reads exactly one value and then continues the while loop; a
            // repeated id overwrites the earlier value.
            switch (memberId) {
                case 36666:
                    // Size and line count are truncated to int, so 14.6 becomes 14; the spacings
                    // are narrowed to float.
                    this.fontSize = (int) unarchived.readDouble();
                    continue;
                case 11718:
                    this.lineSpacing = (float) unarchived.readDouble();
                    continue;
                case 37159:
                    this.letterSpacing = (float) unarchived.readDouble();
                    continue;
                case 19212:
                    this.maxLines = (int) unarchived.readDouble();
                    continue;
                case 51888:
                    this.alignment = unarchived.readString();
                    continue;
                case 45050:
                    this.decoration = unarchived.readString();
                    continue;
                case 65126:
                    this.color = unarchived.readString();
                    continue;
                case 50543:
                    this.fontName = unarchived.readString();
                    continue;
                default:
                    // An unknown id's value must still be consumed. Otherwise the next
                    // readMemberHash16 would start inside that value and misread the rest of the
                    // object.
                    unarchived.skipAny();
            }
        }
    }
}
