/*
 * Listener whose single method is handed the AppEngine an engine event concerns.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.AppEngine;

public interface EngineEventListener {
    void onEngineEvent(AppEngine engine);
}
