/*
 * A single review label chip: a linear layout inflated from mh_comment_label_view that shows a
 * label name and its count. The inflate method builds one together with its children. setStatus
 * then picks one of four backgrounds from positivity and selection, and one of two text colors
 * from positivity alone.
 */
package com.sankuai.mhotel.biz.comment.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.LayoutInflateUtils;

public class CommentLabelView extends LinearLayout {

    /**
     * Set in onFinishInflate. They are null for an instance built directly with a constructor, so
     * create chips through inflate.
     */
    private TextView labelText;
    private TextView countText;

    public CommentLabelView(Context context) {
        super(context);
    }

    public CommentLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the root element of mh_comment_label_view to be this class; otherwise it
     * throws ClassCastException.
     */
    public static CommentLabelView inflate(ViewGroup parent) {
        return (CommentLabelView) LayoutInflateUtils.inflate(parent, R.layout.mh_comment_label_view);
    }

    public final TextView getLabelText() {
        return labelText;
    }

    public final TextView getCountText() {
        return countText;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.labelText = (TextView) this.findViewById(R.id.comment_label);
        this.countText = (TextView) this.findViewById(R.id.lable_count);
    }

    /**
     * Selection changes only the background shape. Both texts take the color chosen by positivity:
     * mh_color_yellow_text for positive labels and mh_color_dark3_text otherwise. Call this only
     * after inflation, since it dereferences labelText and countText.
     */
    public void setStatus(boolean isPositive, boolean isSelected) {
        if (isPositive) {
            setBackgroundResource(isSelected ? R.drawable.mh_bg_comment_label_enable_checked_shape : R.drawable.mh_bg_comment_label_enable_shape);
            labelText.setTextColor(ContextCompat.getColor(getContext(), R.color.mh_color_yellow_text));
            countText.setTextColor(ContextCompat.getColor(getContext(), R.color.mh_color_yellow_text));
        } else {
            setBackgroundResource(isSelected ? R.drawable.mh_bg_comment_label_disable_checked_shape : R.drawable.mh_bg_comment_label_disable_shape);
            labelText.setTextColor(ContextCompat.getColor(getContext(), R.color.mh_color_dark3_text));
            countText.setTextColor(ContextCompat.getColor(getContext(), R.color.mh_color_dark3_text));
        }
    }

}
