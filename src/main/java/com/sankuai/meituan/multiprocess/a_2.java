package com.sankuai.meituan.multiprocess;

public class a_2 {
}
