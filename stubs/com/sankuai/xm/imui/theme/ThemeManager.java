package com.sankuai.xm.imui.theme;

import android.util.SparseIntArray;

/**
 * Stand-in for the IM UI SDK's theme table: the chat screen style an app id uses.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final SparseIntArray themes = new SparseIntArray();

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setTheme(short appId, int resId) {
        themes.put(appId, resId);
    }

    public synchronized int getTheme(short appId) {
        return themes.get(appId, 0);
    }
}
