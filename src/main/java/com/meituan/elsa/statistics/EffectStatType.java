package com.meituan.elsa.statistics;

/**
 * 特效耗时统计的类型：设置图像 / 检测 / 渲染
 */
public enum EffectStatType {
    SetImage,
    Detect,
    Render
}
