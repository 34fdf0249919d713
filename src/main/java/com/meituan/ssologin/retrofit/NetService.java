package com.meituan.ssologin.retrofit;

public class NetService {
}
