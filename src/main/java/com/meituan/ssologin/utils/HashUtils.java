package com.meituan.ssologin.utils;

public class HashUtils {
}
