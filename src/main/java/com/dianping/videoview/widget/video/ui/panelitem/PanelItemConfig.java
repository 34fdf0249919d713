/*
 * Holds a panel item's parent, type and two visibility tables, one for normal mode and one for
 * fullscreen, each indexed by panel status ordinal. The tables are filled from layout attributes
 * through loadAttributes or directly through setVisibilityRules, and both routes end in
 * parseFlags.
 */
package com.dianping.videoview.widget.video.ui.panelitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dianping.videoview.widget.video.ui.SimpleControlPanel;
import com.sankuai.mhotel.R;

public class PanelItemConfig {
    /**
     * Parent of the panel item.
     */
    public SimpleControlPanel controlPanel;

    /**
     * Type of the panel item, 
     * -1 when it is not specified.
     */
    public int type;

    /**
     * Indexed by PanelStatus ordinal; both arrays start all false until flags are parsed.
     */
    public boolean[] visibilityNormal;
    public boolean[] visibilityFullscreen;

    public PanelItemConfig() {
        visibilityNormal = new boolean[SimpleControlPanel.PanelStatus.values().length];
        visibilityFullscreen = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public PanelItemConfig(int type) {
        this.type = type;
        visibilityNormal = new boolean[SimpleControlPanel.PanelStatus.values().length];
        visibilityFullscreen = new boolean[SimpleControlPanel.PanelStatus.values().length];
    }

    public void loadAttributes(Context context, AttributeSet attrs) {
        // With no context nothing is read and the tables keep their current values.
        if (context == null) return;

        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.panelItemVisibility,
                R.attr.panelItemVisibilityFullscreen});

        try {
            String normalFlags = ta.getString(0);
            // A missing fullscreen attribute reuses the normal flags, so one attribute can drive
            // both modes.
            String fullscreenFlags = ta.hasValue(1) ? ta.getString(1) : normalFlags;

            setVisibilityRules(normalFlags, fullscreenFlags);
        } finally {
            ta.recycle();
        }
    }

    public void setVisibilityRules(String normalFlags, String fullscreenFlags) {
        parseFlags(normalFlags, visibilityNormal);
        parseFlags(fullscreenFlags, visibilityFullscreen);
    }

    // One '1'/'0' flag per panel status; statuses without a flag stay visible.
    private static void parseFlags(String flags, boolean[] arr) {
        int i = 0;
        // Reads at most one char per status; any char other than '1' hides the item, null flags
        // read nothing, and chars beyond the status count are ignored.
        for (; flags != null && i < flags.length() && i < arr.length; i++) {
            arr[i] = flags.charAt(i) == '1';
        }
        // Example: flags "0" hide the item for the first status, and this loop makes every later
        // status visible.
        for (; i < SimpleControlPanel.PanelStatus.values().length; i++) {
            arr[i] = true;
        }
    }
}
