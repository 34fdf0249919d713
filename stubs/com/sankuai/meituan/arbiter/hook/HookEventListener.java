// Stand-in for the arbiter instrumentation-hook library (not served here): told how each hook step went.
package com.sankuai.meituan.arbiter.hook;

public interface HookEventListener {

    void hookEvent(String eventName, String method, boolean isSucceed);
}
