// Stand-in for the web container's offline-package engine (not served here): no offline package server is reachable, so a pull is only recorded.
package com.dianping.titans.offline;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OfflineCenter {

    private static final OfflineCenter INSTANCE = new OfflineCenter();

    private final List<String> pulled = Collections.synchronizedList(new ArrayList<String>());

    private OfflineCenter() {
    }

    public static OfflineCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the offline package of the given scope (a bundle name or url); kept in the list of
     * pulls and logged.
     */
    public void pullOffline(String scope) {
        pulled.add(scope);
        Log.d("OfflineCenter", "pull offline " + scope);
    }
}
