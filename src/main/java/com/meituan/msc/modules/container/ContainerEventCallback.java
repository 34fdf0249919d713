/*
 * Single-method callback that receives an event string with a map of values.
 */
package com.meituan.msc.modules.container;

import java.util.Map;

public interface ContainerEventCallback {
    void sendEvent(String str, Map<String, Object> map);
}
