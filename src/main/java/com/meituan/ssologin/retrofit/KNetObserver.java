package com.meituan.ssologin.retrofit;

public class KNetObserver<T> {
}
