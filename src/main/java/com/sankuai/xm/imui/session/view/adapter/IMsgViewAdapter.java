package com.sankuai.xm.imui.session.view.adapter;

/**
 * 消息列表的定制入口。
 */
public interface IMsgViewAdapter {

    ICommonAdapter getCommonAdapter();
}
