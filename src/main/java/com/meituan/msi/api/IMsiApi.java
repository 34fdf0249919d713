package com.meituan.msi.api;

/**
 * MSI API 实现类的标记接口：实现类通过 ServiceLoader 注册，方法用 MsiApiMethod 标注
 */
public interface IMsiApi {
}
