/*
 * Defers a call to WebViewCatalystInstance.flushBatch with a fixed owner and script, as a Runnable
 * that can be posted to another thread or queue.
 */
package com.meituan.msc.modules.service;

public final class ScriptTask implements Runnable {
    private final WebViewCatalystInstance owner;
    private final String script;

    public ScriptTask(WebViewCatalystInstance owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    public static Runnable create(WebViewCatalystInstance owner, String script) {
        return new ScriptTask(owner, script);
    }

    @Override
    public void run() {
        WebViewCatalystInstance.flushBatch(owner, script);
    }
}
