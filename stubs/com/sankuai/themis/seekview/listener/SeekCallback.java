// Stand-in for com.sankuai.themis (the maker's design-system widgets, not served): SeekView's drag callbacks, with values kept in [min, max].
package com.sankuai.themis.seekview.listener;

public abstract class SeekCallback {
    private final int min;
    private final int max;

    public SeekCallback(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public abstract void onTouchStart();

    public abstract void onValueChanged(int value);

    public abstract void onTouchEnd();

    /** 把值限制在 [min, max] 内 */
    public int clamp(int value) {
        return Math.max(min, Math.min(max, value));
    }
}
