package com.meituan.epassport.base.staterx;

public interface IStateObserver {
}
