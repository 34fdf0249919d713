/*
 * Sink for recorded view actions; FileRecordStore is the default implementation.
 */
package com.meituan.android.hplus.overwatch.track.store;

import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;

public interface RecordStore {
    void save(RecordViewAction record);
}
