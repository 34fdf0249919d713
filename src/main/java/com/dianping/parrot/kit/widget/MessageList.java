package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dianping.parrot.kit.adapter.MessageAdapter;
import com.dianping.parrot.kit.commons.style.CommonListStyle;

/**
 * 聊天消息列表:可下拉加载更早消息的RecyclerView,最新的消息在最下方。
 */
public class MessageList extends SuperSwipeRefreshLayout {
    private RecyclerView recyclerView;
    private CommonListStyle style;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.style = new CommonListStyle(context, attrs);
        this.recyclerView = new RecyclerView(context);
        setTarget(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public CommonListStyle getStyle() {
        return style;
    }

    public void setAdapter(MessageAdapter adapter) {
        recyclerView.setLayoutManager(adapter.getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 滚到第position项(0为最新一条)
     */
    public void scrollToEndByPosition(int position) {
        if (recyclerView.getAdapter() != null && position < recyclerView.getAdapter().getItemCount()) {
            recyclerView.scrollToPosition(position);
        }
    }
}
