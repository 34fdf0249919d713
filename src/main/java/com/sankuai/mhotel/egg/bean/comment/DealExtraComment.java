package com.sankuai.mhotel.egg.bean.comment;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class DealExtraComment {
}
