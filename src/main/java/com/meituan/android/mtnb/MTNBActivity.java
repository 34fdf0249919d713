/*
 * Hosts a web page in a WebView and acts as the native side of a JavaScript bridge. It builds or
 * restores a JsBridge, binds it to the WebView, and implements the listener interfaces through
 * which the bridge asks for native work: titles, menu icons, dialogs, page transitions, scrolling
 * and message subscriptions. Page script reaches native code through window.prompt, which
 * MyWebChromeClient intercepts and passes to JsBridge.handleMessageFromJs; replies and lifecycle
 * events go back through jsBridge.jsResponseCallback using callback names the page supplied.
 * Shared state includes msgMap (event name to script callback), mymenu captured when the options
 * menu is created, and the prompt EditText read back later. Across recreation the bridge is parked
 * in MTNB under a random id and fetched again in onCreate.
 */
package com.meituan.android.mtnb;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.mtnb.account.OnGetUserInfoListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnWebviewChangedListener;
import com.meituan.android.mtnb.fingerprint.OnGetFingerprintListener;
import com.meituan.android.mtnb.geo.OnCityChangedListener;
import com.meituan.android.mtnb.geo.OnGetCityListener;
import com.meituan.android.mtnb.message.OnPublishMessageListener;
import com.meituan.android.mtnb.message.OnSubscribeMessageListener;
import com.meituan.android.mtnb.message.OnUnsubscribeMessageListener;
import com.meituan.android.mtnb.system.AlertMessage;
import com.meituan.android.mtnb.system.ConfirmMessage;
import com.meituan.android.mtnb.system.OnAlertListener;
import com.meituan.android.mtnb.system.OnConfirmListener;
import com.meituan.android.mtnb.system.OnPromptListener;
import com.meituan.android.mtnb.system.PromptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;


/**
 * <h1>JavaScript与Android的数据桥</h1>
 */
