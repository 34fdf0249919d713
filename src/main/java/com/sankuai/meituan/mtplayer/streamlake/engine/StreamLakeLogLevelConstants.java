package com.sankuai.meituan.mtplayer.streamlake.engine;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Levels rise with severity. VERBOSE is -1, so DEBUG stays at zero.
 */
@Keep
public class StreamLakeLogLevelConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int VERBOSE = -1;
    public static final int DEBUG = 0;
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
}
