/*
 * Single-method contract that exposes a pointer-events setting to callers.
 */
package com.meituan.msc.uimanager;

public interface PointerEventsProvider {
    PointerEvents getPointerEvents();
}
