package com.dianping.picassocontroller.vc;

import android.content.Context;

/**
 * 承载一段 Picasso JS 的宿主（页面或卡片的 view controller）；bridge 方法的第一个参数。
 */
public interface PicassoHost {
    Context getContext();

    // 宿主 id，模型的 hostId 指向它
    String getId();
}
