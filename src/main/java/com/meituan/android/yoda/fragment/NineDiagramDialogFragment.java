/*
 * Runs a trail-drawing verification dialog. It requests challenge data, rebuilds the scrambled
 * main picture from strips, records the user's finger trail through a TouchView, and submits the
 * trail encrypted. loadVerifyData fills the captions, the tip image and the rebuilt picture. Touch
 * events flow into handleTouchEvent, which checks each move and, on finger-up, calls submitTrail
 * when the last checked point was valid. submitTrail packs the points with view geometry and
 * timing, encrypts them and hands them to VerifySubmitter. The error paths reset the trail,
 * restore touch and clear the submitting flag on fixed delays.
 */
package com.meituan.android.yoda.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.VerifySubmitter;
import com.meituan.android.yoda.config.ErrorChecker;
import com.meituan.android.yoda.config.ui.UiConfig;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.data.RequestData;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetworkManager;
import com.meituan.android.yoda.util.ResUtil;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.android.yoda.widget.view.ImageTextView;
import com.meituan.android.yoda.widget.view.TouchView;
import com.meituan.android.yoda.xxtea.XxteaUtil;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * requestCode, action, requestSource, requestParams, listeners and the callbacks used below are
 * not declared in this class, so they are inherited from BaseDialogFragment.
 */
public final class NineDiagramDialogFragment extends BaseDialogFragment {

    /**
     * The cap is tested with ==, so a move event only marks the trail invalid when the TouchView
     * list holds exactly this many points.
     */
    private static final int                           MAX_POINTS     = 200;//移动时，获取的最大点的个数
    /**
     * A trail with fewer points than this is rejected in submitTrail before anything is sent, and
     * touch comes back after 1500 ms.
     */
    private int                                        minPoints      = 10;
    private int                                        degree         = 90;
    /**
     * On finger-up, a stroke is rejected as overtime if more than this many milliseconds have
     * passed since the TouchView's recorded touch start.
     */
    private int                                        timeoutMs      = 3000;
    private View                                        rootView;
    private View                                        dividerView;//分割线
    private View                                        titleView;//标题区域
    private TouchView                                   touchView;
    private ImageView                                   tipImage;
    private View                                        closeView;
    private TextView                                    captionPrefix;
    private TextView                                    captionPostfix;
    private ImageTextView                               successImage;

    /**
     * submitTrail fills this with the touch view's screen x and y just before building the
     * payload.
     */
    public int[]                                       touchLocation  = new int[2];   // 触摸区域在屏幕上的位置
    /**
     * Incremented on every finger-up, rejected strokes included, and never reset in this class, so
     * it counts all strokes during the fragment's life.
     */
    private int                                        verifyType      = 0;            // 抬手次数,随轨迹一起提交
    private long                                       initTime;                       // 初始时间
    private long                                       touchStartTime;                 // 触点时间
    /**
     * -1 means no touch yet. Only the first ACTION_DOWN sets it, and it is sent alongside
     * initTime.
     */
    private long                                       firstTouchTime = -1;            // 第一次触点时间
    /**
     * Index 0 is read as the Base64 main picture and index 1 as the Base64 tip image.
     */
    private List<String>                               imageData      = null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and
     * every delayed reset below is posted through it.
     */
    private Handler                                    handler        = new Handler();

    /**
     * Set once a trail passes the point-count check. While it is true, handleTouchEvent drops
     * every event. Only resetSubmitting clears it, and resetSubmitting runs only from the last
     * branch of handleError.
     */
    private boolean                                    submitting     = false;         // 是否正在提交
    /**
     * Holds the result of the most recent move check and decides whether finger-up submits.
     */
    private boolean                                    pointValid     = false;

