package com.meituan.crashreporter;

public class c {
}
