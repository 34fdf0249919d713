package com.meituan.android.mrn.engine;

/**
 * 引擎实例的 React 上下文创建结果。
 */
public interface MRNInstanceEventListener {
    void onSuccess(MRNInstance instance);

    void onError(MRNInstance instance, MRNException e);
}
