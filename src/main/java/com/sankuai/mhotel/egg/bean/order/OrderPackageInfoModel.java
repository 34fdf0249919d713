package com.sankuai.mhotel.egg.bean.order;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class OrderPackageInfoModel {
}
