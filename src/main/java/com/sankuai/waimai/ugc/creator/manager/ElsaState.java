/*
 * Keeps a static on/off flag, false until setEnabled is called; PickerConfig.fromBundle checks it
 * to read select durations as seconds.
 */
package com.sankuai.waimai.ugc.creator.manager;

import com.meituan.robust.ChangeQuickRedirect;

public class ElsaState {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        ElsaState.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
