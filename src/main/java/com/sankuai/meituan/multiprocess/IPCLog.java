package com.sankuai.meituan.multiprocess;

/**
 * IPC request logs, through Logger2.
 */
public class IPCLog {

    public static void log(String msg) {
        Logger2.log(msg);
    }
}
