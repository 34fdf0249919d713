package com.meituan.android.mrn.container;

/**
 * MRN 容器的种类（上报用）。
 */
public enum MRNContainerType {
    CONTAINER_TYPE_ACTIVITY("activity"),
    CONTAINER_TYPE_FRAGMENT("fragment"),
    CONTAINER_TYPE_STANDARD_ACTIVITY("standardActivity"),
    CONTAINER_TYPE_STANDARD_FRAGMENT("standardFragment");

    private final String type;

    MRNContainerType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
