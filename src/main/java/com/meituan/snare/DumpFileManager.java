package com.meituan.snare;

public class DumpFileManager {
}
