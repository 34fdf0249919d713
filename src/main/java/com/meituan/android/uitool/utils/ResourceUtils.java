/*
 * Gives access to the Resources of ContextHolder's context and turns Android ids and colors into
 * display strings. A lookup that cannot resolve a name returns an empty string instead of
 * throwing, so callers can show the result directly.
 */
package com.meituan.android.uitool.utils;

import android.content.res.Resources;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Resources getResources2() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5fc14c7805c1f58e990679fb4f40cc3d", 4611686018427387904L)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5fc14c7805c1f58e990679fb4f40cc3d");
        }
        // The other methods here and every conversion in DisplayUtils go through this call, so
        // ContextHolder must already hold a context.
        return ContextHolder.getContext().getResources();
    }

    public static String getResourceEntryName(int androidResourceId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(androidResourceId)}, null, changeQuickRedirect, true, "7824a1dbbb907d6fa75e0c472b6235b2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(androidResourceId)}, null, changeQuickRedirect, true, "7824a1dbbb907d6fa75e0c472b6235b2");
        }
        Resources res = getResources2();
        try {
            // 0 and -1 (View.NO_ID) count as no id and give an empty string without a lookup. An
            // id that is not found throws, and the catch prints the trace and returns an empty
            // string. Example: an id declared as @+id/title returns title.
            return (androidResourceId == -1 || androidResourceId == 0) ? ""
                    : res.getResourceEntryName(androidResourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getViewIdString(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "f4263d7d01791a796a22bdeffe6f2edb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "f4263d7d01791a796a22bdeffe6f2edb");
        }
        try {
            int id = view.getId();
            if (id == View.NO_ID) {
                return "";
            }
            // Ids print as unpadded lowercase hex, so 2131230976 becomes 0x7f080100. A null view
            // throws inside the try and also yields an empty string.
            return "0x" + Integer.toHexString(id);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toHexColorString(int colorInt) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorInt)}, null, changeQuickRedirect, true, "4cd9c94897bd101767e28f09c7ec4c1e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(colorInt)}, null, changeQuickRedirect, true, "4cd9c94897bd101767e28f09c7ec4c1e");
        }
        // Integer.toHexString reads the int as unsigned and drops leading zeros. Opaque red
        // 0xFFFF0000 gives #FFFF0000, but 0x0000FF00, which has zero alpha, gives #FF00.
        String hexColor = "#" + Integer.toHexString(colorInt).toUpperCase();
        return hexColor;
    }
}
