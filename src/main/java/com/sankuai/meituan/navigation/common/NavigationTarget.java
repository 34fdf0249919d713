/*
 * Holds a navigation target's resource id and an optional destination listener, both exposed only
 * through getters.
 */
package com.sankuai.meituan.navigation.common;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;

public class NavigationTarget {
    public static ChangeQuickRedirect changeQuickRedirect;
    @IdRes
    private int targetId;

    private EnvChangeListener destination;

    public int getTargetId() {
        return targetId;
    }

    /**
     * May return null when no destination listener is held.
     */
    @Nullable
    public EnvChangeListener getDestination() {
        return destination;
    }
}
