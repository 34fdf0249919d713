package com.sankuai.mhotel.egg.bean.home;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class AdvertInfo {
}
