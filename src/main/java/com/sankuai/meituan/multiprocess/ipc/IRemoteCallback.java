package com.sankuai.meituan.multiprocess.ipc;

public class IRemoteCallback {
}