@Deprecated
public class MTNBActivity extends ActionBarActivity implements OnGetUserInfoListener,
        OnWebviewChangedListener, OnGetFingerprintListener, OnCityChangedListener,
        OnGetCityListener, OnPublishMessageListener, OnSubscribeMessageListener, 
        OnUnsubscribeMessageListener, OnAlertListener, OnConfirmListener, OnPromptListener, JsViewListener {

    /**
     * Key for the bridge id in the saved-state Bundle; STATE_URL holds the page address there.
     * MTNB_URL has the same text but names a query parameter of the launch Intent's data Uri, not
     * a Bundle key.
     */
    public static final String STATE_URL = "url";
    public static final String STATE_ID = "id";
    public static final String MTNB_URL = "url";
    /**
     * When this is set and PatchProxy reports support for the call, each method that starts with
     * this check hands the call to PatchProxy.accessDispatch or accessDispatchVoid and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Found in onCreate from the js_activity_main layout; shared by the bridge, the touch
     * listener, back navigation and background colour changes.
     */
    protected WebView webView;
    /**
     * ActionBar
     */
    protected ActionBar actionBar;
    /**
     * 标题
     */
    protected TextView titleText;
    /**
     * token
     */
    String jsBridgeID;
    /**
     * JSBridge
     */
    protected JsBridge jsBridge;
    /**
     * Null until onCreateOptionsMenu runs; onSetIcon returns without doing anything while it is
     * still null.
     */
    Menu mymenu;
    /**
     * Created lazily on the first onScrollEnableChanged call and reused after that.
     */
    private WebviewTouchListener listener;
    /**
     * Maps an event or channel name such as "appear" to the script callback to fire. It stays null
     * until the first subscription. Each channel holds one callback, so a later subscribe to the
     * same channel replaces the earlier one.
     */
    private Map<String, String> msgMap;
    /**
     * Starts true so the first onStart does not send "foreground"; onStop recomputes it.
     */
    private boolean isCurRunningForeground = true;
    /**
     * Replaced by each onPrompt call; onGetPromptMessage reads whichever EditText was inflated
     * most recently.
     */
    private View promptView;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9906)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9906);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.mtnbWebview, or the next lookup yields null and the setup
        // below fails.
        setContentView(R.layout.js_activity_main);

        webView = (WebView) findViewById(R.id.mtnbWebview);

        //恢复状态
        String url = null;
        // The Bundle is non-null only when the activity is being recreated; its id was stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            String id = savedInstanceState.getString(STATE_ID);
            url = savedInstanceState.getString(STATE_URL);
            // Takes the parked bridge out of MTNB so the entry does not remain. If nothing is
            // found for the id, the null check below creates a fresh bridge.
            jsBridge = MTNB.getAndRemoveJsBridge(id);
        }
        if (jsBridge == null) {
            jsBridge = new JsBridge();
        }
        // A restored bridge still refers to the previous activity and WebView, so it is bound to
        // this instance before any page loads.
        jsBridge.setActivity(this);
        jsBridge.setWebView(webView);
        jsBridge.setJsViewListener(this);
        webView.setWebViewClient(new MyWebViewClient());
        // The chrome client holds the bridge, which lets prompt calls from page script reach it.
        webView.setWebChromeClient(new MyWebChromeClient(jsBridge));

        WebSettings webSettings = webView.getSettings();
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // titleText is created in initActionBar; onSetTitle and onSetHtmlTitle call methods on it,
        // and it stays null if the activity has no support action bar.
        initActionBar();
        // A saved URL takes precedence over the Intent. If neither is present, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                Uri uri = intent.getData();
                // buildQueryUrl returns "" when the data Uri has no url parameter, and that empty
                // string is then passed to loadUrl.
                webView.loadUrl(buildQueryUrl(uri));
            }
        }
    }

    /**
     * Builds the page address from the launch Uri. The decoded value of its url parameter is the
     * base, and only ieic, ct_poi and msid are carried over when non-empty; for example
     * ?url=page&ieic=5&x=1 becomes page?ieic=5 and x is dropped. Returns "" when uri is null or
     * has no url parameter.
     */
    private String buildQueryUrl(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 9907)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 9907);
        }
        String url = "";
        // getQueryParameter decodes the value, so an address encoded into the outer query comes
        // back in readable form before Uri.parse.
        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter(MTNB_URL))) {
            Uri parseUri = Uri.parse(uri.getQueryParameter(MTNB_URL));
            Uri.Builder builder = parseUri.buildUpon();
            // appendQueryParameter adds a parameter rather than replacing one, so if the inner
            // address already has ieic the result carries it twice.
            if (!TextUtils.isEmpty(uri.getQueryParameter("ieic"))) {
                builder.appendQueryParameter("ieic",
                        uri.getQueryParameter("ieic"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("ct_poi"))) {
                builder.appendQueryParameter("ct_poi",
                        uri.getQueryParameter("ct_poi"));
            }
            if (!TextUtils.isEmpty(uri
                    .getQueryParameter("msid"))) {
                builder.appendQueryParameter("msid",
                        uri.getQueryParameter("msid"));
            }
            url = builder.toString();
        }
        return url;
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9908)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9908);
            return;
        }
        super.onResume();
        // 页面恢复后，丢弃保存状态时寄存的JsBridge
        if (!TextUtils.isEmpty(jsBridgeID)) {
            MTNB.getAndRemoveJsBridge(jsBridgeID);
            jsBridgeID = null;
        }
        // Fires the page's "appear" callback on every resume, including the first one, but only if
        // the page subscribed to it.
        handleSubscribeMessage("appear");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 9909)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 9909);
            return;
        }
        super.onSaveInstanceState(outState);
        // getUrl can be null if nothing was loaded; onCreate then falls back to the Intent data.
        String url = webView.getUrl();
        // 寄存JsBridge，重建时按id取回
        jsBridgeID = UUID.randomUUID().toString();
        MTNB.addJsBridge(jsBridgeID, jsBridge);
        outState.putString(STATE_ID, jsBridgeID);
        outState.putString(STATE_URL, url);
    }

    /**
     * 转场页面
     *
     * @param mtnbUri
     */
    @Override
    public void onOpen(String mtnbUri, String animation) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mtnbUri, animation}, this, changeQuickRedirect, false, 9914)) {
            PatchProxy.accessDispatchVoid(new Object[]{mtnbUri, animation}, this, changeQuickRedirect, false, 9914);
            return;
        }
        // Opens another instance of this activity. onCreate reads only the data Uri through
        // buildQueryUrl, so the url query parameter set below is what decides the page.
        Intent intent = new Intent(this, MTNBActivity.class);
        intent.putExtra("url", mtnbUri);
        // The Uri has no scheme or path, only ?url=<encoded mtnbUri>, and buildQueryUrl turns it
        // back into mtnbUri.
        intent.setData(new Uri.Builder().appendQueryParameter(MTNB_URL, mtnbUri).build());
        startActivity(intent);
        // The enter animation defaults to slide_in_left. Names are matched without regard to case,
        // and swipe and slide are synonyms, so "SlideUp" selects bridge_slide_in_up; unknown names
        // keep the default. animation must be non-null because equalsIgnoreCase is called on it.
        int anim_press = android.R.anim.slide_in_left;
        if (animation.equalsIgnoreCase("swipeLeft") || animation.equalsIgnoreCase("slideLeft")) {
            anim_press = R.anim.bridge_slide_in_left;
        } else if (animation.equalsIgnoreCase("swipeRight") || animation.equalsIgnoreCase("slideRight")) {
            anim_press = R.anim.bridge_slide_in_right;
        } else if (animation.equalsIgnoreCase("swipeUp") || animation.equalsIgnoreCase("slideUp")) {
            anim_press = R.anim.bridge_slide_in_up;
        } else if (animation.equalsIgnoreCase("swipeDown") || animation.equalsIgnoreCase("slideDown")) {
            anim_press = R.anim.bridge_slide_in_down;
        } else if (animation.equalsIgnoreCase("fadeIn")) {
            anim_press = R.anim.bridge_grow_fade_in;
        } else if (animation.equalsIgnoreCase("fadeOut")) {
            anim_press = R.anim.bridge_shrink_fade_out;
        }
        // The outgoing activity always uses slide_out_right, whatever animation was requested.
        overridePendingTransition(anim_press, android.R.anim.slide_out_right);
    }

    @Override
    public void onClose(String animation) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9915)) {
            PatchProxy.accessDispatchVoid(new Object[]{animation}, this, changeQuickRedirect, false, 9915);
            return;
        }
        // finish comes first so that the overridePendingTransition call below applies to this
        // closing transition.
        finish();

        // This uses the same name table as onOpen but selects exit animations, with
        // slide_out_right as the default; the incoming screen always uses slide_in_left. animation
        // must be non-null.
        int anim_press = android.R.anim.slide_out_right;
        if (animation.equalsIgnoreCase("swipeLeft") || animation.equalsIgnoreCase("slideLeft")) {
            anim_press = R.anim.bridge_slide_out_left;
        } else if (animation.equalsIgnoreCase("swipeRight") || animation.equalsIgnoreCase("slideRight")) {
            anim_press = R.anim.bridge_slide_out_right;
        } else if (animation.equalsIgnoreCase("swipeUp") || animation.equalsIgnoreCase("slideUp")) {
            anim_press = R.anim.bridge_slide_out_up;
        } else if (animation.equalsIgnoreCase("swipeDown") || animation.equalsIgnoreCase("slideDown")) {
            anim_press = R.anim.bridge_slide_out_down;
        } else if (animation.equalsIgnoreCase("fadeIn")) {
            anim_press = R.anim.bridge_grow_fade_in;
        } else if (animation.equalsIgnoreCase("fadeOut")) {
            anim_press = R.anim.bridge_shrink_fade_out;
        }
        overridePendingTransition(android.R.anim.slide_in_left, anim_press);
    }

    /**
     * 添加ActionBar监听
     *
     * @param response
     */
    private void setTitleListener(final String response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 9916)) {
            PatchProxy.accessDispatchVoid(new Object[]{response}, this, changeQuickRedirect, false, 9916);
            return;
        }
        // An empty response leaves any click listener set earlier in place; it is neither replaced
        // nor cleared.
        if (!TextUtils.isEmpty(response)) {
            titleText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9855)) {
                        PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 9855);
                        return;
                    }
                    // A title click sends the stored callback name back to the page.
                    if (jsBridge != null) {
                        jsBridge.jsResponseCallback(response);
                    }
                }
            });
        }
    }

    /**
     * 设置抬头属性
     * 参数值转换为 html 代码
     *
     * @param title
     * @param response
     */
    @Override
    public void onSetHtmlTitle(String title, String response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{title, response}, this, changeQuickRedirect, false, 9917)) {
            PatchProxy.accessDispatchVoid(new Object[]{title, response}, this, changeQuickRedirect, false, 9917);
            return;
        }
        // An empty title ignores the whole call, including response, so no listener is set either.
        if (!TextUtils.isEmpty(title)) {
            setTitleListener(response);
            // Html.fromHtml turns the title's markup into styled text before it is shown.
            titleText.setText(Html.fromHtml(title));
        }
    }

    /**
     * 设置抬头属性
     *
     * @param title
     * @param response
     */
    @Override
    public void onSetTitle(String title, String response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{title, response}, this, changeQuickRedirect, false, 9918)) {
            PatchProxy.accessDispatchVoid(new Object[]{title, response}, this, changeQuickRedirect, false, 9918);
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleListener(response);
            titleText.setText(title);
        }
    }

    /**
     * Binds one menu item to the script callback that is invoked when the item is tapped.
     */
    private void setItmListener(MenuItem menuItem, final String response) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{menuItem, response}, this, changeQuickRedirect, false, 9919)) {
            PatchProxy.accessDispatchVoid(new Object[]{menuItem, response}, this, changeQuickRedirect, false, 9919);
            return;
        }
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 9612)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 9612);
                }
                // Returning true consumes the click, so onOptionsItemSelected is not reached for
                // this item.
                jsBridge.jsResponseCallback(response);
                return true;
            }
        });
    }

    /**
     * 设置Icon
     *
     * @param iconList
     */
    @Override
    public void onSetIcon(List<MenuIcon> iconList) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{iconList}, this, changeQuickRedirect, false, 9920)) {
            PatchProxy.accessDispatchVoid(new Object[]{iconList}, this, changeQuickRedirect, false, 9920);
            return;
        }
        // A null or empty list, or a menu not yet created, leaves the current menu untouched.
        if (iconList == null || iconList.size() == 0 || mymenu == null) {
            return;
        }
        // clear removes everything, including the items inflated from js_menu_main, before the
        // page's icons are added.
        mymenu.clear();
        MenuItem menuItem;
        for (int i = 0, l = iconList.size(); i < l; i++) {
            MenuIcon menuIcon = iconList.get(i);
            // The item id is the list index, with group 0 and order 0 for all items, so items keep
            // the list's order.
            menuItem = mymenu.add(0, i, 0, menuIcon.getTitle());
            // Any exception from setShowAsAction is swallowed; the item stays in the menu either
            // way.
            try {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } catch (Exception e) {
            }

            // Items without a callback are still shown, but tapping them does nothing through the
            // bridge.
            if (TextUtils.isEmpty(menuIcon.getCallback())) {
                continue;
            }

            setItmListener(menuItem, menuIcon.getCallback());
        }
    }

    /**
     * 设置ActionBar
     */
    @Override
    public void onNavigationBarHidden(int visible) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(visible)}, this, changeQuickRedirect, false, 9922)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(visible)}, this, changeQuickRedirect, false, 9922);
            return;
        }
        // Only 0 shows the action bar; every other value hides it, so 1 hides it.
        if (visible == 0) {
            this.getSupportActionBar().show();
        } else {
            this.getSupportActionBar().hide();
        }
    }

    /**
     * 背景色修改
     *
     * @param backgroundColor 背景色 int color
     */
    @Override
    public void onBackgroundColorChange(int backgroundColor) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(backgroundColor)}, this, changeQuickRedirect, false, 9923)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(backgroundColor)}, this, changeQuickRedirect, false, 9923);
            return;
        }
        webView.setBackgroundColor(backgroundColor);
    }

    /**
     * webView滚动效果修改
     */
    @Override
    public void onScrollEnableChanged(int enbleScroll) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Integer(enbleScroll)}, this, changeQuickRedirect, false, 9924)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(enbleScroll)}, this, changeQuickRedirect, false, 9924);
            return;
        }
        // The WebView's touch listener is set again on each call; because the instance is shared,
        // only its enable value changes.
        if (listener == null) {
            listener = new WebviewTouchListener(this);
        }
        webView.setOnTouchListener(listener);
        // A value of 1 lets drag moves through to the WebView; any other value swallows them,
        // which stops scrolling.
        listener.setEnable(enbleScroll);
    }

    /**
     * webView回弹效果修改
     */
    @Override
    public void onBouncesEnableChanged(int enableBounces) {
    }

    /**
     * 通知栏沉侵/风格修改
     */
    @Override
    public void onStatusBarStyleChanged(int mode) {
    }

    /**
     * 获取当前城市ID
     */
    @Override
    public int getCurCityId() {
        // City and user getters in this class return fixed values: -1 for ids and "" for names.
        return -1;
    }

    /**
     * 获取定位城市ID-loc
     */
    @Override
    public int getLocCityId() {
        return -1;
    }

    /**
     * 获取当前城市NAME-cur
     */
    @Override
    public String getCurCityName() {
        return "";
    }


    /**
     * 获取定位城市NAME-loc
     */
    @Override
    public String getLocCityName() {
        return "";
    }


    /**
     * alert弹窗
     */
    @Override
    public void onAlert(AlertMessage alertMessage, DialogInterface.OnClickListener onClickListener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{alertMessage, onClickListener}, this, changeQuickRedirect, false, 9931)) {
            PatchProxy.accessDispatchVoid(new Object[]{alertMessage, onClickListener}, this, changeQuickRedirect, false, 9931);
            return;
        }
        // Nothing is shown for a null message or once the activity is finishing, because a dialog
        // cannot be attached to a window that is going away.
        if (alertMessage == null || isFinishing()) {
            return;
        }
        // An alert has only a positive button. If alertMessage.button is empty, buildDialog adds
        // no button at all.
        AlertDialog.Builder builder = buildDialog(alertMessage.title, alertMessage.message, alertMessage.button, null, onClickListener, null);
        AlertDialog alertDialog = builder.create();
        // Together with setCancelable(false) in buildDialog, outside touches and the back key do
        // not close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onAlert(AlertMessage alertMessage) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{alertMessage}, this, changeQuickRedirect, false, 9932)) {
            PatchProxy.accessDispatchVoid(new Object[]{alertMessage}, this, changeQuickRedirect, false, 9932);
            return;
        }
        // With a null listener, the button only dismisses the dialog and reports nothing.
        onAlert(alertMessage, null);
    }

    /**
     * confirm弹窗
     */
    @Override
    public void onConfirm(ConfirmMessage confirmMessage, DialogInterface.OnClickListener onOkClickListener,
                          DialogInterface.OnClickListener onCancelClickListener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{confirmMessage, onOkClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 9933)) {
            PatchProxy.accessDispatchVoid(new Object[]{confirmMessage, onOkClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 9933);
            return;
        }
        if (confirmMessage == null || isFinishing()) {
            return;
        }
        // Each button is added only when its label is non-empty, so a confirm can end up with one
        // button or none.
        AlertDialog.Builder builder = buildDialog(confirmMessage.title, confirmMessage.message,
            confirmMessage.okButton, confirmMessage.cancelButton, onOkClickListener, onCancelClickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 获取prompt弹窗的输入内容
     *
     * @return
     */
    @Override
    public String onGetPromptMessage() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9934)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9934);
        }
        // Returns "" before any prompt has been shown; after that it returns the text of the most
        // recent prompt, even once that dialog is closed.
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * Shared by the alert, confirm and prompt dialogs. The title defaults to "提示" when empty, and
     * a button is added only if its label is non-empty. The builder is made non-cancelable, so the
     * back key does not dismiss the dialog.
     */
    private AlertDialog.Builder buildDialog(String title, String message, String okButton, String cancelButton,
                                            DialogInterface.OnClickListener onOkClickListener,
                                            DialogInterface.OnClickListener onCancelClickListener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{title, message, okButton, cancelButton, onOkClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 9935)) {
            return (AlertDialog.Builder) PatchProxy.accessDispatch(new Object[]{title, message, okButton, cancelButton, onOkClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 9935);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
        builder.setMessage(message);
        if (!TextUtils.isEmpty(okButton)) {
            builder.setPositiveButton(okButton, onOkClickListener);
        }

        if (!TextUtils.isEmpty(cancelButton)) {
            builder.setNegativeButton(cancelButton, onCancelClickListener);
        }
        builder.setCancelable(false);
        return builder;
    }

    @Override
    public void onPrompt(PromptMessage promptMessage, DialogInterface.OnClickListener onOkClickListener,
                         DialogInterface.OnClickListener onCancelClickListener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{promptMessage, onOkClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 9936)) {
            PatchProxy.accessDispatchVoid(new Object[]{promptMessage, onOkClickListener, onCancelClickListener}, this, changeQuickRedirect, false, 9936);
            return;
        }
        if (promptMessage == null || isFinishing()) {
            return;
        }
        // A new view is inflated for each prompt with no parent, and setView attaches it to the
        // dialog below.
        promptView = LayoutInflater.from(this).inflate(R.layout.js_webview_prompt_view, null);

        editText = (EditText) promptView.findViewById(R.id.webview_editor);
        // The field starts empty and shows placeHolder as a hint, so an untouched prompt returns
        // "" and not the hint.
        editText.setText("");
        editText.setHint(promptMessage.placeHolder);

        AlertDialog.Builder ab = buildDialog(promptMessage.title, promptMessage.message,
            promptMessage.okButton, promptMessage.cancelButton, onOkClickListener, onCancelClickListener);
        ab.setView(promptView);


        AlertDialog alertDialog = ab.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 获取指纹
     */
    @Override
    public String onGetFingerprint() {
        // Returns a fixed empty fingerprint.
        return "";
    }

    /**
     * 【消息机制】发布信息
     *
     * @param channelName 消息频道
     * @param message     消息内容
     */
    @Override
    public void onPublishMessage(String channelName, Object message) {
    }

    /**
     * 【消息机制】取消订阅
     *
     * @param channelName 消息频道
     * @return
     */
    @Override
    public boolean onUnsubscribeMessage(String js_method, String channelName) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{js_method, channelName}, this, changeQuickRedirect, false, 9939)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{js_method, channelName}, this, changeQuickRedirect, false, 9939);
        }
        // Removal first tries channelName as a key. If that finds nothing, the map is searched for
        // a channel whose callback equals js_method. For example, with {appear: cbA},
        // onUnsubscribeMessage("cbA", "x") finds no key "x", matches appear by value, removes it
        // and returns true.
        if (msgMap != null && msgMap.size() > 0) {
            String id;
            id = msgMap.remove(channelName);
            if (TextUtils.isEmpty(id)) {
                for (String key : msgMap.keySet()) {
                    if (TextUtils.equals(msgMap.get(key), js_method)) {
                        id = key;
                        // The method returns right after the removal, so the key-set iteration
                        // does not continue over the changed map.
                        msgMap.remove(id);
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 【消息机制】订阅信息
     *
     * @param channelName 消息频道
     * @param js_method   消息内容
     */
    @Override
    public void onSubscribeMessage(String channelName, String js_method) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{channelName, js_method}, this, changeQuickRedirect, false, 9940)) {
            PatchProxy.accessDispatchVoid(new Object[]{channelName, js_method}, this, changeQuickRedirect, false, 9940);
            return;
        }
        if (msgMap == null) {
            msgMap = new HashMap<>();
        }
        // put replaces any earlier callback for the same channel; a null channelName is allowed as
        // a HashMap key.
        msgMap.put(channelName, js_method);
    }

    /**
     * 获取用户ID
     */
    @Override
    public String getMUserId() {
        return "-1";
    }

    @Override
    public String getUuid() {
        return "";
    }

    /**
     * 获取栈顶Activity的类名
     */
    private String getTopActivity() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9943)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9943);
        }
        // Asks for only the single most recent task and reads its top activity's class name.
        // Returns null when the list is empty or null.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
            ComponentName cName = runningTaskInfo.get(0).topActivity;
            return cName.getClassName();
        } else {
            return null;
        }
    }

    /**
     * 判断是否在前台
     */
    private boolean isRunningForeground() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9944)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9944);
        }
        String packageName = getPackageName();
        String topActivityClassName = getTopActivity();
        // The app counts as foreground when the top activity's class name starts with this package
        // name. An activity outside that prefix, or a null result, counts as background.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(topActivityClassName)
            && topActivityClassName.startsWith(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onStart() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9945)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9945);
            return;
        }
        super.onStart();
        // "foreground" is sent only when the previous onStop found the app in the background.
        // Stopping for another screen of the same app does not trigger it.
        if (!isCurRunningForeground) {
            handleSubscribeMessage("foreground");
        }
    }

    @Override
    protected void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9946)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9946);
            return;
        }
        super.onStop();
        // The check runs after super.onStop. "background" is sent before "disappear", and
        // "disappear" is sent on every stop.
        isCurRunningForeground = isRunningForeground();
        if (!isCurRunningForeground) {
            handleSubscribeMessage("background");
        }
        handleSubscribeMessage("disappear");
    }

    /**
     * Looks up the callback subscribed for key and sends it to the page. The appear, background,
     * disappear, foreground and switchCity keys are forwarded. loginSuccess, scroll and resize are
     * matched but do nothing, and any other key is ignored. jsBridge must be non-null when a
     * callback is found.
     */
    protected void handleSubscribeMessage(String key) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 9947)) {
            PatchProxy.accessDispatchVoid(new Object[]{key}, this, changeQuickRedirect, false, 9947);
            return;
        }
        if (msgMap != null && msgMap.size() > 0) {
            String js_method = msgMap.get(key);
            if (!TextUtils.isEmpty(js_method)) {
                switch (key) {
                    case "appear":
                        jsBridge.jsResponseCallback(js_method);
                        break;
                    case "background":
                        jsBridge.jsResponseCallback(js_method);
                        break;
                    case "disappear":
                        jsBridge.jsResponseCallback(js_method);
                        break;
                    case "foreground":
                        jsBridge.jsResponseCallback(js_method);
                        break;
                    case "switchCity":
                        jsBridge.jsResponseCallback(js_method);
                        break;
                    case "loginSuccess":
                        break;
                    case "scroll":
                        break;
                    case "resize":
                        break;
                }
            }

        }
    }

    @Override
    public void onCityChanged(long cityId) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{new Long(cityId)}, this, changeQuickRedirect, false, 9948)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Long(cityId)}, this, changeQuickRedirect, false, 9948);
            return;
        }

        // Only positive city ids fire the "switchCity" callback; 0 and negative ids are ignored.
        if (cityId > 0) {
            handleSubscribeMessage("switchCity");
        }
    }

    /**
     * Each override only calls the default WebViewClient behaviour after the PatchProxy check, so
     * page loads and errors get no special handling here.
     */
    public static class MyWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        MyWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 9601)) {
                PatchProxy.accessDispatchVoid(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 9601);
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 9602)) {
                PatchProxy.accessDispatchVoid(new Object[]{view, url}, this, changeQuickRedirect, false, 9602);
                return;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 9603)) {
                PatchProxy.accessDispatchVoid(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, 9603);
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @SuppressLint("JavascriptInterface")
    public static class MyWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;
        private JsBridge jsBridge;

        public MyWebChromeClient(JsBridge jsb) {
            jsBridge = jsb;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 10220)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, 10220);
            }
            // While a bridge is present, every prompt is treated as a bridge message. confirm()
            // completes the pending call, and returning true stops the WebView from showing its
            // own prompt dialog.
            if (jsBridge != null) {
                jsBridge.handleMessageFromJs(message);
                result.confirm();
                return true;
            }

            // Without a bridge, the WebView's default prompt handling applies.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Blocks drag scrolling of the WebView by consuming move events when disabled.
     */
    public static class WebviewTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        final MTNBActivity activity;
        /**
         * Defaults to 0, which blocks moves. onScrollEnableChanged sets a real value right after
         * creating the listener.
         */
        private int enable;

        WebviewTouchListener(MTNBActivity activity) {
            this.activity = activity;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 10223)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 10223);
            }
            // Only ACTION_MOVE is consumed, so down and up events still reach the WebView and taps
            // keep working.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (1 != enable) {
                        return true;
                    }
            }
            return false;
        }
    }

    /**
     * actionBar
     */
    private void initActionBar() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9910)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9910);
            return;
        }
        // Null when the theme has no support action bar; titleText is then never created.
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            setOverflowShowingAlways();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            // The title view is inflated without a parent, so explicit WRAP_CONTENT layout params
            // are given to setCustomView.
            View v = getLayoutInflater().inflate(R.layout.js_actionbar_title, null);
            titleText = (TextView) v.findViewById(R.id.title_text);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            actionBar.setCustomView(v, layoutParams);
        }
    }

    /**
     * 返回上一个Url
     */
    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9911)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9911);
            return;
        }
        // Back steps through the WebView's own history first and leaves the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 9912)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 9912);
        }

        getMenuInflater().inflate(R.menu.js_menu_main, menu);
        // The menu is kept so that onSetIcon can rebuild it when the page sends icons.
        mymenu = menu;

        return true;
    }

    /**
     * 默认菜单
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 9913)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 9913);
        }
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item from js_menu_main is consumed here with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 强制显示溢出菜单
     */
    private void setOverflowShowingAlways() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9921)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9921);
            return;
        }
        // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
        // action bar shows an overflow button even on devices with a hardware menu key. Any
        // failure, such as the field not existing, is printed and ignored, and the default
        // behaviour remains.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
