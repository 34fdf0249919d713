package com.sankuai.mhotel.egg.bean.rival;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PrepayInfo {
}
