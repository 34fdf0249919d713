package com.meituan.android.common.statistics.entity;

public enum EventName {
    PAGE_VIEW,
    PAGE_DISAPPEAR,
    CLICK,
    MGE,
    MODEL_VIEW,
    MODEL_DISAPPEAR,
    MODEL_EDIT,
    ORDER,
    PAY,
    SYSTEM_CHECK,
    PAGE_TRACK
}
