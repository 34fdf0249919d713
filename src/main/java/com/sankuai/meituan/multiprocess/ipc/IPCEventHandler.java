package com.sankuai.meituan.multiprocess.ipc;

public interface IPCEventHandler {
}
