package com.sankuai.meituan.multiprocess.event;

public class EventIPCCallback {
}
