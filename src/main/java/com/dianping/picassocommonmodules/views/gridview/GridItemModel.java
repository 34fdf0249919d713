/*
 * Describes one grid item, with its size, title, numeric type and an optional nested ItemLayout of
 * four margins, each decoded from an Unarchived stream. GridItemModel and ItemLayout both expose a
 * FACTORY, so a decoder can create empty instances and arrays and then call decode to fill them.
 * Each decode loop reads a 16-bit member key, reads the value that key selects, and ends when a
 * key is zero or negative. The itemLayout field is filled by passing ItemLayout.FACTORY to
 * readObject, which makes decoding nest one level deep.
 */
package com.dianping.picassocommonmodules.views.gridview;

import com.dianping.jscore.model.ArchiveException;
import com.dianping.jscore.model.Decoding;
import com.dianping.jscore.model.DecodingFactory;
import com.dianping.jscore.model.Unarchived;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GridItemModel implements Decoding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Creates empty models through the public constructor, so each instance from the factory
     * starts with type 1 before decode runs.
     */
    public static final DecodingFactory<GridItemModel> FACTORY = new DecodingFactory<GridItemModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public GridItemModel[] createArray(int i) {
            return new GridItemModel[i];
        }

        @Override
        public GridItemModel createInstance() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "ad721162891746590e2f57546dce9930", 4611686018427387904L)) {
                return (GridItemModel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "ad721162891746590e2f57546dce9930");
            }
            return new GridItemModel();
        }
    };
    /**
     * Stays null unless the stream carries the key that decode maps to this field, so code using
     * the margins has to allow for its absence.
     */
    public ItemLayout itemLayout;
    public int height;
    public String title;
    public int type;
    public int width;

    /**
     * Holds four margins as ints. Like the other numbers here they are read as doubles and cast,
     * so fractions are dropped toward zero and 3.7 becomes 3.
     */
    public static class ItemLayout implements Decoding {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final DecodingFactory<ItemLayout> FACTORY = new DecodingFactory<ItemLayout>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ItemLayout[] createArray(int i) {
                return new ItemLayout[i];
            }

            @Override
            public ItemLayout createInstance() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "7e5897f159d21bc41b73f5f25ba9cd65", 4611686018427387904L)) {
                    return (ItemLayout) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "7e5897f159d21bc41b73f5f25ba9cd65");
                }
                return new ItemLayout();
            }
        };
        public int marginBottom;
        public int marginLeft;
        public int marginRight;
        public int marginTop;

        @Override
        public void decode(Unarchived unarchived) throws ArchiveException {
            Object[] objArr = {unarchived};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7564e06e1e318cb548f435f0e5e4bfce", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7564e06e1e318cb548f435f0e5e4bfce");
                return;
            }
            // Keys other than the four margin keys change nothing. A key of zero or below returns,
            // leaving any margin that was not sent at 0.
            while (true) {
                int readMemberHash16 = unarchived.readMemberHash16();
                if (readMemberHash16 > 0) {
                    if (readMemberHash16 == 39467) {
                        this.marginBottom = (int) unarchived.readDouble();
                    } else if (readMemberHash16 != 40967) {
                        if (readMemberHash16 != 49493) {
                            if (readMemberHash16 == 49692) {
                                this.marginRight = (int) unarchived.readDouble();
                            }
                        } else {
                            this.marginTop = (int) unarchived.readDouble();
                        }
                    } else {
                        this.marginLeft = (int) unarchived.readDouble();
                    }
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void decode(Unarchived unarchived) throws ArchiveException {
        Object[] objArr = {unarchived};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "984d49c1f14a694d34aba9680d50161e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "984d49c1f14a694d34aba9680d50161e");
            return;
        }
        // Keys can appear in any order, and a key seen twice keeps the last value read. For
        // example, a width read as 40.0 and then 60.0 ends as 60.
        while (true) {
            int readMemberHash16 = unarchived.readMemberHash16();
            if (readMemberHash16 > 0) {
                if (readMemberHash16 == 6931) {
                    // readObject receives ItemLayout.FACTORY to build the nested value. The result
                    // is cast, so it must be an ItemLayout or null.
                    this.itemLayout = (ItemLayout) unarchived.readObject(ItemLayout.FACTORY);
                } else if (readMemberHash16 == 23565) {
                    this.width = (int) unarchived.readDouble();
                } else if (readMemberHash16 == 26597) {
                    this.type = (int) unarchived.readDouble();
                } else if (readMemberHash16 != 38706) {
                    if (readMemberHash16 == 55561) {
                        this.height = (int) unarchived.readDouble();
                    }
                } else {
                    // The title is the only string member here, and it stays null when the stream
                    // omits it.
                    this.title = unarchived.readString();
                }
            } else {
                return;
            }
        }
    }

    public GridItemModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89167a2d94debb0bee243aebfce8ae4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89167a2d94debb0bee243aebfce8ae4c");
            return;
        }
        // The type defaults to 1 rather than 0, so an item decoded without a type key is still
        // type 1.
        this.type = 1;
    }
}
