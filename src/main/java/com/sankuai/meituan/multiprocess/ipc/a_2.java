package com.sankuai.meituan.multiprocess.ipc;

public class a_2 {
}
