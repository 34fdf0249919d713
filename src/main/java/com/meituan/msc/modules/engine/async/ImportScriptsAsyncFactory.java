/*
 * Creates an ImportScriptsAsync; each call returns a new BaseImportScriptsAsync built from the
 * given engine, app engine and listener.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.engine.AppEngine;

public class ImportScriptsAsyncFactory {

    @NonNull
    public static ImportScriptsAsync create(AsyncScriptEngine engine, AppEngine appEngine, AsyncImportCallback listener) {
        return new BaseImportScriptsAsync(engine, appEngine, listener);
    }
}
