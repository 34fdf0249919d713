package com.dianping.parrot.kit.mvp;

/**
 * 用户会话列表的Presenter:按会话分组分页取会话,取分组和列表配置。
 */
public interface IUserChatListPresenter {

    void setChatGroupType(int chatGroupType);

    /**
     * 从offset起重新取一页,结果替换列表
     */
    void queryShopChatGroupListInit(int pageSize, int offset);

    /**
     * 取下一页,结果追加到列表
     */
    void queryShopChatGroupList(int pageSize, int offset);

    void shopChatGroupType();

    void userChatListConfig();
}
