package com.sankuai.meituan.multiprocess.process;

public class ProcessDispatcher {
}
