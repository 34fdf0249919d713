/*
 * Sink for metric reports: numeric values keyed by name, plus string tags.
 */
package com.rallavik.android.i18n.monitor;

import java.util.Map;

public interface Monitor {

    void report(Map<String, Number> values, Map<String, String> tags);

}
