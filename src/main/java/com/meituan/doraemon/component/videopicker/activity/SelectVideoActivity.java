/*
 * Lets the user pick one video from the device's external MediaStore, or record a new one, and
 * hands it back to the caller as a VideoBaseInfo result. onCreate reads the length limit and cover
 * path from the intent, builds a three-column grid, then asks for read-storage permission. Once
 * that is granted, loadVideos puts a camera placeholder at index 0 of mVideoDataList,
 * FetchVideosTask fills in the rest from a MediaStore query, and SelectVideoHandler attaches the
 * adapter. Ticking a cell's checkbox checks the length against maxSec, reads the file's size and
 * dimensions, optionally writes a cover bitmap through MCThreadUtil, then sets RESULT_OK and
 * finishes. A clip recorded through the camera cell comes back in onActivityResult and is inserted
 * at index 1, with one pending PermissionCallback shared by both permission flows.
 */
package com.meituan.doraemon.component.videopicker.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.doraemon.R;
import com.meituan.doraemon.component.videopicker.model.VideoBaseInfo;
import com.meituan.doraemon.component.videopicker.model.VideoData;
import com.meituan.doraemon.component.videopicker.util.SelectVideoUtil;
import com.meituan.doraemon.component.videopicker.util.UIUtil;
import com.meituan.doraemon.component.videopicker.util.VideoUtils;
import com.dianping.video.widget.VideoCoverImageView;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.thread.MCThreadUtil;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.doraemon.utils.MCToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Grid picker screen. The adapter, decoration and view holder are inner classes because they read
 * mVideoDataList, maxSec and videoCoverTempPath straight from the enclosing activity, so they all
 * share the one list instance created in the constructor.
 */
public class SelectVideoActivity extends AppCompatActivity {
    /**
     * Most methods in this class open with a PatchProxy.isSupport test against this static field.
     * When the test is true, the call is handed to PatchProxy.accessDispatch, whose return value
     * is passed back for non-void methods, and the body after it is skipped. Nested and anonymous
     * classes each declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * handleMessage and the two senders compare against the literals 0 and 1, which happen to
     * equal these constants. Renaming or renumbering a constant therefore does not change the
     * messages actually exchanged. 0 means the scan finished; 1 means a recorded clip was inserted
     * at position 1.
     */
    public static final int MSG_VIDEO_READY = 0;
    public static final int MSG_VIDEO_CAPTURE = 1;
    public static final int SELECT_VIDEO_REQUEST_CODE = 2;
    private static final String TAG = "SelectVideoActivity";
    /**
     * Intent extra keys. The caller may pass SELECT_VIDEO_MAX_SEC as an int number of seconds and
     * VIDEO_COVER_TEMP_PATH as the place a cover image is written. The chosen video returns as a
     * VideoBaseInfo extra under SELECT_VIDEO_DATA.
     */
    public static final String SELECT_VIDEO_MAX_SEC_KEY = "SELECT_VIDEO_MAX_SEC";
    public static final String SELECT_VIDEO_DATA_KEY = "SELECT_VIDEO_DATA";
    public static final String VIDEO_COVER_TEMP_PATH = "VIDEO_COVER_TEMP_PATH";
    private RecyclerView mSelectVideoView;
    private TextView mEmptyView;
    private LinearLayout mProgressContainer;
    private VideoGridAdapter mVideoAdapter;
    private SelectVideoHandler mHandler;
    /**
     * Longest selectable video in whole seconds. It starts at 60 and is replaced from the intent
     * in parseArgs. It is compared against millisecond durations divided by 1000 and is also
     * passed to the camera as its duration limit.
     */
    private int maxSec;
    /**
     * Permission request code. checkBasePermission passes the literal 1 and
     * onRequestPermissionsResult matches case 1, so all three must agree.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Capture request code. takeVideo starts the recorder with the literal 3 and onActivityResult
     * checks for 3.
     */
    private static final int VIDEO_CAPTURE_REQUEST_CODE = 3;
    /**
     * The single callback waiting for a permission answer. checkBasePermission overwrites it, so a
     * second check started before the first is answered replaces the first callback. It is set
     * back to null after it fires.
     */
    private PermissionCallback permissionRunnable;

