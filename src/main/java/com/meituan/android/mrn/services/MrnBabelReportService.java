package com.meituan.android.mrn.services;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.base.service.IMrnService;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportParam;
import com.meituan.android.mrn.base.service.babel.MrnBabelReportResult;

import java.util.HashMap;

/**
 * mrn.babel.report 服务：把一条 MRN 指标按参数里的 tag、通道和维度上报到 Babel。
 */
public class MrnBabelReportService implements IMrnService<MrnBabelReportParam<?>, MrnBabelReportResult<Void>> {

    @Override
    public MrnBabelReportResult<Void> invoke(MrnBabelReportParam<?> param) {
        if (param == null || TextUtils.isEmpty(param.getTag())) {
            return new MrnBabelReportResult<>(-1, "tag is empty");
        }
        try {
            Log.Builder builder = new Log.Builder("").tag(param.getTag())
                    .optional(param.getOptions() == null ? new HashMap<String, Object>() : param.getOptions());
            if (!TextUtils.isEmpty(param.getChannel())) {
                builder.reportChannel(param.getChannel());
            }
            Babel.logRT(builder.build());
            return new MrnBabelReportResult<>(0, "");
        } catch (Throwable t) {
            return new MrnBabelReportResult<>(-1, t.getMessage());
        }
    }
}
