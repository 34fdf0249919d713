/*
 * Holds the active RecordStore; getStore falls back to the FileRecordStore singleton until
 * setStore installs another, and setStore(null) restores that fallback.
 */
package com.meituan.android.hplus.overwatch.track.store;

public final class RecordStoreHolder {

    private static volatile RecordStore store;

    public static RecordStore getStore() {
        if (store == null) {
            store = FileRecordStore.getInstance();
        }
        return store;
    }

    public static void setStore(RecordStore sto) {
        store = sto;
    }
}
