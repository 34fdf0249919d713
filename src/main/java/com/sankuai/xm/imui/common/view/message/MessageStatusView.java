/*
 * Shows a message's status through one of three children inflated from a layout: a progress
 * spinner, a failed icon or a status text. setCommonView wires the view to the host's presenter,
 * installs the failed-icon click handler, picks the spinner drawable and adds the vertical
 * alignment rule. It must run before refreshStatus, which reads the presenter and the message
 * through the host. refreshStatus picks a child from the message status code, and for the
 * remaining codes refreshStatusText builds the receipt or status wording. Clicks on the status
 * text reach the presenter through two static listener classes.
 */
package com.sankuai.xm.imui.common.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.PanelPlugin;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.common.util.ViewUtils;
import com.sankuai.xm.imui.session.view.BaseCommonView;


public class MessageStatusView extends AbstractMessageView {
    /**
     * Handed to each PatchProxy check in this class; the anonymous listener and both nested
     * classes keep their own field.
     */
    public static ChangeQuickRedirect changeRedirect;

    protected ImageView failedIcon;
    protected ProgressBar sendingProgress;
    protected TextView statusText;
    /**
     * Taken from the host in setCommonView and null before then; refreshStatusText and both
     * listeners dereference it.
     */
    private MessagePresenter presenter;