    /**
     * Result of checkBasePermission: for each check that receives an answer, one of these two
     * methods is called once.
     */
    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();
    }


    /**
     * Backing list for the grid, read directly by position. Index 0 is a placeholder VideoData for
     * the camera cell. Later indexes hold MediaStore videos, newest modification first, with any
     * just-recorded clip inserted at 1.
     */
    private ArrayList<VideoData> mVideoDataList;

    /**
     * Carries scan and capture results to the activity. It is built in the activity constructor
     * with the no-argument Handler constructor, so it runs messages on the looper of the thread
     * that created the activity, and the grid is changed there.
     */
    private static class SelectVideoHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so queued messages don't keep the activity reachable. Once the referent is
         * gone, handleMessage drops every message.
         */
        private WeakReference<SelectVideoActivity> mInstance;

        public SelectVideoHandler(SelectVideoActivity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b7423d0c8c4152ff6f8c2d7bb93cba5f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b7423d0c8c4152ff6f8c2d7bb93cba5f");
                return;
            }
            this.mInstance = new WeakReference<>(activity);
        }

        /**
         * msg.what 0 shows the loaded list through refreshVideos, and 1 rebinds adapter position 1
         * after a recorded clip was inserted there. Both are ignored while the activity is
         * finishing, so views being torn down are not touched.
         */
        @Override
        public void handleMessage(Message msg) {
            Object[] objArr = {msg};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bc58649416fb9d1b0ee19c294bfb709", 4611686018427387904L)) {
                SelectVideoActivity instance = this.mInstance.get();
                if (instance != null) {
                    if (msg.what == 0) {
                        if (!instance.isFinishing()) {
                            instance.refreshVideos();
                        } else {
                            return;
                        }
                    }
                    if (msg.what == 1 && !instance.isFinishing()) {
                        instance.mVideoAdapter.notifyItemChanged(1);
                        return;
                    }
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bc58649416fb9d1b0ee19c294bfb709");
        }
    }

    /**
     * The handler, list and adapter are created here rather than in onCreate, so they exist before
     * any callback can reach them. maxSec starts at 60 in case the intent carries no limit.
     */
    public SelectVideoActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3acc7c87610388cba6b1f4efb4a95d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3acc7c87610388cba6b1f4efb4a95d2");
            return;
        }
        this.mHandler = new SelectVideoHandler(this);
        this.maxSec = 60;
        this.mVideoDataList = new ArrayList<>();
        this.mVideoAdapter = new VideoGridAdapter();
    }

    /**
     * Order matters here. parseArgs must set maxSec and the cover path first. initViews must look
     * up mProgressContainer before checkBasePermission, because when the permission is already
     * held the callback runs synchronously inside that call, and loadVideos shows the progress
     * view at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31f27d8b910930350af2801a816a8405", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31f27d8b910930350af2801a816a8405");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_select_video);
        parseArgs();
        initViews();
        // Browsing needs only read access. A denial shows a short toast and no scan is started, so
        // the adapter is never attached.
        checkBasePermission("选择视频需要存储卡权限", new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionGranted() {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "b6a22ea78348f898cf77566aa64a8b94", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "b6a22ea78348f898cf77566aa64a8b94");
                } else {
                    SelectVideoActivity.this.loadVideos();
                }
            }

            @Override
            public void onPermissionDenied() {
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "60e064985267e3ac5abf44cfb8d66495", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "60e064985267e3ac5abf44cfb8d66495");
                } else {
                    Toast.makeText(SelectVideoActivity.this, "选择视频需要存储卡权限", 0).show();
                }
            }
        }, "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * A null intent or missing extras keep the defaults. maxSec falls back to 60 and
     * videoCoverTempPath stays null, which turns off cover saving later because TextUtils.isEmpty
     * treats null as empty.
     */
    private void parseArgs() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b1736c0b60b82f1124a400f5ce91300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b1736c0b60b82f1124a400f5ce91300");
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            this.maxSec = intent.getIntExtra(SELECT_VIDEO_MAX_SEC_KEY, 60);
            this.videoCoverTempPath = intent.getStringExtra(VIDEO_COVER_TEMP_PATH);
        }
    }

    private String videoCoverTempPath;

    /**
     * Resets the list to just the camera placeholder and starts the MediaStore scan. refreshVideos
     * hides the progress view again when SelectVideoHandler receives message 0.
     */
    private void loadVideos() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8f2b8f2dc6c6e26ba36799221af4e212", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8f2b8f2dc6c6e26ba36799221af4e212");
            return;
        }
        this.mProgressContainer.setVisibility(0);
        this.mVideoDataList.clear();
        // Position 0 is the camera entry.
        this.mVideoDataList.add(new VideoData());
        // FetchVideosTask is passed to submit on the object returned by Jarvis.a. The task appends
        // to mVideoDataList, and the adapter is attached only afterwards, in refreshVideos.
        Jarvis.a("fetchVideos").submit(new FetchVideosTask());
    }

    /**
     * Reads the path, id and duration columns for every external MediaStore video and appends the
     * rows that VideoData.isValid accepts after the camera entry. isFinishing is checked before
     * each row. A completed pass sends message 0 so the grid is shown on the handler's thread.
     */
    private class FetchVideosTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private FetchVideosTask() {
            Object[] objArr = {SelectVideoActivity.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50566d0f9bbd5968134eacd1e6d21ee2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50566d0f9bbd5968134eacd1e6d21ee2");
            }
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2121131ed9781361df61e62d71f185a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2121131ed9781361df61e62d71f185a");
                return;
            }
            ContentResolver contentResolver = SelectVideoActivity.this.getContentResolver();
            String[] projections = {"_data", "_id", "duration"};
            // Sorting by date_modified descending puts the most recently changed videos right
            // after the camera cell. A null cursor or an empty result skips the loop, leaving only
            // the camera entry.
            Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, null, null, "date_modified desc");
            if (videoCursor != null && videoCursor.moveToFirst()) {
                do {
                    // Stops early if the activity starts finishing, closing the cursor. Rows
                    // already read stay in the list, but message 0 is never sent.
                    if (!SelectVideoActivity.this.isFinishing()) {
                        VideoData videoData = new VideoData();
                        videoData.tempFilePath = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                        videoData.videoId = videoCursor.getInt(videoCursor.getColumnIndex("_id"));
                        // MediaStore stores duration in milliseconds. It is read as a long and
                        // narrowed to int, and later feeds both the length check and
                        // millisToString.
                        videoData.duration = (int) videoCursor.getLong(videoCursor.getColumnIndex("duration"));
                        if (videoData.isValid()) {
                            SelectVideoActivity.this.mVideoDataList.add(videoData);
                        }
                    } else {
                        videoCursor.close();
                        return;
                    }
                } while (videoCursor.moveToNext());
            }
            // The cursor is closed on every exit: the early return closes it inside the loop, and
            // this line closes it after a full or empty pass.
            if (videoCursor != null) {
                videoCursor.close();
            }
            if (!SelectVideoActivity.this.isFinishing()) {
                SelectVideoActivity.this.mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The back button calls finish without setting a result, so the caller gets no video. The
     * adapter is not attached here; refreshVideos attaches it once the scan is done.
     */
    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8493c976709ffb15007117ebaca34e14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8493c976709ffb15007117ebaca34e14");
            return;
        }
        findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (!PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "790405fc538dfef4a4d20a9057c087d7", 4611686018427387904L)) {
                    SelectVideoActivity.this.finish();
                } else {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "790405fc538dfef4a4d20a9057c087d7");
                }
            }
        });
        this.mSelectVideoView = (RecyclerView) findViewById(R.id.ugc_select_video_layout);
        // Three columns. The cell width in onCreateViewHolder and the decoration's column count
        // below both assume this number.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.mSelectVideoView.setLayoutManager(gridLayoutManager);
        // Five pixels per column index, with the same column count as the layout manager.
        this.mSelectVideoView.addItemDecoration(new SpaceItemDecoration(5, 3));
        this.mEmptyView = (TextView) findViewById(R.id.ugc_select_video_empty_view);
        this.mProgressContainer = (LinearLayout) findViewById(R.id.progress_container);
    }

    /**
     * Adds a left gap that grows with the cell's column. The offset is space times (adapter
     * position mod column).
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int column;
        private int space;

        public SpaceItemDecoration(int space, int column) {
            Object[] objArr = {SelectVideoActivity.this, Integer.valueOf(space), Integer.valueOf(column)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "895c2aca20f8b0044cc749cdd235410e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "895c2aca20f8b0044cc749cdd235410e");
                return;
            }
            this.space = space;
            this.column = column;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            Object[] objArr = {outRect, view, parent, state};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e36d2813eb049289544612f1a53b6204", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e36d2813eb049289544612f1a53b6204");
                return;
            }
            // With space 5 and column 3, position 4 sits in column 4 % 3 = 1 and gets left 5.
            // Position 5 gets 10, and position 6 wraps to column 0 and gets 0. No other edge is
            // set here.
            int position = parent.getChildAdapterPosition(view) % this.column;
            outRect.left = this.space * position;
        }
    }

    /**
     * Binds mVideoDataList to grid cells. Position 0 is the camera cell; every later position is a
     * video cell with a thumbnail, a duration label and a selection checkbox.
     */
    class VideoGridAdapter extends RecyclerView.Adapter<ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public VideoGridAdapter() {
            Object[] objArr = {SelectVideoActivity.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e45c345cafce328e9f3ab38408d39bc3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e45c345cafce328e9f3ab38408d39bc3");
            }
        }

        /**
         * Every cell inflates the same layout whatever its viewType. The type only keeps camera
         * and video holders in separate recycle pools.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Object[] objArr = {parent, Integer.valueOf(viewType)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2524e1de23f76978654ee887eb1a0a66", 4611686018427387904L)) {
                return (ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2524e1de23f76978654ee887eb1a0a66");
            }
            View view = LayoutInflater.from(SelectVideoActivity.this).inflate(R.layout.mc_select_video_grid_item_layout, parent, false);
            if (view.getLayoutParams() != null && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                DisplayMetrics displayMetrics = SelectVideoActivity.this.getResources().getDisplayMetrics();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Sizes each cell as a square third of the screen width after taking off 38dp. For
                // example, if the screen is 1080 pixels wide and dp2px returns 114, each side is
                // (1080 - 114) / 3 = 322 pixels. Layouts whose params are not MarginLayoutParams
                // keep their inflated size.
                layoutParams.width = ((int) (displayMetrics.widthPixels - UIUtil.dp2px(SelectVideoActivity.this, 38.0f))) / 3;
                layoutParams.height = layoutParams.width;
                view.setLayoutParams(layoutParams);
            }
            ViewHolder holder = new ViewHolder(view);
            holder.thumbNailView = (VideoCoverImageView) view.findViewById(R.id.ugc_select_video_thumbnail_image);
            holder.videoIcon = view.findViewById(R.id.ugc_video_icon_image);
            holder.thumbNailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.selectCheckBox = (CheckBox) view.findViewById(R.id.select_checkbox);
            holder.videoDurationView = (TextView) view.findViewById(R.id.ugc_select_video_duration);
            return holder;
        }

        /**
         * Position 0 gets the camera look and a capture click, then returns. Other positions are
         * reset to the default thumbnail and crop scaling before the video's own id and path are
         * set, so a recycled holder starts from the default image rather than the previous
         * video's.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
            Object[] objArr = {holder, Integer.valueOf(position)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e3246f4f22ba03068a56f3ea5b8300d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e3246f4f22ba03068a56f3ea5b8300d");
                return;
            }
            // The list is read by position, so every change to mVideoDataList must be matched by
            // the adapter notification for the same index.
            final VideoData videoData = SelectVideoActivity.this.mVideoDataList.get(position);
            if (position == 0) {
                // -1 is opaque white as an ARGB int. The camera icon is centered rather than
                // cropped, and the checkbox, duration and video icon are hidden with GONE (8).
                holder.thumbNailView.setBackgroundColor(-1);
                holder.thumbNailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.thumbNailView.setImageResource(R.drawable.mc_nativephoto_image_upload_griditem_camera);
                holder.selectCheckBox.setVisibility(8);
                holder.videoDurationView.setVisibility(8);
                holder.videoIcon.setVisibility(8);
                holder.thumbNailView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        Object[] objArr2 = {v};
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "008581bde432141a0fe0c319d85d9416", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "008581bde432141a0fe0c319d85d9416");
                        } else {
                            SelectVideoActivity.this.takeVideo();
                        }
                    }
                });
                return;
            }
            holder.thumbNailView.setImageResource(R.drawable.mc_select_video_default_thumb_image);
            holder.thumbNailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.thumbNailView.setVideoInfo(videoData.videoId, videoData.tempFilePath);
            holder.selectCheckBox.setVisibility(0);
            holder.videoDurationView.setVisibility(0);
            holder.videoIcon.setVisibility(0);
            holder.thumbNailView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr2 = {v};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7c0d053c3431bf67689dae787589f17f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7c0d053c3431bf67689dae787589f17f");
                    } else {
                        // Tapping the thumbnail only previews the video and keeps the grid open.
                        // The content URI is built by appending the MediaStore id to the external
                        // video URI.
                        SelectVideoActivity.this.previewVideo(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoData.videoId).toString());
                    }
                }
            });
            // For example, a duration of 75500 ms is shown as 01:15.
            holder.videoDurationView.setText(millisToString(videoData.duration));
            holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    Object[] objArr2 = {v};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b762499237647726224e39c6871e9edf", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b762499237647726224e39c6871e9edf");
                    } else if (videoData.duration / 1000 > SelectVideoActivity.this.maxSec) {
                        holder.selectCheckBox.setChecked(false);
                        MCToastUtil.showShortToast(SelectVideoActivity.this, "只能选择" + SelectVideoUtil.secondsToString(SelectVideoActivity.this.maxSec) + "以下的视频");
                    } else {
                        // On acceptance the box stays checked and setVideoInfo reads width, height
                        // and byte size from the file on this thread. The cover step and the
                        // result intent follow in the runnable below.
                        holder.selectCheckBox.setChecked(true);
                        final Intent data = new Intent();
                        final VideoBaseInfo videoDataInfo = new VideoBaseInfo();
                        videoDataInfo.tempFilePath = videoData.tempFilePath;
                        videoDataInfo.duration = videoData.duration;
                        SelectVideoActivity.this.setVideoInfo(videoDataInfo);
                        // Cover extraction runs inside MCThreadUtil.execute. setResult and finish
                        // are passed back through executeOnUiThread, so the activity closes only
                        // after the cover attempt has finished.
                        MCThreadUtil.execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                Object[] objArr3 = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, false, "90c19cfd7f7ee460bfa75cb0b08f7506", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, false, "90c19cfd7f7ee460bfa75cb0b08f7506");
                                    return;
                                }
                                // A cover is written only when the caller supplied
                                // VIDEO_COVER_TEMP_PATH. If getVideoCover returns null,
                                // thumbTempFilePath is not assigned. If saveBitmap returns no URI,
                                // it is set to an empty string.
                                if (!TextUtils.isEmpty(SelectVideoActivity.this.videoCoverTempPath)) {
                                    Bitmap cover = SelectVideoUtil.getVideoCover(SelectVideoActivity.this, videoData.videoId, videoData.tempFilePath);
                                    if (cover != null) {
                                        Uri uri = BitmapUtil.saveBitmap(cover, SelectVideoActivity.this.videoCoverTempPath, 80);
                                        String realPath = uri != null ? uri.toString() : "";
                                        videoDataInfo.thumbTempFilePath = realPath;
                                    }
                                }
                                // The extra is put after the cover step, so VideoBaseInfo already
                                // carries thumbTempFilePath when one was produced.
                                data.putExtra(SelectVideoActivity.SELECT_VIDEO_DATA_KEY, videoDataInfo);
                                MCThreadUtil.executeOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        Object[] objArr4 = new Object[0];
                                        ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
                                        if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, false, "63c82ee6e20f3aef729c5d4a10828542", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, false, "63c82ee6e20f3aef729c5d4a10828542");
                                            return;
                                        }
                                        // -1 is RESULT_OK. The caller reads the VideoBaseInfo from
                                        // SELECT_VIDEO_DATA_KEY.
                                        SelectVideoActivity.this.setResult(-1, data);
                                        SelectVideoActivity.this.finish();
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }

        /**
         * Formats milliseconds as minutes and seconds, each padded to at least two digits. Minutes
         * are not split into hours: 3725000 ms is 3725 s, or 62 min 5 s, shown as 62:05.
         * Sub-second remainders are dropped, so 999 ms shows 00:00.
         */
        private String millisToString(long mills) {
            Object[] objArr = {new Long(mills)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0f04e0bcf398571cc1f8fb79dcb7ac73", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0f04e0bcf398571cc1f8fb79dcb7ac73");
            }
            int seconds = (int) (mills / 1000);
            int min = seconds / 60;
            int sec = seconds % 60;
            StringBuilder stringBuilder = new StringBuilder();
            if (min < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(min);
            stringBuilder.append(":");
            if (sec < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(sec);
            return stringBuilder.toString();
        }

        /**
         * Includes the camera placeholder, so the count is at least one once loadVideos has run.
         */
        @Override
        public int getItemCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61a3a876e6008426f28200f512cbadfa", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61a3a876e6008426f28200f512cbadfa")).intValue();
            }
            return SelectVideoActivity.this.mVideoDataList.size();
        }

        /**
         * Type 0 for the camera cell and 1 for videos. The split keeps the camera holder, with its
         * white background and centered icon, out of the pool that video cells reuse.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }
    }

    /**
     * Cell views are looked up once in onCreateViewHolder and stored in these public fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CheckBox selectCheckBox;
        public VideoCoverImageView thumbNailView;
        public TextView videoDurationView;
        public View videoIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Runs on the handler's thread after the scan. It hides the progress view (8 is GONE, 0 is
     * VISIBLE). When the list has items, it shows the grid, attaches the adapter and hides the
     * empty view; otherwise it hides the grid and shows the empty view. loadVideos adds the camera
     * entry before the scan starts, so a device with no videos still gets a grid with the single
     * camera cell.
     */
    private void refreshVideos() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "368c63f459a2a4448b192b89e4ad4f76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "368c63f459a2a4448b192b89e4ad4f76");
            return;
        }
        this.mProgressContainer.setVisibility(8);
        if (this.mVideoDataList.size() > 0) {
            this.mSelectVideoView.setVisibility(0);
            this.mSelectVideoView.setAdapter(this.mVideoAdapter);
            if (this.mEmptyView.getVisibility() != 8) {
                this.mEmptyView.setVisibility(8);
                return;
            }
            return;
        }
        this.mSelectVideoView.setVisibility(8);
        this.mEmptyView.setVisibility(0);
    }

    /**
     * Recording needs camera, write-storage and audio permission together. When all are available,
     * the system capture activity is started for a result under request code 3.
     */
    private void takeVideo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9be97fabdd29e631038a537a35b08c4c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9be97fabdd29e631038a537a35b08c4c");
        } else {
            checkBasePermission("拍摄视频需要相机，存储卡和录音权限", new PermissionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPermissionGranted() {
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "6f6cde713918535911a354f651021179", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "6f6cde713918535911a354f651021179");
                        return;
                    }
                    // The quality extra 1 asks for high quality. The duration limit, in seconds,
                    // is maxSec, so a recorder that honors it produces clips the length check
                    // above accepts.
                    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    intent.putExtra("android.intent.extra.videoQuality", 1);
                    intent.putExtra("android.intent.extra.durationLimit", SelectVideoActivity.this.maxSec);
                    SelectVideoActivity.this.startActivityForResult(intent, 3);
                }

                @Override
                public void onPermissionDenied() {
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect3, false, "67fbac55fc7c4007e35b392b871f08ae", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect3, false, "67fbac55fc7c4007e35b392b871f08ae");
                    } else {
                        Toast.makeText(SelectVideoActivity.this, "拍摄视频需要相机，存储卡和录音权限", 0).show();
                    }
                }
            }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Fills videoDataInfo's width, height and byte size from the file at tempFilePath, on the
     * calling thread. Null info or an empty path does nothing. A path that is not an existing
     * regular file leaves those fields untouched but still releases the retriever.
     */
    private void setVideoInfo(VideoBaseInfo videoDataInfo) {
        Object[] objArr = {videoDataInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cf6e3c9ca20ef9e3078f83435d3ee90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cf6e3c9ca20ef9e3078f83435d3ee90");
            return;
        }
        if (videoDataInfo != null) {
            String filePath = videoDataInfo.tempFilePath;
            if (!TextUtils.isEmpty(filePath)) {
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                File clipVideoFile = new File(filePath);
                if (clipVideoFile.isFile() && clipVideoFile.exists()) {
                    try {
                        metadataRetriever.setDataSource(clipVideoFile.getAbsolutePath());
                        int videoWidth = 0;
                        try {
                            // extractMetadata can return null or non-numeric text, and
                            // Integer.parseInt then throws NumberFormatException. The exception is
                            // logged and the dimension stays 0, so the other field is still read.
                            videoWidth = Integer.parseInt(metadataRetriever.extractMetadata(18));
                        } catch (NumberFormatException e) {
                            MCLog.codeLog(TAG, e);
                        }
                        int videoHeight = 0;
                        try {
                            videoHeight = Integer.parseInt(metadataRetriever.extractMetadata(19));
                        } catch (NumberFormatException e2) {
                            MCLog.codeLog(TAG, e2);
                        }
                        // These are assigned only after setDataSource succeeds. If it throws
                        // IllegalArgumentException, the catch below logs it and width, height and
                        // size are all left unset.
                        videoDataInfo.width = videoWidth;
                        videoDataInfo.height = videoHeight;
                        videoDataInfo.size = (int) clipVideoFile.length();
                    } catch (IllegalArgumentException e3) {
                        MCLog.codeLog(TAG, e3);
                    }
                }
                // Release runs whether or not the file existed or metadata reading failed, and any
                // exception it throws is only logged.
                try {
                    metadataRetriever.release();
                } catch (Exception e4) {
                    MCLog.codeLog(TAG, e4);
                }
            }
        }
    }

    private void previewVideo(String uriString) {
        Object[] objArr = {uriString};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "434b342a82b42cf16a1d7763244db2da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "434b342a82b42cf16a1d7763244db2da");
        } else if (TextUtils.isEmpty(uriString)) {
        } else {
            Intent videoViewIntent = new Intent("android.intent.action.VIEW");
            videoViewIntent.setDataAndType(Uri.parse(uriString), "video/*");
            // The read grant lets the receiving app open the content URI.
            videoViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 65536 limits matching to activities that accept the default category. When nothing
            // matches, the failure is only logged and the user sees no message.
            if (videoViewIntent.resolveActivityInfo(getPackageManager(), 65536) != null) {
                startActivity(videoViewIntent);
            } else {
                MCLog.codeLog(TAG, "不存在打开视频文件的应用程序");
            }
        }
    }

    /**
     * Only defers to the superclass. Queued handler messages are not removed here;
     * SelectVideoHandler's weak reference and isFinishing checks keep them away from the closing
     * screen.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1398b9582eac67029a12483b373df300", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1398b9582eac67029a12483b373df300");
            return;
        }
        super.onDestroy();
    }

    /**
     * Calls runnable's granted or denied method for the given permissions, asking the user when
     * needed. A null or empty permission list returns without calling runnable at all.
     */
    private void checkBasePermission(@NonNull String message, PermissionCallback runnable, String... permissions) {
        Object[] objArr = {message, runnable, permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "780f436f39760f03e2686b47456aac37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "780f436f39760f03e2686b47456aac37");
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }
        this.permissionRunnable = runnable;
        // Below API 23, or when every permission already reads as granted, the answer is settled
        // at once. checkPermission also consults app ops, so a permission blocked there still goes
        // to onPermissionDenied. The callback fires synchronously and is then cleared.
        if (Build.VERSION.SDK_INT < 23 || checkPermissionGranted(permissions)) {
            if (this.permissionRunnable != null) {
                if (checkPermission(permissions)) {
                    this.permissionRunnable.onPermissionGranted();
                } else {
                    this.permissionRunnable.onPermissionDenied();
                }
                this.permissionRunnable = null;
                return;
            }
            return;
        }
        // Otherwise the system prompt is requested, and the callback waits in permissionRunnable
        // for onRequestPermissionsResult with request code 1.
        requestPermission(message, 1, permissions);
    }

    /**
     * True only if ActivityCompat reports every permission as granted (0); it stops at the first
     * one that is not. An empty array gives true, although checkBasePermission never passes one.
     */
    private boolean checkPermissionGranted(String[] permissions) {
        Object[] objArr = {permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fefe9983dce44e259f7707562685fd2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fefe9983dce44e259f7707562685fd2")).booleanValue();
        }
        boolean allGranted = true;
        int len = permissions.length;
        int i = 0;
        while (true) {
            if (i >= len) {
                break;
            } else if (ActivityCompat.checkSelfPermission(this, permissions[i]) == 0) {
                i++;
            } else {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    /**
     * When any permission should show a rationale, an alert with the message is shown and the
     * request is made only from its positive button. If the dialog is closed another way, no
     * request is sent and permissionRunnable stays pending.
     */
    private void requestPermission(String rationale, final int requestCode, final String[] permissions) {
        Object[] objArr = {rationale, Integer.valueOf(requestCode), permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f6ace51b8dce0db0b8c012bd3468d94f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f6ace51b8dce0db0b8c012bd3468d94f");
        } else if (shouldShowRequestPermissionRationale(permissions)) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage(rationale).setPositiveButton(R.string.np_dialog_positive, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Object[] objArr2 = {dialog, Integer.valueOf(which)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "f8ec911fdc0dbd2f8d0e6be6a0b9c18b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "f8ec911fdc0dbd2f8d0e6be6a0b9c18b");
                    } else {
                        ActivityCompat.requestPermissions(SelectVideoActivity.this, permissions, requestCode);
                    }
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * True as soon as any one of the permissions should show a rationale.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        Object[] objArr = {permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58309e28c5dcc029148cfd0a22eb38f1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58309e28c5dcc029148cfd0a22eb38f1")).booleanValue();
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles only request code 1 and passes any other code to the superclass. An all-granted
     * result is checked again through checkPermission, so app-op denials still count as denied.
     * Any denied or empty result calls onPermissionDenied. In every case the pending callback is
     * cleared, and nothing happens if no callback is pending.
     */
    @Override
    @TargetApi(16)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Object[] objArr = {Integer.valueOf(requestCode), permissions, grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84157894bc1c3467d46d2f8c205f20d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84157894bc1c3467d46d2f8c205f20d9");
            return;
        }
        switch (requestCode) {
            case 1:
                if (verifyPermissions(grantResults)) {
                    if (this.permissionRunnable != null) {
                        if (checkPermission(permissions)) {
                            this.permissionRunnable.onPermissionGranted();
                        } else {
                            this.permissionRunnable.onPermissionDenied();
                        }
                        this.permissionRunnable = null;
                        return;
                    }
                    return;
                } else if (this.permissionRunnable != null) {
                    this.permissionRunnable.onPermissionDenied();
                    this.permissionRunnable = null;
                    return;
                } else {
                    return;
                }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Null or empty results count as not granted; the platform returns an empty array when a
     * request is interrupted. Otherwise every entry must be 0.
     */
    public boolean verifyPermissions(int[] grantResults) {
        Object[] objArr = {grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eaf382497858b95f0e11e0098e62c269", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eaf382497858b95f0e11e0098e62c269")).booleanValue();
        }
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * ANDs the single-permission check over all names. After the first failure, && skips the
     * remaining checkPermission calls, although the loop still runs to the end. An empty list
     * gives true.
     */
    public boolean checkPermission(@NonNull String... permissions) {
        Object[] objArr = {permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a11b4a6b2128e1e0f85bdafccb1cfe8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a11b4a6b2128e1e0f85bdafccb1cfe8")).booleanValue();
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted = allGranted && checkPermission(permission) == 0;
        }
        return allGranted;
    }

    /**
     * Returns 0 when the permission is held and not blocked by app ops, -1 when the process lacks
     * it, and -2 when the matching app op is refused. Permissions that have no app op only need
     * the first check.
     */
    public int checkPermission(@NonNull String permission) {
        Object[] objArr = {permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c1a5fd47fd431aadea967f743e966c3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c1a5fd47fd431aadea967f743e966c3")).intValue();
        }
        if (checkPermission(permission, Process.myPid(), Process.myUid()) == -1) {
            return -1;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        if (op != null) {
            String packageName = getPackageName();
            // noteProxyOp reports the op's mode for this package, and any non-zero mode counts as
            // blocked.
            if (AppOpsManagerCompat.noteProxyOp(this, op, packageName) != 0) {
                return -2;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Only a successful capture is handled: result -1 (RESULT_OK), request code 3 and a data URI.
     * Cancellations and other requests return after the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74bf9d0165b2bba09ea403f0ca6311da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74bf9d0165b2bba09ea403f0ca6311da");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 3 && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // The capture URI is turned into a file path so the MediaStore row can be found by its
            // _data column.
            String filePath = VideoUtils.getVideoPathFromUri(this, uri);
            fetchSingleVideoInfo(filePath);
        }
    }

    /**
     * Looks up the just-recorded file in MediaStore by exact path. For each matching row that
     * passes isValid, it queues an insert at index 1 on the handler. It then sends message 1 so
     * SelectVideoHandler rebinds that position.
     */
    private void fetchSingleVideoInfo(final String filePath) {
        Object[] objArr = {filePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d1f5a400e2ebf2bb8737e2e40697ec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d1f5a400e2ebf2bb8737e2e40697ec6");
        } else {
            Jarvis.a("fetchSingleVideoInfo").submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "a03a65aaa0cf35bea320186936251bf1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "a03a65aaa0cf35bea320186936251bf1");
                        return;
                    }
                    ContentResolver contentResolver = SelectVideoActivity.this.getContentResolver();
                    String[] projections = {"_data", "_id", "duration"};
                    String[] selections = {filePath};
                    // The _data=? selection with the path as a bound argument matches only rows
                    // whose stored path equals filePath. If the file is not yet in MediaStore,
                    // nothing is inserted and message 1 just rebinds whatever sits at position 1.
                    Cursor videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, "_data=?", selections, "date_modified desc");
                    if (videoCursor != null && videoCursor.moveToFirst()) {
                        do {
                            if (!SelectVideoActivity.this.isFinishing()) {
                                VideoData videoData = new VideoData();
                                videoData.tempFilePath = videoCursor.getString(videoCursor.getColumnIndex("_data"));
                                videoData.videoId = videoCursor.getInt(videoCursor.getColumnIndex("_id"));
                                videoData.duration = (int) videoCursor.getLong(videoCursor.getColumnIndex("duration"));
                                if (videoData.isValid()) {
                                    final VideoData capturedVideo = videoData;
                                    // The list and adapter are changed through the handler rather
                                    // than here. These posts are queued on the same handler before
                                    // message 1, so each insertion is applied before the
                                    // position-1 refresh.
                                    SelectVideoActivity.this.mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Index 1 puts the new clip right after the camera
                                            // cell, ahead of the older videos sorted by date.
                                            SelectVideoActivity.this.mVideoDataList.add(1, capturedVideo);
                                            SelectVideoActivity.this.mVideoAdapter.notifyItemInserted(1);
                                        }
                                    });
                                }
                            } else {
                                videoCursor.close();
                                return;
                            }
                        } while (videoCursor.moveToNext());
                    }
                    if (videoCursor != null) {
                        videoCursor.close();
                    }
                    if (SelectVideoActivity.this.isFinishing()) {
                        return;
                    }
                    SelectVideoActivity.this.mHandler.sendEmptyMessage(1);
                }
            });
        }
    }
}
