/*
 * Gives MetricsListener implementations a stored flag that the foreground getter and setter read
 * and write, and returns the name field as the session id.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseToggle implements MetricsListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private String name;

    @Override
    public boolean isForeground() {
        return this.enabled;
    }

    @Override
    public void setForeground(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getSessionId() {
        return this.name;
    }
}
