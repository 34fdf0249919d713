/*
 * Shows a bill's payment QR code with its amounts and a countdown, after which the code reads as
 * expired and a refresh button appears. onCreate reads partner, POI, night, room and cent values
 * from the saved state or the intent extras, finds the views, then calls loadBarcodeUrl.
 * loadBarcodeUrl requests the code info off the main thread and hands the result to
 * onBarcodeLoaded or onBarcodeLoadFailed on the main thread. onBarcodeLoaded fills the amount
 * texts, renders the returned short URL through createImage and starts countdown with the info's
 * effect time. The refresh click and both retry callbacks lead back to loadBarcodeUrl, and most
 * methods first hand the call to PatchProxy.accessDispatch when PatchProxy.isSupport reports true,
 * skipping their own body.
 */
package com.sankuai.mhotel.biz.bill;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.service.abhorn.AbTestManager;
import com.sankuai.mhotel.egg.bean.bill.BillBarCodeInfo;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsHelper;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.net.retrofit.ApiClientHub;
import com.sankuai.mhotel.egg.utils.EventTracker;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillGenBarcodeActivity extends BaseToolbarActivity {
    /**
     * Passed to the PatchProxy checks in this class's own methods; each anonymous class declares
     * and passes its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView barCode;
    private ImageView barCodeRefreshBtn;
    private TextView barCodeRefreshHint;
    private TextView depositAmount;
    private int depositPayCent;
    /**
     * Seconds the current code stays valid. countdown sets it from the effect time, and the tick
     * mapper and the subscribe hook read it.
     */
    private int mDownCount;
    private int nightNum;
    private long partnerId;
    private long poiId;
    private TextView roomAmount;
    private int roomNum;
    private int roomPayCent;
    private TextView totalAmount;

    /**
     * Click handler for the refresh button. The constructor assigns it only when its own call is
     * not redirected, and onCreate attaches it.
     */
    private View.OnClickListener timerDownClick;

    public BillGenBarcodeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7480059eccf4199ca1d5e67ae919bdae", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7480059eccf4199ca1d5e67ae919bdae", new Class[0], Void.TYPE);
        } else {
            this.timerDownClick = new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "d094087841aceac6638a0d2759ebebb3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "d094087841aceac6638a0d2759ebebb3", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Both views are hidden before reloading, so the expired text and the button
                    // are gone while the next countdown has not yet begun.
                    BillGenBarcodeActivity.this.barCodeRefreshHint.setVisibility(View.GONE);
                    BillGenBarcodeActivity.this.barCodeRefreshBtn.setVisibility(View.GONE);
                    BillGenBarcodeActivity.this.loadBarcodeUrl();
                }
            };
        }
    }

    /**
     * Counts the code's effect time down once per second and updates the hint text until it
     * reaches zero. A null info, or an effect time of zero or less, starts nothing and leaves the
     * hint unchanged.
     */
    private void countdown(BillBarCodeInfo billBarCodeInfo) {
        if (PatchProxy.isSupport(new Object[]{billBarCodeInfo}, this, changeQuickRedirect, false, "d8681d54433021028e30f92b28aef533", 4611686018427387904L, new Class[]{BillBarCodeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billBarCodeInfo}, this, changeQuickRedirect, false, "d8681d54433021028e30f92b28aef533", new Class[]{BillBarCodeInfo.class}, Void.TYPE);
            return;
        }
        if (billBarCodeInfo != null) {
            this.mDownCount = billBarCodeInfo.getEffectTime();
            if (this.mDownCount > 0) {
                // interval emits 0, 1, 2 and so on, with the first tick one second after
                // subscription, and take stops after mDownCount ticks. bindUntilEvent ends the
                // stream when the activity is destroyed.
                rx.Observable.interval(1L, 1L, TimeUnit.SECONDS).take(this.mDownCount).map(new Func1() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    // Turns the tick index into the remaining seconds
                    @Override
                    public final Object call(Object tick) {
                        Long elapsed = (Long) tick;
                        // With mDownCount 3, the ticks 0, 1 and 2 map to 2, 1 and 0, so the last
                        // tick yields 0 and triggers the end hint. The field is read at each tick,
                        // not captured when the stream starts.
                        return PatchProxy.isSupport(new Object[]{elapsed}, this, changeQuickRedirect, false, "098f6594fd636f85237784c1de64f4fc", 4611686018427387904L, new Class[]{Long.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{elapsed}, this, changeQuickRedirect, false, "098f6594fd636f85237784c1de64f4fc", new Class[]{Long.class}, Long.class) : Long.valueOf((BillGenBarcodeActivity.this.mDownCount - elapsed.longValue()) - 1);
                    }
                }).compose(bindUntilEvent(ActivityEvent.DESTROY)).doOnSubscribe(new Action0() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void call() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e6acfad4a7be8aa995ec29257b4f9bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e6acfad4a7be8aa995ec29257b4f9bf", new Class[0], Void.TYPE);
                            return;
                        }
                        // Runs at subscription, before the first tick, so the full count shows
                        // during the first second.
                        BillGenBarcodeActivity.this.barCodeRefreshHint.setVisibility(View.VISIBLE);
                        BillGenBarcodeActivity.this.barCodeRefreshHint.setText(Html.fromHtml(ResourceUtils.getString(R.string.mh_str_bill_bar_code_time_hint, "" + BillGenBarcodeActivity.this.mDownCount)));
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void call(Long value) {
                        Long remaining = value;
                        if (PatchProxy.isSupport(new Object[]{remaining}, this, changeQuickRedirect, false, "12774b1181719c222f67a2cf239cb0b6", 4611686018427387904L, new Class[]{Long.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{remaining}, this, changeQuickRedirect, false, "12774b1181719c222f67a2cf239cb0b6", new Class[]{Long.class}, Void.TYPE);
                        } else if (remaining.longValue() <= 0) {
                            BillGenBarcodeActivity.this.barCodeRefreshHint.setText(Html.fromHtml(ResourceUtils.getString(R.string.mh_str_bill_bar_code_end_hint)));
                            BillGenBarcodeActivity.this.barCodeRefreshBtn.setVisibility(View.VISIBLE);
                        } else {
                            BillGenBarcodeActivity.this.barCodeRefreshHint.setText(Html.fromHtml(ResourceUtils.getString(R.string.mh_str_bill_bar_code_time_hint, String.valueOf(remaining))));
                        }
                    }
                }, new Action1<Throwable>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void call(Throwable error) {
                        Throwable throwable = error;
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1747b63901280175781c8598705370ca", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1747b63901280175781c8598705370ca", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // An error in the stream is shown the same way as a finished count, with
                        // the end hint and the refresh button.
                        BillGenBarcodeActivity.this.barCodeRefreshHint.setText(Html.fromHtml(ResourceUtils.getString(R.string.mh_str_bill_bar_code_end_hint)));
                        BillGenBarcodeActivity.this.barCodeRefreshBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Encodes content as a QR code of codeWidth by codeHeight pixels and returns it as a bitmap,
     * with an optional logo over its centre. Returns null for null or empty content, or when
     * encoding throws WriterException.
     */
    private Bitmap createImage(String content, int codeWidth, int codeHeight, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(codeWidth), new Integer(codeHeight), bitmap}, this, changeQuickRedirect, false, "b85688d82394b74702c6f437c8d59636", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{content, new Integer(codeWidth), new Integer(codeHeight), bitmap}, this, changeQuickRedirect, false, "b85688d82394b74702c6f437c8d59636", new Class[]{String.class, Integer.TYPE, Integer.TYPE, Bitmap.class}, Bitmap.class);
        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            // With no logo, width and height stay 0, so the centre box is empty and every pixel
            // comes from the matrix.
            Bitmap scaleLogo = getScaleLogo(bitmap, codeWidth, codeHeight);
            int left = (codeWidth - 0) / 2;
            int top = (codeHeight - 0) / 2;
            int width = 0;
            int height = 0;
            if (scaleLogo != null) {
                width = scaleLogo.getWidth();
                height = scaleLogo.getHeight();
                // For a 120 by 80 logo in a 600 by 600 code, left = (600 - 120) / 2 = 240 and top
                // = (600 - 80) / 2 = 260.
                left = (codeWidth - width) / 2;
                top = (codeHeight - height) / 2;
            }
            Hashtable hashtable = new Hashtable();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // H is ZXing's highest error-correction level, which helps the code still decode with
            // its centre covered by a logo.
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Asks for no quiet-zone border around the code.
            hashtable.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hashtable);
            // Row-major buffer: pixel (x, y) sits at index y * codeWidth + x, the layout setPixels
            // below reads with stride codeWidth.
            int[] pixels = new int[codeWidth * codeHeight];
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    // Pixels inside the centred logo box take the logo's pixel. All others take
                    // -16777216 for a set module and -1 for a clear one.
                    if (x >= left && x < left + width && y >= top && y < top + height) {
                        int pixel = scaleLogo.getPixel(x - left, y - top);
                        // Transparent logo pixels show the QR module underneath
                        if (pixel == 0) {
                            pixel = matrix.get(x, y) ? -16777216 : -1;
                        }
                        pixels[(codeWidth * y) + x] = pixel;
                    } else if (matrix.get(x, y)) {
                        pixels[(y * codeWidth) + x] = -16777216;
                    } else {
                        pixels[(y * codeWidth) + x] = -1;
                    }
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            createBitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            return createBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Scales the logo uniformly so it fits within a fifth of the code's width and height, keeping
     * its aspect ratio, and returns null for a null logo. Example: a 600 by 600 code and a 300 by
     * 200 logo give scaleX 120 / 300 = 0.4 and scaleY 120 / 200 = 0.6, so both axes use 0.4 and
     * the result is 120 by 80.
     */
    private Bitmap getScaleLogo(Bitmap bitmap, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "42ef7818ca4fa1fd0763e0d6daede8bc", 4611686018427387904L, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "42ef7818ca4fa1fd0763e0d6daede8bc", new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        }
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scaleX = ((width * 1.0f) / 5.0f) / (bitmap.getWidth() * 1.0f);
        float scaleY = ((height * 1.0f) / 5.0f) / (bitmap.getHeight() * 1.0f);
        // Taking the smaller factor keeps the logo inside the fifth-sized box on both axes.
        float min = Math.min(scaleX, scaleY);
        matrix.postScale(min, min);
        // The final true asks for filtered scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Success path of loadBarcodeUrl, run on the main thread.
     */
    final void onBarcodeLoaded(BillBarCodeInfo billBarCodeInfo) {
        if (PatchProxy.isSupport(new Object[]{billBarCodeInfo}, this, changeQuickRedirect, false, "dd0b99e215edbd147700ee63ba649337", 4611686018427387904L, new Class[]{BillBarCodeInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{billBarCodeInfo}, this, changeQuickRedirect, false, "dd0b99e215edbd147700ee63ba649337", new Class[]{BillBarCodeInfo.class}, Void.TYPE);
            return;
        }
        // A response that arrives while the activity is finishing is dropped, and the views are
        // not touched.
        if (isFinishing()) {
            return;
        }
        TipsHelper.showTips(this.contentLayout, TipsType.LOADING);
        // A null response is handled as a failure, with a retry that reloads through
        // retryLoadAfterFailure.
        if (billBarCodeInfo == null) {
            TipsHelper.showWithRetry(this.contentLayout, ResourceUtils.getString(R.string.mh_str_bill_gencode_failed), this::retryLoadAfterFailure);
            return;
        }
        TipsHelper.hide(this.contentLayout);
        // Each amount is formatted from the response's temp cent values, not from the cents sent
        // with the request.
        this.totalAmount.setText(ResourceUtils.getString(R.string.mh_str_finance_multipurpose_price, "", billBarCodeInfo.getTempTotalPayCent()));
        this.roomAmount.setText(ResourceUtils.getString(R.string.mh_str_bill_barcode_amount, billBarCodeInfo.getTempRoomPayCent()));
        this.depositAmount.setText(ResourceUtils.getString(R.string.mh_str_bill_barcode_deposit, billBarCodeInfo.getTempDepositPayCent()));
        // The short URL is drawn 198 dp square with no logo. An empty URL or an encode failure
        // gives null, which clears the image view.
        this.barCode.setImageBitmap(createImage(billBarCodeInfo.getShortUrl(), AppInfo2.dp2px(198), AppInfo2.dp2px(198), null));
        // Each successful load starts a new countdown from the response's effect time.
        countdown(billBarCodeInfo);
    }

    /**
     * Error path of loadBarcodeUrl. Unless the activity is finishing, it shows the failure tip
     * with a retry.
     */
    final void onBarcodeLoadFailed(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "51f42a349d1b9eae89548ec7a7cc4d19", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "51f42a349d1b9eae89548ec7a7cc4d19", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            if (isFinishing()) {
                return;
            }
            TipsHelper.showTips(this.contentLayout, TipsType.LOADING);
            TipsHelper.showWithRetry(this.contentLayout, ResourceUtils.getString(R.string.mh_str_bill_gencode_failed), this::retryLoadAfterRetry);
        }
    }

    /**
     * Retry callback for a null response; it only calls loadBarcodeUrl again.
     */
    final void retryLoadAfterFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c306498247e148fb4d8547b677f20d99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c306498247e148fb4d8547b677f20d99", new Class[0], Void.TYPE);
        } else {
            loadBarcodeUrl();
        }
    }

    /**
     * Retry callback for a request error; it behaves the same as retryLoadAfterFailure.
     */
    final void retryLoadAfterRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56c5b69e0d418f04696b162203ed76e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56c5b69e0d418f04696b162203ed76e7", new Class[0], Void.TYPE);
        } else {
            loadBarcodeUrl();
        }
    }

    /**
     * Shows the loading tip, then sends the six values read in onCreate. The request runs on the
     * io scheduler, and its result or error is handled on the main thread.
     */
    private void loadBarcodeUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "163c69268fb8848b30d90ba47f2fa5cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "163c69268fb8848b30d90ba47f2fa5cd", new Class[0], Void.TYPE);
        } else {
            TipsHelper.showTips(this.contentLayout, TipsType.LOADING);
            ApiClientHub.getInstance(this).loadBarcodeUrl(this.partnerId, this.poiId, this.nightNum, this.roomNum, this.roomPayCent, this.depositPayCent).compose(avoidStateLoss()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onBarcodeLoaded, this::onBarcodeLoadFailed);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_bill_gen_bar_code;
    }

    @Override
    public String getCid() {
        return "c_s3r44x75";
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8373e172dbaefa962d71c1d9568fc814", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8373e172dbaefa962d71c1d9568fc814", new Class[0], Void.TYPE);
        } else {
            // Records the back press before the default handling closes the screen.
            EventTracker.track("b_lv6ztg81", getCid());
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f4183d84a8672a9d14ac1db7d72f017a", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f4183d84a8672a9d14ac1db7d72f017a", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Tracked before the switch below, so it records every restore, whether or not the saved
        // state is then used.
        if (bundle != null) {
            EventTracker.track("b_pvgb7mx0", getCid());
        }
        // When the config for the saved-state switch is exactly "true", the saved state is dropped
        // before super.onCreate. Neither the base class nor the lookup below then sees it.
        if (TextUtils.equals(AbTestManager.getConfig(ResourceUtils.getString(R.string.mh_str_abtest_key_savedInstancestate_switcher)), "true")) {
            bundle = null;
        }
        super.onCreate(bundle);
        setToolbarTitle(ResourceUtils.getString(R.string.mh_str_bill_genbarcode_title));
        setToolbarBtn(ResourceUtils.getString(R.string.mh_str_review_close), new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c95efd559f616405337bf47be6e0fb75", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c95efd559f616405337bf47be6e0fb75", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                EventTracker.track("b_fictvnvu", BillGenBarcodeActivity.this.getCid());
                // The close button opens the bill manager screen with isOpened false. If that
                // screen is already in the task, CLEAR_TOP with SINGLE_TOP removes the screens
                // above it, this one included, and delivers the intent to the existing instance.
                Intent intent = new Intent(BillGenBarcodeActivity.this, BillManagerActivity.class);
                intent.putExtra("isOpened", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BillGenBarcodeActivity.this.startActivity(intent);
            }
        });
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        // A kept saved-state bundle that holds the request fields takes the place of the intent
        // extras. A key missing from whichever bundle is used leaves its field at 0, and that 0 is
        // sent with the request.
        if (bundle != null && bundle.containsKey("partnerId")) {
            extras = bundle;
        }
        if (extras != null) {
            if (extras.containsKey("partnerId")) {
                this.partnerId = extras.getLong("partnerId");
            }
            if (extras.containsKey("poiId")) {
                this.poiId = extras.getLong("poiId");
            }
            if (extras.containsKey("nightNum")) {
                this.nightNum = extras.getInt("nightNum");
            }
            if (extras.containsKey("roomNum")) {
                this.roomNum = extras.getInt("roomNum");
            }
            if (extras.containsKey("roomPayCent")) {
                this.roomPayCent = extras.getInt("roomPayCent");
            }
            if (extras.containsKey("depositPayCent")) {
                this.depositPayCent = extras.getInt("depositPayCent");
            }
        }
        this.totalAmount = (TextView) findViewById(R.id.bill_barcode_total_amount);
        this.roomAmount = (TextView) findViewById(R.id.bill_barcode_room_amount);
        this.depositAmount = (TextView) findViewById(R.id.bill_barcode_deposit);
        this.barCode = (ImageView) findViewById(R.id.bill_barcode_code);
        this.barCodeRefreshHint = (TextView) findViewById(R.id.bill_barcode_refresh_hint);
        this.barCodeRefreshBtn = (ImageView) findViewById(R.id.bill_barcode_refresh_btn);
        // The refresh button uses the handler built in the constructor. countdown makes the button
        // visible when a count ends or fails.
        this.barCodeRefreshBtn.setOnClickListener(this.timerDownClick);
        loadBarcodeUrl();
    }
}
