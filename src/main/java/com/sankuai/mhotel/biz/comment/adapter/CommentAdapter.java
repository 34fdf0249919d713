package com.sankuai.mhotel.biz.comment.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.hotel.shutter.BaseListAdapter;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.comment.fragment.CommentManagerFragment;
import com.sankuai.mhotel.biz.comment.fragment.CommentTabItem;
import com.sankuai.mhotel.biz.comment.model.CommentInfoItemModel;
import com.sankuai.mhotel.biz.comment.type.CommentType;
import com.sankuai.mhotel.biz.comment.view.CommentRecyclerItemView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一个评价类型分页里的评价列表：用户、评分、时间、内容、图片、入住信息与商家回复。
 * 未回复的显示“回复”按钮，点击后交给评价管理页（{@link CommentTabItem}）弹出回复框。
 */
public class CommentAdapter extends BaseListAdapter<CommentInfoItemModel> {

    private final String loginName;
    private final CommentType commentType;

    public CommentAdapter(String loginName, CommentType commentType) {
        this.loginName = loginName;
        this.commentType = commentType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(CommentRecyclerItemView.inflate(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentInfoItemModel item = getItem(position);
        CommentRecyclerItemView view = ((ItemHolder) holder).row;
        if (item == null) {
            return;
        }
        view.userName.setText(item.getUserName());
        view.ratingBar.setRating(item.getScore());
        view.timeView.setText(formatTime(item.getFeedbackTime(), "yyyy-MM-dd"));
        view.commentContent.setText(item.getComment());
        view.commentContent.setVisibility(TextUtils.isEmpty(item.getComment()) ? View.GONE : View.VISIBLE);
        loadImage(view.avatarView, item.getAvatarUrl());
        bindImages(view, item.getImgUrls());
        view.checkType.setText(TextUtils.isEmpty(item.getRoomName()) ? item.getCheckType() : joinText(item.getCheckType(), item.getRoomName()));
        view.checkInMonth.setText(item.getConsumeTime() > 0 ? formatTime(item.getConsumeTime(), "yyyy年M月") + "入住" : "");
        if (TextUtils.isEmpty(item.getBizReply())) {
            view.replyLayout.setVisibility(View.GONE);
            view.bizReplyBtn.setVisibility(View.VISIBLE);
            view.bizReplyBtn.setOnClickListener(v -> onReplyClick(v, holder.getAdapterPosition()));
        } else {
            view.replyLayout.setVisibility(View.VISIBLE);
            view.bizReplyBtn.setVisibility(View.GONE);
            view.bizReplyBtn.setOnClickListener(null);
            String replier = TextUtils.isEmpty(loginName) ? "商家回复：" : "商家回复（" + loginName + "）：";
            view.bizReply.setText(replier + item.getBizReply());
            view.bizReplyTime.setText(item.getReplyTime() > 0 ? formatTime(item.getReplyTime(), "yyyy-MM-dd HH:mm") : "");
            view.bizEditReplyBtn.setVisibility(View.GONE);
        }
    }

    public final CommentType getCommentType() {
        return commentType;
    }

    private void onReplyClick(View view, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        CommentManagerFragment host = findHost(view.getContext());
        if (host != null) {
            host.getModel().publish(CommentTabItem.KEY_REPLY_CLICK, new CommentTabItem.ReplyRequest(commentType, position, getItem(position)));
        }
    }

    private static CommentManagerFragment findHost(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.comment_content);
        return fragment instanceof CommentManagerFragment ? (CommentManagerFragment) fragment : null;
    }

    private static void bindImages(CommentRecyclerItemView view, String[] urls) {
        view.gridLayout.removeAllViews();
        if (urls == null || urls.length == 0) {
            view.gridLayout.setVisibility(View.GONE);
            return;
        }
        view.gridLayout.setVisibility(View.VISIBLE);
        view.gridLayout.setSpacing(AppInfo2.dp2px(6));
        for (String url : urls) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFF0F0F0);
            view.gridLayout.addView(imageView);
            loadImage(imageView, url);
        }
    }

    private static void loadImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    private static String joinText(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first + " · " + second;
    }

    private static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final CommentRecyclerItemView row;

        ItemHolder(CommentRecyclerItemView row) {
            super(row);
            this.row = row;
        }
    }
}
