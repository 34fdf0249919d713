package com.sankuai.xm.imui.common.panel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 聊天界面底部输入栏的定制：用哪个布局，建出的视图里要有输入框 xm_imui_input_bar_edit 和发送按钮 xm_imui_input_bar_send。
 */
public interface ISendPanelAdapter {

    int getLayoutId(Context context);

    View createView(Context context, ViewGroup parent);
}
