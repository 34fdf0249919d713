package com.meituan.doraemon.debugpanel.mock.inject;

/**
 * 模拟环境注入服务
 *
 */
public interface IMockInjectService<T> {
    /**
     * 保存环境数据
     *
     * @return 保存成功
     */
    boolean save();

    /**
     * 模拟数据
     *
     * @param target 模拟数据内容
     * @param mock 是否模拟数据
     * @return 模拟数据成功
     */
    boolean modify(T target, boolean mock);

    /**
     * 还原数据
     *
     * @return 还原数据成功
     */
    boolean restore();
}
