package com.meituan.ssologin.utils;

public class Md5Utils {
}
