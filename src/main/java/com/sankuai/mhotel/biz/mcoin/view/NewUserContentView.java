package com.sankuai.mhotel.biz.mcoin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutUtils;

/**
 * 新获客币弹窗的内容：标题、获客币数、预计带来的营业额
 */
public class NewUserContentView extends LinearLayout {

    public NewUserContentView(Context context) {
        super(context);
    }

    public NewUserContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static NewUserContentView inflate(ViewGroup parent) {
        return (NewUserContentView) LayoutUtils.inflate(parent, R.layout.mh_mcoin_new_usr_content_view);
    }
}
