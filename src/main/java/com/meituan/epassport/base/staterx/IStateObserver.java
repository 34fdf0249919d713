package com.meituan.epassport.base.staterx;

public interface IStateObserver {

    void onStateChanged(State state);
}
