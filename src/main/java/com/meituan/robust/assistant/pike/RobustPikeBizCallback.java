package com.meituan.robust.assistant.pike;

/**
 * Told when a Pike message shows that this install's patches are out of date.
 */
public interface RobustPikeBizCallback {

    void onRefreshPatchList();
}
