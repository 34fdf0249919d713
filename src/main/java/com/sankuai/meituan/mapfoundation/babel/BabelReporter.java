/*
 * Turns a BabelModel into a kitefly Log through its builder and sends it with Babel.logRT. log,
 * tag and option are always passed. Boxed fields are forwarded only when non-null, and string
 * fields only when non-empty, so any value the caller left unset keeps the Log builder's default.
 */
package com.sankuai.meituan.mapfoundation.babel;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

/**
 * 提供基础数据上报的功能（有效数据点数、异常率、rt）
 */
public class BabelReporter {


    /**
     * rt，有效点数以及其他业务异常日志上报
     */
    public static void report(BabelModel babelModel) {
        // A null model sends nothing and throws nothing.
        if (babelModel == null) return;

        Log.Builder builder = new Log.Builder(babelModel.log)
                .tag(babelModel.tag)
                .optional(babelModel.option);

        if (babelModel.lv4Local != null) {
            builder.lv4LocalStatus(babelModel.lv4Local);
        }

        if (babelModel.newLog != null) {
            builder.newLogStatus(babelModel.newLog);
        }

        if (babelModel.ts != null) {
            builder.ts(babelModel.ts);
        }

        if (babelModel.value != null) {
            builder.value(babelModel.value);
        }

        // TextUtils.isEmpty treats null and "" alike, so an empty string is dropped here instead
        // of being sent.
        if (!TextUtils.isEmpty(babelModel.reportChannel)) {
            builder.reportChannel(babelModel.reportChannel);
        }

        if (!TextUtils.isEmpty(babelModel.token)) {
            builder.token(babelModel.token);
        }

        if (!TextUtils.isEmpty(babelModel.details)) {
            builder.details(babelModel.details);
        }

        if (!TextUtils.isEmpty(babelModel.raw)) {
            builder.raw(babelModel.raw);
        }

        Babel.logRT(builder.build());
    }
}
