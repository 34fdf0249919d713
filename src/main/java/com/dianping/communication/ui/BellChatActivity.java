/*
 * Runs one chat conversation screen. It reads shop, user and chat-type parameters from the
 * launching URI, builds three presenters, wires up the message list, input view and popups, and
 * then acts as the view those presenters and the request service call back into. Incoming data
 * reaches the callback methods here, which add, update, delete or look up messages by id in
 * MessageAdapter. User actions flow the other way: taps on typed message items open an image
 * preview, a jump-URL request or a card page, and typing, polls and pushes ask RecommendPresenter
 * for robot suggestions. Shared state includes the adapter's message list, popupType for the
 * single lazily built PopupWindow, keyboard and extension-dialog layout flags, and a throttle flag
 * that a Timer re-arms. onCreate must run its init steps in a fixed order, and polling is stopped
 * in onStop and restarted from onResume.
 */
package com.dianping.communication.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianping.archive.DPObject;
import com.dianping.communication.plugins.notification.SubscriptionNotificationMessage;
import com.dianping.communication.plugins.subscription.SubscriptionMessage;
import com.dianping.communication.presenter.AgreementPresenter;
import com.dianping.communication.presenter.RecommendPresenter;
import com.dianping.communication.receive.SendMessageReceive;
import com.dianping.communication.ui.fragment.ToastDialogFragment;
import com.dianping.communication.utils.DensityUtils;
import com.dianping.communication.utils.ScreenUtils;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.communication.view.CommunicationCallback;
import com.dianping.communication.view.RobotMessageView;
import com.dianping.communication.view.StatusView;
import com.dianping.dataservice.DataListener;
import com.dianping.dataservice.DataResponse;
import com.dianping.dataservice.TagHolder;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.models.ImMessageTipDo;
import com.dianping.models.QuickReplyDo;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.parrot.kit.adapter.MessageAdapter;
import com.dianping.parrot.kit.album.collection.SelectedItemCollection;
import com.dianping.parrot.kit.album.entity.RobotMessageModel;
import com.dianping.parrot.kit.album.fragment.MediaSelectionFragment;
import com.dianping.parrot.kit.commons.BellKeyboard;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.ChatPresenter;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.mvp.PollingService;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.dianping.parrot.kit.widget.ChatInputView;
import com.dianping.parrot.kit.widget.MessageList;
import com.dianping.parrot.kit.widget.SuperSwipeRefreshLayout;
import com.dianping.parrot.kit.widget.fragment.AddQuickFragment;
import com.dianping.parrot.kit.widget.fragment.BaseDialogFragment;
import com.dianping.communication.ui.fragment.NewPreviewImageFragment;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.common.MessageDispatcher;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several roles share one activity. It is the chat view (IView), the status and robot-suggestion
 * views, the DataListener for jump-URL requests, the media selection provider, the keyboard layout
 * callback, the quick-reply add listener and the extension dialog host. Callbacks from all of
 * these read and change the same fields below.
 */
public class BellChatActivity extends FragmentActivity implements CommunicationCallback, StatusView, RobotMessageView, DataListener, MediaSelectionFragment.SelectionProvider, BellKeyboard.ILayoutUp, IView, AddQuickFragment.QuickAddListener, BaseDialogFragment.IExtensionDialogFragment {
    /**
     * Static hook checked by every PatchProxy.isSupport guard in this class. When a guard reports
     * support, the method hands its arguments to PatchProxy.accessDispatch and returns without
     * running its own body. The anonymous classes below each carry their own copy of this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds whether the global-layout listener last saw the soft keyboard shown. Because of this
     * flag, the scroll to position 0 happens once per keyboard opening rather than on every layout
     * pass while the keyboard stays up.
     */
    public boolean keyboardShown;
    /**
     * Holds the labels for the long-press popup on received text. onCreate adds one entry, and the
     * item listener copies the pressed message's text whichever entry is picked.
     */
    public List<String> menuLabels;
    public MessageList messageList;
    /**
     * Holds the on-screen messages. Every add, update, delete and id lookup in this class goes
     * through it. It is created in initViews, so the view callbacks that use it rely on initViews
     * having run.
     */
    public MessageAdapter messageAdapter;
    public ChatInputView chatInputView;
    /**
     * Requests robot reply suggestions, whose results arrive in onRobotMessages. Anonymous
     * listeners reach this private field through getRobotPresenter.
     */
    private RecommendPresenter robotPresenter;
    /**
     * Built in initPresenters, which onCreate runs before initViews hands it to chatInputView. It
     * also receives the onStart, onStop, onPause and onDestroy lifecycle calls.
     */
    public ChatPresenter chatPresenter;
    public String userId;
    public String shopId;
    public String pubId;
    /**
     * Raw chatType query value, which may be null. A value of "0" shows the input view and makes
     * initPresenters load chat functions and quick replies; any other non-null value hides the
     * input.
     */
    public String chatType;
    /**
     * Text view that showInputDisabledHint fills and makes visible when input is disabled.
     */
    public TextView tipTextView;
    /**
     * Draws the long-press menu for received text messages, positioned from the pressed view's
     * screen location.
     */
    public PopupHelper popupHelper;
    /**
     * Indicator shown when messages arrive while position 0 is out of view. It is hidden when the
     * list settles with position 0 fully visible, or when it is tapped.
     */
    public ImageView newMessageTip;
    public String userName;
    public String userLogo;
    public String shopName;
    public String shopLogo;
    /**
     * Non-cancelable progress dialog. requestJumpUrl shows it, and the success and failure
     * handlers dismiss it.
     */
    public ProgressDialog loadingDialog;
    /**
     * Registered in onCreate for the publish action and unregistered in onDestroy. The two calls
     * must stay paired, or unregisterReceiver will fail or the receiver will outlive the activity.
     */
    private SendMessageReceive sendReceiver;
    /**
     * Lets onResume skip the polling reset on the first resume after onCreate.
     */
    private boolean firstResume;
    /**
     * Media selection state shared with MediaSelectionFragment through
     * provideSelectedItemCollection. It is restored in initViews and saved in onSaveInstanceState.
     */
    public SelectedItemCollection selectedItems;
    /**
     * Set once the agreement has been requested after access was denied. It is never cleared, so
     * loadAgreement runs at most once per activity instance.
     */
    private boolean accessNotified;
    /**
     * Single function popup, built lazily by ensurePopupCreated and placed by showPopView. The
     * layout listener repositions it, dismissPop closes it, and onDestroy dismisses it and sets it
     * to null.
     */
    private PopupWindow popupWindow;
    private View popupContentView;
    /**
     * Timer that sets robotTipPending back to true three seconds after a push-triggered
     * recommendation. A new trigger cancels and replaces it, and onDestroy cancels it.
     */
    public Timer robotHideTimer;
    /**
     * Throttles push-triggered recommendation requests. While true, one request may go out; the
     * request clears it until robotHideTimer fires.
     */
    private boolean robotTipPending;
    /**
     * Type of the function popup last requested through showPopView. A value of 17 selects the
     * light layout and a 130 dp lift. Any other value selects the dark layout and a 160 dp lift.
     * Types 17 and 36 each have their own dismissed flag in preferences.
     */
    public int popupType;
    /**
     * Pixels taken from contentLayout's height when an extension dialog opens, and added back when
     * it closes.
     */
    public int keyboardOffset;
    /**
     * Message area whose height the extension dialog callbacks change. It is also handed to the
     * emotion keyboard setup.
     */
    public RelativeLayout contentLayout;
    /**
     * Guards extensionDialogFragmentOpen so that a second open before a close does not shrink the
     * content area twice.
     */
    public boolean extensionOpened;
    /**
     * Loads tags, the transfer button and the agreement. It also signs the agreement and forwards
     * sends that carry a robot intent id. Listeners reach it through getConfigPresenter.
     */
    private AgreementPresenter chatConfigPresenter;
    /**
     * Text of the dismissible hint banner that onShare fills; the closeHint button hides
     * hintLayout.
     */
    public TextView hintTextView;
    public RelativeLayout hintLayout;
    /**
     * Query parameter passed unchanged to both ChatPresenter.onCreate and
     * AgreementPresenter.setParams.
     */
    public String source;
    /**
     * These three pull-header views are created in createHeaderView. The pull listener and
     * onComplete switch them between the arrow-and-text state and the progress state.
     */
    public TextView pullStatusText;
    public ImageView pullArrowImage;
    public ProgressBar pullProgressBar;

