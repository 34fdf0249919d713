package com.sankuai.mhotel.biz.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.bean.comment.Comment;
import com.sankuai.mhotel.egg.global.ContextListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 评价列表的一行：用户名、评分、房型、日期、内容；showBizReply 时带商家回复。
 */
public class CommentListAdapter extends ContextListAdapter<Comment> {

    private final boolean showBizReply;

    public CommentListAdapter(Context context, boolean showBizReply) {
        super(context);
        this.showBizReply = showBizReply;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.listitem_deal_comment, parent, false);
        Comment comment = getItem(position);
        ((TextView) view.findViewById(R.id.comment_user_name)).setText(comment.getUserName());
        ((RatingBar) view.findViewById(R.id.comment_rating_bar)).setRating(comment.getScore());
        ((TextView) view.findViewById(R.id.comment_room_name)).setText(comment.getRoomName());
        ((TextView) view.findViewById(R.id.comment_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(comment.getFeedbackTime())));
        ((TextView) view.findViewById(R.id.comment_content)).setText(comment.getComment());
        TextView reply = (TextView) view.findViewById(R.id.comment_biz_reply);
        boolean hasReply = showBizReply && !TextUtils.isEmpty(comment.getBizReply());
        reply.setVisibility(hasReply ? View.VISIBLE : View.GONE);
        if (hasReply) {
            reply.setText(context.getString(R.string.deal_comment_biz_reply, comment.getBizReply()));
        }
        return view;
    }
}
