/*
 * Exposes the AppEngine behind a page to code that holds only this interface.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.engine.AppEngine;

public interface PageEngineHolder {
    AppEngine getEngine();
}
