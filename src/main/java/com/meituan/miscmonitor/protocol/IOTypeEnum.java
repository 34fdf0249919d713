package com.meituan.miscmonitor.protocol;

public class IOTypeEnum {
}
