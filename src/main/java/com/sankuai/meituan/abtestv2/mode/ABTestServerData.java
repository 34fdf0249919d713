package com.sankuai.meituan.abtestv2.mode;

public class ABTestServerData {
}
