package com.sankuai.meituan.router.event;

/**
 * Told each finished router jump, with how it went.
 */
public interface EventListener2 {

    void onLogEvent(LogEvent event);
}
