/*
 * A simple dialog with a title, a message and left and right buttons, each of which is hidden when
 * its text is empty. The Builder collects the values, and build() creates a non-cancelable dialog.
 * It then applies the title, message and both buttons, and finally shows or hides the button row.
 * Both buttons share one ButtonClickListener. Clicking a button only calls that listener, so the
 * listener decides whether to dismiss. show and dismiss swallow exceptions.
 */
package com.meituan.msi.api.shortcut;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * MSI提供的一个简单的、可自定义的Dialog
 * title、message、leftButton、rightButton可以自定义或隐藏
 */
public class MessageDialog extends Dialog {
    /**
     * These view references are filled by initView in the constructor, so every setter below can
     * assume they exist.
     */
    private TextView titleView;
    private TextView messageView;
    private TextView leftView;
    private TextView rightView;
    private LinearLayout bottomContainer;

    public MessageDialog(@NonNull Context context, boolean cancelable) {
        // The dialog always uses the msiShortCutDialog style.
        super(context, R.style.msiShortCutDialog);

        setCancelable(cancelable);
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.msi_message_dialog, null);
        titleView = contentView.findViewById(R.id.message_dialog_title);
        messageView = contentView.findViewById(R.id.message_dialog_message);
        leftView = contentView.findViewById(R.id.message_dialog_left_view);
        rightView = contentView.findViewById(R.id.message_dialog_right_view);
        bottomContainer = contentView.findViewById(R.id.message_dialog_bottom_container);
        setContentView(contentView);
    }

    @Override
    public void show() {
        // Any exception from showing is dropped, so callers get no signal when the dialog fails to
        // appear.
        try {
            super.show();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void dismiss() {
        // Failures are dropped here as well, so dismissing twice or too late does not crash the
        // caller.
        try {
            super.dismiss();
        } catch (Exception ignore) {
        }
    }

    public void setTitle(String title) {
        // Null and "" both count as empty, and GONE removes the title so it takes no space in the
        // layout.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    public void setLeftButton(String left, ButtonClickListener listener) {
        if (TextUtils.isEmpty(left)) {
            leftView.setVisibility(View.GONE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            leftView.setText(left);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With a null listener the button is shown but a click does nothing, and the
                    // dialog stays open.
                    if (listener != null) {
                        listener.onLeftClick(MessageDialog.this);
                    }
                }
            });
        }
    }

    public void setRightButton(String right, ButtonClickListener listener) {
        if (TextUtils.isEmpty(right)) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(right);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRightClick(MessageDialog.this);
                    }
                }
            });
        }
    }

    /**
     * 隐藏/显示 bottomContainer
     */
    public void updateBottomContainer(String left, String right) {
        // For example, left "Cancel" with right null keeps the row VISIBLE, while both null or ""
        // gives GONE. Pass the same texts given to the button setters.
        bottomContainer.setVisibility(TextUtils.isEmpty(left) && TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
    }

    /**
     * Each callback receives the dialog, so the handler can call dismiss on it.
     */
    public interface ButtonClickListener {
        void onLeftClick(MessageDialog dialog);

        void onRightClick(MessageDialog dialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String leftText;
        private String rightText;
        private ButtonClickListener listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public MessageDialog build() {
            // There is no default context, so setContext must be called before build. The result
            // can never be cancelled by back press or outside touch.
            MessageDialog messageDialog = new MessageDialog(context, false);
            messageDialog.setTitle(title);
            messageDialog.setMessage(message);
            messageDialog.setLeftButton(leftText, listener);
            messageDialog.setRightButton(rightText, listener);
            // This runs after both buttons are set, so the row's visibility matches the buttons'
            // text.
            messageDialog.updateBottomContainer(leftText, rightText);
            return messageDialog;
        }
    }
}
