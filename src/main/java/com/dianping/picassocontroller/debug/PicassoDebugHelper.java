package com.dianping.picassocontroller.debug;

/**
 * Debug switches of the Picasso pages: whether scripts are live-loaded and for which project.
 * Live-load stays off until a debug panel turns it on.
 */
public class PicassoDebugHelper {

    public enum LiveLoadMode {
        LIVE_LOAD_OFF,
        LIVE_LOAD_ON
    }

    // Live-load serves the scripts whose name contains this project name
    public static String projectName = "";

    private static final PicassoDebugHelper instance = new PicassoDebugHelper();

    private LiveLoadMode liveLoadMode = LiveLoadMode.LIVE_LOAD_OFF;

    public static PicassoDebugHelper getInstance() {
        return instance;
    }

    public LiveLoadMode getLiveLoadMode() {
        return liveLoadMode;
    }
}
