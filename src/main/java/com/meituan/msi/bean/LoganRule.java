package com.meituan.msi.bean;

/**
 * API 调用的 Logan 日志规则
 */
public class LoganRule {
}
