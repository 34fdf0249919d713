package com.meituan.android.common.horn.extra.sync;

import android.content.Context;

public interface ISyncService {

    void registerSyncListener(ISyncServiceListener listener);

    void onPikeReady(Context context);

    void startConfigCleanSync();
}
