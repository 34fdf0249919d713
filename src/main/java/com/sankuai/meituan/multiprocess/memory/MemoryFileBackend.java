package com.sankuai.meituan.multiprocess.memory;

public class MemoryFileBackend {
}
