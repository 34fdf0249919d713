package com.meituan.miscmonitor.monitor;

public class Patrons {
}
