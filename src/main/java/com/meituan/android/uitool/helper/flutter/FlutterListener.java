/*
 * Three no-argument callbacks that FlutterViewWatcher fires for attach, detach and reset.
 */
package com.meituan.android.uitool.helper.flutter;

public interface FlutterListener {
    void onAttach();

    void onDetach();

    void onReset();
}
