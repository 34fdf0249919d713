/*
 * Holds the fields of one log report as public, nullable values, so an unset field stays null and
 * the reporter can skip it. The nested builder creates its model up front, and each setter writes
 * straight into that model. Only six fields have builder setters; ts, value, details, raw and
 * newLog must be assigned on the model directly.
 */
package com.sankuai.meituan.mapfoundation.babel;

import java.util.HashMap;
import java.util.Map;

public class BabelModel {

    public BabelModel() {
    }

    public String log;//log tag
    public Map<String, Object> option;//上报字段的参数
    public String tag;//server 标记tag
    public String reportChannel;//上报通道
    public Long ts;//设置日志的timestamp
    public String token;
    public Double value;//业务值，比如耗时
    public String details;//接口地址
    public String raw;//自定义字段
    public Boolean lv4Local;//是否支持存本地
    public Boolean newLog;//是否为新协议

    public static class BabelModelBuilder {

        /**
         * The builder keeps a single instance and build() returns it without copying, so setter
         * calls made after build() still change the model already handed out.
         */
        public BabelModel model;

        public BabelModelBuilder() {
            model = new BabelModel();
        }

        public BabelModelBuilder setReportChannel(String reportChannel) {
            model.reportChannel = reportChannel;
            return this;
        }

        public BabelModelBuilder setLog(String log) {
            model.log = log;
            return this;
        }

        public BabelModelBuilder setTag(String tag) {
            model.tag = tag;
            return this;
        }

        public BabelModelBuilder setToken(String token) {
            model.token = token;
            return this;
        }

        public BabelModelBuilder setOption(Map<String, Object> option) {
            // A null map is ignored and leaves any earlier option in place. A non-null map is
            // copied shallowly, so adding or removing keys in the caller's map later does not
            // reach the model.
            if (option != null)
                model.option = new HashMap<>(option);
            return this;
        }

        /**
         * The primitive argument is boxed, so once this setter runs, lv4Local can no longer be
         * null and the reporter will always forward it.
         */
        public BabelModelBuilder setLv4Local(boolean isLv4Local) {
            model.lv4Local = isLv4Local;
            return this;
        }

        public BabelModel build() {
            return model;
        }


    }

    @Override
    public String toString() {
        return "BabelModel{" +
                "log='" + log + '\'' +
                ", option=" + option +
                ", tag='" + tag + '\'' +
                ", reportChannel='" + reportChannel + '\'' +
                ", ts=" + ts +
                ", token='" + token + '\'' +
                ", value=" + value +
                ", details='" + details + '\'' +
                ", raw='" + raw + '\'' +
                ", isLv4Local=" + lv4Local +
                ", isNewLog=" + newLog +
                '}';
    }
}
