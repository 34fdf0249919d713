package com.dianping.parrot.kit.mvp;

import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.parrotlib.ParrotChatService;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;

/**
 * 用户会话列表的Presenter,经ParrotChatService请求,结果交给页面。
 */
public class UserChatPresenter implements IUserChatListPresenter {

    private final IUserChatView view;
    private final ParrotChatService service;
    private int chatGroupType;

    public UserChatPresenter(IUserChatView view) {
        this.view = view;
        this.service = new ParrotChatService();
    }

    @Override
    public void setChatGroupType(int chatGroupType) {
        this.chatGroupType = chatGroupType;
    }

    @Override
    public void queryShopChatGroupListInit(int pageSize, int offset) {
        service.fetchList(chatGroupType, pageSize, offset, new ReceiveCallback<ShopChatGroupItemDo[]>() {
            @Override
            public void onReceive(ShopChatGroupItemDo[] result) {
                view.onGetUserChatListSuccess(result != null ? result : new ShopChatGroupItemDo[0]);
            }

            @Override
            public void onReceiveError(String error) {
                view.onGetUserChatListFail(error, true);
            }
        });
    }

    @Override
    public void queryShopChatGroupList(int pageSize, int offset) {
        service.fetchList(chatGroupType, pageSize, offset, new ReceiveCallback<ShopChatGroupItemDo[]>() {
            @Override
            public void onReceive(ShopChatGroupItemDo[] result) {
                view.onGetUserChatListSuccess(result != null ? result : new ShopChatGroupItemDo[0], false);
            }

            @Override
            public void onReceiveError(String error) {
                view.onGetUserChatListFail(error, false);
            }
        });
    }

    @Override
    public void shopChatGroupType() {
        service.refreshAll(new ReceiveCallback<ChatGroupTypeDTO[]>() {
            @Override
            public void onReceive(ChatGroupTypeDTO[] result) {
                view.showTab(result);
            }

            @Override
            public void onReceiveError(String error) {
            }
        });
    }

    @Override
    public void userChatListConfig() {
        service.fetchAll(new ReceiveCallback<ImUserChatConfig>() {
            @Override
            public void onReceive(ImUserChatConfig result) {
                view.setRightTitle(true, result);
            }

            @Override
            public void onReceiveError(String error) {
                view.setRightTitle(false, null);
            }
        });
    }
}
