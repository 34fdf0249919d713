/*
 * Callback interface carrying one boolean result; CellularFreeStore.requestStatus takes one
 * alongside a string.
 */
package com.dianping.videoview.utils.cellularfree;

public interface CellularCallback {
    void onResult(boolean z);
}
