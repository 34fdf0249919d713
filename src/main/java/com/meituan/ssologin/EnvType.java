package com.meituan.ssologin;

public class EnvType {
}
