package com.meituan.msi.metadata;

import java.util.Map;

/**
 * 编译期生成的 API 元数据：API 类型（private/default）-> API 名 -> 元数据
 */
public interface IMsiApiMetadata {
    Map<String, Map<String, ApiMetadata>> getApiMetadata();
}
