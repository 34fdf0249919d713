package com.meituan.android.mrn.base.service.babel;

/**
 * 上报参数里业务附带的额外数据，业务继承它声明字段。
 */
public class MrnBabelReportParamExtra {
}
