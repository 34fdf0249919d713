/*
 * Contract for sending a named event with a map of attributes.
 */
package com.meituan.mtwebkit.internal.reporter;

import java.util.Map;

public interface EventReporter{
    void report(String event, Map<String, Object> attr);
}
