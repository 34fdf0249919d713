/*
 * Declares keyboard handling for a page: keyboard height and state, observers of height changes,
 * an offset, and adjusting component views when the keyboard changes.
 */
package com.meituan.msi.page;

import android.support.annotation.Size;
import android.view.View;

import com.meituan.msi.dispather.EventDispatcher2;

public interface KeyBoardHelper {
    @Deprecated
    void setKeyboardState(int keyboardState, int keyboardHeight, boolean visible);

    void updateKeyboardView(View dec, String targetVisiProp, int right, int bottom, int keyboardHeight);

    void addObserver(IKeyBoardHeightChangeObserver observer);

    /**
     * The annotation requires the offset array to hold exactly two ints.
     */
    void setOffset(@Size(2) int[] offset);

    boolean handleKeyBoard(ComponentState stateBean, View view, CacheAdsTask viewState, EventDispatcher2 eventDispatcher, ComponentParam subVideoDecodeStateChangeReq);

    void removeObserver(IKeyBoardHeightChangeObserver observer);

    int getKeyboardHeight();

    int getKeyboardState();
}
