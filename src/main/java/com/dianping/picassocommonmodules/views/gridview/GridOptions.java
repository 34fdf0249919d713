/*
 * Carries grid-wide settings: whether scrolling is on, a width and height, padding and spacing,
 * decoded from an Unarchived stream. A FACTORY supplies blank instances and decode maps each
 * recognised 16-bit member hash to its field until the stream yields a hash of zero or less, so
 * absent members keep the Java defaults of false and 0.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridOptions implements Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * False unless the archive carries member 42766, the only member here read as a boolean.
     */
    public boolean scrollEnabled;
    /**
     * Stays 0 when its member is missing, which the decode loop does not distinguish from an
     * explicit 0.
     */
    public int width;
    public int height;
    public int padding;
    public int spacing;
    public static final DecodingFactory<GridOptions> FACTORY = new DecodingFactory<GridOptions>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public GridOptions[] createArray(int size) {
            return new GridOptions[size];
        }

        public GridOptions createInstance() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4f29e7ef2d0ab16c4a16487ce93ceb1", 4611686018427387904L)) {
                return (GridOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4f29e7ef2d0ab16c4a16487ce93ceb1");
            }

            return new GridOptions();
        }
    };

    public GridOptions() {
    }

    public void decode(Unarchived unarchived) throws ArchiveException {
        // A patch registered through PatchProxy takes over decoding entirely, and none of the
        // reads below run.
        if (PatchProxy.isSupport(new Object[]{unarchived}, this, changeQuickRedirect, false, "7c64441c38b8c9f19851f8a04c3bef80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchived}, this, changeQuickRedirect, false, "7c64441c38b8c9f19851f8a04c3bef80");
        } else {
            while (true) {
                while (true) {
                    int readMemberHash16;
                    if ((readMemberHash16 = unarchived.readMemberHash16()) <= 0) {
                        return;
                    }

                    switch (readMemberHash16) {
                        case 12689:
                            // Width, height, padding and spacing arrive as doubles and are cut to
                            // int by truncation, so 12.5 is stored as 12.
                            this.width = (int) unarchived.readDouble();
                            break;
                        case 20664:
                            this.height = (int) unarchived.readDouble();
                            break;
                        case 27794:
                            this.padding = (int) unarchived.readDouble();
                            break;
                        case 35133:
                            this.spacing = (int) unarchived.readDouble();
                            break;
                        case 42766:
                            this.scrollEnabled = unarchived.readBoolean();
                    }
                }
            }
        }
    }
}
