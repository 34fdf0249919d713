package com.sankuai.mhotel.biz.price.model;

import com.sankuai.mhotel.egg.bean.NoProguard;

/**
 * 批量改价提交的返回结果
 */
@NoProguard
public class PriceBatchApplyResult {
}
