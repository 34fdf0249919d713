package com.dianping.parrot.kit.commons.style;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天列表的样式,从MessageList的属性中读取。
 */
public class CommonListStyle extends Style {

    public CommonListStyle(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
