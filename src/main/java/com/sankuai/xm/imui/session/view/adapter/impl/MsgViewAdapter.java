package com.sankuai.xm.imui.session.view.adapter.impl;

import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;

/**
 * 默认的消息列表定制：各类消息都用默认的 CommonAdapter。
 */
public class MsgViewAdapter implements IMsgViewAdapter {

    @Override
    public ICommonAdapter getCommonAdapter() {
        return new CommonAdapter();
    }
}
