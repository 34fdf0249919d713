package com.dianping.picasso.view;

import android.content.Context;
import android.widget.EditText;

/**
 * 输入框节点的视图。
 */
public class PicassoInputView extends EditText {
    public PicassoInputView(Context context) {
        super(context);
        setBackground(null);
        setPadding(0, 0, 0, 0);
    }
}
