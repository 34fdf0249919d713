package com.sankuai.meituan.abtestv2;

public class ABTestConfig {
}
