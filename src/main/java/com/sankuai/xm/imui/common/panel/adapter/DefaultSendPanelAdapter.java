package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.xm.imui.R;

/**
 * 默认输入栏：一个输入框和发送按钮；子类换布局时只要改 getLayoutId。
 */
public class DefaultSendPanelAdapter implements ISendPanelAdapter {

    @Override
    public int getLayoutId(Context context) {
        return R.layout.xm_imui_send_panel_input_bar;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getLayoutId(context), parent, false);
    }
}
