/*
 * Shows a payment barcode (1D image, 2D image and spaced digits) and watches for the order it gets
 * scanned into, using two message loops on pollHandler. POLL_UPDATE refetches barcode info every
 * 60 seconds through request id 1. handleBarcodeInfo renders the answer, stores the query token
 * and, the first time, starts the POLL_QUERY chain, whose delays come from the server's query
 * steps. Each POLL_QUERY sends a status request with id 0, and handleQueryResult turns the first
 * usable answer into an order confirmation or a payment start. The polling flag gates both loops;
 * lifecycle callbacks, clicks and payment outcomes pause, resume or restart them, and the
 * finishing paths end in returnToBarCode.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.barcodecashier.barcode.choosepaytype.ChoosePayTypeDialog;
import com.meituan.android.barcodecashier.barcodemanager.BarcodePayManagerActivity;
import com.meituan.android.barcodecashier.help.BarCodeHelpActivity;
import com.meituan.android.barcodecashier.orderconfim.OrderConfirmActivity;
import com.meituan.android.barcodecashier.push.QueryPayRequest;
import com.meituan.android.barcodecashier.utils.PayUtils;
import com.meituan.android.cashier.payer.PayerFactory;
import com.meituan.android.cashier.payer.CallbackPayer;
import com.meituan.android.paycommon.lib.assist.PayException;
import com.meituan.android.paycommon.lib.config.DeviceConfig;
import com.meituan.android.paycommon.lib.config.PayConfig;
import com.meituan.android.paycommon.lib.crypt.CryptAbTest;
import com.meituan.android.paycommon.lib.request.RequestCallback;
import com.meituan.android.paycommon.lib.utils.DialogUtils;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.List;

public class BarCodeActivity extends com.meituan.android.barcodecashier.base.BarcodeBaseActivity
        implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, View.OnClickListener, RequestCallback {

    /**
     * Request code handed to OrderConfirmActivity.start when a polled order carries an order
     * detail.
     */
    private static final int REQUEST_ACCOUNT_MANAGE = 1001;
    /**
     * Read by every PatchProxy.isSupport check below. When a check succeeds, the call is forwarded
     * through accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * What value of pollHandler messages that step through pollIntervals. resumePolling tests
     * hasMessages(0), which relies on this value being 0.
     */
    private static final int POLL_QUERY = 0;
    /**
     * What value of the self-rescheduling message that refetches barcode info every 60 seconds.
     */
    private static final int POLL_UPDATE = 1;

    private ImageView barcode1dImage;
    private ImageView barcode2dImage;
    private TextView barcodeNumText;
    private TextView typeNameText;
    private ImageView typeIconImage;

    /**
     * Delays in seconds, indexed by query step; scheduleQuery multiplies them by 1000. This is set
     * once, from the first barcode info that arrives, and later refreshes do not replace it.
     */
    private List<Integer> pollIntervals;
    /**
     * Gate for both loops: handler messages and late query results are ignored while it is false.
     * It is cleared after a handled query result and on restore from saved state, and set again by
     * resumePolling.
     */
    private boolean polling = true;
    /**
     * Set by onStop when it cancels active polling, so that onStart knows to restart the loops.
     */
    private boolean pausedByStop = false;

    /**
     * When true, showMenuDialog hides the manager entry. Taken from the barcode info's
     * hide-setting flag.
     */
    private boolean managerHidden;
    /**
     * URL opened by returnToBarCode before finishing. It comes from the launch URI's return_url
     * parameter and is replaced by the callback URL of a handled query result.
     */
    private String returnUrl;
    /**
     * Pay method whose type and card number are sent with each barcode fetch. It changes when the
     * server marks a method selected or when the user picks one in ChoosePayTypeDialog.
     */
    private com.meituan.android.barcodecashier.barcode.entity.PayMethod selectedPayType;
    /**
     * Help page URL from the barcode info; the menu's help entry does nothing while this is empty.
     */
    private String barcodeSource;

    /**
     * Query token from the latest barcode info. It is passed to both the barcode fetch and the
     * status query, and is still null during the first fetch.
     */
    private String orderToken;
    /**
     * Latest barcode info, kept so onSaveInstanceState can store it and onCreate can render it
     * again.
     */
    private com.meituan.android.barcodecashier.barcode.entity.PayPageInfo barcodeInfo;
    /**
     * Pay methods shown in the type chooser; the dialog receives this list and hands it back in
     * onCancel(DialogInterface).
     */
    private LinkedList<com.meituan.android.barcodecashier.barcode.entity.PayMethod> payTypes;

    /**
     * Registered in onCreate and unregistered in onDestroy on the local broadcast manager. It maps
     * a payment outcome broadcast to the success, cancel or failure paths.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "bd604aa0cc81dd2d19d1a6d6809abcb2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "bd604aa0cc81dd2d19d1a6d6809abcb2");
                return;
            }
            // Both extras default to -1, so an intent missing either one falls through without
            // matching.
            int code = intent.getIntExtra("code", -1);
            int type = intent.getIntExtra("type", -1);
            // Only type 5 is handled. Within it, code 0 is success, -2 is cancel, and any other
            // code shows the failure dialog.
            if (type == 5) {
                if (code == 0) {
                    onSuccess();
                } else if (code == -2) {
                    onCancel();
                } else {
                    showFailDialog("支付失败");
                }
            }
        }
    };
    /**
     * Handler for both polling loops. It is built without a Looper argument, so it uses the looper
     * of the thread that creates the activity.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "2f169eb3986693953069e4f673706869", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "2f169eb3986693953069e4f673706869");
                return;
            }
            // arg1 carries the step index that just fired. The next step is scheduled before the
            // query is sent, so the chain continues even if that request fails.
            super.handleMessage(msg);
            if (msg.what == POLL_QUERY) {
                // Nothing happens until barcode info has supplied the query steps.
                if (pollIntervals == null) {
                    return;
                }

                if (!polling) {
                    return;
                }

                // Example with query steps [2, 3, 5]: step 0 fires after 2 s and queries, step 1
                // fires 3 s later and queries, and step 2 fires 5 s after that. At that point
                // index 3 is out of range, so both loops stop and the timeout dialog appears at 10
                // s.
                int index = msg.arg1 + 1;
                if (pollIntervals.size() > index && pollIntervals.get(index) != null) {
                    // Drops any duplicate query message, such as one queued by resumePolling or
                    // onStart, so only one chain runs.
                    pollHandler.removeMessages(POLL_QUERY);
                    scheduleQuery(index);
                    queryPayStatus();
                } else {
                    // Out of steps. Both loops stop, and the dialog's button calls back into
                    // onClick(DialogInterface, int), which restarts from step 0.
                    stopPolling();
                    DialogUtils.showAlertDialogWithButton(BarCodeActivity.this,
                            null,
                            getString(R.string.barcode__querypay_timeout),
                            0,
                            getString(R.string.barcode__btn_update),
                            BarCodeActivity.this);
                }
            } else if (msg.what == POLL_UPDATE) {
                if (!polling) {
                    return;
                }
                // Removing pending refreshes first keeps one 60-second cycle even when clicks or
                // callbacks send extra POLL_UPDATE messages.
                pollHandler.removeMessages(POLL_UPDATE);
                pollHandler.sendEmptyMessageDelayed(POLL_UPDATE, 60000);
                fetchBarcodeInfo();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bee410276d6499b37936a4965c1a2ee7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "bee410276d6499b37936a4965c1a2ee7");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout provides its own back and menu controls, which initViews wires up, so the
        // action bar is hidden.
        getSupportActionBar().hide();
        setContentView(R.layout.barcode__activity_bar_code);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.barcode__bg));
        }
        initViews();
        // The receiver is registered before any request starts, so an outcome broadcast is not
        // missed.
        registerResultReceiver();

        // On a fresh launch there is no barcode yet: the immediate POLL_UPDATE fetches one, and
        // its result starts the query chain.
        if (savedInstanceState == null && getIntent() != null) {
            final Uri uri = getIntent().getData();
            if (uri != null) {
                returnUrl = decodeUrl(uri.getQueryParameter("return_url"));
            }
            pollHandler.sendEmptyMessage(POLL_UPDATE);
            CryptAbTest.registerAbTest();
        } else {
            // On restore, the saved info is rendered without a new request. polling is cleared
            // first, so the query chain that handleBarcodeInfo schedules is ignored until a click
            // or callback calls resumePolling.
            returnUrl = savedInstanceState != null ? savedInstanceState.getString("return_url") : null;
            barcodeInfo = savedInstanceState != null ?
                    (com.meituan.android.barcodecashier.barcode.entity.PayPageInfo) savedInstanceState.getSerializable("barcodeInfo") :
                    null;
            polling = false;
            handleBarcodeInfo(barcodeInfo);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreate.
        outState.putString("return_url", returnUrl);
        outState.putSerializable("barcodeInfo", barcodeInfo);
    }

    /**
     * Used to leave after a payment result. type is passed back to the caller as the "result"
     * extra with RESULT_OK.
     */
    private void returnToBarCode(final int type) {

        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "a8fb1a71e5d6bb7a736552661c3cc52a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "a8fb1a71e5d6bb7a736552661c3cc52a");
            return;
        }
        // The return URL is opened only inside this app's own package. The result is still set and
        // the activity finishes even when no URL exists.
        if (!TextUtils.isEmpty(returnUrl)) {
            final Uri uri = Uri.parse(returnUrl);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(this.getPackageName());//已安装条码支付sdk的宿主
            startActivity(intent);
        }

        final Intent intentback = new Intent();
        intentback.putExtra("result", type);
        setResult(Activity.RESULT_OK, intentback);
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cd1570672b6b23b07317e0a7aca69c1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cd1570672b6b23b07317e0a7aca69c1e");
            return;
        }
        super.onDestroy();
        // Pending messages are removed so the handler does not run against a destroyed activity.
        stopPolling();
        unregisterResultReceiver();
    }

    /**
     * Null or empty input is returned unchanged. If UTF-8 decoding throws, the raw string is
     * returned.
     */
    private String decodeUrl(final String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "ad2a6236c048cdaece3012bd53576952", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "ad2a6236c048cdaece3012bd53576952");
        }
        if (!TextUtils.isEmpty(s)) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "27994a90f91f10d6f16325a2fe0bb1ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "27994a90f91f10d6f16325a2fe0bb1ee");
            return;
        }
        barcode1dImage = (ImageView) findViewById(R.id.barcode_1d);
        barcode2dImage = (ImageView) findViewById(R.id.barcode_2d);
        barcodeNumText = (TextView) findViewById(R.id.barcode_num);
        typeNameText = (TextView) findViewById(R.id.type_name);
        typeIconImage = (ImageView) findViewById(R.id.type_icon);

        // All four controls share onClick(View), which tells them apart by view id.
        findViewById(R.id.update_barcode).setOnClickListener(this);
        findViewById(R.id.type_change).setOnClickListener(this);
        findViewById(R.id.barcode_back).setOnClickListener(this);
        findViewById(R.id.barcode_overview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d71a5f9af71c0d9b40dc27d1753ecf63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d71a5f9af71c0d9b40dc27d1753ecf63");
            return;
        }
        // Any tap resumes polling without a refresh. If no query message is pending, the chain
        // restarts at step 0.
        resumePolling(false);
        if (v.getId() == R.id.update_barcode) {
            pollHandler.sendEmptyMessage(POLL_UPDATE);
        } else if (v.getId() == R.id.type_change) {
            // The dialog reports the user's choice through onCancel(DialogInterface) below, which
            // this activity registers as its cancel listener.
            final ChoosePayTypeDialog dialog = new ChoosePayTypeDialog(this, R.style.barcode__dialogDimPanel);
            dialog.setPayTypes(payTypes);
            dialog.setOnCancelListener(this);
            dialog.show();
        } else if (v.getId() == R.id.barcode_back) {
            onBackPressed();
        } else if (v.getId() == R.id.barcode_overview) {
            showMenuDialog();
        }
    }


    @Override
    public void onResult(final int requestID, final Object result) {
        if (PatchProxy.isSupport(new Object[]{requestID, result}, this, changeQuickRedirect, false, "75ad12f5a927a6102f4e9a2120f867ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestID, result}, this, changeQuickRedirect, false, "75ad12f5a927a6102f4e9a2120f867ca");
            return;
        }
        // Request id 1 is the barcode fetch and id 0 is the status query. The superclass still
        // receives every result after this dispatch.
        if (1 == requestID) {
            handleBarcodeInfo((com.meituan.android.barcodecashier.barcode.entity.PayPageInfo) result);
        } else if (requestID == 0) {
            handleQueryResult((com.meituan.android.barcodecashier.push.entity.QueryPayResult) result);
        }
        super.onResult(requestID, result);
    }

    @Override
    public void onError(final int requestID, final Exception error) {
        if (PatchProxy.isSupport(new Object[]{requestID, error}, this, changeQuickRedirect, false, "f3795ca509495fb4519e596b250ef96a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestID, error}, this, changeQuickRedirect, false, "f3795ca509495fb4519e596b250ef96a");
            return;
        }
        if (1 == requestID) {
            // With no token yet, meaning the first fetch failed, a non-PayException error shows a
            // generic load-later message instead of the raw exception.
            if (TextUtils.isEmpty(orderToken) && !(error instanceof PayException)) {
                ErrorHandler.handleError(this, getString(R.string.paycommon__error_msg_load_later), BarCodeActivity.class);
            } else {
                ErrorHandler.handleException(this, error, BarCodeActivity.class);
            }

        } else if (requestID == 0) {
            // Status query errors are dropped once polling has stopped. While polling, only
            // PayException is shown, and other failures are left for the next step to retry.
            if (!polling) {
                return;
            }
            if (error instanceof PayException) {
                ErrorHandler.handleException(this, error, BarCodeActivity.class);
            }
        } else if (requestID == 31) {
            // Request 31 records a failure flag and the open-fail message in resultSuccesses and
            // resultMessages before the superclass handles the error.
            resultSuccesses.add(false);
            resultMessages.add(getString(R.string.paycommon__wechat__open_fail_default_text));
            super.onError(requestID, error);
        }
    }

    @Override
    public void onStart2(final int requestID) {
        if (PatchProxy.isSupport(new Object[]{requestID}, this, changeQuickRedirect, false, "1a9203d143e65603bfc317d5d326f6f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestID}, this, changeQuickRedirect, false, "1a9203d143e65603bfc317d5d326f6f0");
            return;
        }
        // Requests 0 and 31 leave the progress indicator alone, so background status queries do
        // not touch it. All other ids call hideProgress at start.
        if (0 == requestID
                || 31 == requestID) {
            return;
        } else {
            hideProgress();
        }
    }

    @Override
    public void onFinish2(final int requestID) {
        if (PatchProxy.isSupport(new Object[]{requestID}, this, changeQuickRedirect, false, "f3b4871033be3c6aa273bebe8298375a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestID}, this, changeQuickRedirect, false, "f3b4871033be3c6aa273bebe8298375a");
            return;
        }
        // Same exclusion as onStart2: ids 0 and 31 skip the progress call, and every other id
        // calls showProgress when it finishes.
        if (0 == requestID
                || 31 == requestID) {
            return;
        } else {
            showProgress();
        }
    }

    private void fetchBarcodeInfo() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d51820e10ce77f13da36e0b42d11402f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d51820e10ce77f13da36e0b42d11402f");
            return;
        }
        // Pay type and card number stay null until a method is selected. A method without card
        // info sends a null card number.
        String payType = null;
        String cardNo = null;
        if (selectedPayType != null) {
            payType = selectedPayType.getPayType();
            if (selectedPayType.getCardInfo() != null) {
                cardNo = selectedPayType.getCardInfo().getCardNo();
            }
        }

        // Result id 1 routes the answer to handleBarcodeInfo via onResult, or to the id 1 branch
        // of onError.
        new GenTokenRequest(orderToken, payType, cardNo, PayUtils.getPayAbility(this)).executeAsync(this, 1);
    }

    /**
     * 主动查询号牌当前支付状态
     */
    private void queryPayStatus() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "159f3fc00c9a101a12d09e45c1a69cea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "159f3fc00c9a101a12d09e45c1a69cea");
            return;
        }
        // Result id 0 routes the answer to handleQueryResult via onResult, or to the id 0 branch
        // of onError.
        new QueryPayRequest(orderToken).executeAsync(this, 0);
    }

    private void handleQueryResult(final com.meituan.android.barcodecashier.push.entity.QueryPayResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "5ecb2583ad4583f7c00a28688c152183", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "5ecb2583ad4583f7c00a28688c152183");
            return;
        }
        if (result == null) {
            return;
        }
        // Unless the payer for this type is a CallbackPayer, a result without a URL is treated as
        // no order yet and polling continues.
        if (!(PayerFactory.getPayer(result.getPayTypeName()) instanceof CallbackPayer)) {
            if (TextUtils.isEmpty(result.getUrl())) {
                return;
            }
        }
        // Clearing polling here makes this run at most once until polling is resumed. Later
        // results and pending handler messages are then ignored.
        if (!polling) {
            return;
        }
        polling = false;
        returnUrl = result.getCallbackUrl();
        final com.meituan.android.barcodecashier.push.entity.OrderDetail orderDetail = result.getOrderDetail();
        wxnpGuide = result.getWxnpGuide();
        tradeno = result.getTradeno();
        payToken = result.getPayToken();

        // Other screens listening on the local broadcast manager are told that an order has
        // arrived.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("barcode__action_receive_order"));
        if (orderDetail != null) {//优先显示订单详情，详情页支付跳转
            // Results with an order detail go to the confirmation screen first; the others start
            // payment directly with this activity as callback.
            OrderConfirmActivity.start(this, result, REQUEST_ACCOUNT_MANAGE);
        } else {
            PayUtils.startPay(this, this, result, null);
        }
    }

    private void handleBarcodeInfo(com.meituan.android.barcodecashier.barcode.entity.PayPageInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "7c419bf3ce5600245327cc80fbf1c64a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "7c419bf3ce5600245327cc80fbf1c64a");
            return;
        }
        if (info == null) {
            return;
        }

        // The query token is refreshed on every fetch, so later status queries use the newest
        // token.
        barcodeInfo = info;
        orderToken = info.getQueryToken();
        // The query chain is started only on the first info with steps. A later refresh reuses the
        // running chain and its intervals.
        if (pollIntervals == null) {
            pollIntervals = info.getQuerySteps();
            scheduleQuery(0);
        }
        final List<String> tokens = info.getPayCodeTokens();
        if (tokens != null && tokens.size() > 0) {
            // Only the first pay code token is rendered: a 900x200 1D code, the same digits in
            // groups, and a 500x500 2D code.
            final String token = tokens.get(0);
            final DeviceConfig provider = PayConfig.getProvider();
            barcode1dImage.setImageBitmap(provider.generate1dBarcode(token, 900, 200));
            barcodeNumText.setText(formatBarcodeNumber(token));
            barcode2dImage.setImageBitmap(provider.generate2dBarcode(token, 500, 500));
        }

        if (info.getPayInfo() != null) {
            // The server list is copied into a new LinkedList, and that copy becomes the list the
            // chooser dialog edits.
            showPayTypes(new LinkedList<com.meituan.android.barcodecashier.barcode.entity.PayMethod>(info.getPayInfo()));
        }

        barcodeSource = info.getHelpUrl();

        // Server titles replace the layout's top and bottom text only when they are non-empty.
        if (!TextUtils.isEmpty(barcodeInfo.getTopTitle())) {
            ((TextView) findViewById(R.id.top_title)).setText(barcodeInfo.getTopTitle());
        }
        if (!TextUtils.isEmpty(barcodeInfo.getBottomTitle())) {
            ((TextView) findViewById(R.id.bottom_title)).setText(barcodeInfo.getBottomTitle());
        }
        managerHidden = barcodeInfo.isHideSetting();

    }

    private void showPayTypes(final LinkedList<com.meituan.android.barcodecashier.barcode.entity.PayMethod> payTypes) {
        if (PatchProxy.isSupport(new Object[]{payTypes}, this, changeQuickRedirect, false, "d5ee3d94246b27c1e36c21764c3bfb26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payTypes}, this, changeQuickRedirect, false, "d5ee3d94246b27c1e36c21764c3bfb26");
            return;
        }
        // A null list leaves the previous selection and labels untouched.
        if (payTypes == null) {
            return;
        }
        this.payTypes = payTypes;
        for (int i = 0; i < this.payTypes.size(); i++) {
            // Every selected entry overwrites the labels, so if several are marked selected, the
            // last one is shown and used for fetches.
            if (this.payTypes.get(i).isSelected()) {
                selectedPayType = this.payTypes.get(i);
                // The card suffix is appended to the method name when present, for example a name
                // plus the card's suffix digits.
                if (selectedPayType.getCardInfo() != null && !TextUtils.isEmpty(selectedPayType.getCardInfo().getSuffix())) {
                    typeNameText.setText(selectedPayType.getName() + selectedPayType.getCardInfo().getSuffix());
                } else {
                    typeNameText.setText(selectedPayType.getName());
                }
                if (selectedPayType.getIcon() != null) {
                    Picasso.with(this).load(com.meituan.android.paycommon.lib.utils.ImageUrlUtils.getImageUrl(selectedPayType.getIcon().getUrl())).into(typeIconImage);
                }
            }
        }
    }


    /**
     * Handles the button of the query-timeout dialog that pollHandler shows when it runs out of
     * steps.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "ad6a59193cf1ce1a41d52e62dc7bb460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "ad6a59193cf1ce1a41d52e62dc7bb460");
            return;
        }
        //轮询提示后重新开始
        restartPolling();
    }

    //选择支付方式后
    @Override
    public void onCancel(final DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "075404117d858b456f988d2bbdd44f89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "075404117d858b456f988d2bbdd44f89");
            return;
        }
        final ChoosePayTypeDialog payTypeDialog = (ChoosePayTypeDialog) dialog;
        // The comparison is by reference, so picking the current method again does not cause a
        // refetch.
        if (payTypeDialog.getSelected() != null
                && payTypeDialog.getSelected() != selectedPayType) {
            selectedPayType = payTypeDialog.getSelected();
            //选择新支付方式后，重新向服务器请求条码信息
            fetchBarcodeInfo();
        }
        // The labels are refreshed from the dialog's list even when the selection did not change.
        showPayTypes(payTypeDialog.getPayTypes());
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2c9a613d0b2ff592e376404a83e4d819", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2c9a613d0b2ff592e376404a83e4d819");
            return;
        }
        super.onCancel();
        resumePolling(true);
    }

    @Override
    public void onError(final Exception error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "9db64af59c98218d4b0fa2c5f57bccae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "9db64af59c98218d4b0fa2c5f57bccae");
            return;
        }
        super.onError(error);
        resumePolling(true);
    }

    private void resumePolling(final boolean update) {
        if (PatchProxy.isSupport(new Object[]{new Byte(update ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04ea3ddd69108669625100abea50d05c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(update ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "04ea3ddd69108669625100abea50d05c");
            return;
        }
        // Reopens the gate for both loops. A query chain is started only when none is pending,
        // which avoids running two chains.
        polling = true;
        if (!pollHandler.hasMessages(0)) {
            scheduleQuery(0);
        }
        if (update) {
            pollHandler.sendEmptyMessage(POLL_UPDATE);//更新号牌信息
        }
    }

    /**
     * Does not change polling, so when polling is still true the new chain from step 0 and the
     * immediate refresh both run.
     */
    private void restartPolling() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "82149a5395112c4c6e9057aac2249833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "82149a5395112c4c6e9057aac2249833");
            return;
        }
        scheduleQuery(0);
        pollHandler.sendEmptyMessage(POLL_UPDATE);
    }

    private void scheduleQuery(final int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, "d520cd88901e358c2fb2a58d5dfb3c93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, "d520cd88901e358c2fb2a58d5dfb3c93");
            return;
        }
        // Steps out of range or null are skipped silently. The POLL_QUERY handler checks the same
        // bounds to detect the timeout case.
        if (pollIntervals == null || pollIntervals.size() <= i || pollIntervals.get(i) == null) {
            return;
        }
        // The step index travels in arg1. For example, a step value of 3 queues the message 3000
        // ms ahead.
        pollHandler.sendMessageDelayed(Message.obtain(pollHandler, POLL_QUERY, i, 0), pollIntervals.get(i) * 1000);
    }

    /**
     * Removes both kinds of message but leaves the polling flag unchanged.
     */
    private void stopPolling() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "471b784569b3a6d6fa7b12181f7fcff1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "471b784569b3a6d6fa7b12181f7fcff1");
            return;
        }
        pollHandler.removeMessages(POLL_QUERY);
        pollHandler.removeMessages(POLL_UPDATE);
    }

    private void registerResultReceiver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "468a835db0029584b2b0dcd9591e7b49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "468a835db0029584b2b0dcd9591e7b49");
            return;
        }

        // Only broadcasts with this action reach resultReceiver, and only through the local
        // broadcast manager.
        final IntentFilter filter = new IntentFilter("com.sankuai.meituan.cashier.wxpay.result");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
    }

    private void unregisterResultReceiver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "329e5e827c324f8737db1f3d482a66a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "329e5e827c324f8737db1f3d482a66a7");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
    }

    private String formatBarcodeNumber(final String source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "e255ffc2400e417502168b9a834efbc4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "e255ffc2400e417502168b9a834efbc4");
        }

        // Null or empty input gives an empty string.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        String result = "";
        for (int i = 0; i < source.length(); i++) {
            // Four spaces go before every fourth character after the first. For example,
            // "12345678901" becomes "1234    5678    901".
            if (i > 0 && i % 4 == 0) {
                result += ("    ");
            }
            result += (source.charAt(i));
        }
        return result;
    }

    private void showMenuDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7de5765c4129854375b5bd1393c9f53e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7de5765c4129854375b5bd1393c9f53e");
            return;
        }
        // A borderless dropdown menu with no title and no dim, anchored below the top-right corner
        // by the offsets set further down.
        final Dialog dialog = new Dialog(this);
        final Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setDimAmount(0.0f);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.barcode__menu_dialog_layout, null);
        // The manager entry is shown and wired only when the barcode info did not ask to hide it.
        if (!managerHidden) {
            dialogView.findViewById(R.id.barcode__manager).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.barcode__manager).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "42ddbe05c08dff5015b3bbb3b73a56b5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "42ddbe05c08dff5015b3bbb3b73a56b5");
                        return;
                    }
                    final Intent intent = new Intent(BarCodeActivity.this, BarcodePayManagerActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        } else {
            dialogView.findViewById(R.id.barcode__manager).setVisibility(View.GONE);
        }


        dialogView.findViewById(R.id.barcode__help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "063cf368fbfa1b8e6b5cdc5f4cc42a1d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "063cf368fbfa1b8e6b5cdc5f4cc42a1d");
                    return;
                }
                // With no help URL, a tap does nothing and the menu stays open.
                if (!TextUtils.isEmpty(barcodeSource)) {
                    final Intent intent = new Intent(BarCodeActivity.this, BarCodeHelpActivity.class);
                    intent.putExtra("url", barcodeSource);
                    startActivity(intent);
                    dialog.dismiss();
                }

            }
        });

        dialog.setContentView(dialogView);

        // With RIGHT|TOP gravity, x is measured from the right edge and y from the top: a 12 dp
        // and 34 dp inset with a 200 dp wide menu.
        final WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        params.y = DensityUtils.dpToPx(this, 34);
        params.x = DensityUtils.dpToPx(this, 12);
        params.width = DensityUtils.dpToPx(this, 200);
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f4b2d81be49be2f9c2e1fa487e933478", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f4b2d81be49be2f9c2e1fa487e933478");
            return;
        }
        // Both loops are cancelled only while polling is active, and the pause is recorded for
        // onStart.
        if (polling) {
            stopPolling();
            pausedByStop = true;
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "68716556e31a0e150db3fabb72dfcf25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "68716556e31a0e150db3fabb72dfcf25");
            return;
        }
        // After a stop, the query chain restarts from step 0. The barcode refresh waits 60 seconds
        // instead of running at once.
        if (pausedByStop) {
            scheduleQuery(0);
            pollHandler.sendEmptyMessageDelayed(POLL_UPDATE, 60000);
        }
        super.onStart();
    }


    @Override
    public void onBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dc228eb37847be7b3586b901fd09832", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dc228eb37847be7b3586b901fd09832");
            return;
        }
        returnToBarCode(1);
    }

    @Override
    public void onFail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "844d7200fe04e779139aecdad6a86230", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "844d7200fe04e779139aecdad6a86230");
            return;
        }
        returnToBarCode(1);
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b703f85728d197f0b72c72d5b2cd7327", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b703f85728d197f0b72c72d5b2cd7327");
            return;
        }
        returnToBarCode(1);
    }
}
