package com.meituan.epassport.base.staterx;

public class StateObservable {
}
