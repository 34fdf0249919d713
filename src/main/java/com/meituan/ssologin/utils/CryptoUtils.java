package com.meituan.ssologin.utils;

public class CryptoUtils {
}
