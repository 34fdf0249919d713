package com.meituan.snare;

public class DumpRecord {
}
