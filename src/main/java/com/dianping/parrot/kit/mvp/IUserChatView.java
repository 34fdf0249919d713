package com.dianping.parrot.kit.mvp;

import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;

/**
 * 用户会话列表页:接收会话分组、会话列表和列表配置。
 */
public interface IUserChatView {

    IUserChatListPresenter getPresenter();

    /**
     * 首页数据,替换当前列表
     */
    void onGetUserChatListSuccess(ShopChatGroupItemDo[] chatGroups);

    /**
     * 分页数据,与当前列表合并;forward为true时放在最前
     */
    void onGetUserChatListSuccess(ShopChatGroupItemDo[] chatGroups, boolean forward);

    void onGetUserChatListFail(String message, boolean isRefresh);

    void showTab(ChatGroupTypeDTO[] chatGroupTypes);

    void setRightTitle(boolean showTitle, ImUserChatConfig config);
}
