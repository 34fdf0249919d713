/*
 * Abstract event sink in which dispatchEvent forwards synchronously to the subclass's onEvent, and
 * getReporter defaults to null.
 */
package com.meituan.msc.modules.manager;

public abstract class EventHandler {
    public abstract void onEvent(int method, Object data);

    public void dispatchEvent(final int method, final Object data) {
        onEvent(method, data);
    }

    public ModuleReporter getReporter() {
        return null;
    }
}
