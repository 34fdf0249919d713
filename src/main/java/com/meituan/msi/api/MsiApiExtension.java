package com.meituan.msi.api;

/**
 * 标记宿主可扩展的 MSI API（宿主提供默认实现）
 */
public interface MsiApiExtension {
}
