package com.sankuai.meituan.abtestv2;

public interface ABTestService {
}
