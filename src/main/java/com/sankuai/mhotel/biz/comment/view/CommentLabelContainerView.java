/*
 * A wrapping row of review label chips that acts as a single-choice filter that can be toggled
 * off. The parent layout calls createLabelView for each label model. Each chip is styled by its
 * positivity and by whether it matches selectedLabel. Its click goes through handleLabelClick,
 * which updates selectedLabel and notifies the listener.
 */
package com.sankuai.mhotel.biz.comment.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.mhotel.biz.comment.model.CommentLabelModel;
import com.sankuai.mhotel.egg.component.WrapLabelLayout;

public class CommentLabelContainerView extends WrapLabelLayout {

    private OnClickItemListener onClickItemListener;
    /**
     * Holds the label text of the current filter, or null when none is selected. It is compared
     * with TextUtils.equals, so null matches only null.
     */
    private String selectedLabel;

    public CommentLabelContainerView(Context context, String selectedLabel) {
        super(context);
        this.selectedLabel = selectedLabel;
    }

    @Override
    public final View createLabelView(Object data, ViewGroup parent) {
        CommentLabelModel model = (CommentLabelModel) data;

        CommentLabelView labelView = CommentLabelView.inflate(parent);
        // A label counts as positive only when isPositive equals 1; any other value gets the
        // non-positive style.
        labelView.setStatus(model.getIsPositive() == 1, TextUtils.equals(selectedLabel, model.getLabel()));
        labelView.getLabelText().setText(model.getLabel());
        labelView.getCountText().setText(String.valueOf(model.getCount()));
        labelView.setOnClickListener(v -> handleLabelClick(this, model, v));
        return labelView;
    }

    /**
     * Static, so it takes the container explicitly. Example: with "clean" selected, clicking
     * "clean" gives labelChecked false, clears the selection and reports (null, false). Clicking
     * "quiet" instead selects it and reports ("quiet", true). Existing chips are not restyled
     * here; their look changes only when the views are rebuilt.
     */
    public static void handleLabelClick(CommentLabelContainerView container,
                                        CommentLabelModel model, View labelView) {
        // 切换选中的标签（再次点击则取消选中），并通知监听器
        boolean labelChecked = !TextUtils.equals(model.getLabel(), container.selectedLabel);
        if (labelChecked) {
            container.selectedLabel = model.getLabel();
        } else {
            container.selectedLabel = null;
        }

        if (container.onClickItemListener != null) {
            container.onClickItemListener.onItemClick(labelView,
                    container.selectedLabel, labelChecked);
        }
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onItemClick(View view, String label, boolean checked);
    }

}
