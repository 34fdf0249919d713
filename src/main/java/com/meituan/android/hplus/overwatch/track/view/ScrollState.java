package com.meituan.android.hplus.overwatch.track.view;

/**
 * 滚动视图的手势状态：按下后未定、拖动中、松手后惯性滑动。
 */
public enum ScrollState {
    UNDECIDED,
    DRAG,
    FLING
}
