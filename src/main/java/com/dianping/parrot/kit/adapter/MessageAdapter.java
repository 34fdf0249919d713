package com.dianping.parrot.kit.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.ViewHolder;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.style.CommonListStyle;
import com.dianping.parrot.kit.generate.ViewHolderHelper;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表的Adapter。列表倒序排布:第0项是最新的一条,显示在最下方。
 * 单条的addToStart放入最新一条(自己发出的消息);列表的addToEnd放入比已有消息更新的一批(轮询、推送),
 * addToStart放入比已有消息更早的一批(历史消息)。每批都按时间从早到晚给出。
 * 消息所带的提示(getTips)随消息一起放入:order为负的在消息之前,其余在消息之后。
 */
public class MessageAdapter<MESSAGE extends BaseMessage> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * 点击发送失败标记
     */
    public interface OnMsgResendListener {
        void onMessageResend(MessageDispatcher messageDispatcher, BaseMessage baseMessage);
    }

    /**
     * 点击某类消息
     */
    public interface OnMsgTypeItemClickListener {
        void onMsgTypeItemClickListener(BaseMessage baseMessage);
    }

    /**
     * 长按消息,view为消息内容的视图(文本消息为其TextView)
     */
    public interface OnMsgLongClickListener {
        void onMessageLongClick(BaseMessage baseMessage, View view);
    }

    protected IImageLoader imageLoader;
    protected Context context;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected List<MessageWrapper> mItems = new ArrayList<>();
    protected ViewHolderHelper viewHolderHelper;
    protected OnMsgResendListener resendListener;
    protected OnMsgLongClickListener longClickListener;
    protected Map<String, OnMsgTypeItemClickListener> typeClickListeners = new HashMap<>();

    public MessageAdapter(IImageLoader imageLoader, Context context, CommonListStyle style, RecyclerView recyclerView) {
        this.imageLoader = imageLoader;
        this.context = context;
        this.recyclerView = recyclerView;
        this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        this.viewHolderHelper = new ViewHolderHelper(mItems, style);
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public int getItemViewType(int position) {
        return viewHolderHelper.getItemType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = viewHolderHelper.getViewHolder(parent, viewType);
        if (holder == null) {
            // 没有对应ViewHolder的消息类型不显示
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            holder = new ViewHolder<Object>(empty) {
                @Override
                public void onBind(Object o) {
                }
            };
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Object item = mItems.get(position).message;
        holder.onBind(item);
        if (!(item instanceof BaseMessage)) {
            return;
        }
        final BaseMessage message = (BaseMessage) item;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnMsgTypeItemClickListener listener = typeClickListeners.get(message.getType());
                if (listener != null) {
                    listener.onMsgTypeItemClickListener(message);
                }
            }
        });
        View content = holder.itemView.findViewById(R.id.parrot_text_content);
        final View longClickView = content != null ? content : holder.itemView;
        longClickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onMessageLongClick(message, longClickView);
                    return true;
                }
                return false;
            }
        });
        View status = holder.itemView.findViewById(R.id.parrot_send_status);
        if (status != null) {
            status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resendListener != null) {
                        resendListener.onMessageResend(senderOf(message), message);
                    }
                }
            });
        }
    }

    private MessageDispatcher senderOf(BaseMessage message) {
        try {
            return ((SenderMessage) message.getTranslate().translateToSend(message)).getSender();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        Object item = mItems.get(position).message;
        if (item instanceof BaseMessage && ((BaseMessage) item).getMessageId() != null) {
            return ((BaseMessage) item).getMessageId().hashCode();
        }
        return System.identityHashCode(mItems.get(position));
    }

    /**
     * 消息连同其提示,按时间从早到晚
     */
    private List<MessageWrapper> expand(BaseMessage message) {
        List<MessageWrapper> list = new ArrayList<>();
        List<BaseMessage> tips = message.getTips();
        if (tips != null) {
            for (BaseMessage tip : tips) {
                if (tip.getOrder() < 0) {
                    list.add(new MessageWrapper<>(tip));
                }
            }
        }
        list.add(new MessageWrapper<>(message));
        if (tips != null) {
            for (BaseMessage tip : tips) {
                if (tip.getOrder() >= 0) {
                    list.add(new MessageWrapper<>(tip));
                }
            }
        }
        return list;
    }

    /**
     * 放入最新的一条
     */
    public void addToStart(BaseMessage message, boolean scroll) {
        List<MessageWrapper> list = expand(message);
        for (MessageWrapper wrapper : list) {
            mItems.add(0, wrapper);
        }
        notifyItemRangeInserted(0, list.size());
        if (scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * 放入比已有消息更早的一批(历史消息)
     */
    public void addToStart(List<BaseMessage> messages, boolean scroll) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        int start = mItems.size();
        List<MessageWrapper> older = new ArrayList<>();
        for (BaseMessage message : messages) {
            if (!hasMessageId(message.getMessageId())) {
                older.addAll(expand(message));
            }
        }
        for (int i = older.size() - 1; i >= 0; i--) {
            mItems.add(older.get(i));
        }
        notifyItemRangeInserted(start, older.size());
        if (scroll) {
            layoutManager.scrollToPosition(mItems.size() - 1);
        }
    }

    /**
     * 放入比已有消息更新的一批(轮询、推送)
     */
    public void addToEnd(List<BaseMessage> messages, boolean scroll) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        int count = 0;
        for (BaseMessage message : messages) {
            if (hasMessageId(message.getMessageId())) {
                continue;
            }
            for (MessageWrapper wrapper : expand(message)) {
                mItems.add(0, wrapper);
                count++;
            }
        }
        notifyItemRangeInserted(0, count);
        if (scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    public List<MessageWrapper> getmItems() {
        return mItems;
    }

    /**
     * 全部消息,第0条最新
     */
    public List<BaseMessage> getMessageList() {
        List<BaseMessage> list = new ArrayList<>();
        for (MessageWrapper wrapper : mItems) {
            if (wrapper.message instanceof BaseMessage) {
                list.add((BaseMessage) wrapper.message);
            }
        }
        return list;
    }

    private int indexOf(String messageId) {
        if (messageId == null) {
            return -1;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i).message;
            if (item instanceof BaseMessage && messageId.equals(((BaseMessage) item).getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasMessageId(String messageId) {
        return indexOf(messageId) >= 0;
    }

    public BaseMessage getMessageById(String messageId) {
        int index = indexOf(messageId);
        return index >= 0 ? (BaseMessage) mItems.get(index).message : null;
    }

    public void updateMessage(String oldId, BaseMessage message) {
        int index = indexOf(oldId);
        if (index >= 0) {
            mItems.get(index).message = message;
            notifyItemChanged(index);
        }
    }

    public void updateMessageCommon(String messageId, BaseMessage message) {
        updateMessage(messageId, message);
    }

    public void updateMessageReadStatusByIds(String[] ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            int index = indexOf(id);
            if (index >= 0) {
                ((BaseMessage) mItems.get(index).message).setRead(true);
                notifyItemChanged(index);
            }
        }
    }

    public void delete(BaseMessage message) {
        int index = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).message == message) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            index = indexOf(message.getMessageId());
        }
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * 重发的消息挪到最新的位置,状态回到发送中
     */
    public void reSendMessage(BaseMessage message) {
        delete(message);
        if (message.getTips() != null) {
            for (BaseMessage tip : message.getTips()) {
                delete(tip);
            }
        }
        message.sendStatus(null);
        addToStart(message, true);
    }

    public void setOnMsgResendListener(OnMsgResendListener listener) {
        this.resendListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void registerMsgTypeItemClickListener(OnMsgTypeItemClickListener listener, String... types) {
        for (String type : types) {
            typeClickListeners.put(type, listener);
        }
    }
}
