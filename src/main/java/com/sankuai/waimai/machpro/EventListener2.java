/*
 * Listener receiving a named event together with its MachMap parameters.
 */
package com.sankuai.waimai.machpro;

import com.sankuai.waimai.machpro.base.MachMap;

public interface EventListener2 {
    void onEvent(String event, MachMap params);
}
