/*
 * Base Android view for one chat message row: it inflates a left, middle or right frame around a
 * content layout chosen by the subclass, then keeps the sender avatar, nickname, time stamp,
 * send-status indicators and read-receipt label in step with the bound ChatKitMessage. The code
 * expects this order: construct the view (XML attributes may override the chat config defaults),
 * call inflateFrame once so the child view fields exist, bind message, and then call
 * refreshSender, updateTimeStamp and updateStatusViews. Setters such as setSendStatus,
 * setUnreadCount and setSenderInfo write into the message and rerun the matching update. Optional
 * parts of the frame sit in ViewStubs that are inflated the first time they must show and only
 * toggled afterwards. Avatar and failed-send clicks go to listener fields set by the owner, and
 * most methods first ask PatchProxy whether a redirect applies, dispatching through it instead of
 * running their own body.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.PanelPlugin;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.integration.imageloader.view.shape.ImageShape;

import com.sankuai.xm.ui.util.DensityUtils;
import com.sankuai.mhotel.egg.utils.ImageUrlUtils;

/**
 * C lets a subclass use its own CustomizingConfig subtype and get it back typed from
 * getCustomizingConfig without a cast.
 */
public abstract class BaseChatMsgView<C extends BaseChatMsgView.CustomizingConfig> extends RelativeLayout {
    /**
     * Redirect read by the PatchProxy.isSupport guards in this class's own methods; when a
     * redirect applies, accessDispatch runs and the guarded body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null means no customization, and refreshSender then updates both the avatar and the nick.
     */
    private C customizingConfig;
    public OnAvatarClickListener avatarClickListener;
    public OnAvatarLongClickListener avatarLongClickListener;
    /**
     * Pixel size asked of the image loader for the portrait; inflateFrame sets it from the left
     * size for style 0 and the right size otherwise, so it is zero until inflateFrame runs.
     */
    private int avatarSize;
    protected ChatKitMessage.ChatType chatType;
    protected String className;
    public Context context;
    public ViewGroup contentContainer;
    public int extraFlags;
    public TextView failTipText;
    public CheckBox forwardCheckBox;
    public ChatKitMessage message;
    /**
     * Visibility applied to nickText by inflateFrame for the left style only; kept to 0, 4 or 8
     * (VISIBLE, INVISIBLE, GONE) by setNickVisibility.
     */
    private int nickVisibility;
    /**
     * Selects the frame: 0 inflates the left layout, 8 the middle one, any other value (4 by
     * default) the right one; updateReceiptStatus and setContentPaddings also branch on it.
     */
    public int msgStyle;
    public TextView nickText;
    public ProgressBar sendingProgress;
    /**
     * URL last handed to the image loader, which refreshSender compares against to avoid reloading
     * the same avatar.
     */
    private String lastAvatarUrl;
    /**
     * Corner radius in pixels for a rounded-rectangle portrait; inflateFrame replaces it with half
     * the portrait size when roundPortrait is true.
     */
    public float rectRadius;
    public RelativeLayout timeLayout;
    public TextView timeText;
    public TextView statusText;
    public RelativeLayout belowStatusLayout;
    public OnMsgClickListener msgClickListener;
    public OnMsgLongClickListener msgLongClickListener;
    public OnReceiptStatusBtnClickListener receiptStatusListener;
    public OnSendFailedBtnClickListener sendFailedListener;
    /**
     * Time row visibility, 8 (GONE) by default, so no time row is inflated until it is set to 0.
     */
    public int stampVisibility;
    public ImageView sendFailedIcon;
    /**
     * When true, the status label on right-style single chats shows read or unread from
     * message.unreadCount.
     */
    private boolean supportUnread;
    /**
     * Returned by onInterceptTouchEvent; true makes this view take touches away from its children.
     */
    public boolean touchIntercepted;
    /**
     * Stays null until inflateFrame finds it, which refreshSender and setRectRadius check before
     * using it.
     */
    public View portraitView;
    public boolean roundPortrait;

