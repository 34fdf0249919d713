/*
 * Holds the styling of one text span (color, font, letter spacing, line height, link, image URL,
 * line limit and an index) and fills it from an Unarchived stream. The static creator lets the
 * decoding framework allocate instances and arrays. decode then reads members until the stream
 * signals that none remain.
 */
package com.dianping.picassocommonmodules.model;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RichTextSpan implements Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    public String color;
    @Expose
    public int index;
    @Expose
    public String fontFamily;
    @Expose
    public float letterSpacing;
    @Expose
    public float lineHeight;
    @Expose
    public String link;
    @Expose
    public String imageUrl;
    @Expose
    public int maxLines;


    /**
     * Factory for the decoding framework: createArray returns an array of null slots, and
     * createInstance returns a span whose fields are at their defaults (null strings, zero
     * numbers).
     */
    public static final DecodingFactory<RichTextSpan> creator = new DecodingFactory<RichTextSpan>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public RichTextSpan[] createArray(int size) {
            return new RichTextSpan[size];
        }

        public RichTextSpan createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62d167983ba746eeae2bf30c064f693", 4611686018427387904L)) {
                return (RichTextSpan) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62d167983ba746eeae2bf30c064f693");
            }
            return new RichTextSpan();
        }
    };


    /**
     * Each known hash selects one field. Numbers arrive as doubles and are narrowed, so a value of
     * 2.9 for maxLines or index is stored as 2 by truncation toward zero. Fields that are absent
     * from the stream keep their prior values.
     */
    public void decode(Unarchived unar) throws ArchiveException {
        Object[] objArr = {unar};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy supports this call, it takes over and none of the fields are set here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "731fefee55b330a31f8ed20df1aba998", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "731fefee55b330a31f8ed20df1aba998");
            return;
        }
        // Members are identified by a 16-bit hash; unknown ones are skipped
        while (true) {
            int nextHash16 = unar.readMemberHash16();
            // A hash of zero or less marks the end of the members and stops decoding.
            if (nextHash16 > 0) {
                switch (nextHash16) {
                    case 11718:
                        this.letterSpacing = (float) unar.readDouble();
                        break;
                    case 19212:
                        this.maxLines = (int) unar.readDouble();
                        break;
                    case 36666:
                        this.index = (int) unar.readDouble();
                        break;
                    case 37159:
                        this.lineHeight = (float) unar.readDouble();
                        break;
                    case 45050:
                        this.link = unar.readString();
                        break;
                    case 50543:
                        this.fontFamily = unar.readString();
                        break;
                    case 51888:
                        this.imageUrl = unar.readString();
                        break;
                    case 65126:
                        this.color = unar.readString();
                        break;
                    default:
                        unar.skipAny();
                        break;
                }
            } else {
                return;
            }
        }
    }
}
