/*
 * Declares a logger that is attached to and detached from a View, exposes an FsRenderTimeMonitor,
 * and can produce new instances of itself.
 */
package com.meituan.android.mrn.component;

import android.view.View;

import com.meituan.android.mrn.monitor.FsRenderTimeMonitor;

public interface IMRNBoxFsTimeLogger {

    FsRenderTimeMonitor getFsRenderTimeMonitor();

    void attachView(View view);

    void detachView();

    boolean isReachedRootViewBottom();

    IMRNBoxFsTimeLogger newInstance();

    void onCreate();
}