    /**
     * Delegates through the two-argument constructor with no attributes, so every default comes
     * from the chat config; its own PatchProxy check runs only after that chain has finished.
     */
    public BaseChatMsgView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "83e837419150ca14cb8aac15780efccc", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "83e837419150ca14cb8aac15780efccc", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public BaseChatMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "757d82b15f18b9b1ca133fa2490cfae5", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "757d82b15f18b9b1ca133fa2490cfae5", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    /**
     * Sets defaults, then lets XML attributes override them: rectRadius and roundPortrait start
     * from the PanelPlugin chat config, and an attribute present in XML wins over that config
     * value.
     */
    public BaseChatMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "6051d246c8423405b5dab6eb15b445c7", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "6051d246c8423405b5dab6eb15b445c7", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Defaults: time stamp GONE (8) and message style 4, which inflateFrame treats as the
        // right-hand frame.
        this.stampVisibility = 8;
        this.msgStyle = 4;
        this.touchIntercepted = false;
        this.nickVisibility = 0;
        this.lastAvatarUrl = null;
        this.supportUnread = false;
        this.context = context;
        this.rectRadius = PanelPlugin.getInstance().getChatConfig().getPortraitRadius();
        this.roundPortrait = PanelPlugin.getInstance().getChatConfig().isRoundPortrait();
        // Used to name the concrete subclass in the avatar click log line.
        this.className = getClass().getName();
        // In a layout editor preview the styled attributes are not read.
        if (!isInEditMode()) {
            if (PatchProxy.isSupport(new Object[]{attrs}, this, patchRedirect, false, "10fdaeda99c27c92afbbecc6c20f7a05", 4611686018427387904L, new Class[]{AttributeSet.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{attrs}, this, patchRedirect, false, "10fdaeda99c27c92afbbecc6c20f7a05", new Class[]{AttributeSet.class}, Void.TYPE);
            } else if (attrs != null) {
                // Each getter falls back to the value already in the field, so an attribute
                // missing from XML keeps the default set above; with no rectRadius attribute, for
                // example, the config radius stays. The TypedArray is pooled, hence the recycle
                // right after reading.
                TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.ChatMsgView);
                this.rectRadius = a.getFloat(R.styleable.ChatMsgView_chatkit_msgView_rectRadius, this.rectRadius);
                this.roundPortrait = a.getBoolean(R.styleable.ChatMsgView_chatkit_msgView_roundPortrait, this.roundPortrait);
                this.nickVisibility = a.getInt(R.styleable.ChatMsgView_chatkit_msgView_nickVisibility, this.nickVisibility);
                this.stampVisibility = a.getInt(R.styleable.ChatMsgView_chatkit_msgView_stampVisibility, this.stampVisibility);
                this.msgStyle = a.getInt(R.styleable.ChatMsgView_chatkit_msgView_style, this.msgStyle);
                a.recycle();
            }
        }
    }

    /**
     * Builds the child hierarchy and must run once before refreshSender, updateTimeStamp,
     * updateStatusViews or setContentPaddings, since those read the view fields it fills.
     */
    public final void inflateFrame() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "677ddf13b369f96a06dfe8b70ef2898b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "677ddf13b369f96a06dfe8b70ef2898b", new Class[0], Void.TYPE);
            return;
        }
        RelativeLayout frame = null;
        // The middle style (8) reuses the right avatar size.
        switch (this.msgStyle) {
            case 0:
                frame = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.xmui_chatmsg_frame_left, (ViewGroup) null);
                this.avatarSize = PanelPlugin.getInstance().getChatConfig().getLeftAvatarSize();
                break;
            case 8:
                frame = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.xmui_chatmsg_frame_middle, (ViewGroup) null);
                this.avatarSize = PanelPlugin.getInstance().getChatConfig().getRightAvatarSize();
                break;
            default:
                frame = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.xmui_chatmsg_frame_right, (ViewGroup) null);
                this.avatarSize = PanelPlugin.getInstance().getChatConfig().getRightAvatarSize();
                break;
        }
        // The content ViewStub is replaced by the subclass layout; a layout id of 0 falls back to
        // an empty layout so there is still a container to pad.
        ViewStub contentStub = (ViewStub) frame.findViewById(R.id.xmui_rl_chatmsg_content);
        int contentLayoutId = getContentLayoutId();
        if (contentLayoutId == 0) {
            contentStub.setLayoutResource(R.layout.empty);
        } else {
            contentStub.setLayoutResource(contentLayoutId);
        }
        // The inflated content root becomes contentContainer, which setContentPaddings pads later.
        this.contentContainer = (ViewGroup) contentStub.inflate();
        this.forwardCheckBox = (CheckBox) frame.findViewById(R.id.cb_forward_checkbox);
        // The frame has to be attached first because the findViewById calls below search this
        // view's children.
        addView(frame);
        this.portraitView = findViewById(R.id.xmui_img_chat_msg_portrait);
        // A round portrait takes half the portrait size as radius; a 40 px size gives 20, and
        // integer division turns 41 px into 20 as well.
        if (this.roundPortrait) {
            this.rectRadius = getResources().getDimensionPixelSize(R.dimen.xmui_chat_msg_portrait_size) / 2;
        }
        this.nickText = (TextView) findViewById(R.id.xmui_tv_chat_msg_nick);
        // Only the left style (0) honors nickVisibility. Style 8 hides the portrait and then falls
        // through to hide the nick too; every other style just hides the nick.
        switch (this.msgStyle) {
            case 0:
                this.nickText.setVisibility(this.nickVisibility);
                break;
            case 8:
                this.portraitView.setVisibility(8);
            default:
                this.nickText.setVisibility(8);
                break;
        }
        // findViewById gives null when the chosen frame has no such id, and every later use of
        // these two checks for null first.
        this.failTipText = (TextView) findViewById(R.id.xmui_chat_message_fail_tip_text);
        this.statusText = (TextView) findViewById(R.id.xmui_status_text);
    }

    public abstract int getContentLayoutId();

    public final C getCustomizingConfig() {
        return this.customizingConfig;
    }

    public void setCustomizingConfig(C customizingConfig) {
        this.customizingConfig = customizingConfig;
    }

    /**
     * Copies the sender avatar and nick from message into the frame, skipping each part the
     * customizing config turns off; a missing portrait or nick view skips that part too.
     */
    public final void refreshSender() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5fb29a08136518e11e6a4f0d7b5038d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5fb29a08136518e11e6a4f0d7b5038d3", new Class[0], Void.TYPE);
            return;
        }
        // No config counts as enabled. A config with the flag false leaves the portrait as it was
        // rather than hiding it.
        if (this.customizingConfig == null || (null != this.customizingConfig && this.customizingConfig.shouldShowAvatar())) {
            if (this.portraitView != null) {
                // The image reloads when nothing was loaded yet, or when the new URL is non-empty
                // and differs. Example: last URL set and new URL empty means no reload and the old
                // image stays; last URL null means the load runs even for an empty URL.
                if (this.message != null && (TextUtils.isEmpty(this.lastAvatarUrl) || (!TextUtils.isEmpty(this.message.senderAvatar) && !TextUtils.equals(this.lastAvatarUrl, this.message.senderAvatar)))) {
                    // Shape follows roundPortrait: a circle, or a rounded rectangle whose radius
                    // is rectRadius cut to int, so 6.7 becomes 6.
                    ImageShape imageShape = this.roundPortrait ? new com.sankuai.xm.integration.imageloader.view.shape.CircleImageShape() : new com.sankuai.xm.integration.imageloader.view.shape.RoundRectImageShape((int) this.rectRadius);
                    // Both target dimensions come from avatarSize as set in inflateFrame.
                    ImageLoaderUtils.loadImage(this.portraitView, ImageUrlUtils.parse(this.message.senderAvatar), imageShape, this.avatarSize, this.avatarSize);
                    this.lastAvatarUrl = this.message.senderAvatar;
                }
                // Listeners are attached on every refresh, even without a reload; each new
                // listener replaces the previous one.
                this.portraitView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "d7ed2b6ebb71aa91f57832f8a6a0300f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "d7ed2b6ebb71aa91f57832f8a6a0300f", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Reports and logs the click with code 101 before handing it on; the
                        // listener receives this whole message view, not the portrait.
                        ChatClickReporter.report(101);
                        com.sankuai.xm.log.LogUtils.log("session_click", "%s::dealVCard::%s %s", BaseChatMsgView.this.className, 101, "MSG_AVATAR");
                        if (BaseChatMsgView.this.avatarClickListener != null) {
                            BaseChatMsgView.this.avatarClickListener.onAvatarClick(BaseChatMsgView.this);
                        }
                    }
                });
                this.portraitView.setOnLongClickListener(new View.OnLongClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // android.view.View.OnLongClickListener
                    public final boolean onLongClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "3045c47713b893215f83a63699c533db", 4611686018427387904L, new Class[]{View.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "3045c47713b893215f83a63699c533db", new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                        }
                        if (BaseChatMsgView.this.avatarLongClickListener != null) {
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }
        // The nick text is cleared when there is no message or no nick, so a reused view does not
        // keep the previous sender's name.
        if (this.customizingConfig == null || (null != this.customizingConfig && this.customizingConfig.shouldShowNick())) {
            if (this.nickText != null) {
                if (this.message != null && !TextUtils.isEmpty(this.message.senderNick)) {
                    this.nickText.setText(this.message.senderNick);
                } else {
                    this.nickText.setText("");
                }
            }
        }
    }

    /**
     * Ignored unless a message is bound and supportUnread is on; it then refreshes only the status
     * label, not the send indicators.
     */
    public final void setUnreadCount(int unreadCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(unreadCount)}, this, patchRedirect, false, "036e7ba837fb7d3d73fd8c04c5ad0c80", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(unreadCount)}, this, patchRedirect, false, "036e7ba837fb7d3d73fd8c04c5ad0c80", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.message != null && this.supportUnread) {
            this.message.unreadCount = unreadCount;
            updateReceiptStatus();
        }
    }

    /**
     * Stores the status on the message and redraws indicators, failure tip, status label and
     * receipt row through updateStatusViews; ignored while message is null.
     */
    public void setSendStatus(int sendStatus) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sendStatus)}, this, patchRedirect, false, "e1abb77b5177b4a444e204d032acb26b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sendStatus)}, this, patchRedirect, false, "e1abb77b5177b4a444e204d032acb26b", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.message != null) {
            this.message.msgStatus = sendStatus;
            updateStatusViews();
        }
    }

    /**
     * The nick is always written to the message, but refreshSender runs only when the avatar
     * string changes, so a nick change alone leaves nickText showing the old text until
     * refreshSender next runs.
     */
    public void setSenderInfo(String nick, String avatar) {
        if (PatchProxy.isSupport(new Object[]{nick, avatar}, this, patchRedirect, false, "70c98b9f1af5775a923ef015f3ed282d", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nick, avatar}, this, patchRedirect, false, "70c98b9f1af5775a923ef015f3ed282d", new Class[]{String.class, String.class}, Void.TYPE);
        } else if (this.message != null) {
            this.message.senderNick = nick;
            if (!TextUtils.equals(this.message.senderAvatar, avatar)) {
                this.message.senderAvatar = avatar;
                Log.d("zxc", "setSenderInfo, message = " + this.message.senderAvatar + ",message. msgUuid= " + this.message.msgUuid);
                refreshSender();
            }
        }
    }

    /**
     * Shows the time row only when stampVisibility is 0 and a message is bound; the stub is
     * inflated on that first visible call and reused afterwards. Otherwise an existing row just
     * takes stampVisibility, and with no row nothing is inflated.
     */
    public final void updateTimeStamp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f5c5c0de10f9d7d9c020be8e8c6b6495", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f5c5c0de10f9d7d9c020be8e8c6b6495", new Class[0], Void.TYPE);
        } else if (this.stampVisibility == 0 && this.message != null) {
            if (this.timeLayout == null) {
                this.timeLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.xmui_chat_msg_time_viewstub)).inflate();
                this.timeText = (TextView) this.timeLayout.findViewById(R.id.xmui_tv_chat_msg_time);
            }
            this.timeLayout.setVisibility(this.stampVisibility);
            // The text comes from DensityUtils.formatTime applied to message.timestamp.
            this.timeText.setText(DensityUtils.formatTime(this.message.timestamp));
        } else if (this.timeLayout != null) {
            this.timeLayout.setVisibility(this.stampVisibility);
        }
    }

    /**
     * Maps message.msgStatus onto the failed icon, progress bar and failure tip, then refreshes
     * the status label and the receipt row. It reads message directly, so a message must be bound
     * before it runs; setSendStatus checks that.
     */
    public void updateStatusViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1127b2702b44bdf428590c2f782b8f10", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1127b2702b44bdf428590c2f782b8f10", new Class[0], Void.TYPE);
        } else if (this.context != null) {
            // Status 1 or 6 shows the failed icon, and 6 also shows the failure tip; 2 and 4 show
            // the progress bar; 5 and any other status hide all three.
            switch (this.message.msgStatus) {
                case 1:
                case 6:
                    if (this.failTipText != null && this.message.msgStatus == 6) {
                        this.failTipText.setVisibility(0);
                    }
                    // The icon and progress bar live in one shared stub, inflated here on first
                    // need.
                    if (this.sendFailedIcon == null || this.sendingProgress == null) {
                        inflateSendFailedViews();
                    }
                    this.sendFailedIcon.setVisibility(0);
                    this.sendingProgress.setVisibility(8);
                    break;
                case 2:
                    if (this.failTipText != null) {
                        this.failTipText.setVisibility(8);
                    }
                    if (this.sendFailedIcon == null || this.sendingProgress == null) {
                        inflateSendFailedViews();
                    }
                    this.sendFailedIcon.setVisibility(8);
                    this.sendingProgress.setVisibility(0);
                    break;
                case 4:
                    if (this.failTipText != null) {
                        this.failTipText.setVisibility(8);
                    }
                    if (this.sendFailedIcon == null || this.sendingProgress == null) {
                        inflateSendFailedViews();
                    }
                    if (this.sendFailedIcon != null) {
                        this.sendFailedIcon.setVisibility(8);
                    }
                    this.sendingProgress.setVisibility(0);
                    break;
                case 5:
                    if (this.failTipText != null) {
                        this.failTipText.setVisibility(8);
                    }
                    if (this.sendFailedIcon != null) {
                        this.sendFailedIcon.setVisibility(8);
                    }
                    if (this.sendingProgress != null) {
                        this.sendingProgress.setVisibility(8);
                        break;
                    }
                    break;
                default:
                    if (this.sendFailedIcon != null) {
                        this.sendFailedIcon.setVisibility(8);
                    }
                    if (this.sendingProgress != null) {
                        this.sendingProgress.setVisibility(8);
                    }
                    if (this.failTipText != null) {
                        this.failTipText.setVisibility(8);
                        break;
                    }
                    break;
            }
            // Runs after the indicators are set because updateReceiptStatus hides the label
            // whenever the failed icon or progress bar is visible.
            updateReceiptStatus();
            // The row below the bubble is inflated from its stub the first time a receipt is
            // needed, and later hidden rather than removed.
            if (this.message.needReceipt) {
                if (this.belowStatusLayout == null) {
                    this.belowStatusLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.xmui_chat_msg_status_below)).inflate();
                }
                this.belowStatusLayout.setVisibility(0);
                ((TextView) this.belowStatusLayout.findViewById(R.id.xmui_tv_chat_msg_below_text)).setText(R.string.xmui_chat_receipt_text);
            } else if (this.belowStatusLayout != null) {
                this.belowStatusLayout.setVisibility(8);
            }
        }
    }

    /**
     * Picks the status label by priority: hidden while a send indicator shows; status 5 gives a
     * disabled red hard-coded text; supportUnread on style 4 in a single chat gives read or
     * unread; otherwise needReceipt decides. With none of these the label is left as it was, and
     * without statusText or message nothing happens.
     */
    private void updateReceiptStatus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f988bf15928b08fd027691af40f15f82", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f988bf15928b08fd027691af40f15f82", new Class[0], Void.TYPE);
        } else if (this.statusText != null && this.message != null) {
            if ((this.sendFailedIcon != null && this.sendFailedIcon.getVisibility() == 0) || (this.sendingProgress != null && this.sendingProgress.getVisibility() == 0)) {
                this.statusText.setVisibility(8);
            } else if (this.message.msgStatus == 5) {
                this.statusText.setVisibility(0);
                this.statusText.setTextColor(getResources().getColor(R.color.xmui_text_color_red_light));
                this.statusText.setText("撤回失败");
                this.statusText.setEnabled(false);
            } else if (this.supportUnread && this.msgStyle == 4 && this.message.chatType == ChatKitMessage.ChatType.Chat) {
                this.statusText.setVisibility(0);
                this.statusText.setEnabled(true);
                // Example: unreadCount 1 gives the unread color and text, while 0 or a negative
                // count gives read.
                if (this.message.unreadCount > 0) {
                    this.statusText.setTextColor(getResources().getColor(R.color.xmui_msg_status_unread));
                    this.statusText.setText(R.string.xmui_chat_receipt_status_unread);
                } else {
                    this.statusText.setTextColor(getResources().getColor(R.color.xmui_msg_status_read));
                    this.statusText.setText(R.string.xmui_chat_receipt_status_read);
                }
            } else if (this.message.needReceipt) {
                // On style 4 the label shows only while msgStatus is 0; any other status sets
                // INVISIBLE (4), which keeps its space in the layout.
                if (this.msgStyle == 4) {
                    if (this.message.msgStatus != 0) {
                        this.statusText.setVisibility(4);
                        return;
                    }
                    this.statusText.setTextColor(getResources().getColor(R.color.xmui_main_blue));
                    // A negative receiptUnreadCount shows unread in single chats and hides the
                    // label in other chat types.
                    if (this.message.receiptUnreadCount < 0) {
                        if (this.message.chatType == ChatKitMessage.ChatType.Chat) {
                            this.statusText.setVisibility(0);
                            this.statusText.setText(R.string.xmui_chat_receipt_status_unread);
                            this.statusText.setEnabled(true);
                            // Setting a click listener also makes the label clickable.
                            this.statusText.setOnClickListener(new View.OnClickListener() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override // android.view.View.OnClickListener
                                public final void onClick(View v) {
                                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "f9a5e9e65548213ea0d73c3ef0146489", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "f9a5e9e65548213ea0d73c3ef0146489", new Class[]{View.class}, Void.TYPE);
                                    } else if (BaseChatMsgView.this.receiptStatusListener != null) {
                                    }
                                }
                            });
                            return;
                        }
                        this.statusText.setVisibility(4);
                    } else if (this.message.receiptUnreadCount == 0) {
                        this.statusText.setVisibility(0);
                        this.statusText.setEnabled(true);
                        this.statusText.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override // android.view.View.OnClickListener
                            public final void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "00e5fa51017325a98fd721b54dee72b5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "00e5fa51017325a98fd721b54dee72b5", new Class[]{View.class}, Void.TYPE);
                                } else if (BaseChatMsgView.this.receiptStatusListener != null) {
                                }
                            }
                        });
                        if (this.message.chatType == ChatKitMessage.ChatType.Chat) {
                            this.statusText.setText(R.string.xmui_chat_receipt_status_read);
                            return;
                        } else {
                            this.statusText.setText(R.string.xmui_chat_receipt_status_all_read);
                            return;
                        }
                    } else {
                        // Positive count: single chats show plain unread, other chat types the
                        // count form, so 3 fills the unread-with-count string with 3.
                        this.statusText.setVisibility(0);
                        this.statusText.setEnabled(true);
                        this.statusText.setOnClickListener(new View.OnClickListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override // android.view.View.OnClickListener
                            public final void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "14f39a5e644ce6095d541d1fb21743d7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "14f39a5e644ce6095d541d1fb21743d7", new Class[]{View.class}, Void.TYPE);
                                } else if (BaseChatMsgView.this.receiptStatusListener != null) {
                                }
                            }
                        });
                        if (this.message.chatType == ChatKitMessage.ChatType.Chat) {
                            this.statusText.setText(R.string.xmui_chat_receipt_status_unread);
                            return;
                        } else {
                            this.statusText.setText(getResources().getString(R.string.xmui_chat_receipt_status_unread_with_count, Integer.valueOf(this.message.receiptUnreadCount)));
                            return;
                        }
                    }
                } else {
                    // Styles other than 4 show a disabled gray label: the read text for status 7
                    // and an empty string for any other status.
                    this.statusText.setEnabled(false);
                    this.statusText.setVisibility(0);
                    this.statusText.setTextColor(getResources().getColor(R.color.xmui_text_color_gray));
                    if (this.message.msgStatus == 7) {
                        this.statusText.setText(R.string.xmui_chat_receipt_status_read);
                    } else {
                        this.statusText.setText("");
                    }
                }
            }
        }
    }

    /**
     * Inflates the shared stub holding the failed icon and progress bar. A ViewStub leaves the
     * hierarchy once inflated, so a second call would find no stub; updateStatusViews calls this
     * only while either field is still null.
     */
    private void inflateSendFailedViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b92a77457480611c9cf2c8a094475944", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b92a77457480611c9cf2c8a094475944", new Class[0], Void.TYPE);
            return;
        }
        RelativeLayout sendingLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.xmui_chat_msg_status)).inflate();
        this.sendFailedIcon = (ImageView) sendingLayout.findViewById(R.id.xmui_img_chat_msg_send_failed);
        this.sendingProgress = (ProgressBar) sendingLayout.findViewById(R.id.xmui_progress_chat_msg_sendding);
        // Tapping the failed icon passes this message view to sendFailedListener, if one is set.
        this.sendFailedIcon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "d10499a464d8d2bae03847aea80dead2", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "d10499a464d8d2bae03847aea80dead2", new Class[]{View.class}, Void.TYPE);
                } else if (BaseChatMsgView.this.sendFailedListener != null) {
                    BaseChatMsgView.this.sendFailedListener.onSendFailedBtnClick(BaseChatMsgView.this);
                }
            }
        });
    }

    /**
     * Picks full or regular dimensions for both the even padding and the corner padding;
     * contentContainer must already exist from inflateFrame.
     */
    public void setContentPaddings(boolean full) {
        if (PatchProxy.isSupport(new Object[]{new Byte(full ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "416a6221a048374791b2743dff61842f", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(full ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "416a6221a048374791b2743dff61842f", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        int contentPadding = full ? getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_full_content_padding) : getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_content_padding);
        int cornerPadding = full ? getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_full_content_padding_corner) : getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_content_padding_corner);
        // The corner padding goes on the side the bubble points to
        switch (this.msgStyle) {
            case 0:
                this.contentContainer.setPadding(cornerPadding, contentPadding, contentPadding, contentPadding);
                return;
            default:
                this.contentContainer.setPadding(contentPadding, contentPadding, cornerPadding, contentPadding);
                return;
        }
    }

    public void setOnMsgClickListener(OnMsgClickListener l) {
        this.msgClickListener = l;
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener l) {
        this.msgLongClickListener = l;
    }

    /**
     * The avatar click handler reads this field at click time, so it can be set before or after
     * refreshSender.
     */
    public void setOnAvatarClickListener(OnAvatarClickListener l) {
        this.avatarClickListener = l;
    }

    public void setOnAvatarLongClickListener(OnAvatarLongClickListener l) {
        this.avatarLongClickListener = l;
    }

    /**
     * Read when the failed icon is tapped, so it may be set before or after that icon is inflated.
     */
    public void setOnSendFailedBtnClickListener(OnSendFailedBtnClickListener l) {
        this.sendFailedListener = l;
    }

    public void setOnReceiptStatusBtnClickListener(OnReceiptStatusBtnClickListener listener) {
        this.receiptStatusListener = listener;
    }

    /**
     * Takes effect on the status label at once through updateReceiptStatus.
     */
    public void setSupportUnread(boolean supportUnread) {
        if (PatchProxy.isSupport(new Object[]{new Byte(supportUnread ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4ebd3feda582400d8f7b2cf9bfb5eed7", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(supportUnread ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4ebd3feda582400d8f7b2cf9bfb5eed7", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.supportUnread = supportUnread;
        updateReceiptStatus();
    }

    /**
     * Only stores the flag; inflateFrame and refreshSender read it later, so a portrait already
     * loaded is not redrawn.
     */
    public void setRoundPortrait(boolean round) {
        this.roundPortrait = round;
    }

    /**
     * Ignored before inflateFrame finds the portrait and while the portrait is round; the new
     * radius applies the next time refreshSender loads an image.
     */
    public void setRectRadius(float radius) {
        if (this.portraitView != null && !this.roundPortrait) {
            this.rectRadius = radius;
        }
    }

    /**
     * Accepts only 0, 4 and 8 (VISIBLE, INVISIBLE, GONE) and ignores any other value. Once
     * nickText exists it is updated at once whatever the style; before that the value is kept for
     * inflateFrame.
     */
    public void setNickVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, patchRedirect, false, "f13e0c69292afbd324d2d91679ad18e2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, patchRedirect, false, "f13e0c69292afbd324d2d91679ad18e2", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (visibility == 0 || visibility == 4 || visibility == 8) {
            if (this.nickText != null) {
                this.nickText.setVisibility(visibility);
            }
            this.nickVisibility = visibility;
        }
    }

    /**
     * Same check as setNickVisibility, then updateTimeStamp applies it, inflating the time row
     * when it becomes 0 with a message bound.
     */
    public void setStampVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, patchRedirect, false, "a2dec3fbe9cf9ea0c98ed33499bfe24f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, patchRedirect, false, "a2dec3fbe9cf9ea0c98ed33499bfe24f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (visibility == 0 || visibility == 4 || visibility == 8) {
            this.stampVisibility = visibility;
            updateTimeStamp();
        }
    }

    /**
     * Returning true lets ViewGroup send the gesture to this view's own onTouchEvent instead of
     * the children.
     */
    @Override // android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.touchIntercepted;
    }

    /**
     * Receives this whole message view, not the portrait.
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(View view);
    }

    public interface OnAvatarLongClickListener {
    }

    public interface OnMsgClickListener {
        void onMsgClick(View view);
    }

    public interface OnMsgLongClickListener {
        void onMsgLongClick(View view);
    }

    public interface OnReceiptStatusBtnClickListener {
    }

    /**
     * Called with this message view when the failed icon is tapped.
     */
    public interface OnSendFailedBtnClickListener {
        void onSendFailedBtnClick(View view);
    }

    /**
     * Flags read by refreshSender. The shown code never sets them, so a new instance answers false
     * to both and, once installed, stops avatar and nick refreshing.
     */
    public static class CustomizingConfig {
        public static ChangeQuickRedirect patchRedirect;
        private boolean avatarEnabled;
        private boolean nickEnabled;

        public CustomizingConfig() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "faf22c4fa0bbbc7311b0607440e0b161", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "faf22c4fa0bbbc7311b0607440e0b161", new Class[0], Void.TYPE);
            }
        }

        public final boolean shouldShowAvatar() {
            return this.avatarEnabled;
        }

        public final boolean shouldShowNick() {
            return this.nickEnabled;
        }
    }
}
