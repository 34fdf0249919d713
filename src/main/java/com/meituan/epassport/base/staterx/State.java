package com.meituan.epassport.base.staterx;

public enum State {
    ENABLED,
    DISABLED
}