    public NineDiagramDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.YodaAlertDialogStyle);
    }

    /**
     * Sizes the window before super.onStart so the dialog opens at 300x400 dp. At density 3.0 that
     * is 900x1200 px.
     */
    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        final double yodaFragmentWidth = 300;//单位dp
        final double yodaFragmentHeight = 400;//单位dp
        if (dialog != null && dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = (int) (dm.density * yodaFragmentWidth);
            layoutParams.height = (int) (dm.density * yodaFragmentHeight);
            // Colour 0 is fully transparent, so only the layout's own background shows.
            dialog.getWindow().getDecorView().setBackgroundColor(0);
            dialog.getWindow().setAttributes(layoutParams);
        }

        super.onStart();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_ninediagram, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }


    //------------------------------初始化View--------------------------//
    private void initViews(View view) {
        rootView = view;
        touchView = (TouchView) view.findViewById(R.id.yoda_ninediagram_image);
        dividerView = view.findViewById(R.id.divider);
        titleView = view.findViewById(R.id.yoda_ninediagram_title);
        // Starts the challenge request. Its success callback later fills the captions, the tip
        // image and the rebuilt picture.
        loadVerifyData();//部分控件数据的显示在这一步
        successImage = (ImageTextView) view.findViewById(R.id.verify_success_image_tv);

        BitmapDrawable successDrawable = null;
        if (getContext() != null) {
            successDrawable = (BitmapDrawable) getContext().getResources().getDrawable
                    (R.drawable.ninediagram_verify_success);
        }
        // Drawable.setTint exists only from API 21, so older devices show the success icon
        // untinted.
        if (Build.VERSION.SDK_INT >= 21) {
            if (successDrawable != null)
                successDrawable.setTint(ResUtil.getColor(R.color.yoda_img_tint_color));
        }

        Drawable divider = UiConfig.getInstance().getDividerDrawable();
        if (divider != null)
            dividerView.setBackground(divider);
        if (getContext() != null && successDrawable != null) {
            successImage.setContent(ResUtil.getString(R.string.yoda_ninediagram_verify_success),
                    successDrawable.getBitmap(), 0, 14);
        }

        // Every event type from the TouchView is routed to handleTouchEvent, which ignores types
        // other than down, move and up.
        touchView.setListener(new TouchView.TouchListener() {
            @Override
            public void onTouch(int type) {

                handleTouchEvent(type);
            }
        });

        captionPrefix = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_prefix);
        captionPostfix = (TextView) view.findViewById(R.id.yoda_ninediagram_caption_postfix);
        tipImage = (ImageView) view.findViewById(R.id.yoda_ninediagram_tip_text);

        closeView = view.findViewById(R.id.yoda_ninediagram_close);

        Drawable pic = UiConfig.getInstance().getCloseDrawable();
        if (pic != null)
            closeView.setBackground(pic);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVerify();
            }
        });

        // The same start time goes to the TouchView and, through setTimes, into the submitted
        // payload.
        initTime = System.currentTimeMillis();
        touchView.setInitTime(initTime);

        int titleColor = UiConfig.getInstance().getTextColor();
        // A configured colour of -1 means none was set, so black is used for the captions and the
        // success text.
        if (titleColor == -1)
            titleColor = ResUtil.getColor(android.R.color.black);
        captionPrefix.setTextColor(titleColor);
        captionPostfix.setTextColor(titleColor);
        successImage.setTextColor(titleColor);
    }

    /**
     * 绘制轨迹相关操作
     *
     * @param event
     */
    private void handleTouchEvent(int event) {

        // Drops events while a submission is in flight, so a second stroke cannot start a
        // duplicate request.
        if (submitting)
            return;

        switch (event) {

            case MotionEvent.ACTION_DOWN:
                // The start time comes from the TouchView rather than the clock, so the timeout
                // check below measures from the TouchView's own stamp.
                touchStartTime = touchView.getTouchStartTime();
                if (firstTouchTime == -1) {
                    firstTouchTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                List<Point> points = touchView.getPoints();

                // Example: once the list reaches 200 points, the please-move-faster tip shows and
                // the stroke cannot be submitted unless a later move clears the flag.
                if (points.size() == MAX_POINTS) {
                    ResUtil.showTip(captionPrefix, R.string.yoda_ninediagram_please_movefast);
                    pointValid = false;
                } else {
                    // Only the newest point is checked, so a trail that left the view and came
                    // back counts as valid. This read needs the list to hold at least one point.
                    Point lastPoint = points.get(points.size() - 1);
                    boolean valid = !isOutOfBounds(lastPoint);
                    pointValid = valid;
                }
                break;
            case MotionEvent.ACTION_UP:
                verifyType++;
                // Example: start at 1000 ms and release at 4200 ms gives 3200 > 3000. The overtime
                // tip and failure show, the trail clears after 1500 ms, and pointValid is false,
                // so nothing is submitted.
                if (System.currentTimeMillis() - touchStartTime > timeoutMs) {
                    ResUtil.showTip(captionPrefix, R.string.yoda_ninediagram_verify_overtime);
                    pointValid = false;
                    touchView.showFailure();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clearTouchTrail();
                        }
                    }, 1500);
                }
                // A down-up with no move between keeps pointValid from the previous stroke.
                if (pointValid)
                    submitTrail();
                break;

            default:
                break;
        }
    }

    /**
     * 是否落在了view的区域范围之外
     *
     * @param point
     * @return
     */
    private boolean isOutOfBounds(Point point) {
        // The edges count as inside. With a width of 600, x = 600 passes and x = 600.5 fails.
        boolean outOfBounds =
                point.getX() < 0
                        || point.getX() > touchView.getWidth()
                        || point.getY() < 0
                        || point.getY() > touchView.getHeight();
        return outOfBounds;
    }

    /**
     * 点阵列表提交,并做防止重复提交的逻辑
     */
    private void submitTrail() {

        // Touch is disabled before the duplicate check, so it stays off even when this call
        // returns early because a submission is already running.
        touchView.setTouchable(false);
        if (submitting)
            return;
        List<Point> tempList = touchView.getPoints();
        float[][] trail;

        // Example: 8 points is fewer than 10. The move-slower tip and failure show, both the trail
        // clear and re-enabling touch run after 1500 ms, and submitting stays false.
        if (tempList.size() < minPoints) {
            ResUtil.showTip(captionPrefix, R.string.yoda_ninediagram_pease_moveslow);
            touchView.showFailure();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearTouchTrail();
                }
            }, 1500);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableTouch();
                }
            }, 1500);
            return;
        } else {
            submitting = true;
        }

        // Each row is one point. Column 0 is never written and stays 0.0f, and columns 1 to 4 hold
        // x, y, t and p.
        trail = new float[tempList.size()][5];

        for (int i = 0; i < tempList.size(); i++) {
            Point point = tempList.get(i);
            trail[i][1] = point.getX();
            trail[i][2] = point.getY();
            trail[i][3] = point.getT();
            trail[i][4] = point.getP();
        }
        // The count sent is the number of finger-ups so far, not the number of points.
        VerifySubmitter.Builder builder = new VerifySubmitter.Builder().setCount(verifyType).setTrail(trail);

        int[] rootLocation = new int[2];
        // Both locations are screen coordinates and the sizes are pixels, so the receiver can
        // relate trail points to the view and the dialog.
        touchView.getLocationOnScreen(touchLocation);
        rootView.getLocationOnScreen(rootLocation);
        builder.setViewLocation(touchLocation[0], touchLocation[1])
                .setRootLocation(rootLocation[0], rootLocation[1])
                .setViewSize((float) touchView.getWidth(), (float) touchView.getHeight())
                .setRootSize(rootView.getWidth(), rootView.getHeight())
                .setTimes(initTime, firstTouchTime);
        // The built payload is passed to XxteaUtil with requestCode. submitCode drops an empty
        // result.
        submitCode(XxteaUtil.encrypt(builder.build(), requestCode));
    }

    /**
     * 获取后台返回的数据
     */
    public void loadVerifyData() {
        // The challenge is requested with type id 103 from getTypeId and the inherited request
        // context.
        YodaNetworkManager.getInstance().requestInfo(requestSource, getTypeId(), action, requestCode, null, requestParams, null, new ResponseListener<YodaResult>() {

            @Override
            public void onSuccess(String url, @NonNull YodaResult data) {
                com.meituan.android.yoda.bean.NineDiagramData result = com.meituan.android.yoda.bean.NineDiagramData.parse(data, requestCode);
                // When parsing yields null, imageData keeps its earlier value. On first load it is
                // still null, so the method returns at the next check.
                if (result != null) {
                    imageData = result.images;
                    captionPrefix.setText(result.captions[0]);
                    captionPostfix.setText(result.captions[1]);
                }

                if (imageData == null)
                    return;

                // Needs at least two entries. If either string is empty, nothing is drawn.
                String mainB64 = imageData.get(0);
                String tipB64 = imageData.get(1);

                if (TextUtils.isEmpty(mainB64) || TextUtils.isEmpty(tipB64))
                    return;

                // The main picture is rebuilt only when fresh split info was parsed. The tip image
                // is decoded as sent.
                if (result != null) {
                    Bitmap mainBitmap = decodeBase64Image(mainB64);
                    splitImage(mainBitmap, result.splitInfo);
                }

                tipImage.setImageBitmap(decodeBase64Image(tipB64));
            }

            @Override
            public void onError(String url, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                handleError(url, error);
            }
        });
    }

    /**
     * 根据服务器返回数据重新拼接图片
     *
     * @param bitmap
     * @param resultArray
     */
    private void splitImage(Bitmap bitmap, int[] resultArray) {
        // Layout: [0] is the split type (1 stacks horizontal strips, 2 places vertical strips),
        // [1] is the strip count, and the rest are 1-based target slots, one per strip.
        int type = resultArray[0];
        int count = resultArray[1];
        int[] array = Arrays.copyOfRange(resultArray, 2, resultArray.length);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Any type other than 1 or 2 leaves this new bitmap undrawn, and it is still set on the
        // view.
        Bitmap resultBitmap = Bitmap.createBitmap(width, bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint cacheDraw = new Paint();
        Bitmap cacheBitmap;
        switch (type) {
            case 1:
                for (int i = 0; i < count; i++) {
                    // Example: type 1, height 300, count 3 and slots [3,1,2]. Strip 0 (y 0–100)
                    // lands at y 200, strip 1 at y 0 and strip 2 at y 100. With height 301,
                    // integer division leaves the last row uncopied.
                    cacheBitmap = Bitmap.createBitmap(bitmap, 0, i * height / count, width, height / count);
                    canvas.drawBitmap(cacheBitmap, 0, (array[i] - 1) * height / count, cacheDraw);
                    // Each temporary strip is recycled right after drawing, so only the source and
                    // result bitmaps stay in memory.
                    cacheBitmap.recycle();
                }
                break;
            case 2:
                for (int i = 0; i < count; i++) {
                    cacheBitmap = Bitmap.createBitmap(bitmap, i * width / count, 0, width / count, height);
                    canvas.drawBitmap(cacheBitmap, (array[i] - 1) * width / count, 0, cacheDraw);
                    cacheBitmap.recycle();
                }
                break;
        }
        if (getContext() != null) {
            // The picture is set only while the fragment still has a context.
            touchView.setImageDrawable(new BitmapDrawable(getContext().getResources(), resultBitmap));
        }
    }

    @Override
    public void onRelease() {
        if (touchView != null) {
            touchView.release();
        }
    }


    private Bitmap decodeBase64Image(String data) {
        // Base64.DEFAULT decodes the standard alphabet and tolerates line breaks in the input.
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 向Activity提交封装好的点阵信息
     *
     * @param xxteaData xxtea加密数据
     */
    public void submitCode(String xxteaData) {
        // Returns without submitting when isInvalid() reports true.
        if (isInvalid())
            return;

        if (TextUtils.isEmpty(xxteaData)) {
            return;
        }
        (new VerifySubmitter(getActivity(), requestCallback, xxteaData, getVerifyCallback())).submit(requestCode);
    }

    /**
     * Does nothing. Success and failure are acted on in onSubmitSuccess and onSubmitError.
     */
    @Override
    public void onSubmitResponse(String submitUrl, int responseCode, @Nullable Bundle responseData) {

    }

    @Override
    public int getTypeId() {
        // The same id is passed to requestInfo when loading the challenge.
        return 103;
    }

    @Override
    public String getPageCid() {
        return "c_o5uz5nfk";
    }

    /**
     * 提交成功处理
     *
     * @param submitUrl
     * @param result
     */
    @Override
    public void onSubmitSuccess(String submitUrl, String result) {
        // Shows the success text in place of the title, clears the drawn trail at once, and
        // re-enables touch after 1500 ms.
        showSuccessView();
        touchView.reset();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableTouch();
            }
        }, 1500);
    }

    public void showSuccessView() {
        // Returns early if the views are not bound yet.
        if (titleView == null || successImage == null) {
            return;
        }
        titleView.setVisibility(View.INVISIBLE);
        successImage.setVisibility(View.VISIBLE);
    }

    //-------------------------error handle-----------------------//

    /**
     * 提交后台错误后的ErrorAction阻止与重试逻辑
     */
    @Override
    public void onSubmitError(String submitUrl, com.meituan.android.yoda.retrofit.Error error) {
        // Touch comes back after 1500 ms whichever branch handleError takes.
        handleError(submitUrl, error);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                enableTouch();
            }
        }, 1500);
    }

    /**
     * 错误时重置提交标记
     */
    private void resetSubmitting() {
        submitting = false;
    }

    /**
     * 提交或加载失败后的错误处理
     *
     * @param submitUrl 请求的url
     * @param error     错误详细信息
     */

    private void handleError(String submitUrl, com.meituan.android.yoda.retrofit.Error error) {
        // Clears the trail after 1500 ms on every error, whether from loading or submitting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetTouchState();
            }
        }, 1500);

        // An error that carries a new requestCode starts the retry flow after 300 ms, through a
        // local Handler whose callback runs handleRetryResult. The local Handler shadows the
        // field.
        if (error.requestCode != null) {
            final Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    return handleRetryResult(error, message);
                }
            });
            handler.sendEmptyMessageDelayed(0, 300);

        } else {
            // Final error codes end the verification and notify listeners after 200 ms.
            if (ErrorChecker.isFinalErrorCode(error.code)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyError(error);
                    }
                }, 200);
            } else if (error.requestCode != null) {
                final Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        return handleErrorAction(error, message);
                    }
                });
                handler.sendEmptyMessageDelayed(0, 300);
            } else {
                // Network errors show a generic tip. Other errors show the failure state and the
                // server message, and make the view touchable again after 1000 ms.
                if (ErrorChecker.isNetworkError(error)) {
                    ResUtil.showTip(touchView, R.string.yoda_error_net);
                } else {
                    touchView.showFailure();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            touchView.setTouchable
                                    (true);
                        }
                    }, 1000);
                    ResUtil.showTipMessage(touchView, error.message);
                }
                // Clears submitting after 1000 ms so that a new stroke can submit.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetSubmitting();
                    }
                }, 1000);

            }
        }
    }

    /**
     * 重置触摸状态
     */
    private void resetTouchState() {
        touchView.reset();
    }

    /**
     * @param error 错误消息
     */
    private void notifyError(com.meituan.android.yoda.retrofit.Error error) {
        // Ends verification, shows the message, then calls onError on each listener whose weak
        // reference is still alive and skips collected ones.
        finishVerify();
        ResUtil.showToast(getActivity(), error.message);
        for (WeakReference<YodaResponseListener> ref : listeners) {
            if (listeners.size() > 0 && ref.get() != null) {
                ref.get().onError(requestCode, error);
            }
        }
    }

    /**
     * 方法说明：重试逻辑
     *
     * @param error   错误错误返回信息
     * @param message 需要处理的Message
     * @return 是否继续进行默认的处理逻辑
     */
    private boolean handleRetryResult(com.meituan.android.yoda.retrofit.Error error, Message message) {
        // Clears stored data for the current requestCode, stores a synthetic status-1 result with
        // the current action under the new requestCode, then runs action 1 with both codes.
        if (!isInvalid()) {

            DataManager.clear(requestCode);
            YodaResult result = new YodaResult();
            result.status = 1;
            result.data = new HashMap<>();
            result.data.put("action", action);
            RequestData data = new RequestData();
            data.result = result;
            DataManager.put(error.requestCode, data);
            // Action执行入口
            com.meituan.android.yoda.action.ActionFactory.create(1)
                    .execute(com.meituan.android.yoda.config.launch.LaunchConfig.getInstance()
                                    .getLaunchContext(),
                            requestCode,
                            error.requestCode,
                            getActivity(),
                            -1,
                            verifyListener,
                            actionCallback);
        }
        // Runs even when isInvalid() is true, so the dialog always finishes here.
        finishVerify();
        // Returning false marks the message as not handled by this callback.
        return false;
    }

    /**
     * 错误码处理
     *
     * @param error 错误消息
     * @return 始终返回 false
     */
    private boolean handleErrorAction(com.meituan.android.yoda.retrofit.Error error, Message message) {
// 根据服务器下发错误码处理
        if (!isInvalid()) {
            // Same flow as handleRetryResult, except the data stored for the current requestCode
            // is not cleared first.
            YodaResult result = new YodaResult();
            result.status = 1;
            result.data = new HashMap<>();
            result.data.put("action", action);
            RequestData data = new RequestData();
            data.result = result;
            DataManager.put(error.requestCode, data);
            // Action执行入口
            com.meituan.android.yoda.action.ActionFactory.create(1)
                    .execute(com.meituan.android.yoda.config.launch.LaunchConfig.getInstance()
                                    .getLaunchContext(),
                            requestCode,
                            error.requestCode,
                            getActivity(),
                            -1,
                            verifyListener,
                            actionCallback);
        }
        finishVerify();
        return false;
    }

    //--------------------TouchView 相关回调----------------------//

    /**
     * 恢复可触摸
     */
    private void enableTouch() {
        // Re-enabling is always delayed by the callers so that failure or success feedback stays
        // visible first.
        touchView.setTouchable(true);
    }

    /**
     * 点阵动作：重置点阵
     */
    private void clearTouchTrail() {
        // Same call as resetTouchState. The trail-rejection paths use this one.
        touchView.reset();
    }

    /**
     * Messages passed here are ignored.
     */
    @Override
    public void onMessage(String error) {

    }
}