    public MessageStatusView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "7f4fe0081501b38489034bdc06614791", 4611686018427387904L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "7f4fe0081501b38489034bdc06614791", new Class[]{Context.class}, void.class);
        }
    }

    public MessageStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeRedirect, false, "475ce29fb5fed634b206749ec00c8353", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeRedirect, false, "475ce29fb5fed634b206749ec00c8353", new Class[]{Context.class, AttributeSet.class}, void.class);
        }
    }

    public MessageStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeRedirect, false, "dd5a6749caac4e3f50ac280a8a806c6f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeRedirect, false, "dd5a6749caac4e3f50ac280a8a806c6f", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        // Inflation happens only when no patch replaced this constructor; the early return above
        // skips it and leaves the three child fields null.
        inflate(context, R.layout.xm_sdk_msg_status_layout, this);
        statusText = findViewById(R.id.xm_sdk_status_text);
        failedIcon = findViewById(R.id.xm_sdk_img_chat_msg_send_failed);
        sendingProgress = findViewById(R.id.xm_sdk_progress_chat_msg_sendding);
    }

    /**
     * Lets the nested static listeners reach the presenter; it returns null until setCommonView
     * has run on that view.
     */
    public static MessagePresenter getPresenter(MessageStatusView view) {
        return view.presenter;
    }

    @Override
    public final void setCommonView(BaseCommonView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "1e6c61353a1d019a08eec6f1c7b8b321", 4611686018427387904L, new Class[]{BaseCommonView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "1e6c61353a1d019a08eec6f1c7b8b321", new Class[]{BaseCommonView.class}, void.class);
            return;
        }
        // super runs first so that getMessageEntity, used below, already has a host to read from.
        super.setCommonView(view);
        presenter = view.getPresenter();
        failedIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, "99977f37848ce5ec611b54661bed61f3", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, "99977f37848ce5ec611b54661bed61f3", new Class[]{View.class}, void.class);
                } else {
                    // The message is fetched at click time, so it is the host's current one rather
                    // than the one present at setup.
                    presenter.onFailedIconClick(failedIcon, getMessageEntity());
                }
            }
        });
        // Only a positive resource id replaces the spinner drawable; 0 or less keeps the one from
        // the layout.
        int drawableRes = presenter.getProgressDrawableRes(getMessageEntity());
        if (drawableRes > 0) {
            sendingProgress.setIndeterminateDrawable(getResources().getDrawable(drawableRes));
        }
        int verb;
        // Alignment code 1 pins the view to the parent's top and 3 to its bottom; any other value,
        // such as 2, centres it vertically. The rule is added to the existing RelativeLayout
        // params, so the view must already sit in a RelativeLayout.
        switch (view.getPresenter().getStatusAlignment(getMessageEntity())) {
            case 1:
                verb = ALIGN_PARENT_TOP;
                break;
            case 3:
                verb = ALIGN_PARENT_BOTTOM;
                break;
            default:
                verb = CENTER_VERTICAL;
                break;
        }
        ((LayoutParams) getLayoutParams()).addRule(verb);
        // addRule edits the params in place, which does not trigger a layout by itself, so a
        // layout is requested explicitly.
        requestLayout();
    }

    public final void refreshStatus(int needTop) {
        if (PatchProxy.isSupport(new Object[]{needTop}, this, changeRedirect, false, "6a18006cb6ee1a1e6975de3388942208", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{needTop}, this, changeRedirect, false, "6a18006cb6ee1a1e6975de3388942208", new Class[]{int.class}, void.class);
            return;
        }
        // Codes 3 and 14 show only the spinner and 4 only the failed icon. Every other code hides
        // both and lets refreshStatusText decide the text.
        switch (getMessageEntity().getMessage().getMsgStatus()) {
            case 3:
            case 14:
                sendingProgress.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(View.GONE, failedIcon, statusText);
                break;
            case 4:
                failedIcon.setVisibility(View.VISIBLE);
                ViewUtils.setVisibility(View.GONE, sendingProgress, statusText);
                break;
            default:
                refreshStatusText();
                ViewUtils.setVisibility(View.GONE, failedIcon, sendingProgress);
                break;
        }
    }

    private void refreshStatusText() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "01701070ed25c7c16c7f38e0418c8e6b", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "01701070ed25c7c16c7f38e0418c8e6b", new Class[0], void.class);
            return;
        }
        // View.VISIBLE is 0, so any other value from the presenter, such as INVISIBLE or GONE,
        // hides the text and skips the rest.
        if (presenter.getStatusTextVisibility(getMessageEntity()) != 0) {
            statusText.setVisibility(View.GONE);
            return;
        }

        // The text is cleared first, so a branch that sets no text leaves it empty and the last
        // line hides it instead of showing text from an earlier call.
        statusText.setText(null);
        statusText.setTextColor(presenter.getStatusTextColor(getMessageEntity()));
        // Status 16 takes precedence over both receipt branches and shows a fixed, disabled text.
        if (getMessageEntity().getMessage().getMsgStatus() == 16) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("撤回失败");
            statusText.setEnabled(false);
        } else if (PanelPlugin.getInstance().isReceiptSupported(getMessageEntity().getMessage().getChannel()) && getMessageEntity().getDirection() == 2) {
            statusText.setEnabled(true);
            statusText.setOnClickListener(new ChannelReceiptClickListener(this));
            if (getMessageEntity().getChannelUnreadCount() <= 0) {
                if (getMessageEntity().getMessage().getCategory() == 2) {
                    statusText.setText(R.string.xm_sdk_chat_receipt_status_all_read);
                } else {
                    statusText.setText(R.string.xm_sdk_chat_receipt_status_read);
                }
            } else if (getMessageEntity().getMessage().getCategory() == 2) {
                statusText.setText(getResources().getString(R.string.xm_sdk_chat_receipt_status_unread_with_count, getMessageEntity().getChannelUnreadCount()));
            } else {
                statusText.setText(R.string.xm_sdk_chat_receipt_status_unread);
            }
        } else if (getMessageEntity().getMessage().isReceipt()) {
            statusText.setVisibility(View.VISIBLE);
            if (getMessageEntity().getDirection() == 2) {
                statusText.setEnabled(true);
                statusText.setOnClickListener(new MessageReceiptClickListener(this));
                // A negative count shows unread for category 1 and hides the text for other
                // categories. A count of 0 shows read or all read. A positive count shows plain
                // unread for category 1 and the count for others, so 5 gives the format string
                // with 5.
                if (getMessageEntity().getUnreadCount() < 0) {
                    if (getMessageEntity().getMessage().getCategory() == 1) {
                        statusText.setText(R.string.xm_sdk_chat_receipt_status_unread);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                } else if (getMessageEntity().getUnreadCount() == 0) {
                    if (getMessageEntity().getMessage().getCategory() == 1) {
                        statusText.setText(R.string.xm_sdk_chat_receipt_status_read);
                    } else {
                        statusText.setText(R.string.xm_sdk_chat_receipt_status_all_read);
                    }
                } else {
                    if (getMessageEntity().getMessage().getCategory() == 1) {
                        statusText.setText(R.string.xm_sdk_chat_receipt_status_unread);
                    } else {
                        statusText.setText(getResources().getString(R.string.xm_sdk_chat_receipt_status_unread_with_count, getMessageEntity().getUnreadCount()));
                    }
                }
            } else {
                statusText.setEnabled(false);
                // Status 17 is the only case that shows read on this side; every other status gets
                // empty text and ends up hidden.
                if (getMessageEntity().getMessage().getMsgStatus() == 17) {
                    statusText.setText(R.string.xm_sdk_chat_receipt_status_read);
                } else {
                    statusText.setText("");
                }
            }
        } else {
            statusText.setVisibility(View.GONE);
        }
        // Final visibility follows the text alone and overrides the setVisibility calls above:
        // empty or null text hides the view. The channel branch, for example, becomes visible only
        // through this line.
        statusText.setVisibility(TextUtils.isEmpty(statusText.getText()) ? View.GONE : View.VISIBLE);
    }

    public static final class ChannelReceiptClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeRedirect;
        /**
         * The view whose presenter, status text and message are read on each click.
         */
        public final MessageStatusView statusView;

        public ChannelReceiptClickListener(MessageStatusView messageStatusView) {
            this.statusView = messageStatusView;
        }

        @Override
        public final void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "d5b89858288bbc86ae6186e6eeec5fc6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "d5b89858288bbc86ae6186e6eeec5fc6", new Class[]{View.class}, Void.TYPE);
            } else {
                // Passes the status text view and the message current at click time to the
                // presenter.
                MessageStatusView.getPresenter(this.statusView).onStatusTextClick(this.statusView.statusText, this.statusView.getMessageEntity());
            }
        }
    }

    /**
     * Click handler for the per-message receipt text. It works like ChannelReceiptClickListener and goes
     * through getPresenter because presenter is private.
     */
    public static final class MessageReceiptClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeRedirect;
        public final MessageStatusView statusView;

        public MessageReceiptClickListener(MessageStatusView messageStatusView) {
            this.statusView = messageStatusView;
        }

        @Override
        public final void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "3e734ff4f64d948ef1288ef71f1bc431", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "3e734ff4f64d948ef1288ef71f1bc431", new Class[]{View.class}, Void.TYPE);
            } else {
                // This makes the same call as the channel listener, so both receipt kinds reach
                // the same presenter method.
                MessageStatusView.getPresenter(this.statusView).onStatusTextClick(this.statusView.statusText, this.statusView.getMessageEntity());
            }
        }
    }
}
