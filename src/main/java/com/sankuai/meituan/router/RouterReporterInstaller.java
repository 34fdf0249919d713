package com.sankuai.meituan.router;

import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.HookEventListener;
import com.sankuai.meituan.router.event.EventListener2;
import com.sankuai.meituan.router.event.RouteEventLogger;

/**
 * Installs the app's router reporter: it hears each jump, and, where it also listens to them, the
 * hook's errors and hook events.
 */
public class RouterReporterInstaller {

    public static void install(EventListener2 reporter) {
        RouteEventLogger.getInstance().setListener(reporter);
        if (reporter instanceof ArbiterHook.OnErrorListener) {
            ArbiterHook.registerErrorListener((ArbiterHook.OnErrorListener) reporter);
        }
        if (reporter instanceof HookEventListener) {
            ArbiterHook.registerHookEventListener((HookEventListener) reporter);
        }
    }
}
