/*
 * Carries the fields of one Sniffer report. SnifferUtils passes module, type, log, weight and map
 * to both report calls, and passes describe only to the smell report. The nested builder fills a
 * single instance through chained setters, and build returns that same instance. Calling build
 * twice, or calling a setter after build, therefore changes a model that was already returned.
 */
package com.sankuai.meituan.mapfoundation.sniffer;

import java.util.HashMap;

/**
 * 使用方建议通过
 * snifferServiceModel = new SnifferServiceModel.SnifferServiceModelBuilder()
 * .setModule(module)
 * .setType(type)
 * .setDescribe(describe)
 * .setLog(log)
 * .setWeight(weight)
 * .setMap(map).build();
 * 来创建一个model
 */
public class SnifferServiceModel {

    public String module;
    public String type;
    public String describe;
    public String log;
    /**
     * Stays 1 unless setWeight is called, and it is forwarded to Sniffer unchanged.
     */
    public long weight = 1;
    public HashMap<String, String> map;

    @Override
    public String toString() {
        // Wraps every value in single quotes, including the numeric weight and the map, and null
        // fields print as null.
        return "SnifferServiceModel{" +
                "module='" + module + '\'' +
                ", type='" + type + '\'' +
                ", describe='" + describe + '\'' +
                ", log='" + log + '\'' +
                ", weight='" + weight + '\'' +
                ", map='" + map + '\'' +
                '}';
    }

    public static class SnifferServiceModelBuilder {
        /**
         * Created in the constructor and never replaced, so one builder only ever yields one
         * model.
         */
        private SnifferServiceModel model;

        public SnifferServiceModelBuilder() {
            model = new SnifferServiceModel();
        }

        /**
         * 业务模块 如 [MapFoundation]
         */
        public SnifferServiceModelBuilder setModule(String module) {
            model.module = module;
            return this;
        }

        /**
         * 类别，如sdk、可用性等
         */
        public SnifferServiceModelBuilder setType(String type) {
            model.type = type;
            return this;
        }

        /**
         * 描述，如打开呼吸卡
         */
        public SnifferServiceModelBuilder setDescribe(String describe) {
            model.describe = describe;
            return this;
        }

        /**
         * 明细日志，如打开呼吸卡
         */
        public SnifferServiceModelBuilder setLog(String log) {
            model.log = log;
            return this;
        }

        /**
         * 权重 默认为 1
         */
        public SnifferServiceModelBuilder setWeight(long weight) {
            model.weight = weight;
            return this;
        }

        public SnifferServiceModelBuilder setMap(HashMap<String, String> map) {
            // Stores the caller's map by reference, so later edits to that map show up in the
            // model.
            model.map = map;
            return this;
        }

        /**
         * 正确的使用方式
         * 通过 new SnifferServiceModelBuilder().setModule().setType().setDescribe().setLog().setWeight().setMap().build();
         */
        public SnifferServiceModel build() {
            return model;
        }
    }
}
