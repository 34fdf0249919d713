package com.sankuai.mhotel.egg.bean.price;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class MtaOperator {
}
