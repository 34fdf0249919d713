package com.squareup.picasso.load.data;

/**
 * 为一种自定义模型生成数据获取器，经 v.a(context, 模型类, 数据类, 工厂) 注册。
 */
public interface b_2<T, Y> {
    a_2<Y> a(T model, int width, int height);
}
