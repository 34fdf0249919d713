package com.sankuai.meituan.multiprocess;

public interface IMCMemoryFile {
}
