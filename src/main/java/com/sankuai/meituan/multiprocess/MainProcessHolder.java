package com.sankuai.meituan.multiprocess;

public class MainProcessHolder {
}
