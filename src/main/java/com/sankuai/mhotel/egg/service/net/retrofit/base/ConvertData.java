package com.sankuai.mhotel.egg.service.net.retrofit.base;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * retrofit反序列json数据的基本实体
 */
@NoProguard
public interface ConvertData<T> {
}
