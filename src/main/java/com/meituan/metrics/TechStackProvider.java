package com.meituan.metrics;

/**
 * 页面的技术栈（native、mrn 等）
 */
public interface TechStackProvider {

    String getTechStack();
}
