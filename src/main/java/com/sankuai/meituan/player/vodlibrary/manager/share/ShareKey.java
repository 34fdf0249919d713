/*
 * Key contract for the player cache: a settable slot, a validity flag read by the controller, and
 * the equality the cache looks keys up by.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.support.annotation.Nullable;

public interface ShareKey {
    void setSlot(int slot);

    boolean isValid();

    @Override
    boolean equals(@Nullable Object obj);
}
