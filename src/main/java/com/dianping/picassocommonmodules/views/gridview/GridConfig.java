/*
 * Grid layout settings, namely column and row counts, item and line spacing and a reversed flag,
 * which FACTORY creates empty and decode then fills from an Unarchived stream. decode reads a
 * sequence of 16-bit member keys, maps each known key to one field, and stops at the first key
 * that is zero or negative. Fields the stream does not mention keep their Java defaults of 0 or
 * false.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridConfig implements Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lets a decoder create typed arrays or fresh instances. createInstance returns a new, empty
     * GridConfig unless a patch supplies one.
     */
    public static final DecodingFactory<GridConfig> FACTORY = new DecodingFactory<GridConfig>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public GridConfig[] createArray(int i) {
            return new GridConfig[i];
        }

        @Override
        public GridConfig createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "b4f29e7ef2d0ab16c4a16487ce93ceb1", 4611686018427387904L)) {
                return (GridConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "b4f29e7ef2d0ab16c4a16487ce93ceb1");
            }
            return new GridConfig();
        }
    };
    public int columnCount;
    public int itemSpacing;
    public int lineSpacing;
    public boolean reversed;
    public int rowCount;

    @Override
    public void decode(Unarchived unarchived) throws ArchiveException {
        Object[] objArr = {unarchived};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c64441c38b8c9f19851f8a04c3bef80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c64441c38b8c9f19851f8a04c3bef80");
            return;
        }
        // Each pass reads one key and then the value it selects. Numbers arrive as doubles and are
        // narrowed with an int cast that drops the fraction toward zero, so 2.9 becomes 2 and -1.5
        // becomes -1. Keys may come in any order, and a repeated key keeps its last value.
        while (true) {
            int readMemberHash16 = unarchived.readMemberHash16();
            if (readMemberHash16 > 0) {
                if (readMemberHash16 == 12689) {
                    this.columnCount = (int) unarchived.readDouble();
                } else if (readMemberHash16 == 20664) {
                    this.rowCount = (int) unarchived.readDouble();
                } else if (readMemberHash16 != 27794) {
                    // A key that matches none of the five branches reads no value and changes no
                    // field, and the loop moves on to the next key.
                    if (readMemberHash16 != 35133) {
                        if (readMemberHash16 == 42766) {
                            this.reversed = unarchived.readBoolean();
                        }
                    } else {
                        this.itemSpacing = (int) unarchived.readDouble();
                    }
                } else {
                    this.lineSpacing = (int) unarchived.readDouble();
                }
            } else {
                return;
            }
        }
    }
}
