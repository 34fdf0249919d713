/*
 * Arena item contract: key, group, AB config, init, enabled and ready checks.
 */
package com.sankuai.meituan.mtlive.core.arena;

public interface ArenaItem {
    String getKey();

    Object getAbTestConfig();

    String getGroup();

    void init();

    boolean isEnabled();

    boolean isReady();
}
