/*
 * Header of the review screen. It shows the overall rating as stars and as text, and holds a row
 * of per-item score views, two image buttons and a container for the label filter view. The
 * children are looked up once in onFinishInflate, and every setter and score-term method works on
 * those cached references. It must therefore be inflated from XML before use. Callers build the
 * score-term views and the label container themselves and pass them in.
 */
package com.sankuai.mhotel.biz.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.comment.model.CommentLabelModel;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.util.List;

public class CommentHeaderView extends RelativeLayout {




    /**
     * All of these are null until onFinishInflate assigns them.
     */
    private RelativeLayout headerLayout;
    private RatingBar wholeRatingBar;
    private TextView wholeRatingText;
    private LinearLayout scoreTermsContainer;
    private ImageView allChannelButton;
    private ImageView rivalButton;
    private LinearLayout labelContainer;

    public CommentHeaderView(Context context) {
        super(context);
    }

    public CommentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final RelativeLayout getHeaderLayout() {
        return headerLayout;
    }

    /**
     * Appends to the score row in call order. When refreshing, call clearScoreTerms first, or the
     * earlier entries remain.
     */
    public final void addScoreTerm(View child) {
        scoreTermsContainer.addView(child);
    }

    public final void clearScoreTerms() {
        scoreTermsContainer.removeAllViews();
    }

    public final ImageView getAllChannelButton() {
        return allChannelButton;
    }

    public final ImageView getRivalButton() {
        return rivalButton;
    }

    public final LinearLayout getLabelContainer() {
        return labelContainer;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.headerLayout = (RelativeLayout) this.findViewById(R.id.rl_header);
        this.wholeRatingBar = (RatingBar) this.findViewById(R.id.rb_whole_rating_bar);
        this.wholeRatingText = (TextView) this.findViewById(R.id.tv_whole_rating_text);
        this.scoreTermsContainer =
                (LinearLayout) this.findViewById(R.id.ll_comment_score_terms_container);
        this.allChannelButton = (ImageView) this.findViewById(R.id.btn_comment_all_channel);
        this.rivalButton = (ImageView) this.findViewById(R.id.btn_comment_rival);
        this.labelContainer = (LinearLayout) this.findViewById(R.id.ll_label_container);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden score row takes up no space in the layout.
     */
    public void setCommentScoreTermsContainerShow(boolean commentScoreTermsContainerShow) {

        this.scoreTermsContainer.setVisibility(commentScoreTermsContainerShow ? VISIBLE : GONE);

    }

    /**
     * When data has entries, the previous child is removed and containerView is added in its
     * place. If containerView is null, the container is shown empty. When CollectionUtils reports
     * data empty, the container is only hidden and keeps its previous child.
     */
    public void setLabelData(final List<CommentLabelModel> data, CommentLabelContainerView containerView) {
        if (!CollectionUtils.isEmpty(data)) {
            labelContainer.removeAllViews();
            if (containerView != null){
                labelContainer.addView(containerView);
            }
            labelContainer.setVisibility(VISIBLE);
        } else {
            labelContainer.setVisibility(GONE);
        }

    }

    /**
     * Sets only the stars; setWholeRating sets the text. Callers update both to keep them in step.
     */
    public void setRating(float rating) {
        wholeRatingBar.setRating(rating);
    }

    /**
     * Formats the value through the mh_str_score_desc string resource, passing the float as the
     * format argument.
     */
    public void setWholeRating(float wholeRating) {
        wholeRatingText
                .setText(ResourceUtils.getString(R.string.mh_str_score_desc, wholeRating));
    }

}
