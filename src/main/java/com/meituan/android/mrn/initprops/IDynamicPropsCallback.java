package com.meituan.android.mrn.initprops;

import com.meituan.android.mrn.msi.MRNMsiApiStepInfo;

import java.util.List;
import java.util.Map;

/**
 * 页面初始化参数的预取结果。
 */
public interface IDynamicPropsCallback {
    /**
     * @param resultCode   0 成功，1 失败
     * @param failType     失败原因（成功时为 0）
     * @param dynamicProps 取到的参数
     * @param stepInfoList 各个取数接口的耗时
     */
    void onResult(int resultCode, int failType, Map<String, Object> dynamicProps, List<MRNMsiApiStepInfo> stepInfoList);
}
