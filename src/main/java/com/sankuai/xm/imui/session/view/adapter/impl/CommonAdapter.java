package com.sankuai.xm.imui.session.view.adapter.impl;

import android.view.View;

import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.session.entity.IMMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 默认的消息定制：显示昵称，长按没有菜单项，点击交给聊天界面的默认处理。
 */
public class CommonAdapter implements ICommonAdapter {

    @Override
    public Map<Integer, String> getMenuItems(IMMessage message) {
        return new LinkedHashMap<>();
    }

    @Override
    public int getNickNameVisibility(IMMessage message) {
        return View.VISIBLE;
    }

    @Override
    public void onAvatarClick(View view, IMMessage message) {
    }

    @Override
    public boolean onClick(View view, IMMessage message) {
        return false;
    }

    @Override
    public boolean onTextLinkClick(View view, String link) {
        return false;
    }

    @Override
    public int getDefaultAvatarDrawableResource(IMMessage message) {
        return R.drawable.xm_imui_default_avatar;
    }

    @Override
    public boolean onLongClick(View view, IMMessage message) {
        return false;
    }
}
