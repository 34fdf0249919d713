package com.sankuai.meituan.model.datarequest.abtest;

/**
 * 一个实验的分组结果，按实验 key 存在配置的 map 里
 */
public class ABTest {
    private String strategy;

    public String getStrategy() {
        return strategy;
    }
}
