package com.dianping.picasso;

import com.dianping.picasso.creator.BaseViewWrapper;

public class PicassoViewWrapperUtil {

    public static BaseViewWrapper viewWrapperByType(int type) {
        return PicassoViewMap.getViewWrapper(type);
    }
}
