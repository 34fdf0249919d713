package com.sankuai.meituan.multiprocess.event;

/**
 * The process manager's own secondary handler: it takes the process activity events
 * (app:process_activity_destroy), which the service's built-in chains leave out.
 */
public class EventIPCCallback extends ProcessActivityDestroyEvent {
}
