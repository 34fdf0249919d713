package com.meituan.android.mrn.component.pageview;

/**
 * Told by an IMRNPageViewProvider how the page it created is loading.
 */
public interface IMRNPageViewCallback {
    void onStatusChanged(MRNPageViewStatus status, int errorCode, String errorMessage);
}
