/*
 * Declares two operations on a boolean status tied to a string: setting it, and requesting it
 * through a CellularCallback.
 */
package com.dianping.videoview.utils.cellularfree;

public interface CellularFreeStore {
    void requestStatus(String str, CellularCallback cellularCallback);

    void setStatus(String str, boolean z);
}
