package com.meituan.android.mrn.component.pageview;

public enum MRNPageViewStatus {
    STATUS_LOAD_SUCCESS,
    STATUS_LOAD_FAIL
}
