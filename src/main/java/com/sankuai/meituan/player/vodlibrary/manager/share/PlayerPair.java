/*
 * Mutable holder used as a cache value: the player instance and a reference count that callers
 * change in place.
 */
package com.sankuai.meituan.player.vodlibrary.manager.share;

import android.support.annotation.RequiresApi;
import android.util.Pair;

import java.util.Objects;

public class PlayerPair<F, S> {
    public F first;

    public S second;

    public PlayerPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    @RequiresApi(api = 19)
    public boolean equals(Object o) {
        if (!(o instanceof PlayerPair)) {
            return false;
        }
        PlayerPair<?, ?> p = (PlayerPair<?, ?>) o;
        // Fields compare with Objects.equals, so two nulls are equal. That call needs API 19.
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR of the field hashes, with null counted as 0, consistent with equals. Because both
        // fields are public, the hash changes if either is reassigned.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
