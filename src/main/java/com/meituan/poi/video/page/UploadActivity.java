/*
 * Drives the screen shown after a video is shot or reopened. It shows the video's frame at time 0
 * and a two-column grid of step images, uploads the current video record, and reports the outcome.
 * One page state decides which buttons show and what runs; updatePageState sets it from any thread
 * and applies the UI work on the main thread. The upload callback counts finished pieces against
 * computeStepCount and, once all have arrived, checks the record and moves to success or failure.
 * The stored result code is acted on in onDestroy, which reports to VideoManager and cancels a
 * multipart upload that is still running.
 */
package com.meituan.poi.video.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ClientServerError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.CompleteUploadResult;
import com.meituan.poi.video.callback.VideoStateCallback;
import com.meituan.poi.video.manager.VideoExecutor;
import com.meituan.poi.video.manager.VideoManager;
import com.meituan.poi.video.model.StepDetail;
import com.meituan.poi.video.model.VideoRecord;
import com.meituan.poi.video.model.VideoStep;
import com.meituan.poi.video.page.view.RadiusImageView;
import com.meituan.poi.video.page.view.StepImageAdapter;
import com.meituan.poi.video.page.view.UploadStatusView;
import com.meituan.poi.video.util.AnalyticsTracker;
import com.meituan.poi.video.util.AppFileUtils;
import com.meituan.poi.video.util.BabelUtils;
import com.meituan.poi.video.util.DialogUtils;
import com.meituan.poi.video.util.LogUtils2;
import com.meituan.poi.video.util.MssUploadHelper;
import com.meituan.poi.video.util.PageNavigator;
import com.meituan.poi.video.util.VideoUtils;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadActivity extends AppCompatActivity  {
    private static final String TAG = UploadActivity.class.getSimpleName();

    // page states: 0 shot and waiting for upload, 1 uploading, 2 upload failed, 3 upload succeeded, 4 preview
    private int pageState = 0;

    private View rootView;

    private View backButton;

    private RadiusImageView videoImageView;

    private View videoImageDesc;

    private TextView descText;

    private TextView descContentText;

    private View previewPlayButton;

    private UploadStatusView statusView;

    private TextView confirmButton;

    private TextView reshootButton;

    private TextView reUploadButton;

    private Button doneButton;

    /**
     * Loaded in bindViews and given a linear interpolator, so the animation runs at a constant
     * rate.
     */
    public Animation loadingAnimation;

    private RecyclerView stepsRecycler;
    private StepImageAdapter stepAdapter;

    /**
     * Set by storeResultCode; onDestroy stores 0 while this is still false, so a page closed
     * without a choice reports nothing.
     */
    private boolean resultSent = false;
    /**
     * Starts at 2, but the 2 only takes effect through storeResultCode(2), because onDestroy
     * replaces an unset code with 0.
     */
    private int resultCode = 2;
    /**
     * True when the from_page extra equals from_page_shoot_video; it decides the start state, the
     * back-button behavior, the reshoot action and the error message in onDestroy.
     */
    private boolean fromShoot = false;
    /**
     * Stops the back dialog from opening while it or the reshoot dialog is already up.
     */
    private boolean backDialogShowing = false;

    /**
     * Moves state changes and progress updates onto the main thread and runs the 3000 ms delayed
     * actions.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Key and URL of the multipart upload, set by onMultipartDone; onDestroy uses them to cancel
     * the upload while uploadStarted is true.
     */
    private String uploadKey;
    private String uploadUrl;
    /**
     * True from onMultipartDone until the upload fails or passes the final check.
     */
    private boolean uploadStarted = false;
    /**
     * Counts finished upload pieces, successful or failed; it is reset to 0 before each upload
     * attempt and compared against computeStepCount.
     */
    private AtomicInteger completedCount = new AtomicInteger(0);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        readFromIntent();
        bindViews();
        setupClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, with the page type from buildPageParams.
        AnalyticsTracker.trackPageView(this, "c_pdc_sz52hwka", buildPageParams());
    }

    private Map<String, Object> buildPageParams() {
        // Gives video_page_type "1" when the page was opened from shooting and "2" otherwise.
        return AnalyticsTracker.buildCustomMap("video_page_type", (Object) (fromShoot ? "1" : "2"));
    }


    private void readFromIntent() {
        String fromPage = getIntent().getStringExtra("from_page");
        fromShoot = "from_page_shoot_video".equals(fromPage);
    }

    private void setupClickListeners() {
        // A shot video starts in state 0, waiting for upload; any other entry opens in preview
        // state 4.
        if (fromShoot) {
            updatePageState(0);
        } else {
            updatePageState(4);
        }

        previewPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String source = "previewTypeShoot";
                PageNavigator.jumpToPreview(UploadActivity.this, source, "");
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles of visible steps that still lack a frame; when there are none, the click
                // starts the upload at once.
                List<String> bold = collectSelectedFrameNames();
                if (bold.isEmpty()) {
                    AnalyticsTracker.trackModelClick(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_1rn5ev8v_mc");
                    updatePageState(1);
                    return;
                }
                int themeColor = getResources().getColor(R.color.poi_video_theme_color);
                // A color with full alpha is a negative int, and %X prints its two's-complement
                // form. For example, 0xFFFF6633 gives "#FFFF6633" (9 characters), and the check
                // below cuts it to "#FF6633".
                String hex = String.format("#%06X", themeColor);
                // drop the alpha part of "#AARRGGBB"
                if (hex.length() == 9) {
                    hex = hex.charAt(0) + hex.substring(3, 9);
                }
                StringBuilder colorBold = new StringBuilder();
                colorBold.append("<font color=\"").append(hex).append("\">");
                // Each title is wrapped in 【】, so steps A and B give 【A】【B】 inside one font tag,
                // which fills the dialog text.
                for (String item : bold) {
                    colorBold.append("【").append(item).append("】");
                }
                colorBold.append("</font>");
                DialogUtils.showConfirmDialog(UploadActivity.this, getResources().getString(R.string.poi_video_upload_dialog_content, colorBold.toString()), new VideoStateCallback() {
                    @Override
                    public void onStart() {
                        LogUtils2.logInfo(TAG, "upload confirm.");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        });

        reshootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bid = "";
                Map<String, Object> val = null;
                // Picks the click id from the current state; states 3 and 4 also send the page
                // type. Any other state leaves bid empty, and no click is tracked.
                switch (pageState) {
                    case 0:
                        bid = "b_pdc_3sia15gx_mc";
                        break;
                    case 1:
                        bid = "b_pdc_28aytlhv_mc";
                        break;
                    case 2:
                        bid = "b_pdc_urq014dt_mc";
                        break;
                    case 3:
                    case 4:
                        bid = "b_pdc_fla604vf_mc";
                        val = buildPageParams();
                        break;
                }

                if (!bid.isEmpty()) {
                    AnalyticsTracker.trackModelClick(UploadActivity.this, "c_pdc_sz52hwka", bid, val);
                }

                // Set before the dialog opens so that a back press cannot stack the back dialog on
                // top; onFinish clears it.
                backDialogShowing = true;
                DialogUtils.showConfirmDialog(UploadActivity.this, UploadActivity.this.getString(R.string.poi_video_upload_dialog_retake), UploadActivity.this.getString(R.string.poi_video_cancel), UploadActivity.this.getString(R.string.poi_video_upload_reShoot), new VideoStateCallback() {
                    @Override
                    public void onStart() {
                        // From shooting, result 0 makes onDestroy report nothing; otherwise the
                        // shop type page opens before this page closes.
                        if (fromShoot) {
                            storeResultCode(0);
                        } else {
                            PageNavigator.jumpToShopType(UploadActivity.this);
                        }
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        backDialogShowing = false;
                    }
                });
            }
        });

        reUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackModelClick(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_imotbzni_mc");
                // Restarts the upload; applyStateActions resets the piece counter before it calls
                // the upload helper.
                updatePageState(1);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackModelClick(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_2yfal1u8_mc", buildPageParams());
                // Result 1 makes onDestroy hand the record to VideoManager.onSuccess.
                storeResultCode(1);
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so this button acts like the system back key,
                // including the confirm dialog for shot videos.
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        rootView = findViewById(R.id.root_view);

        backButton = findViewById(R.id.upload_back_btn);

        videoImageView = findViewById(R.id.upload_video_image);
        videoImageDesc = findViewById(R.id.upload_video_image_desc);
        descText = findViewById(R.id.desc_text);
        descContentText = findViewById(R.id.desc_content_text);
        previewPlayButton = findViewById(R.id.preview_play_button);
        statusView = findViewById(R.id.upload_status_view);
        confirmButton = findViewById(R.id.upload_confirm_button);
        reshootButton = findViewById(R.id.reshoot_button);
        reUploadButton = findViewById(R.id.re_upload_button);
        doneButton = findViewById(R.id.upload_done_button);

        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.video_roate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);

        stepsRecycler = findViewById(R.id.upload_steps_recycler);
        // Needs fromShoot, which readFromIntent has already set.
        stepAdapter = new StepImageAdapter(this, fromShoot);
        stepsRecycler.setAdapter(stepAdapter);
        // A two-column grid with scrolling turned off in both directions, so the steps sit as a
        // fixed block in the page.
        stepsRecycler.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        loadVideoThumbnail();
    }

    private void loadVideoThumbnail() {
        // Without a record there is no file to read, so the thumbnail stays unset.
        if (VideoManager.getInstance().getRecord() == null) {
            return;
        }
        VideoExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on VideoExecutor. It reads the frame at time 0, saves it under the record's
                // base name in the image directory, and stores the saved path on the record
                // through setTitle.
                final Bitmap bitmap = VideoUtils.getVideoFrame(VideoManager.getInstance().getRecord().getFilePath(), 0L);
                String path = AppFileUtils.saveBitmap(UploadActivity.this, bitmap, AppFileUtils.getPoiImgDir(getApplicationContext()), VideoManager.getInstance().getRecord().getBaseName());
                VideoManager.getInstance().getRecord().setTitle(path);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If no frame was read, the view keeps its current image.
                        if (bitmap != null) {
                            videoImageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sizes the description, the video image and the play button for preview state 4, or for the
     * normal layout that every other state uses. It then shows only the buttons that the given
     * state allows.
     */
    private void applyStateLayout(int state) {
        if (state == 4) {
            descText.setText(R.string.poi_video_upload_confirm_title);
            descText.setTextSize(getResources().getInteger(R.integer.video_shoot_upload_desc_confirm));
            descContentText.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) videoImageView.getLayoutParams();
            videoLp.width = getResources().getDimensionPixelOffset(R.dimen.video_shoot_upload_video_width_confirm);
            videoLp.dimensionRatio = getResources().getString(R.string.poi_video_upload_image_size_confirm);
            videoImageView.setLayoutParams(videoLp);
            videoImageDesc.setVisibility(View.GONE);

            ConstraintLayout.LayoutParams playLp = (ConstraintLayout.LayoutParams) previewPlayButton.getLayoutParams();
            playLp.width = getResources().getDimensionPixelOffset(R.dimen.video_shoot_upload_preview_btn_confirm);
            playLp.height = getResources().getDimensionPixelOffset(R.dimen.video_shoot_upload_preview_btn_confirm);
            previewPlayButton.setLayoutParams(playLp);

        } else {
            descText.setText(R.string.poi_video_upload_desc_title);
            descText.setTextSize(getResources().getInteger(R.integer.video_shoot_upload_desc_normal));
            descContentText.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams videoLp = (ConstraintLayout.LayoutParams) videoImageView.getLayoutParams();
            videoLp.width = getResources().getDimensionPixelOffset(R.dimen.video_shoot_upload_video_width_normal);
            videoLp.dimensionRatio = getResources().getString(R.string.poi_video_upload_image_size_normal);
            videoImageView.setLayoutParams(videoLp);
            videoImageDesc.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams playLp = (ConstraintLayout.LayoutParams) previewPlayButton.getLayoutParams();
            playLp.width = getResources().getDimensionPixelOffset(R.dimen.video_shoot_upload_preview_btn_normal);
            playLp.height = getResources().getDimensionPixelOffset(R.dimen.video_shoot_upload_preview_btn_normal);
            previewPlayButton.setLayoutParams(playLp);
        }

        if (stepAdapter != null) {
            // In states 3 and 4 the adapter gets setChangeVisible(false); in every other state it
            // gets true.
            if (state == 4 || state == 3) {
                stepAdapter.setChangeVisible(false);
            } else {
                stepAdapter.setChangeVisible(true);
            }
        }

        boolean showConfirm = state == 0;
        confirmButton.setVisibility(showConfirm ? View.VISIBLE : View.GONE);

        // True for every state from 0 to 4, so reshoot is always shown.
        boolean showReshoot = state == 0 || state == 1 || state == 2 || state == 3 || state == 4;
        reshootButton.setVisibility(showReshoot ? View.VISIBLE : View.GONE);

        boolean showReUpload = state == 2;
        reUploadButton.setVisibility(showReUpload ? View.VISIBLE : View.GONE);

        // Done is shown while uploading (state 1) but stays disabled until the state leaves 1.
        boolean showDone = state == 3 || state == 4 || state == 1;
        doneButton.setVisibility(showDone ? View.VISIBLE : View.GONE);
        doneButton.setEnabled(state != 1);

        // Forces a new layout pass after the layout params above have changed.
        rootView.requestLayout();
    }

    /**
     * Can be called from any thread. pageState and the view tracking are set on the caller's
     * thread, while applyStateActions always runs on the main thread.
     */
    private void updatePageState(int state) {
        pageState = state;

        if (state == 3 || state == 4) {
            AnalyticsTracker.trackModelView(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_k7fp0j6p_mv", buildPageParams());
        } else if (state == 1) {
            AnalyticsTracker.trackModelView(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_p0jq3sy9_mv");
        } else if (state == 2) {
            AnalyticsTracker.trackModelView(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_y4codam8_mv");
        }

        // When this is called off the main thread, for example from an upload callback, the UI
        // work is posted to the main thread; on the main thread it runs at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyStateActions(state);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyStateActions(state);
                }
            });
        }
    }

    /**
     * Applies the layout, then starts what each state needs. State 1 launches the upload on
     * VideoExecutor, state 3 closes the page with result 1 after 3000 ms, and state 2 calls the
     * status view again with -1 after 3000 ms.
     */
    private void applyStateActions(int state) {
        applyStateLayout(state);

        switch (state) {
            case 0:
            case 4:
                statusView.a(-1);
                break;
            case 1:
                statusView.a(1, 0);
                VideoExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Reset on the worker thread before uploading, so a retry after a failure
                        // counts its pieces from zero.
                        completedCount.set(0);
                        MssUploadHelper.uploadVideo(getApplicationContext(), VideoManager.getInstance().getRecord(), uploadCallback);
                    }
                });
                break;
            case 3:
                statusView.a(0);
                // reportAllUploaded has already stored result 1; storing it again just before
                // finish keeps that code in place.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statusView.a(-1);
                        storeResultCode(1);
                        finish();
                    }
                }, 3000);
                break;
            case 2:
                statusView.a(2);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        statusView.a(-1);
                    }
                }, 3000);
                break;
        }
    }

    /**
     * Keeps the timing and byte counts for one upload in its own fields. onProgressUpdate must
     * come first, because it sets the start time and the file size that the percent math and the
     * reported cost time depend on.
     */
    private MssUploadHelper.UploadListener<CompleteUploadResult, ClientServerError> uploadCallback = new MssUploadHelper.UploadListener<CompleteUploadResult, ClientServerError>() {
        private long startTimeMillis = 0;
        private long fileSize = 0;
        private long uploadedSize = 0;

        @Override
        public void onProgressUpdate(long amount) {
            LogUtils2.logInfo(TAG, "onPreUpload");
            startTimeMillis = System.currentTimeMillis();
            fileSize = amount;
        }

        @Override
        public void onMultipartDone(String key, String url) {
            LogUtils2.logInfo(TAG, "onBegin");
            // From this point, onDestroy cancels the multipart upload if the page closes before
            // the upload ends.
            uploadStarted = true;
            uploadKey = key;
            uploadUrl = url;
        }

        @Override
        public void onProgress(long progress, long total) {
            LogUtils2.logInfo(TAG, "onProgress");
            // The percent is computed on the main thread; for example, 30 of 120 bytes gives
            // 30*100/120 = 25. A zero total is skipped, which avoids dividing by zero.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    uploadedSize = progress;
                    if (total > 0) {
                        statusView.a(1, (int) (progress * 100 / total));
                    }
                }
            });

        }

        @Override
        public void onFrameUploaded(int stepIndex, String url) {
            LogUtils2.logInfo(TAG, "onImageSuccess:" + stepIndex + ",url: " + url);
            // Each frame counts once toward computeStepCount. The piece that reaches the target
            // triggers the final check; earlier pieces refresh the percent from the last byte
            // progress.
            int count = completedCount.addAndGet(1);
            if (count >= computeStepCount()) {
                reportAllUploaded();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileSize > 0) {
                            // Uses uploadedSize from onProgress divided by fileSize from
                            // onProgressUpdate; skipped while fileSize is still 0.
                            statusView.a(1, (int) (uploadedSize * 100 / fileSize));
                        }
                    }
                });
            }
        }

        @Override
        public void onFrameError(int stepIndex) {
            LogUtils2.logInfo(TAG, "onImageFail:" + stepIndex);
            // A failed frame still counts as finished; reportAllUploaded then fails the whole
            // upload, because that step has no image.
            int count = completedCount.addAndGet(1);
            if (count >= computeStepCount()) {
                reportAllUploaded();
            }
        }

        @Override
        public void onSuccess(CompleteUploadResult result) {
            LogUtils2.logInfo(TAG, "onSuccess");
            int count = completedCount.addAndGet(1);
            if (count >= computeStepCount()) {
                // Marks every byte as sent before the final check.
                uploadedSize = fileSize;
                reportAllUploaded();
            }
        }

        // reportAllUploaded also calls this with null when a check fails; null gives empty error
        // text.
        @Override
        public void onFailure(final ClientServerError error) {
            String errorInfo = buildErrorText(error);
            LogUtils2.logError(TAG, "onFailure" + errorInfo);
            // Cleared first so that onDestroy does not try to cancel an upload that has already
            // ended.
            uploadStarted = false;
            updatePageState(2);

            uploadedSize = 0;

            // Seconds since onProgressUpdate, truncated by integer division.
            long costTime = (System.currentTimeMillis() - startTimeMillis) / 1000;
            Map<String, Object> map = new HashMap<>();
            map.put("fileSize", fileSize);
            map.put("url", "");
            map.put("result", 1);
            map.put("errorInfo", errorInfo);
            BabelUtils.reportEvent("videoUpload", map, costTime);
        }

        // Runs once completedCount reaches computeStepCount. Every step with a frame (time not -1)
        // must have an image, and the record must have a source; any gap fails the upload.
        // Otherwise the record is saved back under its file path, the page moves to state 3 with
        // result 1, and the metrics are reported.
        private void reportAllUploaded() {
            LogUtils2.logInfo(TAG, "onALlSuccess");
            // check steps upload result
            VideoRecord record = VideoManager.getInstance().getRecord();
            for (VideoStep step : record.getSteps()) {
                if (step == null || step.getTime() == -1) {
                    continue;
                }
                if (TextUtils.isEmpty(step.getImage())) {
                    onFailure(null);
                    return;
                }
            }
            if (TextUtils.isEmpty(record.getSource())) {
                onFailure(null);
                return;
            }

            uploadStarted = false;
            VideoManager.getInstance().putRecord(record.getFilePath(), record);
            updatePageState(3);
            storeResultCode(1);

            long costTime = (System.currentTimeMillis() - startTimeMillis) / 1000;
            Map<String, Object> map = new HashMap<>();
            map.put("fileSize", fileSize);
            map.put("url", record.getCover());
            map.put("result", 0);
            map.put("videoLength", record.getDuration() / 1000);
            map.put("moveRate", record.getLatitude());
            map.put("accelerate", record.getLongitude());
            map.put("locationChange", record.getAltitude());
            map.put("extraInfo", VideoManager.getInstance().getInfo());
            map.put("stepInfo", record.toStepsJson());
            BabelUtils.reportEvent("videoUpload", map, costTime);
        }
    };

    /**
     * Joins the client and service parts that are present, for example
     * "*Client-E:<type>-RT:<reason>*Service-EC:-E:<error>"; a null error gives an empty string.
     */
    private String buildErrorText(ClientServerError error) {
        StringBuilder sb = new StringBuilder("");
        if (error == null) {
            return sb.toString();
        }
        ClientException clientException = error.clientException;
        if (null != clientException) {
            sb.append("*Client-E:");
            sb.append(clientException.getExceptionType());
            sb.append("-RT:");
            sb.append(clientException.getReasonType());
        }
        ServiceException serviceException = error.serviceException;
        if (null != serviceException) {
            sb.append("*Service-EC:");
            if (serviceException.getError() != null) {
                sb.append("-E:");
                sb.append(serviceException.getError().toString());
            }
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        // A shot video needs confirmation before leaving; otherwise back leaves at once with
        // result 1, so onDestroy reports success.
        if (fromShoot) {
            showBackDialog(getString(R.string.poi_video_back_dialog_title));
        } else {
            storeResultCode(1);
            super.onBackPressed();
        }
    }

    private void showBackDialog(String content) {
        // Ignores repeated presses while a dialog is already up.
        if (backDialogShowing) {
            return;
        }
        backDialogShowing = true;
        AnalyticsTracker.trackModelView(this, "c_pdc_sz52hwka", "b_pdc_96fthlq3_mv");
        DialogUtils.showConfirmDialog(this, content, getString(R.string.poi_video_back_dialog_cancel), getString(R.string.poi_video_back_dialog_confirm), new VideoStateCallback() {
            @Override
            public void onStart() {
                // This branch leaves the page open; it only clears the flag and tracks the click.
                backDialogShowing = false;
                AnalyticsTracker.trackModelClick(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_fej5c756_mc");
            }

            @Override
            public void onFinish() {
                // Result 2 makes onDestroy report error 1005 to VideoManager.
                storeResultCode(2);
                // Calls the superclass directly, so the overridden onBackPressed does not open the
                // dialog again.
                UploadActivity.super.onBackPressed();
                backDialogShowing = false;
                AnalyticsTracker.trackModelClick(UploadActivity.this, "c_pdc_sz52hwka", "b_pdc_ayxogfti_mc");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10003 is the frame-picker request; there, 0 means a frame was chosen and 1 means the
        // pick was cancelled.
        if (requestCode == 10003) {
            if (resultCode == 0) {
                LogUtils2.logInfo(TAG, "select frame success");
                if (data != null) {
                    // A missing extra gives -1, which is passed to the adapter unchanged.
                    int selectIndex = data.getIntExtra("selectIndex", -1);
                    stepAdapter.notifyStepChanged(selectIndex);
                }
            } else if (resultCode == 1) {
                LogUtils2.logInfo(TAG, "select frame cancel");
            }
        }
    }

    @Override
    public void onDestroy() {
        // A page closed without a stored result reports nothing.
        if (!resultSent) {
            storeResultCode(0);
        }
        // Cancels a multipart upload that is still running when the page goes away.
        if (uploadStarted) {
            MssUploadHelper.cancelMultiUpload(this, uploadKey, uploadUrl);
        }
        // Both branches report the same way; only the error message for result 2 depends on how
        // the page was entered.
        if (fromShoot) {
            if (resultCode == 1) {
                VideoManager.getInstance().onSuccess(0, VideoManager.getInstance().getRecord());
            } else if (resultCode == 0) {
                // nothing to report

            } else if (resultCode == 2) {
                VideoManager.getInstance().onError(1005, "shoot video success but cancel");
            }
        } else {
            if (resultCode == 1) {
                VideoManager.getInstance().onSuccess(0, VideoManager.getInstance().getRecord());
            } else if (resultCode == 0) {
                // nothing to report

            } else if (resultCode == 2) {
                VideoManager.getInstance().onError(1005, "user reEnter but cancel");

            }
        }
        super.onDestroy();
    }

    // 1 hands the uploaded video back, 2 cancels, 0 reports nothing
    private void storeResultCode(int code) {
        // setResult passes the same code to the caller, and onDestroy reads resultCode to choose
        // its report.
        LogUtils2.logInfo(TAG, "setResultCode:" + code);
        this.resultSent = true;
        this.resultCode = code;
        setResult(code);
    }

    /**
     * Counts the pieces the upload waits for. For example, three steps with one at time -1 give 2
     * + 2 = 4; with no record it returns 2.
     */
    private int computeStepCount() {
        int res = 2; // base uploads plus one per step with a frame
        VideoRecord record = VideoManager.getInstance().getRecord();
        if (record == null) {
            return res;
        }
        for (VideoStep step : record.getSteps()) {
            if (step == null) {
                continue;
            }
            if (step.getTime() == -1) {
                continue;
            }
            res++;
        }
        return res;
    }

    /**
     * Gathers the titles shown in the confirm dialog; steps with a null or hidden detail are
     * skipped.
     */
    private List<String> collectSelectedFrameNames() {
        List<String> res = new ArrayList<>();
        VideoRecord record = VideoManager.getInstance().getRecord();
        if (record == null) {
            return res;
        }
        for (VideoStep step : record.getSteps()) {
            if (step == null) {
                continue;
            }
            StepDetail detail = step.getDetail();
            if (detail == null || !detail.isVisible()) {
                continue;
            }
            // only visible steps that have no frame
            if (step.getTime() != -1) {
                continue;
            }
            res.add(detail.getTitle());
        }
        return res;
    }
}
