/*
 * Describes one grid entry: x and y positions, an integer type, a text label and an optional span
 * of size bounds, all decoded from an Unarchived stream. GridItem and its nested GridItemSpan
 * follow the same pattern, where a FACTORY creates blank instances and decode walks member hashes
 * until one is zero or below, assigning each recognised member. Numeric members arrive as doubles
 * and are narrowed to int, and the span is read as a nested object through GridItemSpan.FACTORY.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridItem implements Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int x;
    public int y;
    /**
     * Starts at 1 from the constructor, so an archive without this member leaves the item with
     * type 1 rather than 0.
     */
    public int type;
    public String label;
    /**
     * Stays null when the archive has no span member, so any use has to allow for null.
     */
    public GridItemSpan span;
    public static final DecodingFactory<GridItem> FACTORY = new DecodingFactory<GridItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public GridItem[] createArray(int size) {
            return new GridItem[size];
        }

        public GridItem createInstance() {
            // When PatchProxy reports a registered patch, that patch supplies the instance instead
            // of the default constructor.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad721162891746590e2f57546dce9930", 4611686018427387904L)) {
                return (GridItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad721162891746590e2f57546dce9930");
            }

            return new GridItem();
        }
    };

    public GridItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89167a2d94debb0bee243aebfce8ae4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89167a2d94debb0bee243aebfce8ae4c");
        } else {
            // The default is set only on the unpatched path; a patched constructor decides the
            // type on its own.
            this.type = 1;
        }
    }

    public void decode(Unarchived unarchived) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{unarchived}, this, changeQuickRedirect, false, "984d49c1f14a694d34aba9680d50161e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchived}, this, changeQuickRedirect, false, "984d49c1f14a694d34aba9680d50161e");
        } else {
            while (true) {
                while (true) {
                    int readMemberHash16;
                    if ((readMemberHash16 = unarchived.readMemberHash16()) <= 0) {
                        return;
                    }

                    switch (readMemberHash16) {
                        case 6931:
                            this.span = unarchived.readObject(GridItemSpan.FACTORY);
                            break;
                        case 23565:
                            // The int cast truncates toward zero, so 2.9 becomes 2 and -1.5
                            // becomes -1; NaN becomes 0 and values beyond the int range clamp to
                            // Integer.MIN_VALUE or Integer.MAX_VALUE.
                            this.x = (int) unarchived.readDouble();
                            break;
                        case 26597:
                            // A type member overrides the constructor's default of 1 with the
                            // truncated value.
                            this.type = (int) unarchived.readDouble();
                            break;
                        case 38706:
                            this.label = unarchived.readString();
                            break;
                        case 55561:
                            this.y = (int) unarchived.readDouble();
                    }
                }
            }
        }
    }

    /**
     * Four integer size bounds attached to a GridItem, decoded the same way; each stays 0 when its
     * member is absent, and decoded values are stored as given without comparing a minimum to its
     * maximum.
     */
    public static class GridItemSpan implements Decoding {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int minWidth;
        public int maxWidth;
        public int minHeight;
        public int maxHeight;
        public static final DecodingFactory<GridItemSpan> FACTORY = new DecodingFactory<GridItemSpan>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public GridItemSpan[] createArray(int size) {
                return new GridItemSpan[size];
            }

            public GridItemSpan createInstance() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e5897f159d21bc41b73f5f25ba9cd65", 4611686018427387904L)) {
                    return (GridItemSpan) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e5897f159d21bc41b73f5f25ba9cd65");
                }

                return new GridItemSpan();
            }
        };

        public GridItemSpan() {
        }

        public void decode(Unarchived unarchived) throws ArchiveException {
            if (PatchProxy.isSupport(new Object[]{unarchived}, this, changeQuickRedirect, false, "7564e06e1e318cb548f435f0e5e4bfce", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{unarchived}, this, changeQuickRedirect, false, "7564e06e1e318cb548f435f0e5e4bfce");
            } else {
                // Loops until readMemberHash16 returns zero or less; a hash that matches no case
                // leaves every field unchanged.
                while (true) {
                    while (true) {
                        int readMemberHash16;
                        if ((readMemberHash16 = unarchived.readMemberHash16()) <= 0) {
                            return;
                        }

                        switch (readMemberHash16) {
                            case 39467:
                                // Same truncating cast as in GridItem, so 120.7 is stored as 120.
                                this.maxHeight = (int) unarchived.readDouble();
                                break;
                            case 40967:
                                this.minWidth = (int) unarchived.readDouble();
                                break;
                            case 49493:
                                this.minHeight = (int) unarchived.readDouble();
                                break;
                            case 49692:
                                this.maxWidth = (int) unarchived.readDouble();
                        }
                    }
                }
            }
        }
    }
}
