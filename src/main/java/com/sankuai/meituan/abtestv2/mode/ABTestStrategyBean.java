/*
 * Plain data holder for one experiment strategy entry, marked for JSON conversion; params maps
 * parameter keys to ABTestStrategyExtraBean values that ABTestParamUtils.getParam looks up and
 * converts.
 */
package com.sankuai.meituan.abtestv2.mode;

import com.meituan.android.turbo.annotations.JsonType;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

@JsonType
public class ABTestStrategyBean {

    /**
     * Robust patch hook; this class has no methods that read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否可以更新缓存
    public boolean canUpdateCache = true;

    // 策略key
    public String strategyKey;
    // 实验key
    public String testKey;
    // 流程key
    public String flowKey;
    // 唯一标识id
    public String linkId;
    // 策略额外信息
    public String strategyInfo;

    // 协议
    public String platform;
    // 业务
    public String app;
    // 选择的桶
    public int bucket;
    // 层级id
    public int layerId;
    // 层级key
    public String layerKey;

    // 存放实验参数
    public HashMap<String, ABTestStrategyExtraBean> params;
}
