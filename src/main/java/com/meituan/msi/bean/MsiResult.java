package com.meituan.msi.bean;

import java.util.Map;

/**
 * API 结果，另带只给容器看的 innerData（如 taskId）
 */
public class MsiResult<T> {
    public T data;
    public Map innerData;

    public MsiResult() {
    }

    public MsiResult(T data, Map innerData) {
        this.data = data;
        this.innerData = innerData;
    }
}
