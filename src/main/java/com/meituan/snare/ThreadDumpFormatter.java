package com.meituan.snare;

public class ThreadDumpFormatter {
}
