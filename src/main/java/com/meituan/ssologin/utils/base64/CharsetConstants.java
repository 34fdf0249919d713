package com.meituan.ssologin.utils.base64;

public class CharsetConstants {
}
