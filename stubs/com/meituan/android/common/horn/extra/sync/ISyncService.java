// Stand-in for the Horn remote-config SDK (not served here): the config sync service.
package com.meituan.android.common.horn.extra.sync;

import android.content.Context;

public interface ISyncService {

    void registerSyncListener(ISyncServiceListener listener);

    void onPikeReady(Context context);

    void startConfigCleanSync();
}
