// Stand-in for the Horn remote-config SDK (not served here): listener of the config sync service.
package com.meituan.android.common.horn.extra.sync;

public interface ISyncServiceListener {

    void onConfigCleanOldVersion(String type, long version);

    void onSyncServiceReady();
}