    /**
     * Sets field defaults only; views and presenters are built later in onCreate. robotTipPending
     * starts true so that the first push batch may trigger a recommendation.
     */
    public BellChatActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "224ffc8addb665aeca3949275621fcd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "224ffc8addb665aeca3949275621fcd1");
            return;
        }
        this.keyboardShown = false;
        this.menuLabels = new ArrayList();
        this.sendReceiver = new SendMessageReceive();
        this.firstResume = true;
        this.accessNotified = false;
        this.robotTipPending = true;
        this.popupType = 0;
        this.keyboardOffset = 0;
        this.extensionOpened = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e10b8fafc8a9444b3819ff248f0788b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e10b8fafc8a9444b3819ff248f0788b0");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_main);
        // The receiver listens for this single action for the whole life of the activity, until
        // onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dianping.mta.parrot.publish.key");
        registerReceiver(this.sendReceiver, intentFilter);
        // Sole long-press menu entry. Its listener ignores which entry was picked.
        this.menuLabels.add("复制");
        // Order matters. parseIntentData fills the ids and names that the title bar and presenters
        // read. initPresenters creates chatPresenter and robotPresenter before initViews uses
        // them. setupListeners needs the adapter and views that initViews creates.
        parseIntentData();
        initTitleBar();
        initPresenters();
        initViews(bundle);
        setupListeners();
    }

    /**
     * Shows the user name as the title and the shop name after a fixed prefix as the subtitle.
     * Both come from the launching URI, so a URI without them shows null text.
     */
    private void initTitleBar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4d914cc0cb87c41b86d24b89bd79827c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4d914cc0cb87c41b86d24b89bd79827c");
            return;
        }
        TextView textView = (TextView) findViewById(R.id.title_bar_title);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title text is 16 sp.
        textView.setTextSize(2, 16.0f);
        textView.setText(this.userName);
        TextView textView2 = (TextView) findViewById(R.id.title_bar_subtitle);
        textView2.setTextColor(Color.parseColor("#999999"));
        textView2.setText("来自:" + this.shopName);
        findViewById(R.id.left_title_button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "18c604a513e40b04551369a4be96623f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "18c604a513e40b04551369a4be96623f");
                    return;
                }
                // The title-bar back button finishes the activity directly, bypassing
                // onBackPressed and its keyboard check.
                BellChatActivity.this.finish();
            }
        });
    }

    /**
     * Looks up views, sets up the input view, adapter and pull header, configures list scrolling,
     * and creates the loading dialog. The bundle carries any saved media selection.
     */
    private void initViews(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2718331c813521db71920ee8a3da221b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2718331c813521db71920ee8a3da221b");
            return;
        }
        this.popupHelper = new PopupHelper(this);
        this.newMessageTip = (ImageView) findViewById(R.id.newMessageTip);
        this.tipTextView = (TextView) findViewById(R.id.tvHint);
        this.contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        this.selectedItems = new SelectedItemCollection(this);
        // Hands the saved-state bundle to the collection. On a fresh start that bundle is null;
        // onSaveInstanceState writes the matching data.
        this.selectedItems.onCreate(bundle);
        this.messageList = (MessageList) findViewById(R.id.message);
        this.chatInputView = (ChatInputView) findViewById(R.id.chat);
        this.hintTextView = (TextView) findViewById(R.id.hintText);
        this.hintLayout = (RelativeLayout) findViewById(R.id.hintLayout);
        findViewById(R.id.closeHint).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77415f8dd4d1af8ccc101c2e814abc78", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77415f8dd4d1af8ccc101c2e814abc78");
                    return;
                }
                // The close button only hides the banner; its text stays until onShare sets it
                // again.
                if (BellChatActivity.this.hintLayout != null) {
                    BellChatActivity.this.hintLayout.setVisibility(8);
                }
            }
        });
        this.chatInputView.setEnabled(false);
        this.chatInputView.initEmotionKeyboard(this, this.contentLayout);
        // chatPresenter already exists here because onCreate runs initPresenters first; reversing
        // that order would pass null.
        this.chatInputView.setPresenter(this.chatPresenter);
        this.chatInputView.setInputTextChange(new ChatInputView.InputTextChange() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Object[] objArr = {charSequence, new Integer(i), new Integer(i2), new Integer(i3)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8655391ce737a24612e398c76f39038", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8655391ce737a24612e398c76f39038");
                    return;
                }
                // Reads the whole edit text rather than the changed range the callback receives.
                Editable text = BellChatActivity.this.chatInputView.getEditView().getText();
                // Only texts of 2 to 10 characters ask for suggestions. For example, "hi" (length
                // 2) sends a request, while one character or an 11-character text hides the robot
                // view. Every qualifying keystroke sends a fresh request.
                if (text.length() < 2 || text.length() > 10) {
                    BellChatActivity.this.chatInputView.hideRobotView();
                } else {
                    BellChatActivity.getRobotPresenter(BellChatActivity.this).requestRecommend(BellChatActivity.this.userId, BellChatActivity.this.shopId, text.toString(), true, false);
                }
            }
        });
        // On opening, asks once for suggestions with empty text, but only when the input view
        // allows the robot view.
        if (this.chatInputView.isCanShowRobotView()) {
            this.robotPresenter.requestRecommend(this.userId, this.shopId, "", false, true);
        }
        this.chatInputView.setRobotChange(new ChatInputView.IRobotChange() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRobotChange() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7be5308e6b213b632c1a7927ab2bfd4d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7be5308e6b213b632c1a7927ab2bfd4d");
                } else {
                    // Any change of robot suggestions scrolls the list back to position 0.
                    BellChatActivity.this.messageList.scrollToEndByPosition(0);
                }
            }
        });
        // The adapter receives the shared image loader, the list's style and the RecyclerView it
        // drives.
        this.messageAdapter = new MessageAdapter<>(BellKit.getInstance().getImageLoader(), this, this.messageList.getStyle(), this.messageList.getRecyclerView());
        // Stable ids let RecyclerView match rows across data changes by id instead of by position.
        this.messageAdapter.setHasStableIds(true);
        this.messageList.setHeaderView(createHeaderView());
        // All item animation durations are set to zero and change animations are turned off. Adds,
        // removals and updateMessage calls therefore redraw rows in place without fades or moves.
        this.messageList.getRecyclerView().getItemAnimator().setAddDuration(0);
        this.messageList.getRecyclerView().getItemAnimator().setChangeDuration(0);
        this.messageList.getRecyclerView().getItemAnimator().setMoveDuration(0);
        this.messageList.getRecyclerView().getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) this.messageList.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        this.messageList.setTargetScrollWithLayout(true);
        this.messageList.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPullEnable(boolean z) {
                Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "510cb1e177c4960450dedbb03dc28198", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "510cb1e177c4960450dedbb03dc28198");
                    return;
                }
                // A true value means the pull is far enough to refresh: the text switches to the
                // release prompt and the arrow turns 180 degrees. False restores the pull prompt
                // and the arrow.
                BellChatActivity.this.pullStatusText.setText(z ? "松开刷新" : "下拉刷新");
                BellChatActivity.this.pullArrowImage.setVisibility(0);
                BellChatActivity.this.pullArrowImage.setRotation(z ? 180.0f : 0.0f);
            }

            @Override
            public void onRefresh() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2de4c98420fee77e5dd97ed9cf88a901", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2de4c98420fee77e5dd97ed9cf88a901");
                    return;
                }
                // Starts a refresh with flags false, false, where the startup pull uses true,
                // true. onComplete later stops the refresh and hides the progress bar, and the
                // next onPullEnable shows the arrow hidden here again.
                BellChatActivity.this.pullStatusText.setText("正在刷新");
                BellChatActivity.this.pullArrowImage.setVisibility(8);
                BellChatActivity.this.pullProgressBar.setVisibility(0);
                BellChatActivity.this.chatPresenter.pullMessage(0, false, false, PullCallback.PullType.PULL);
            }

            @Override
            public void onPullDistance(int i) {
            }
        });
        this.messageList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                Object[] objArr = {recyclerView, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64a6534bee24fa5b0a625f7373dfb7ed", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64a6534bee24fa5b0a625f7373dfb7ed");
                    return;
                }
                super.onScrollStateChanged(recyclerView, i);
                // Assumes the list uses a LinearLayoutManager; any other manager would make this
                // cast throw.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // State 0 is SCROLL_STATE_IDLE. Once scrolling stops with position 0 fully
                // visible, the new-message indicator is hidden.
                if (i == 0 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 && BellChatActivity.this.newMessageTip.getVisibility() == 0) {
                    BellChatActivity.this.newMessageTip.setVisibility(8);
                }
            }
        });
        this.messageList.setAdapter(this.messageAdapter);
        // Only a chatType of "0" shows the input view and any other value hides it. A null
        // chatType leaves the layout's default visibility.
        String str = this.chatType;
        if (str != null) {
            if (str.equals("0")) {
                this.chatInputView.setVisibility(0);
            } else {
                this.chatInputView.setVisibility(8);
            }
        }
        // Non-cancelable, so back cannot close it while a jump-URL request runs. Only the two
        // request handlers dismiss it.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setIndeterminate(false);
        this.loadingDialog.setCancelable(false);
    }

    /**
     * Inflates the pull header and stores its three views in the fields that the pull listener and
     * onComplete update. It starts with the pull text and down arrow visible and the progress bar
     * gone.
     */
    private View createHeaderView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e5a954cafed9aab1cae841fbb4e9682", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e5a954cafed9aab1cae841fbb4e9682");
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.header_view, null);
        this.pullProgressBar = (ProgressBar) inflate.findViewById(R.id.pb_view);
        this.pullStatusText = (TextView) inflate.findViewById(R.id.text_view);
        this.pullStatusText.setText("下拉刷新");
        this.pullArrowImage = (ImageView) inflate.findViewById(R.id.image_view);
        this.pullArrowImage.setVisibility(0);
        this.pullArrowImage.setImageResource(R.drawable.parrot_down_arrow);
        this.pullProgressBar.setVisibility(8);
        return inflate;
    }

    /**
     * Shows str above the input and disables the input view. If the tip view, the input view or
     * its edit layout is missing, nothing changes at all.
     */
    public void showInputDisabledHint(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a55c3fe43c137a321959495de6ba7a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a55c3fe43c137a321959495de6ba7a2");
        } else if (this.tipTextView != null && this.chatInputView != null && this.chatInputView.getEditLayout() != null) {
            this.tipTextView.setVisibility(0);
            this.tipTextView.setText(str);
            this.chatInputView.setDisable();
        }
    }

    /**
     * Creates the three presenters, passes them the ids from the URI, and starts the initial
     * loads. Quick replies and chat functions load only for chat type 0.
     */
    private void initPresenters() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22fb077c14812a5dfe7c83b3461919c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22fb077c14812a5dfe7c83b3461919c3");
            return;
        }
        this.chatConfigPresenter = new AgreementPresenter(this);
        this.robotPresenter = new RecommendPresenter(this);
        this.chatPresenter = new ChatPresenter(this);
        // Any parse failure leaves 0, including a null or non-numeric chatType. For example, "2"
        // gives 2 and "abc" gives 0, so a missing chatType runs the type-0 loads below.
        int i = 0;
        try {
            i = Integer.parseInt(this.chatType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ids go in before loadTags and loadTransferButton at the end of this method run.
        this.chatConfigPresenter.setParams(this.userId, this.shopId, this.source);
        this.chatPresenter.onCreate(this.shopId, this.userId, this.shopName, this.shopLogo, this.userName, this.userLogo, i, this.source);
        // Each poll that reports new messages asks for suggestions with empty text and no
        // throttle, unlike addPushMessage.
        this.chatPresenter.setPollMessage(new ChatPresenter.IPollMessage() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hasPollMessage() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "907243d51b433d0c083281dc85e4c4a3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "907243d51b433d0c083281dc85e4c4a3");
                    return;
                }
                BellChatActivity.getRobotPresenter(BellChatActivity.this).requestRecommend(BellChatActivity.this.userId, BellChatActivity.this.shopId, "", false, false);
            }
        });
        // Only chat type 0 loads the online chat functions, the business card, the quick-reply
        // groups and the quick replies.
        if (i == 0) {
            this.chatPresenter.doGetOnlineChatFunctions();
            this.chatPresenter.getBusinessCard(null);
            this.chatPresenter.queryQuickReplyGroup();
            this.chatPresenter.queryQuickReply(true);
        }
        this.chatPresenter.updateChatStatus();
        // This first pull uses flags true, true, while pull-to-refresh uses false, false. Both
        // request PullType.PULL from offset 0.
        this.chatPresenter.pullMessage(0, true, true, PullCallback.PullType.PULL);
        this.chatConfigPresenter.loadTags();
        this.chatConfigPresenter.loadTransferButton();
    }

    /**
     * Resets polling to 5 on every resume except the first, restarting what onStop stopped. For
     * example, opening the screen does no reset, while leaving and returning runs onStop (polling
     * stops) and then onResume (polling reset to 5).
     */
    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aeb464ce30a934fb0ea2c602ab9e98e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aeb464ce30a934fb0ea2c602ab9e98e8");
            return;
        }
        if (!this.firstResume) {
            resetPollingTime(5);
        }
        this.firstResume = false;
        super.onResume();
    }

    /**
     * The presenter is started before the superclass call, matching onStop, which stops it before
     * the superclass call.
     */
    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d987f3e577b039320ab916e01a88a93a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d987f3e577b039320ab916e01a88a93a");
            return;
        }
        this.chatPresenter.onStart();
        super.onStart();
    }

    /**
     * Adds the layout, touch, indicator, resend, item-click and long-press listeners. It needs the
     * adapter and views that initViews created.
     */
    private void setupListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7a6d0c8560f6e9ec4daa2507975d362f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7a6d0c8560f6e9ec4daa2507975d362f");
            return;
        }
        // The decor view is captured so the layout callback can post work to it and watch every
        // relayout of the window.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7acf6c451707932b1f1dbe5940a29a03", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7acf6c451707932b1f1dbe5940a29a03");
                    return;
                }
                // keep the function popup anchored to the input box after a relayout
                decorView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9773340d5836c066986988a56d47f8dd", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9773340d5836c066986988a56d47f8dd");
                        } else if (!BellChatActivity.this.isFinishing() && BellChatActivity.getPopupWindow(BellChatActivity.this) != null && BellChatActivity.getPopupWindow(BellChatActivity.this).isShowing()) {
                            BellChatActivity.getPopupWindow(BellChatActivity.this).update(BellChatActivity.this.chatInputView.getEditLayout(), ScreenUtils.getScreenWidth(BellChatActivity.this) - BellChatActivity.getPopupWindow(BellChatActivity.this).getWidth(), -DensityUtils.dpToPx(BellChatActivity.this, (float) (BellChatActivity.this.popupType == 17 ? 130 : 160)), BellChatActivity.getPopupWindow(BellChatActivity.this).getWidth(), BellChatActivity.getPopupWindow(BellChatActivity.this).getHeight());
                        }
                    }
                }, 0);
                // While the soft input is shown, scrolls to position 0 only on the first layout
                // pass that sees it. When the keyboard is hidden, the flag is cleared so the next
                // opening scrolls again.
                if (BellChatActivity.this.chatInputView.getKeyBoard().isSoftInputShown()) {
                    if (!BellChatActivity.this.keyboardShown) {
                        BellChatActivity.this.messageList.scrollToEndByPosition(0);
                        BellChatActivity.this.keyboardShown = true;
                        return;
                    }
                    return;
                }
                BellChatActivity.this.keyboardShown = false;
            }
        });
        this.messageList.getTarget().setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Object[] objArr = {view, motionEvent};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "349fcf6384e438112064c2a97d2e45f7", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "349fcf6384e438112064c2a97d2e45f7")).booleanValue();
                } else if (motionEvent.getAction() != 1) {
                    return false;
                } else {
                    if (BellChatActivity.this.chatInputView.getKeyBoard().isSoftInputShown()) {
                        BellChatActivity.this.chatInputView.getKeyBoard().hideSoftInput();
                    }
                    BellChatActivity.this.chatInputView.getKeyBoard().hideEFLayout();
                    return false;
                }
            }
        });
        this.newMessageTip.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ea80e898a29c55496e3d8f0fcc0b30c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ea80e898a29c55496e3d8f0fcc0b30c");
                    return;
                }
                // Without a layout manager the tap does nothing and the indicator stays. Otherwise
                // the indicator hides and the list jumps to position 0.
                if (BellChatActivity.this.messageList.getRecyclerView().getLayoutManager() != null) {
                    view.setVisibility(8);
                    BellChatActivity.this.messageList.getRecyclerView().getLayoutManager().scrollToPosition(0);
                }
            }
        });
        this.messageAdapter.setOnMsgResendListener(new MessageAdapter.OnMsgResendListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessageResend(MessageDispatcher messageDispatcher, BaseMessage baseMessage) {
                Object[] objArr = {messageDispatcher, baseMessage};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dffebf9d59327ae208a8ab50ad755f1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dffebf9d59327ae208a8ab50ad755f1");
                } else if (baseMessage.getSendStatus() == BaseMessage.SendStatus.SEND_SENSITIVE || baseMessage.getSendStatus() == BaseMessage.SendStatus.SEND_ILLEGAL) {
                    BellChatActivity.this.showErrorDialog("该消息包含敏感词,无法再次发送");
                } else if (baseMessage.getSendStatus() == BaseMessage.SendStatus.SEND_FAILED) {
                    BellChatActivity.showResendDialogFor(BellChatActivity.this, baseMessage);
                } else if (baseMessage.getSendStatus() == BaseMessage.SendStatus.SEND_BLACKBLOCK) {
                    BellChatActivity.this.showErrorDialog(baseMessage.getMessageTip());
                }
            }
        });
        this.messageAdapter.registerMsgTypeItemClickListener(new MessageAdapter.OnMsgTypeItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMsgTypeItemClickListener(BaseMessage baseMessage) {
                Object[] objArr = {baseMessage};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad0bb5be2602b60e8c9c964b99303c1e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad0bb5be2602b60e8c9c964b99303c1e");
                    return;
                }
                // Builds the preview from every image message in adapter order, keyed by message
                // id. The path is the local file if present, else the large remote URL, else the
                // small one, with remote URLs cut at their last semicolon. A repeated id keeps its
                // first position but takes its last path.
                List<MessageWrapper> list = BellChatActivity.this.messageAdapter.getmItems();
                LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    Object wrappedMessage = list.get(i).message;
                    if (wrappedMessage instanceof ImageMessage) {
                        ImageMessage imageMessage = (ImageMessage) wrappedMessage;
                        if (!TextUtils.isEmpty(imageMessage.getLocalPath())) {
                            linkedHashMap.put(imageMessage.getMessageId(), imageMessage.getLocalPath());
                        } else if (!TextUtils.isEmpty(imageMessage.getRemoteLargeURL())) {
                            linkedHashMap.put(imageMessage.getMessageId(), BellChatActivity.getCleanedText(BellChatActivity.this, imageMessage.getRemoteLargeURL()));
                        } else {
                            linkedHashMap.put(imageMessage.getMessageId(), BellChatActivity.getCleanedText(BellChatActivity.this, imageMessage.getRemoteSmallURL()));
                        }
                    }
                }
                List arrayList = new ArrayList();
                for (Map.Entry entry : linkedHashMap.entrySet()) {
                    arrayList.add(entry.getValue());
                }
                // Paths are reversed for the preview, so it shows images in the opposite of
                // adapter order.
                Collections.reverse(arrayList);
                int i2 = 0;
                // Finds the tapped message's index in key order. A non-image message or an id that
                // is not found leaves i2 at 0.
                if (baseMessage instanceof ImageMessage) {
                    ImageMessage imageMessage2 = (ImageMessage) baseMessage;
                    int i3 = 0;
                    while (true) {
                        String[] strArr = (String[]) linkedHashMap.keySet().toArray(new String[linkedHashMap.keySet().size()]);
                        if (i3 >= strArr.length) {
                            break;
                        } else if (imageMessage2.getMessageId().equals(strArr[i3])) {
                            i2 = i3;
                            break;
                        } else {
                            i3++;
                        }
                    }
                }
                // Maps the key index to the reversed list. With keys [a, b, c] the list is [c, b,
                // a], and tapping b (index 1) gives 3 - 1 - 1 = 1, which is b. An empty list gives
                // -1, which the clamp resets to 0.
                int size = (arrayList.size() - 1) - i2;
                if (size >= arrayList.size() || size < 0) {
                    size = 0;
                }
                // The preview fragment receives the ordered path list and the start index, and is
                // shown in a new transaction.
                NewPreviewImageFragment previewImageFragment = new NewPreviewImageFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_list", (ArrayList) arrayList);
                bundle.putInt("current_image_index", size);
                previewImageFragment.setArguments(bundle);
                previewImageFragment.show(BellChatActivity.this.getSupportFragmentManager().beginTransaction(), "image_preview");
            }
        }, "2");
        // Type codes "3", "4", "6" and "7" share one handler, which resolves the message's jump
        // URL through a network request in requestJumpUrl.
        this.messageAdapter.registerMsgTypeItemClickListener(new MessageAdapter.OnMsgTypeItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMsgTypeItemClickListener(BaseMessage baseMessage) {
                Object[] objArr = {baseMessage};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64eb8cbc8caf308635847ec9375bbdb5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64eb8cbc8caf308635847ec9375bbdb5");
                } else {
                    BellChatActivity.requestJumpUrlFor(BellChatActivity.this, baseMessage);
                }
            }
        }, "3", "4", "6", "7");
        // Registered for type "17". The handler acts only on SubscriptionMessage instances;
        // anything else under this code is ignored.
        this.messageAdapter.registerMsgTypeItemClickListener(new MessageAdapter.OnMsgTypeItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMsgTypeItemClickListener(BaseMessage baseMessage) {
                Object[] objArr = {baseMessage};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f2654720364e1495098ef25e3187454", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f2654720364e1495098ef25e3187454");
                    return;
                }
                // For type "17" cards, state 0 opens the confirm page in PicassoActivity, state
                // 1 opens the card's jump URL, and any other state ignores the tap.
                // updateMessageForSubscriptionNotificationMessage is what moves a card to state 1.
                if (baseMessage instanceof SubscriptionMessage) {
                    int state = ((SubscriptionMessage) baseMessage).getState();
                    if (state == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "MTAParrotPicassoJS/src/extension/OrderToConfirmDetail-bundle.js");
                        // The Picasso page receives its script path and a JSON string holding the
                        // message id. If building the JSON fails, the messageid extra is left out
                        // but the page still opens.
                        JSONObject jSONObject = new JSONObject();
                        try {
                            jSONObject.put("messageid", baseMessage.getMessageId());
                            bundle.putString("messageid", jSONObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(BellChatActivity.this, PicassoActivity.class);
                        intent.putExtras(bundle);
                        BellChatActivity.this.startActivity(intent);
                    } else if (state == 1) {
                        MoonUtils.TitansIntentUtils.startActivity(BellChatActivity.this, baseMessage.getJumpUrl());
                    }
                }
            }
        }, "17");
        this.messageAdapter.setMsgLongClickListener(new MessageAdapter.OnMsgLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessageLongClick(BaseMessage baseMessage, final View view) {
                Object[] objArr = {baseMessage, view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3bc415c39843fa7fc0281f1e703394e1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3bc415c39843fa7fc0281f1e703394e1");
                } else if (MessageTypeGenerate.RECEIVE_TEXT.getType().equals(baseMessage.getMessageType().getType())) {
                    int[] iArr = new int[2];
                    view.getLocationOnScreen(iArr);
                    // The menu is anchored at the pressed view's horizontal centre and 6 dp below
                    // its top edge on screen. For example, a view at x = 100 with width 400 gives
                    // x = 300.
                    BellChatActivity.this.popupHelper.show(view, 0, iArr[0] + (view.getWidth() / 2), iArr[1] + DensityUtils.dpToPx(BellChatActivity.this, 6.0f), BellChatActivity.this.menuLabels, new PopupHelper.PopupItemListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onItemClick(View view1, int i, int i2) {
                            Object[] objArr = {view1, new Integer(i), new Integer(i2)};
                            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "65a5518332723d2b5a9da8ee5f067cd4", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "65a5518332723d2b5a9da8ee5f067cd4");
                            } else if (view instanceof TextView) {
                                // copies the text of the long-pressed message, not of the menu item
                                String text = ((TextView) view).getText().toString();
                                if (!TextUtils.isEmpty(text)) {
                                    BellChatActivity.this.copyToClipboard(BellChatActivity.this, text);
                                }
                            }
                        }

                        @Override
                        public boolean accept(View view, View view2, int i) {
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies the shop, user, chat and source query parameters into fields. With no data URI, or
     * with a parameter absent, the field stays null. For example, ?shopId=12&chatType=0 sets
     * shopId "12" and chatType "0" and leaves the rest null.
     */
    private void parseIntentData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fe5cac73862e32f2290b6984c7e26b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fe5cac73862e32f2290b6984c7e26b2");
            return;
        }
        Uri data = getIntent().getData();
        if (data != null) {
            this.shopId = data.getQueryParameter("shopId");
            this.userId = data.getQueryParameter("userId");
            this.shopName = data.getQueryParameter("shopName");
            this.shopLogo = data.getQueryParameter("shopLogo");
            this.userName = data.getQueryParameter("userName");
            this.userLogo = data.getQueryParameter("userLogo");
            this.pubId = data.getQueryParameter("pubId");
            this.chatType = data.getQueryParameter("chatType");
            this.source = data.getQueryParameter("source");
        }
    }

    /**
     * Drops everything from the last semicolon on. For example, "a.jpg;w=100" becomes "a.jpg" and
     * "a;b;c" becomes "a;b". A string without a semicolon is returned as is, and null or empty
     * input gives "".
     */
    private String stripSemicolonSuffix(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b9e2f86bc0a5e9f8f164ea7792551acd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b9e2f86bc0a5e9f8f164ea7792551acd");
        }
        if (!TextUtils.isEmpty(str)) {
            return str.contains(";") ? str.substring(0, str.lastIndexOf(";")) : str;
        }
        return "";
    }

    /**
     * Keyboard callback: when the layout moves up, the list is scrolled to position 0.
     */
    @Override
    public void layoutUp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4c1934495e0f166d978680a16509923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4c1934495e0f166d978680a16509923");
        } else {
            this.messageList.scrollToEndByPosition(0);
        }
    }

    /**
     * Does nothing unless the popup exists and is showing.
     */
    @Override
    public void dismissPop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c54444c7afdd61d13d21991a7fb24a34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c54444c7afdd61d13d21991a7fb24a34");
        } else if (this.popupWindow != null && this.popupWindow.isShowing()) {
            // remember per account that this popup has been dismissed
            String accountDeviceIdentify = BellKit.getInstance().getAccountDeviceIdentify();
            SharedPreferences sharedPreferences = getSharedPreferences("Parrot", 0);
            // Types 17 and 36 keep separate flags keyed by account and device identity in the
            // "Parrot" preferences. Any other type is dismissed without saving a flag.
            if (this.popupType == 17) {
                sharedPreferences.edit().putBoolean("isShowPop_" + accountDeviceIdentify, false).apply();
            } else if (this.popupType == 36) {
                sharedPreferences.edit().putBoolean("isShowPop_36_" + accountDeviceIdentify, false).apply();
            }
            this.popupWindow.dismiss();
        }
    }

    /**
     * The keyboard gets the first chance to consume back. Only when it declines does the activity
     * handle back normally.
     */
    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "436c71d0cf26620c0aa68efb9be0924e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "436c71d0cf26620c0aa68efb9be0924e");
        } else if (!this.chatInputView.getKeyBoard().interceptBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public IChatPresenter getPresenter() {
        return this.chatPresenter;
    }

    /**
     * Inserts one message at the adapter's start. sendIllegality also uses this for the tip
     * message it builds.
     */
    @Override
    public void addMessage(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f8e5847df725432101454e3154436c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f8e5847df725432101454e3154436c77");
        } else {
            this.messageAdapter.addToStart(baseMessage, true);
        }
    }

    /**
     * A true flag adds the batch at the adapter's end, and the adapter's second argument depends
     * on whether position 0 is in view. A false flag inserts the batch at the start with false.
     */
    @Override
    public void addMessages(List<BaseMessage> list, boolean z) {
        Object[] objArr = {list, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2ba6d47ad27959c3848de1611de80db5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2ba6d47ad27959c3848de1611de80db5");
        } else if (z) {
            // isLastPosition is read before the batch is added, so the indicator reflects what was
            // on screen when the batch arrived. The indicator is only turned on here, never off.
            if (!isLastPosition() && this.newMessageTip != null && this.newMessageTip.getVisibility() == 8) {
                this.newMessageTip.setVisibility(0);
            }
            this.messageAdapter.addToEnd(list, isLastPosition());
        } else {
            this.messageAdapter.addToStart(list, false);
        }
    }

    /**
     * A false flag shows the new-message indicator. The batch is always added at the end with the
     * flag passed through.
     */
    @Override
    public void addPushMessage(List<BaseMessage> list, boolean z) {
        Object[] objArr = {list, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7f949da2a1b6e9184c7b97639d8ca44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7f949da2a1b6e9184c7b97639d8ca44");
            return;
        }
        if (!z && this.newMessageTip.getVisibility() == 8) {
            this.newMessageTip.setVisibility(0);
        }
        this.messageAdapter.addToEnd(list, z);
        // Throttles suggestions from pushes. Three push batches within three seconds send one
        // request, and a batch after the timer fires may send another.
        if (this.robotTipPending && this.chatInputView.isCanShowRobotView()) {
            this.robotPresenter.requestRecommend(this.userId, this.shopId, "", false, false);
            this.robotTipPending = false;
            // allow the next recommendation request after three seconds
            if (this.robotHideTimer != null) {
                this.robotHideTimer.cancel();
            }
            this.robotHideTimer = new Timer();
            this.robotHideTimer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9fff838af45b717c77c4980b5de6a326", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9fff838af45b717c77c4980b5de6a326");
                    } else {
                        BellChatActivity.setRobotTipPending(BellChatActivity.this, true);
                    }
                }
            }, 3000L);
        }
    }

    /**
     * Reports whether the first visible item is position 0; an empty adapter counts as true. Every
     * call logs the position at error level, and the list target is assumed to be a RecyclerView
     * with a LinearLayoutManager.
     */
    @Override
    public boolean isLastPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cc854e7956ad2b2bea952bf4de54d65", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cc854e7956ad2b2bea952bf4de54d65")).booleanValue();
        } else if (this.messageAdapter.getItemCount() > 0) {
            int findFirstVisibleItemPosition = ((LinearLayoutManager) ((RecyclerView) this.messageList.getTarget()).getLayoutManager()).findFirstVisibleItemPosition();
            Log.e("BellChatActivity", "Position = " + findFirstVisibleItemPosition);
            return findFirstVisibleItemPosition == 0;
        } else {
            return true;
        }
    }

    /**
     * Acts only when all of these hold: the message is a SubscriptionNotificationMessage, its
     * update id is non-empty, and the adapter holds a SubscriptionMessage with that id. That
     * target is set to state 1, given the notification's jump URL, and redrawn.
     */
    @Override
    public void updateMessageForSubscriptionNotificationMessage(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2a6b3298bacdb27a6471754da9dd6608", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2a6b3298bacdb27a6471754da9dd6608");
        } else if (baseMessage instanceof SubscriptionNotificationMessage) {
            String updateMessageId = ((SubscriptionNotificationMessage) baseMessage).getUpdateMessageId();
            if (!TextUtils.isEmpty(updateMessageId)) {
                BaseMessage messageById = this.messageAdapter.getMessageById(updateMessageId);
                if (messageById instanceof SubscriptionMessage) {
                    ((SubscriptionMessage) messageById).state(1).jumpUrl(baseMessage.getJumpUrl());
                    this.messageAdapter.updateMessage(updateMessageId, messageById);
                }
            }
        }
    }

    /**
     * Replaces a message by id through the adapter's common update path, while
     * updateMessageFromPush below uses updateMessage.
     */
    @Override
    public void updateMessageCommon(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0558e9d955d9ed2982779adc522d6122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0558e9d955d9ed2982779adc522d6122");
        } else {
            this.messageAdapter.updateMessageCommon(baseMessage.getMessageId(), baseMessage);
        }
    }

    @Override
    public void updateMessageFromPush(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e062fcfd68a31751759edb354efada0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e062fcfd68a31751759edb354efada0");
        } else {
            this.messageAdapter.updateMessage(baseMessage.getMessageId(), baseMessage);
        }
    }

    /**
     * Passes the presenter in a WeakReference, so the polling setup does not by itself keep the
     * presenter reachable. The interval i is passed on unchanged; onResume sends 5.
     */
    @Override
    public void resetPollingTime(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c8a3f57445d58712b740decd9c5eff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c8a3f57445d58712b740decd9c5eff7");
            return;
        }
        PollingService.setPullMessagePollingTime(this, new WeakReference(this.chatPresenter), i);
    }

    /**
     * Ends a pull: stops the refresh state and hides the header progress bar. The text and arrow
     * are reset by the next pull.
     */
    @Override
    public void onComplete() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "757e1ce331b0229710ca41639f63ae08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "757e1ce331b0229710ca41639f63ae08");
            return;
        }
        this.messageList.setRefreshing(false);
        this.pullProgressBar.setVisibility(8);
    }

    /**
     * Resends through the adapter, separate from the confirm-dialog path that calls
     * chatPresenter.reSendMessage.
     */
    @Override
    public void reSendMessage(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d85d6dd8722bc0fde627d349aeaf6112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d85d6dd8722bc0fde627d349aeaf6112");
        } else {
            this.messageAdapter.reSendMessage(baseMessage);
        }
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return this.selectedItems;
    }

    /**
     * Saves the media selection after the superclass state; initViews restores it from the same
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fdaf11f7bbb2661aaf6ed3266b3ec34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fdaf11f7bbb2661aaf6ed3266b3ec34");
            return;
        }
        super.onSaveInstanceState(bundle);
        this.selectedItems.onSaveInstanceState(bundle);
    }

    /**
     * Confirming resends the same message object through the presenter; cancel only closes the
     * dialog.
     */
    private void showResendDialog(final BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a718e8a3c4fd316d122e28e6fa020d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a718e8a3c4fd316d122e28e6fa020d21");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否重新发送消息");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b0a64ac86e19c7848ebdc608ce192e6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b0a64ac86e19c7848ebdc608ce192e6");
                    return;
                }
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa2287b22dc255e16276f2bcf4c5e5a1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa2287b22dc255e16276f2bcf4c5e5a1");
                    return;
                }
                BellChatActivity.this.chatPresenter.reSendMessage(baseMessage);
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Stops the presenter and polling before the superclass call; onResume restarts polling when
     * the user returns.
     */
    @Override
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "386d33c9ab43d554b468a00d4883bcc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "386d33c9ab43d554b468a00d4883bcc1");
            return;
        }
        this.chatPresenter.onStop();
        PollingService.stopPullMessagePolling(this);
        super.onStop();
    }

    /**
     * Unregisters the receiver added in onCreate and destroys the presenter. It then dismisses and
     * clears the popup and cancels the timer, so its pending task cannot set robotTipPending after
     * the activity is gone.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2319425f73904efde7f2666b6546e29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2319425f73904efde7f2666b6546e29");
            return;
        }
        unregisterReceiver(this.sendReceiver);
        this.chatPresenter.onDestroy();
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        if (this.robotHideTimer != null) {
            this.robotHideTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Scans from the last index down and returns the first numeric id. If no id is numeric, the
     * result is the id at index 0, the last one visited, and an empty or missing list gives "0".
     * For example, ids ["5", "x", "9"] give "9", and ["a", "b"] gives "a".
     */
    @Override
    public String getFirstMessageId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ae08aaedcf35bd2bcf95e66cfc1202a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ae08aaedcf35bd2bcf95e66cfc1202a6");
        }
        String str = "0";
        if (!(this.messageAdapter == null || this.messageAdapter.getMessageList() == null || this.messageAdapter.getMessageList().size() <= 0)) {
            for (int size = this.messageAdapter.getMessageList().size() - 1; size >= 0; size--) {
                String messageId = ((BaseMessage) this.messageAdapter.getMessageList().get(size)).getMessageId();
                if (isNumeric(messageId)) {
                    return messageId;
                }
                str = messageId;
            }
        }
        return str;
    }

    /**
     * Scans from index 0 up and returns the first numeric id. If none is numeric, the result is
     * the id at the last index, and an empty or missing list gives "0". For example, ["x", "7",
     * "8"] gives "7", and ["a", "b"] gives "b".
     */
    @Override
    public String getLastMessageId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d36e80bb09c4fa756f2144c7f70eb198", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d36e80bb09c4fa756f2144c7f70eb198");
        }
        String str = "0";
        if (!(this.messageAdapter == null || this.messageAdapter.getMessageList() == null || this.messageAdapter.getMessageList().size() <= 0)) {
            for (int i = 0; i < this.messageAdapter.getMessageList().size(); i++) {
                String messageId = ((BaseMessage) this.messageAdapter.getMessageList().get(i)).getMessageId();
                if (isNumeric(messageId)) {
                    return messageId;
                }
                str = messageId;
            }
        }
        return str;
    }

    /**
     * Returns the first message from index 0 whose id is numeric, or null when there is none or
     * the list is empty.
     */
    @Override
    public BaseMessage getLastMessage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c73911953c2b301e1b8751d41ebb32f9", 4611686018427387904L)) {
            return (BaseMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c73911953c2b301e1b8751d41ebb32f9");
        } else if (this.messageAdapter != null && this.messageAdapter.getMessageList() != null && this.messageAdapter.getMessageList().size() > 0) {
            for (int i = 0; i < this.messageAdapter.getMessageList().size(); i++) {
                BaseMessage baseMessage = (BaseMessage) this.messageAdapter.getMessageList().get(i);
                if (isNumeric(baseMessage.getMessageId())) {
                    return baseMessage;
                }
            }
        }
        return null;
    }

    /**
     * Accepts an optional leading sign followed by digits. For example, "12345" and "-7" match
     * while "1001_2" and "updateType_3" do not. The digit group is zero or more, so a lone sign
     * also matches.
     */
    public static boolean isNumeric(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0441767b77f9daf50f0829d32f661240", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0441767b77f9daf50f0829d32f661240")).booleanValue();
        }
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(str).matches();
    }

    /**
     * True only for a notification whose non-empty update id is already in the adapter; any other
     * message gives false.
     */
    @Override
    public boolean checkSubscriptionNotificationMessage(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33bec9db29c6f64e932e4f263f0f5e5c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33bec9db29c6f64e932e4f263f0f5e5c")).booleanValue();
        } else if (!(baseMessage instanceof SubscriptionNotificationMessage)) {
            return false;
        } else {
            String updateMessageId = ((SubscriptionNotificationMessage) baseMessage).getUpdateMessageId();
            if (!TextUtils.isEmpty(updateMessageId)) {
                return hasMessageId(updateMessageId);
            }
            return false;
        }
    }

    /**
     * Looks up the message's own id. An empty id or a missing adapter gives false.
     */
    @Override
    public boolean hasMessageById(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5ad3513c888c232e5e2ae6aa1f18846", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5ad3513c888c232e5e2ae6aa1f18846")).booleanValue();
        }
        return hasMessageId(baseMessage.getMessageId());
    }

    @Override
    public void releasePlusBtn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "40e9ea49febeddfcf8adc353901c1359", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "40e9ea49febeddfcf8adc353901c1359");
        } else if (this.chatInputView != null) {
            this.chatInputView.releaseBtn();
        }
    }

    /**
     * A null message or a missing adapter is ignored; otherwise the adapter removes the message.
     */
    @Override
    public void deleteMessage(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d72a47329f7bf00c9f0f6210ccb99a67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d72a47329f7bf00c9f0f6210ccb99a67");
        } else if (this.messageAdapter != null && baseMessage != null) {
            this.messageAdapter.delete(baseMessage);
        }
    }

    /**
     * False for an empty or null id or before the adapter exists; otherwise the adapter decides.
     */
    @Override
    public boolean hasMessageId(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43e8d37cfc978ba079d1af3954d61007", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43e8d37cfc978ba079d1af3954d61007")).booleanValue();
        }
        if (this.messageAdapter == null || TextUtils.isEmpty(str)) {
            return false;
        }
        return this.messageAdapter.hasMessageId(str);
    }

    /**
     * Copies the non-null replies into a list for the input view. For example, [a, null, b]
     * becomes [a, b]. A null object, a null array or an empty array leaves the current quick
     * replies untouched.
     */
    @Override
    public void fillQuickLayout(QuickReplyListDo quickReplyListDo) {
        Object[] objArr = {quickReplyListDo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "267f0e60a653e59ed2c183501097416b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "267f0e60a653e59ed2c183501097416b");
        } else if (quickReplyListDo != null && quickReplyListDo.quickReplyDoList != null && quickReplyListDo.quickReplyDoList.length > 0) {
            ArrayList arrayList = new ArrayList();
            QuickReplyDo[] quickReplyDoArr = quickReplyListDo.quickReplyDoList;
            int length = quickReplyDoArr.length;
            for (int i = 0; i < length; i++) {
                QuickReplyDo quickReplyDo = quickReplyDoArr[i];
                if (quickReplyDo != null) {
                    arrayList.add(quickReplyDo);
                }
            }
            this.chatInputView.setQuickDatas(arrayList);
        }
    }

    /**
     * Copies the non-null groups into a list for the input view. A null or empty array leaves the
     * current groups untouched.
     */
    @Override
    public void fillQuickGroupLayout(QuickReplyGroupDO[] quickReplyGroupDOArr) {
        Object[] objArr = {quickReplyGroupDOArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "859fa71189dd83f491a7dae886180dc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "859fa71189dd83f491a7dae886180dc7");
        } else if (quickReplyGroupDOArr != null && quickReplyGroupDOArr.length > 0) {
            ArrayList arrayList = new ArrayList();
            int length = quickReplyGroupDOArr.length;
            for (int i = 0; i < length; i++) {
                QuickReplyGroupDO quickReplyGroupDO = quickReplyGroupDOArr[i];
                if (quickReplyGroupDO != null) {
                    arrayList.add(quickReplyGroupDO);
                }
            }
            this.chatInputView.setQuickGroup(arrayList);
        }
    }

    /**
     * Wraps this activity in a new WeakReference on each call.
     */
    @Override
    public WeakReference<Context> getWeakReferenceContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd938e1a433099b88088931771b34666", 4611686018427387904L)) {
            return (WeakReference) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd938e1a433099b88088931771b34666");
        }
        return new WeakReference<>(this);
    }

    /**
     * Stores the type first, because ensurePopupCreated and the offsets read it. Creation and
     * showing are posted to the input view's queue, so they run later on the UI thread.
     */
    @Override
    public void showPopView(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab7a1b3d2f0d77291b041ca7f0993838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab7a1b3d2f0d77291b041ca7f0993838");
            return;
        }
        this.popupType = i;
        this.chatInputView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77fea86a119b36fc63316a88b11673bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77fea86a119b36fc63316a88b11673bc");
                    return;
                }
                // The popup is created even when the activity is finishing, but shown only when it
                // is not. Its layout is chosen from popupType only on first creation. The x offset
                // is the screen width minus the popup width, so a 1080 px screen and a 300 px
                // popup give 780. The y offset lifts it 130 or 160 dp.
                BellChatActivity.ensurePopupCreatedFor(BellChatActivity.this);
                if (!BellChatActivity.this.isFinishing()) {
                    BellChatActivity.getPopupWindow(BellChatActivity.this).showAsDropDown(BellChatActivity.this.chatInputView.getEditLayout(), ScreenUtils.getScreenWidth(BellChatActivity.this) - BellChatActivity.getPopupWindow(BellChatActivity.this).getWidth(), -DensityUtils.dpToPx(BellChatActivity.this, (float) (BellChatActivity.this.popupType == 17 ? 130 : 160)));
                }
            }
        });
    }

    /**
     * Builds a tip with id equal to the original id plus "_2", with order 2. For example, "1001"
     * gives "1001_2". The tip is attached to the original message and also posted to the list as
     * its own message. A null tip or an empty title does nothing.
     */
    @Override
    public void sendIllegality(BaseMessage baseMessage, ImMessageTipDo imMessageTipDo) {
        Object[] objArr = {baseMessage, imMessageTipDo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a4143828e6056df1ea36876ff49f6ea4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a4143828e6056df1ea36876ff49f6ea4");
        } else if (imMessageTipDo != null && !TextUtils.isEmpty(imMessageTipDo.tipTitle)) {
            final BaseMessage tipMessage = BaseMessage.build();
            tipMessage.messageId(baseMessage.getMessageId() + "_2").messageType(MessageTypeGenerate.RECEIVE_TEXTTIP).messageBody(imMessageTipDo.tipTitle).order(2);
            baseMessage.addTip(tipMessage);
            this.messageList.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49594e06e45558030ef8509e310ae021", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49594e06e45558030ef8509e310ae021");
                    } else {
                        BellChatActivity.this.addMessage(tipMessage);
                    }
                }
            });
        }
    }

    /**
     * Passes the ids straight to the adapter to mark those messages read.
     */
    @Override
    public void updateReadStatusByIds(String[] strArr) {
        Object[] objArr = {strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0717e527314bf051598b80ab98f92fc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0717e527314bf051598b80ab98f92fc9");
        } else {
            this.messageAdapter.updateMessageReadStatusByIds(strArr);
        }
    }

    /**
     * Shows an error dialog only when the flag is true. The message always goes to the
     * disabled-input hint, and the emotion layout and soft keyboard are hidden.
     */
    @Override
    public void showTimeout(String str, boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dff35836984ce4478422bfbebae17c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dff35836984ce4478422bfbebae17c5a");
            return;
        }
        if (z) {
            showErrorDialog(str);
        }
        showInputDisabledHint(str);
        this.chatInputView.getKeyBoard().hideEFLayout();
        this.chatInputView.getKeyBoard().hideSoftInput();
    }

    /**
     * Granted access does nothing. The first denial loads the agreement, and later denials are
     * ignored because accessNotified stays true.
     */
    @Override
    public void hasAccess(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2af21ef1b598bcd63976ec3d8c836d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2af21ef1b598bcd63976ec3d8c836d6e");
            return;
        }
        if (!z && !this.accessNotified) {
            this.chatConfigPresenter.loadAgreement();
            this.accessNotified = true;
        }
    }

    /**
     * Hides the input view's plus button, if the input view exists.
     */
    @Override
    public void hidePlus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a83fabaa272f5576d93928c6fb4bb720", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a83fabaa272f5576d93928c6fb4bb720");
        } else if (this.chatInputView != null) {
            this.chatInputView.showPlus(false);
        }
    }

    /**
     * One-button dialog whose button closes it.
     */
    public void showErrorDialog(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de429cc8651d3cb114d49e78ba87ac63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de429cc8651d3cb114d49e78ba87ac63");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(str).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ecee3a0ea5b8f9e24892657f8ab41876", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ecee3a0ea5b8f9e24892657f8ab41876");
                    return;
                }
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * One-button dialog whose button closes it, the same as showErrorDialog.
     */
    @Override
    public void showBlackDialog(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f055d6865826ea8f4cbcc6a342cd062d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f055d6865826ea8f4cbcc6a342cd062d");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f64c1a276fa0631193939f914403ad3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f64c1a276fa0631193939f914403ad3");
                    return;
                }
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Confirming signs the agreement with 1 through the config presenter; cancel only closes the
     * dialog.
     */
    @Override
    public void showDoubleDialog(String str, final int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7260e9971cdf176ea01a708d0ce6843", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7260e9971cdf176ea01a708d0ce6843");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(str);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e7599e0f822593928f4145a41e6393c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e7599e0f822593928f4145a41e6393c");
                    return;
                }
                BellChatActivity.getConfigPresenter(BellChatActivity.this).sign(1);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Object[] objArr = {dialogInterface, new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57f46ea08e589b6c26d85b40d4c6dfa7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57f46ea08e589b6c26d85b40d4c6dfa7");
                    return;
                }
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Forwards the sent message to the config presenter only when it carries a robot intent id. It
     * always returns true.
     */
    @Override
    public boolean sendCompleted(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "32a170d8003cde2ec38ccc4f7bfdddff", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "32a170d8003cde2ec38ccc4f7bfdddff")).booleanValue();
        } else if (!TextUtils.isEmpty(baseMessage.intentRobotId())) {
            this.chatConfigPresenter.sendMessage(baseMessage, this.shopId);
        }
        return true;
    }

    /**
     * Shows a short toast dialog with a fixed success text.
     */
    @Override
    public void onRefresh2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c39689529e1b2d5e1b2eeaf93e1ae7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c39689529e1b2d5e1b2eeaf93e1ae7b");
            return;
        }
        ToastDialogFragment toastDialogFragment = new ToastDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", "切换成功");
        toastDialogFragment.setArguments(bundle);
        toastDialogFragment.show(getSupportFragmentManager(), "ToastDialogFragment");
    }

    /**
     * Adds a yes/no prompt as a tip to a message that robot intent recognition matched. Only
     * updateType 2 (fill in the answer) and 3 (update the answer) produce a tip; other types
     * return before anything is logged. For example, updateType 3 with intentType 5 gives the id
     * "updateType_3" and the biz id "5".
     */
    @Override
    public void onResult(DPObject dPObject, BaseMessage baseMessage) {
        String str;
        Object[] objArr = {dPObject, baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6116275e1b8570e608cb4aba22080c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6116275e1b8570e608cb4aba22080c6");
            return;
        }
        String intentName = dPObject.getString("intentName");
        int intentType = dPObject.getInt("intentType");
        int updateType = dPObject.getInt("updateType");
        if (updateType == 2) {
            str = "是否将" + intentName + "对应答案自动填充至问答管理？    是    否";
        } else if (updateType != 3) {
            return;
        } else {
            str = "识别该" + intentName + "问题新答案，是否更新问答管理？    是    否";
        }
        // The view statistic is written only after the type check, so only prompted results are
        // counted.
        Statistics.getChannel("cbg").writeModelView(AppUtil.generatePageInfoKey(this), "b_cbg_ms1qegf5_mv", null, "c_klntexcw");
        // The tip copies the original's robot intent id and self id, uses the original body as its
        // summary, and keeps the intent name as its tip text. The original is then redrawn.
        baseMessage.addTip(BaseMessage.build().messageBody(str).messageId("updateType_" + updateType).setBizId(intentType + "").messageType(MessageTypeGenerate.SEND_ROBOTINTENT).setIntentRobotId(baseMessage.intentRobotId()).selfId(baseMessage.getSelfId()).messageSummary(baseMessage.getMessageBody()).setMessageTip(intentName));
        this.messageAdapter.updateMessage(baseMessage.getMessageId(), baseMessage);
    }

    /**
     * Builds the popup only once. The layout comes from popupType at that moment: 17 gives the
     * light layout, anything else the dark one. Tapping the content calls dismissPop, which also
     * records the dismissed flag.
     */
    private void ensurePopupCreated() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ce2caaf779d25f1232c0c06ee8ab784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ce2caaf779d25f1232c0c06ee8ab784");
        } else if (this.popupWindow == null) {
            LayoutInflater layoutInflater = getLayoutInflater();
            int i = R.layout.parrot_common_function_pop_black;
            if (this.popupType == 17) {
                i = R.layout.parrot_common_function_pop;
            }
            this.popupContentView = layoutInflater.inflate(i, null);
            this.popupContentView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object[] objArr = {view};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f9f76d52e277ff71350a3b795044a85", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f9f76d52e277ff71350a3b795044a85");
                    } else {
                        BellChatActivity.this.dismissPop();
                    }
                }
            });
            // -2 is WRAP_CONTENT for both width and height; touches outside the popup do not close
            // it.
            this.popupWindow = new PopupWindow(this.popupContentView, -2, -2);
            this.popupWindow.setOutsideTouchable(false);
        }
    }

    /**
     * Uses the given context's clipboard service and stores str as plain text with the label
     * "text".
     */
    public void copyToClipboard(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64cb796c5fcdbe777d2f95fda2296860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64cb796c5fcdbe777d2f95fda2296860");
        } else {
            ((ClipboardManager) context.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", str));
        }
    }

    /**
     * Uses the message's jump URL as the request URL with caching disabled. Any outstanding
     * request equal to this one for this listener is aborted first. The result arrives in
     * onRequestFinish or onRequestFailed.
     */
    private void requestJumpUrl(BaseMessage baseMessage) {
        Object[] objArr = {baseMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f95e7ca595b4bbfe0df7df1f7bd718a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f95e7ca595b4bbfe0df7df1f7bd718a5");
            return;
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.show();
        }
        MapiRequest buildRequest = MapiRequest.buildRequest(baseMessage.getJumpUrl(), CachePolicy.DISABLED);
        ParrotManager.getInstance().getService().abort(buildRequest, this, true);
        ParrotManager.getInstance().getService().exec(buildRequest, this);
    }

    /**
     * Shrinks the message area by the part of the dialog taller than the input view. For example,
     * a dialog 800 px tall and an input 200 px tall give an offset of 600, so a 1500 px content
     * area becomes 900 px. Setting weight to 0 makes the fixed height apply.
     */
    @Override
    public void extensionDialogFragmentOpen(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3f95b2adb0de3367ac17515a67ad788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3f95b2adb0de3367ac17515a67ad788");
        } else if (this.chatInputView != null && !this.extensionOpened) {
            // shrink the message area by the part of the dialog that exceeds the input view
            this.keyboardOffset = i - this.chatInputView.getHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
            layoutParams.height = this.contentLayout.getHeight() - this.keyboardOffset;
            layoutParams.weight = 0.0f;
            this.messageAdapter.getLayoutManager().scrollToPosition(0);
            this.extensionOpened = true;
        }
    }

    /**
     * Adds the stored offset back, restores weight 1 and scrolls to position 0. It resets
     * extensionOpened so the next open can shrink the area again.
     */
    @Override
    public void extensionDialogFragmentClose(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e73577db6c71a0b23cd88a3ef5434f85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e73577db6c71a0b23cd88a3ef5434f85");
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
        layoutParams.height = this.contentLayout.getHeight() + this.keyboardOffset;
        layoutParams.weight = 1.0f;
        this.messageAdapter.getLayoutManager().scrollToPosition(0);
        this.extensionOpened = false;
    }

    @Override
    public void doClickEdit(String str) {
    }

    /**
     * Passes the added quick-reply text to the presenter.
     */
    @Override
    public void doClickAdd(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9099baa3d19d07769ab036c2e8884a7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9099baa3d19d07769ab036c2e8884a7e");
        } else {
            this.chatPresenter.insertQuickReplay(str);
        }
    }

    /**
     * Empty override; state is saved only through the one-argument onSaveInstanceState above.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
    }

    /**
     * Opens a web view dialog for the given URL and passes the agreement code along.
     */
    @Override
    public void onError(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3894306c227c3588e52f6e1afa129b0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3894306c227c3588e52f6e1afa129b0b");
            return;
        }
        WebViewDialog webViewDialog = new WebViewDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", str);
        bundle.putInt("agreementCode", i);
        webViewDialog.setArguments(bundle);
        webViewDialog.show(getSupportFragmentManager().beginTransaction(), "webview");
    }

    /**
     * An empty str hides the banner. Otherwise the banner shows str, with a clickable
     * four-character suffix when a link is given. A view statistic is logged with str3 as biz id.
     */
    @Override
    public void onShare(String str, final String str2, final String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ff73d84dd53d9fed9727d0e99574d62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ff73d84dd53d9fed9727d0e99574d62");
        } else if (!TextUtils.isEmpty(str)) {
            reportStatistics(str3, "b_cbg_79w4v3v3_mv", false);
            if (!TextUtils.isEmpty(str2)) {
                // The suffix is four characters long, so the span from length - 4 to length covers
                // exactly it. For example, a 3-character str gives a span from 3 to 7.
                String str4 = str + "马上去>";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str4);
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        Object[] objArr = {textPaint};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60d33b70a62718538ce680f746b09577", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60d33b70a62718538ce680f746b09577");
                            return;
                        }
                        super.updateDrawState(textPaint);
                        textPaint.setColor(Color.parseColor("#1890FF"));
                        textPaint.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        Object[] objArr = {view};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cae1e1e6f7359e275af8e4533571a1f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cae1e1e6f7359e275af8e4533571a1f");
                            return;
                        }
                        // Tapping the link logs a click with the same biz id, opens str2, and
                        // hides the banner.
                        BellChatActivity.this.reportStatistics(str3, "b_cbg_79w4v3v3_mc", true);
                        MoonUtils.TitansIntentUtils.startActivity(BellChatActivity.this, str2);
                        BellChatActivity.this.hintLayout.setVisibility(8);
                    }
                }, str4.length() - 4, str4.length(), 17);
                this.hintLayout.setVisibility(0);
                this.hintTextView.setText(spannableStringBuilder);
            } else {
                this.hintLayout.setVisibility(0);
                this.hintTextView.setText(str);
            }
            // LinkMovementMethod is what lets the ClickableSpan receive taps.
            this.hintTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.hintLayout.setVisibility(8);
        }
    }

    /**
     * Shows the title bar's right button. Tapping it opens str as a URL and finishes this
     * activity.
     */
    @Override
    public void showToast(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e81bdc4098639e96c38074b12c499e2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e81bdc4098639e96c38074b12c499e2a");
            return;
        }
        findViewById(R.id.rightBtn).setVisibility(0);
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7547d76b9f8e61642e3b39a7fd7fb4d2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7547d76b9f8e61642e3b39a7fd7fb4d2");
                    return;
                }
                MoonUtils.TitansIntentUtils.startActivity(BellChatActivity.this, str);
                BellChatActivity.this.finish();
            }
        });
    }

    /**
     * Updates the chat status after the superclass pause, just as initPresenters does at startup.
     */
    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3ea3f189e8096758ef7f70867b0c75e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3ea3f189e8096758ef7f70867b0c75e");
            return;
        }
        super.onPause();
        this.chatPresenter.updateChatStatus();
    }

    /**
     * Shows the failure text as a toast.
     */
    @Override
    public void onLoadFailed(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f97d83dd1c0a1ca94506766c9b54479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f97d83dd1c0a1ca94506766c9b54479");
        } else {
            ToastUtils.showToast(this, str);
        }
    }

    /**
     * Refreshes the online chat functions and shows a toast dialog with a fixed blacklist text.
     */
    @Override
    public void onLoadStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39caa88f05894ae128a6c7fad3c6adbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39caa88f05894ae128a6c7fad3c6adbe");
            return;
        }
        if (this.chatPresenter != null) {
            this.chatPresenter.doGetOnlineChatFunctions();
        }
        ToastDialogFragment toastDialogFragment = new ToastDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", "已加入黑名单");
        toastDialogFragment.setArguments(bundle);
        toastDialogFragment.show(getSupportFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Refreshes the online chat functions and shows a toast dialog with no arguments.
     */
    @Override
    public void onLoadEnd() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aeb7785f464fce11a9649a5f020f907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aeb7785f464fce11a9649a5f020f907");
            return;
        }
        if (this.chatPresenter != null) {
            this.chatPresenter.doGetOnlineChatFunctions();
        }
        new ToastDialogFragment().show(getSupportFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Dismisses the loading dialog and reads the "Title" field of the response as the page to
     * open. A null result or an empty Title shows a retry toast instead.
     */
    public void handleJumpUrlSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse) {
        Object[] objArr = {mapiRequest, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5425eded11a7e5acd112fc3683e1fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5425eded11a7e5acd112fc3683e1fcf");
            return;
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        DPObject dPObject = (DPObject) mapiResponse.result();
        if (dPObject != null) {
            String title = dPObject.getString("Title");
            if (title == null || title.length() <= 0) {
                ToastUtils.showToastDefault(this, "系统异常，请重试");
            } else {
                MoonUtils.TitansIntentUtils.startActivity(this, title);
            }
        } else {
            ToastUtils.showToastDefault(this, "系统异常，请重试");
        }
    }

    /**
     * Dismisses the loading dialog and shows a network toast.
     */
    public void handleJumpUrlFailure(MapiRequest mapiRequest, MapiResponse mapiResponse) {
        Object[] objArr = {mapiRequest, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "97b436de51b8b798c4094f2cf81a8a36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "97b436de51b8b798c4094f2cf81a8a36");
            return;
        }
        this.loadingDialog.dismiss();
        ToastUtils.showToastDefault(this, "网络不给力");
    }

    /**
     * Static bridge that gives the anonymous listeners above access to the private robotPresenter.
     */
    public static RecommendPresenter getRobotPresenter(BellChatActivity bellChatActivity) {
        return bellChatActivity.robotPresenter;
    }

    /**
     * Static bridge to stripSemicolonSuffix, used by the image preview handler.
     */
    public static String getCleanedText(BellChatActivity bellChatActivity, String str) {
        return bellChatActivity.stripSemicolonSuffix(str);
    }

    /**
     * Static bridge that lets the resend listener open the private confirm dialog.
     */
    public static void showResendDialogFor(BellChatActivity bellChatActivity, BaseMessage baseMessage) {
        bellChatActivity.showResendDialog(baseMessage);
    }

    /**
     * Static bridge that robotHideTimer's task calls to re-arm the throttle. It runs on the
     * timer's thread and returns the value it set.
     */
    public static boolean setRobotTipPending(BellChatActivity bellChatActivity, boolean z) {
        bellChatActivity.robotTipPending = z;
        return z;
    }

    /**
     * Static bridge that the posted runnables use to read the private popup.
     */
    public static PopupWindow getPopupWindow(BellChatActivity bellChatActivity) {
        return bellChatActivity.popupWindow;
    }

    /**
     * Static bridge to the private requestJumpUrl, used by the shared type handler.
     */
    public static void requestJumpUrlFor(BellChatActivity bellChatActivity, BaseMessage baseMessage) {
        bellChatActivity.requestJumpUrl(baseMessage);
    }

    /**
     * Static bridge to the private ensurePopupCreated, used by showPopView's runnable.
     */
    public static void ensurePopupCreatedFor(BellChatActivity bellChatActivity) {
        bellChatActivity.ensurePopupCreated();
    }

    /**
     * Static bridge to the private chatConfigPresenter, used by showDoubleDialog's confirm button.
     */
    public static AgreementPresenter getConfigPresenter(BellChatActivity bellChatActivity) {
        return bellChatActivity.chatConfigPresenter;
    }

    /**
     * Request failures are routed to the jump-URL failure handler; the only request sent with this
     * listener is the jump-URL one.
     */
    @Override
    public void onRequestFailed(TagHolder tagHolder, DataResponse dataResponse) {
        handleJumpUrlFailure((MapiRequest) tagHolder, (MapiResponse) dataResponse);
    }

    /**
     * Finished requests are routed to the jump-URL success handler.
     */
    @Override
    public void onRequestFinish(TagHolder tagHolder, DataResponse dataResponse) {
        handleJumpUrlSuccess((MapiRequest) tagHolder, (MapiResponse) dataResponse);
    }

    /**
     * The intent id is always updated first. Suggestions are shown only for a non-empty list when
     * z or z2 is true; otherwise the robot view hides. More than three suggestions show the change
     * button with an extra statistic, and three or fewer hide it. The list always scrolls to
     * position 0 at the end.
     */
    @Override
    public void onRobotMessages(List<RobotMessageModel> list, String str, String str2, boolean z, String str3, boolean z2, String str4) {
        Object[] objArr = {list, str, str2, new Byte(z ? (byte) 1 : 0), str3, new Byte(z2 ? (byte) 1 : 0), str4};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ff9f323121ad92a7c08ace2b4d35fc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ff9f323121ad92a7c08ace2b4d35fc9");
            return;
        }
        this.chatInputView.setIntentId(str3);
        if (list == null || list.size() <= 0 || !(z || z2)) {
            this.chatInputView.hideRobotView();
        } else {
            this.chatInputView.visibleRobotView(z);
            HashMap hashMap = new HashMap();
            hashMap.put("shop_id", this.shopId);
            hashMap.put("traceid", str4);
            String generatePageInfoKey = AppUtil.generatePageInfoKey(this);
            // Which view statistic is written depends on z, with the shop id and trace id
            // attached.
            Statistics.getChannel("cbg").writeModelView(generatePageInfoKey, z ? "b_cbg_jrjiyqep_mv" : "b_cbg_85ex0qic_mv", hashMap, "c_klntexcw");
            this.chatInputView.freshRobotMessage(list);
            this.chatInputView.setRobotTitle(str, str2);
            if (list.size() <= 3) {
                this.chatInputView.hideRobotChange();
            } else {
                HashMap hashMap2 = new HashMap();
                hashMap2.put("shop_id", this.shopId);
                Statistics.getChannel("cbg").writeModelView(generatePageInfoKey, "b_cbg_4ydni3j4_mv", hashMap2, "c_klntexcw");
                this.chatInputView.visibleRobotChange();
            }
        }
        this.messageList.scrollToEndByPosition(0);
    }

    /**
     * A true flag writes a click event and false writes a view event, both with account, shop and
     * biz ids. Any exception is printed and swallowed, so statistics never interrupt the caller.
     */
    public void reportStatistics(String str, String str2, boolean z) {
        Object[] objArr = {str, str2, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "05def88d2575c9d27cf50bdd3f3cb81a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "05def88d2575c9d27cf50bdd3f3cb81a");
            return;
        }
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("account_id", BellKit.getInstance().getAccountId());
            hashMap.put("shop_id", this.shopId);
            hashMap.put("biz_id", str);
            String generatePageInfoKey = AppUtil.generatePageInfoKey(this);
            if (z) {
                Statistics.getChannel("cbg").writeModelClick(generatePageInfoKey, str2, hashMap, "c_klntexcw");
            } else {
                Statistics.getChannel("cbg").writeModelView(generatePageInfoKey, str2, hashMap, "c_klntexcw");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
