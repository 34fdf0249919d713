/*
 * Maps integer field type codes to a SQLite column type keyword in two steps: typeAffinity groups
 * each code into one of four affinity classes, and sqlTypeName turns the class into a keyword.
 */
package com.sankuai.xm.tinyormapt.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SqliteTypeMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String sqlTypeName(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "");
        }
        // Example: type 10 gives affinity 2 and so " TEXT "; type 4 gives 1 and " REAL ".
        switch (typeAffinity(type)) {
            case 0:
                return " INTEGER ";
            case 1:
                return " REAL ";
            case 2:
                return " TEXT ";
            default:
                return " BLOB ";
        }
    }

    public static int typeAffinity(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "")).intValue();
        }
        // Any code not listed, including negatives, falls to 3, which sqlTypeName renders as BLOB.
        switch (type) {
            case 1:
            case 10:
                return 2;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
                return 0;
            case 3:
            case 4:
                return 1;
            default:
                return 3;
        }
    }
}
