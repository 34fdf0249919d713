package com.meituan.robust.assistant.report;

import android.content.Context;

/**
 * What the host app tells Robust about the install: who is logged in, the version, channel and uuid.
 */
public interface RobustParamsProvider {

    long getUserID(Context context);

    String getVersionName(Context context);

    String getChannel(Context context);

    String getUUID(Context context);
}
