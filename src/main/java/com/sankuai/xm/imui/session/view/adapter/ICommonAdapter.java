package com.sankuai.xm.imui.session.view.adapter;

import android.view.View;

import com.sankuai.xm.imui.session.entity.IMMessage;

import java.util.Map;

/**
 * 各类消息共有的定制点：头像、昵称、点击与长按、长按菜单。
 */
public interface ICommonAdapter {

    /** 菜单项编号：复制 */
    int MENU_COPY = 2;
    /** 菜单项编号：删除 */
    int MENU_DELETE = 4;

    /**
     * 长按菜单：编号 -> 显示的文字，按放入的顺序显示。
     */
    Map<Integer, String> getMenuItems(IMMessage message);

    /**
     * 昵称的可见性（View.VISIBLE / View.GONE ...）。
     */
    int getNickNameVisibility(IMMessage message);

    void onAvatarClick(View view, IMMessage message);

    /**
     * 点了消息内容；返回 true 表示已处理。
     */
    boolean onClick(View view, IMMessage message);

    /**
     * 点了消息文字里的链接（网址、电话）；返回 true 表示已处理。
     */
    boolean onTextLinkClick(View view, String link);

    int getDefaultAvatarDrawableResource(IMMessage message);

    /**
     * 长按消息内容；返回 true 表示已处理。
     */
    boolean onLongClick(View view, IMMessage message);
}
