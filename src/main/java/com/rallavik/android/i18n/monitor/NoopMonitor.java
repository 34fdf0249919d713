/*
 * Monitor that discards every report and leaves both maps untouched.
 */
package com.rallavik.android.i18n.monitor;

import java.util.Map;

public class NoopMonitor implements Monitor {
    @Override
    public void report(Map<String, Number> values, Map<String, String> tags) {
    }
}
