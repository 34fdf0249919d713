package com.sankuai.meituan.multiprocess;

public interface ProcessActivityProvider {
}
