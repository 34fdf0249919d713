package com.dianping.communication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.communication.ui.ChatGroupAdapter;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.mvp.IUserChatListPresenter;
import com.dianping.parrot.kit.mvp.IUserChatView;
import com.dianping.parrot.kit.mvp.PollingService;
import com.dianping.parrot.kit.mvp.UserChatPresenter;
import com.dianping.parrot.kit.widget.RecyclerViewEmptySupport;
import com.dianping.parrot.parrotlib.callback.MessageListener;
import com.dianping.parrot.parrotlib.impl.ImMessageDispatcher;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class UserChatListFragment extends Fragment implements IUserChatView, MessageListener {
    public View rootView;
    public RelativeLayout rootLayout;
    public RecyclerViewEmptySupport chatListView;
    public ChatGroupAdapter adapter;
    public LinearLayoutManager layoutManager;
    public TextView loadingView;
    public IUserChatListPresenter presenter;
    private int pageSize = 50;
    private boolean loading = false;
    public int chatGroupType = 1;//消息分组


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_userchat_list, container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.actRoot);
        chatListView = (RecyclerViewEmptySupport)rootView.findViewById(R.id.user_chatlist);
        loadingView = (TextView)rootView.findViewById(R.id.loadingView);
        if(getArguments() != null){
            // Bundle.getInt returns 0 when "type" is missing, so an arguments bundle without that
            // key replaces the default of 1 with 0.
            chatGroupType = getArguments().getInt("type");
        }
        initList();
        ImMessageDispatcher.getInstance().addListener(this);
        return rootView;
    }

    private void initList(){
        // Without a context the presenter stays null, and resumeChatList and reloadChatList then
        // do nothing.
        if(getContext() == null) return;
        presenter = new UserChatPresenter(this);
        presenter.setChatGroupType(chatGroupType);
        chatListView.setLoadView(loadingView);
        adapter = new ChatGroupAdapter(getContext(),new ArrayList<>());
        layoutManager = new LinearLayoutManager(getContext());
        chatListView.setAdapter(adapter);
        chatListView.setLayoutManager(layoutManager);
        chatListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // load the next page once the last item is visible
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1 && !loading) {
                        // The flag blocks a second page request while one is in flight; only the
                        // success and failure callbacks clear it, so a request that never calls
                        // back stops further paging.
                        loading = true;
                        // The offset is the number of rows already shown: with 50 rows loaded, the
                        // next request asks for 50 rows starting at 50.
                        int offset = adapter.getItems().size();
                        presenter.queryShopChatGroupList(pageSize,offset);
                    }
                }
            }
        });
        View view  = LayoutInflater.from(getActivity()).inflate(R.layout.user_chat_list_empty,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view resets the finished state and asks again for the first
                // page.
                chatListView.setHasLoadFinish(false,"暂无相关数据,点击重试");
                presenter.queryShopChatGroupListInit(pageSize,0);
            }
        });
        chatListView.setEmptyView(view,false);
        chatListView.setListHelper(new RecyclerViewEmptySupport.ListHelper() {
            @Override
            public void onEmpty() {
                // The empty and non-empty events reach the parent only when this fragment sits
                // inside a BellUserChatListFragment.
                if(getParentFragment() != null && getParentFragment() instanceof BellUserChatListFragment){
                    ((BellUserChatListFragment)getParentFragment()).showEmptyLayout();
                }
            }

            @Override
            public void onEntry() {
                if(getParentFragment() != null && getParentFragment() instanceof BellUserChatListFragment){
                    ((BellUserChatListFragment)getParentFragment()).hideEmptyLayout();
                }
            }
        });
        reloadChatList();
    }

    /**
     * fragment激活
     */
    public void resumeChatList(){
        if(presenter != null) {
            Log.e("UserChatList", "user_chat_fragment_resume");
            reloadChatList();
            ImMessageDispatcher.getInstance().addListener(this);
        }
    }

    /**
     * fragment暂停
     */
    public void pauseChatList(){
        Log.e("UserChatList","user_chat_fragment_pause");
        // Polling stops and the message listener is removed only while the fragment has a context.
        if(getContext() != null) {
            PollingService.stopUserChatListPolling(getContext());
            ImMessageDispatcher.getInstance().removeListener(this);
        }
    }

    /**
     * 重新加载聊天列表
     */
    public void reloadChatList(){
        if(presenter != null) {
            presenter.queryShopChatGroupListInit(pageSize, 0);
        }
    }

    /**
     * 添加聊天分组
     * @param chatGroups
     */
    private void addChatGroups(List<ShopChatGroupItemDo> chatGroups, boolean bToTop) {
        if(chatGroups != null && chatGroups.size() > 0) {
            List<ShopChatGroupItemDo> old = adapter.getItems();
            // An empty list takes the batch as is, so duplicates within one batch are not removed.
            if(old.size() == 0){
                old.addAll(chatGroups);
            } else {
                // Every existing row whose userId and shopId match an incoming row is dropped, so
                // the incoming copy replaces it instead of appearing twice. userId and shopId of
                // existing rows must be non-null, or equals throws.
                Iterator<ShopChatGroupItemDo> iterator = old.iterator();
                while (iterator.hasNext()) {
                    ShopChatGroupItemDo old_item = iterator.next();
                    for (int i = 0; i < chatGroups.size(); i++) {
                        ShopChatGroupItemDo new_item = chatGroups.get(i);
                        if (old_item.userId.equals(new_item.userId) && old_item.shopId.equals(new_item.shopId)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                if(bToTop){
                    old.addAll(0,chatGroups);
                }else {
                    old.addAll(chatGroups);
                }
            }
        }
        // This runs even for a null or empty batch, so the list is always redrawn; clearing the
        // pool makes every row get a fresh view holder.
        chatListView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新聊天分组到第一个
     * @param item
     */
    private void updateChatGroupTop(ShopChatGroupItemDo item){
        List<ShopChatGroupItemDo> old = adapter.getItems();
        for(int i = 0 ; i < old.size(); i++){
            ShopChatGroupItemDo item_old = old.get(i);
            if(item_old.userId.equals(item.userId) && item_old.shopId.equals(item.shopId)){
                // The unread count carries over from the listed row and is then raised by one,
                // e.g. 3 becomes 4. A conversation not yet listed keeps the new item's own count
                // plus one.
                item.unReadNum = item_old.unReadNum;
                // Removing inside the indexed loop is fine only because the loop breaks right
                // after.
                old.remove(item_old);
                break;
            }
        }
        item.unReadNum++;
        old.add(0,item);
        // An incoming message ends the loading state so the list shows instead of the loading or
        // empty view.
        chatListView.setHasLoadFinish(true,"暂无相关数据,点击重试");

        adapter.setItems(old);
    }

    @Override
    public void showTab(ChatGroupTypeDTO[] chatGroups) {

    }

    @Override
    public IUserChatListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] chatGroups, boolean bToTop) {
        loading = false;
        chatListView.setHasLoadFinish(true,"暂无相关数据,点击重试");
        addChatGroups(new ArrayList<ShopChatGroupItemDo>(Arrays.asList(chatGroups)),bToTop);
    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] chatGroups) {
        // This overload replaces the whole list in place, unlike the one above, which merges and
        // deduplicates.
        loading = false;
        chatListView.setHasLoadFinish(true,"暂无相关数据,点击重试");
        List<ShopChatGroupItemDo> list = adapter.getItems();
        list.clear();
        list.addAll(new ArrayList<ShopChatGroupItemDo>(Arrays.asList(chatGroups)));
        chatListView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetUserChatListFail(String errMsg, boolean isRefresh) {
        loading = false;
        chatListView.setHasLoadFinish(true,"加载失败，点击重试");
        // A failure empties the list, so the empty view shows with the retry text.
        adapter.setItems(new ArrayList<ShopChatGroupItemDo>());
    }


    @Override
    public void onReceive(ImMessageData messageData) {
        ShopChatGroupItemDo item = new ShopChatGroupItemDo();
        item.shopId = messageData.shopId;
        item.userId = messageData.userId;
        item.userFace = messageData.userFace;
        item.userName = messageData.userName;
        item.lastMessageTimeStr = messageData.msgFormatTime;
        item.lastMessage = messageData.message;
        item.fromShop = messageData.shopName;
        item.shopLogo = messageData.shopLogo;
        item.branchName = messageData.branchName;
        updateChatGroupTop(item);
    }

    @Override
    public void onRefresh(ImMessageData messageData) {

    }

    @Override
    public void setRightTitle(boolean isShow, ImUserChatConfig imUserChatConfig) {

    }

    @Override
    public void onRead(String userId) {

    }
}
