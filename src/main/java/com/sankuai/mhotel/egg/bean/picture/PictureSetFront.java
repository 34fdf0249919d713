package com.sankuai.mhotel.egg.bean.picture;

import com.sankuai.mhotel.egg.bean.NoProguard;

@NoProguard
public class PictureSetFront {
}
