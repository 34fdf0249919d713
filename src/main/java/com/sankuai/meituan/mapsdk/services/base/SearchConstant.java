/*
 * Groups source-retained annotation types that name the kinds of values the search and route APIs
 * take: region, call scenario, search mode, ordering and per-mode route strategy. None of them
 * declares members or a value constraint here, so they only label parameters and are gone from
 * compiled class files. The class cannot be instantiated.
 */
package com.sankuai.meituan.mapsdk.services.base;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
检索字段内容合集
 */
public final class SearchConstant {
    /**
     * Static handle of the same kind the other classes pass to PatchProxy. No code in this class
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any call to this constructor fails, so the class serves only as a namespace for the nested
     * annotations.
     */
    public SearchConstant() {
        throw new UnsupportedOperationException("Utility should not be Instance");
    }

    //以区域设定为检索条件的常量
    @Retention(RetentionPolicy.SOURCE)
    public @interface REGION {
    }

    //POI检索场景
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioPoi {
    }
    //搜索词输入提示
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioTip {
    }
    //根据经纬度转化为文本 调用情景
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioTextRegeo {
    }
    //根据经纬度转化为详细地址调用情景
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScenarioRegeo {
    }
    //搜索模式
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
    //路径规划模式
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderBy {
    }

    /**
     * 骑行 路线规划类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RidingStrategy {
    }

    /**
     * 驾车路线规划类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrivingStrategy {
    }

    /**
     * 步行路线规划类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WalkingStrategy {
    }

    /**
     * 公交路线规划类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TransitStrategy {
    }

    /**
     * Deprecated, so code that uses this annotation or FilterName compiles with a deprecation
     * warning.
     */
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterValue {
    }

    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterName {
    }
}
