package com.sankuai.mhotel.egg.bean.promotion;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PromotionList {
}
