package com.sankuai.xm.base.lifecycle;

/**
 * Stand-in for the IM SDK's login scope: the account the current data belongs to, so session
 * keys of one account never match those of the next.
 */
public final class LifecycleManager {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private volatile String current = "";

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current == null ? "" : current;
    }
}
