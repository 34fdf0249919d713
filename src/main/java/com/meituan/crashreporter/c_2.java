package com.meituan.crashreporter;

public class c_2 {
}
