package com.meituan.android.mrn.container;

/**
 * MRN 容器的种类（上报用）。
 */
public enum MRNContainerType {
    CONTAINER_TYPE_ACTIVITY(0),
    CONTAINER_TYPE_FRAGMENT(1),
    CONTAINER_TYPE_STANDARD_ACTIVITY(2),
    CONTAINER_TYPE_STANDARD_FRAGMENT(3);

    private final int type;

    MRNContainerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
