/*
 * Stores one panel item's visibility rules: two boolean tables indexed by PanelStatus ordinal, one
 * for normal mode and one for fullscreen, plus the item's type code and the SimpleControlPanel it
 * belongs to. The tables are filled from layout attributes through loadAttributes or from strings
 * through setVisibilityStrings, and both routes end in parseFlags. A missing fullscreen attribute
 * reuses the normal string, and any status the string does not reach counts as visible.
 */
package com.dianping.imagemanager.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dianping.imagemanager.video.ui.SimpleControlPanel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

public class ItemState {

    public static ChangeQuickRedirect changeQuickRedirect;


    public boolean[] visibleFlags;
    public boolean[] fullscreenFlags;
    public int type;
    public SimpleControlPanel controlPanel;

    public ItemState() {
        // When PatchProxy reports that a replacement is registered for this method, the call goes
        // to it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0345e01acb67ed3270d1b8fdf35bc625", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0345e01acb67ed3270d1b8fdf35bc625");
            return;
        }
        // Both tables have one slot per PanelStatus value so that indexing by ordinal stays in
        // range; until they are parsed, every slot is false, meaning hidden.
        visibleFlags = new boolean[SimpleControlPanel.PanelStatus.values().length];
        fullscreenFlags = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public ItemState(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "5e009276cc4839a1d8d47cb55684865b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "5e009276cc4839a1d8d47cb55684865b");
            return;
        }
        // The no-argument constructor leaves type at 0, not -1, so callers that rely on the -1
        // "unset" sentinel must use this constructor or assign it.
        this.type = type;
        visibleFlags = new boolean[SimpleControlPanel.PanelStatus.values().length];
        fullscreenFlags = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5ad50d3d829a839418bb6fda4379cb6a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "5ad50d3d829a839418bb6fda4379cb6a");
            return;
        }
        // With no context the tables stay all false, so the item is hidden in every status until
        // strings are set.
        if (context == null) {
            return;
        }

        TypedArray tar = context.obtainStyledAttributes(attrs, new int[]{R.attr.panelItemVisibility,
                R.attr.panelItemVisibilityFullscreen});
        try {
            String visibilityNormal = tar.getString(0);
            // The fullscreen table copies the normal string when its own attribute is absent, not
            // when it is empty.
            String visibilityFullscreen = tar.hasValue(1) ? tar.getString(1) : visibilityNormal;
            setVisibilityStrings(visibilityNormal, visibilityFullscreen);
        } finally {
            // Recycled in finally so the TypedArray is released even if parsing throws.
            tar.recycle();
        }
    }

    public void setVisibilityStrings(String visibilityNormal, String visibilityFullscreen) {
        if(PatchProxy.isSupport(new Object[] {visibilityNormal, visibilityFullscreen}, this, changeQuickRedirect, false, "69ee42a8a979b88f27e22067a24f982d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibilityNormal, visibilityFullscreen}, this, changeQuickRedirect, false, "69ee42a8a979b88f27e22067a24f982d");
            return;
        }
        parseFlags(visibilityNormal, visibleFlags);
        parseFlags(visibilityFullscreen, fullscreenFlags);
    }

    // Each '1' marks the item visible for that panel status; statuses not covered by the string default to visible.
    private static void parseFlags(String visibility, boolean[] output) {
        if(PatchProxy.isSupport(new Object[] {visibility, output}, null, changeQuickRedirect, true, "373d6ffb2526b84dac89aad86712a518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibility, output}, null, changeQuickRedirect, true, "373d6ffb2526b84dac89aad86712a518");
            return;
        }
        // Any character other than '1' hides; characters beyond output.length are ignored, and a
        // null string leaves every slot visible. Example: with four statuses, "10" gives true,
        // false, true, true.
        int length = 0;
        for (; visibility != null && length < visibility.length() && length < output.length; length++) {
            output[length] = (visibility.charAt(length) == '1');
        }
        for (; length < SimpleControlPanel.PanelStatus.values().length; length++) {
            output[length] = true;
        }
    }
}
