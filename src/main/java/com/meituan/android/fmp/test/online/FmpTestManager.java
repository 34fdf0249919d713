package com.meituan.android.fmp.test.online;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

// Stand-in for the first-screen timing (FMP) test manager: pages register the view ids whose first
// draw ends their first screen; this app build only records the names.
public class FmpTestManager {
    private static final FmpTestManager INSTANCE = new FmpTestManager();
    private final Set<String> viewNames = Collections.synchronizedSet(new HashSet<>());

    public static FmpTestManager getInstance() {
        return INSTANCE;
    }

    public void registerViews(String... names) {
        Collections.addAll(viewNames, names);
    }
}
