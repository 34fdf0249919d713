/*
 * A relative layout that wraps the reply input bar. Once it is inflated, it caches its input area,
 * text field and send button, so callers can attach listeners and read the typed text through the
 * getters.
 */
package com.sankuai.mhotel.biz.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;

public class CommentContentInputView extends RelativeLayout {


    /**
     * These stay null until onFinishInflate runs. That only happens when the view is inflated from
     * XML, so an instance built with a constructor in code returns null from every getter.
     */
    private LinearLayout inputArea;
    private EditText commentInput;
    private TextView sendView;

    public CommentContentInputView(Context context) {
        super(context);
    }

    public CommentContentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final LinearLayout getInputArea() {
        return inputArea;
    }

    public final EditText getCommentInput() {
        return commentInput;
    }

    public final TextView getSendView() {
        return sendView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The lookups must come after super.onFinishInflate, when the XML children exist. Each
        // cast throws ClassCastException if the element type at that id changes in the layout.
        this.inputArea = (LinearLayout) this.findViewById(R.id.rl_input_area);
        this.commentInput = (EditText) this.findViewById(R.id.et_comment_input);
        this.sendView = (TextView) this.findViewById(R.id.tv_comment_send);
    }


}
