/*
 * Cache key that identifies a shared player either by videoId or by slot number, plus a validity
 * flag the controller consults when releasing.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ShareKeyImpl implements ShareKey {
    private String videoId;
    private int slot;
    private String sourceTag;
    private boolean valid;

    /**
     * Slot-only key. Its videoId stays null, so equality always falls back to the slot.
     */
    public ShareKeyImpl(int slot) {
        this.valid = true;
        this.slot = slot;
    }

    /**
     * The slot stays 0 until setSlot is called, and that value matters whenever this key is
     * compared with one lacking a videoId.
     */
    public ShareKeyImpl(String sourceTag, String videoId) {
        this.valid = true;
        this.videoId = videoId;
        this.sourceTag = sourceTag;
    }

    @Override
    public void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    /**
     * A key marked invalid makes removePlayer drop its entry regardless of the reference count.
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ShareKeyImpl)) {
            return false;
        }
        ShareKeyImpl targetKey = (ShareKeyImpl) obj;
        // If either side lacks a videoId, the slot decides. For example, key("a","v1") with slot 0
        // equals new ShareKeyImpl(0). When both sides have a videoId, only the videoId counts and
        // the slot and sourceTag are ignored.
        if (TextUtils.isEmpty(this.videoId) || TextUtils.isEmpty(targetKey.videoId)) {
            return slot == targetKey.slot;
        }
        return TextUtils.equals(this.videoId, targetKey.videoId);
    }

    @Override
    public int hashCode() {
        // Equality may fall back from videoId to slot, so no field can feed the hash consistently.
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return sourceTag + "__" + videoId + "__" + slot + "__" + valid;
    }
}
