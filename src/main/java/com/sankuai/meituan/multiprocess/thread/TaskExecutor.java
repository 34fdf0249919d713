package com.sankuai.meituan.multiprocess.thread;

public interface TaskExecutor {
}
