package com.sankuai.meituan.multiprocess;

public interface Logger {
}
