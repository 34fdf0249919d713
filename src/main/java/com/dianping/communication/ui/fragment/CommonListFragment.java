/*
 * Displays a paged list of chat groups for one group type and keeps it in step with a
 * UserChatPresenter. The first page is requested while the views are set up, and each time
 * scrolling stops at the last row the next page is requested at an offset equal to the rows
 * already shown. The presenter answers through the IUserChatView callbacks: the plain success
 * callback replaces the whole list, the one with a direction flag merges new rows in, and failure
 * empties it. A shared loading flag keeps scroll-triggered requests from overlapping until one of
 * these callbacks clears it.
 */
package com.dianping.communication.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.communication.ui.ChatGroupAdapter;
import com.dianping.models.ChatGroupTypeDTO;
import com.dianping.models.ImUserChatConfig;
import com.dianping.models.ShopChatGroupItemDo;
import com.dianping.parrot.kit.mvp.IUserChatListPresenter;
import com.dianping.parrot.kit.mvp.IUserChatView;
import com.dianping.parrot.kit.mvp.UserChatPresenter;
import com.dianping.parrot.kit.widget.RecyclerViewEmptySupport;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 会话列表界面Fragment
 */
public class CommonListFragment extends Fragment implements IUserChatView {
    public RecyclerViewEmptySupport recyclerView;
    public IUserChatListPresenter presenter;
    public ChatGroupAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RelativeLayout rootLayout;
    public TextView loadingView;
    /**
     * Every request, first page or later, asks for this many rows.
     */
    private int pageSize = 50;
    /**
     * Set when a scroll-triggered request starts and cleared by each success and failure callback,
     * so further scrolling to the end sends nothing while a page is pending.
     */
    private boolean loading = false;
    /**
     * Defaults to 1 but is replaced by the "type" argument whenever arguments exist; Bundle.getInt
     * returns 0 if that key is missing.
     */
    public int chatGroupType = 1;
    public View rootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_userchat_list, container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.actRoot);
        recyclerView = (RecyclerViewEmptySupport) rootView.findViewById(R.id.user_chatlist);
        loadingView = (TextView) rootView.findViewById(R.id.loadingView);
        if (getArguments() != null) {
            chatGroupType = getArguments().getInt("type");
        }
        setupViews();
        return rootView;
    }

    private void setupViews() {
        // The presenter must exist and have its group type before loadFirstPage at the end of this
        // method issues the first request.
        presenter = new UserChatPresenter(this);
        presenter.setChatGroupType(chatGroupType);
        recyclerView.setLoadView(loadingView);
        adapter = new ChatGroupAdapter(getContext(), new ArrayList<ShopChatGroupItemDo>());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }

                    // Loading fires only when the last fully laid-out row is the final item. With
                    // an empty list both sides are -1, because findLastVisibleItemPosition returns
                    // NO_POSITION, so an idle scroll on an empty list also requests a page at
                    // offset 0.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (!loading) {
                            loading = true;
                            // The offset is the count already held; with 50 rows the next request
                            // asks for 50 rows starting at 50.
                            int offset = adapter.getItems().size();
                            presenter.queryShopChatGroupList(pageSize, offset);
                        }
                    }
                }
            }
        });
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.user_chat_list_empty, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view puts the list back into its not-finished state and
                // requests the first page again.
                recyclerView.setHasLoadFinish(false, "暂无相关数据,点击重试");
                presenter.queryShopChatGroupListInit(pageSize, 0);
            }
        });
        recyclerView.setEmptyView(emptyView, false);
        loadFirstPage();
    }

    public void loadFirstPage() {
        presenter.queryShopChatGroupListInit(pageSize, 0);
    }

    private void mergeShopChatGroups(List<ShopChatGroupItemDo> shopChatGroupItemDOs, boolean forward) {
        // A null or empty batch leaves the rows unchanged, but the view is still refreshed below.
        if (shopChatGroupItemDOs != null && shopChatGroupItemDOs.size() > 0) {
            List<ShopChatGroupItemDo> dest = adapter.getItems();
            // On an empty list the batch is added as is, with no duplicate check.
            if (dest.size() == 0) {
                dest.addAll(shopChatGroupItemDOs);
            } else {
                ShopChatGroupItemDo src, dst;
                Iterator<ShopChatGroupItemDo> iterator = dest.iterator();
                while (iterator.hasNext()) {
                    dst = iterator.next();
                    // Each existing row whose userId and shopId both match a row in the batch is
                    // removed, so the incoming copy replaces it instead of appearing twice.
                    for (int i = 0; i < shopChatGroupItemDOs.size(); i++) {
                        src = shopChatGroupItemDOs.get(i);
                        if (dst.userId.equals(src.userId)
                                && dst.shopId.equals(src.shopId)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                // With rows [A, B, C] and a batch [B, D], forward gives [B, D, A, C] and otherwise
                // [A, C, B, D].
                if (forward) {
                    dest.addAll(0, shopChatGroupItemDOs);
                } else {
                    dest.addAll(shopChatGroupItemDOs);
                }
            }
        }
        // The recycled view pool is cleared so the full rebind that follows does not reuse pooled
        // views.
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRightTitle(boolean left, ImUserChatConfig config) {

    }

    @Override
    public IUserChatListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] shopChatList, boolean forward) {
        loading = false;
        // Marks loading as finished before merging, keeping the no-data retry text for when the
        // list ends up empty.
        recyclerView.setHasLoadFinish(true, "暂无相关数据,点击重试");
        mergeShopChatGroups(new ArrayList<ShopChatGroupItemDo>(Arrays.asList(shopChatList)), forward);
    }

    @Override
    public void onGetUserChatListSuccess(ShopChatGroupItemDo[] shopChatList) {
        loading = false;
        recyclerView.setHasLoadFinish(true, "暂无相关数据,点击重试");
        // Unlike the merging callback, this one discards every current row and shows only the
        // returned ones.
        List<ShopChatGroupItemDo> items = adapter.getItems();
        items.clear();
        items.addAll(new ArrayList<>(Arrays.asList(shopChatList)));
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetUserChatListFail(String message, boolean showToast) {
        loading = false;
        // On failure the empty view shows the load-failed retry text, and the list is replaced
        // with an empty one, so earlier rows disappear.
        recyclerView.setHasLoadFinish(true, "加载失败，点击重试");
        adapter.setItems(new ArrayList<ShopChatGroupItemDo>());
    }

    @Override
    public void showTab(ChatGroupTypeDTO[] tabChatGroups) {

    }
}
