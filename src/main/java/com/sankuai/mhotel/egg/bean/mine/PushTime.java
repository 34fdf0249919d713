package com.sankuai.mhotel.egg.bean.mine;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PushTime {
}
