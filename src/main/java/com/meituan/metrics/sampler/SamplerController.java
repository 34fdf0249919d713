package com.meituan.metrics.sampler;

/**
 * 采样器的管理者（调试面板取它挂实时数据的展示）；采样引擎不在这里，只有这个实例。
 */
public class SamplerController {

    private static final SamplerController INSTANCE = new SamplerController();

    public static SamplerController getInstance() {
        return INSTANCE;
    }
}
