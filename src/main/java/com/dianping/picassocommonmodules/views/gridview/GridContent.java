/*
 * Holds the cell, header and footer models of a grid, filled from an Unarchived stream by decode.
 * Decoders get blank instances through FACTORY, then decode reads tagged members until the stream
 * signals the end and stores each recognised one in its field.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.dianping.picasso.model.PicassoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridContent implements Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read as an array from member 59328; null until decoded, and left null when the archive omits
     * that member.
     */
    public PicassoModel[] cells;
    public PicassoModel header;
    public PicassoModel footer;
    /**
     * Creates blank GridContent instances and arrays of a given size for the decoding library.
     */
    public static final DecodingFactory<GridContent> FACTORY = new DecodingFactory<GridContent>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GridContent[] createArray(int size) {
            return new GridContent[size];
        }

        public GridContent createInstance() {
            // When a patch is registered for this method through PatchProxy, its result is
            // returned and the plain construction below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9674b6429ec4c7b60a452049544b24b2", 4611686018427387904L)) {
                return (GridContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9674b6429ec4c7b60a452049544b24b2");
            }

            return new GridContent();
        }
    };

    public GridContent() {
    }

    public void decode(Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{unarchived}, this, changeQuickRedirect, false, "310d124b938a6d3ec5b4d2377f6f64e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchived}, this, changeQuickRedirect, false, "310d124b938a6d3ec5b4d2377f6f64e9");
        } else {
            // The two nested endless loops act as one: each case's break leaves only the switch,
            // so reading resumes with the next member hash, and the normal exit is a hash of zero
            // or below.
            while (true) {
                while (true) {
                    int readMemberHash16;
                    if ((readMemberHash16 = unarchived.readMemberHash16()) <= 0) {
                        return;
                    }
                    switch (readMemberHash16) {
                        case 46491:
                            this.footer = unarchived.readObject(PicassoModel.PICASSO_DECODER);
                            break;
                        case 57997:
                            this.header = unarchived.readObject(PicassoModel.PICASSO_DECODER);
                            break;
                        case 59328:
                            this.cells = unarchived.readArray(PicassoModel.PICASSO_DECODER);
                    }
                }
            }
        }
    }
}
