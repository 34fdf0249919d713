/*
 * Provides a default BuildInfo in which only the enabled flag can change. The name has no setter
 * here and stays null. No filter or rules are supplied, and debuggable is always false; subclasses
 * override what they need.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public abstract class BaseConfig implements BuildInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private String name;

    @Override // com.meituan.metrics.BuildInfo
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override // com.meituan.metrics.BuildInfo
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // com.meituan.metrics.BuildInfo
    public String getName() {
        return this.name;
    }

    @Override // com.meituan.metrics.BuildInfo
    public PluginFilter getFilter() {
        return null;
    }

    @Override // com.meituan.metrics.BuildInfo
    public HashMap<Plugin, MetricsContext> getRules() {
        return null;
    }

    @Override // com.meituan.metrics.BuildInfo
    public boolean isDebuggable() {
        return false;
    }
}
