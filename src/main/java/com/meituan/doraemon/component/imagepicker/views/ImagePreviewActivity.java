/*
 * Shows images full screen in a swipeable pager, taken either from every non-GIF image in the
 * device's external media store (optionally narrowed to one bucket) or from a list handed in, and
 * in select mode lets the user tick images into a result list capped at a limit. Start-up reads
 * extras from the launching Intent, then, if a task tag is present, overrides the event flags,
 * position, result list and select mode from the ImageTask registered under that tag. Content is
 * loaded only after the storage permission is granted. Each page decodes its bitmap off the main
 * thread and recycles it when the page or the activity goes away. The selection leaves either
 * through the ImageTask or as an Activity result extra named "results".
 */
package com.meituan.doraemon.component.imagepicker.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.doraemon.R;
import com.meituan.doraemon.component.imagepicker.ImagePickerImpl;
import com.meituan.doraemon.api.component.imagepicker.impls.ImageLoader;
import com.meituan.doraemon.component.imagepicker.interfaces.ImageTask;
import com.meituan.doraemon.component.imagepicker.model.PreviewImage;
import com.meituan.doraemon.api.utils.CollectionUtils;
import com.meituan.doraemon.component.imagepicker.widgets.HackyViewPager;
import com.meituan.doraemon.component.imagepicker.widgets.photoview.OnPhotoTapListener;
import com.meituan.doraemon.component.imagepicker.widgets.photoview.PhotoView;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own loader callback, page listener, click listener, check listener and
 * photo-tap listener, so all of them share mPosition, mResultImages and the pager's adapter.
 */
public class ImagePreviewActivity extends PermissionCheckActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        ViewPager.OnPageChangeListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        OnPhotoTapListener {
    /**
     * Every method below first asks PatchProxy whether a replacement is registered through this
     * field; if so it forwards its arguments there and returns that result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String[] STORAGE_PERMISSIONS;
    /**
     * image task tag
     */
    private String mTaskTag;

    /**
     * the bucket id of image display used, nullable
     */
    private String mBucketId;

    /**
     * the bucket name of image display used, nullable
     */
    private String mBucketName;

    /**
     * the position of {@code mShowingImages} to display the image
     */
    private int mPosition;

    /**
     * Event flags from the Intent or the task: 0, or bit 4 set, means query the media store;
     * otherwise the passed-in list is previewed.
     */
    private int mEvent;

    private HackyViewPager mViewPager;

    private View mTitleBlock;
    private View mBottomBlock;
    private ImageView mBtnBack;
    private CompoundButton mBtnSelect;
    private Button mBtnSend;
    private TextView mTvCount;

    /**
     * A copy of the list last given to showPreview; the adapter keeps a reference to the list it
     * was built with.
     */
    private ArrayList<Uri> mShowingImages;

    /**
     * whether this activity is started with select mode. a toggle button should be present if true
     */
    private boolean mSelectMode;

    /**
     * prevent the loop : click -> check -> trigger listener -> click -> check -> display error message
     */
    private boolean mPreventCheckChangeListener;

    /**
     * results contains all selected images, needed when {@code mSelectMode} is true
     */
    protected List<Uri> mResultImages;

    /**
     * the limit of {@code mResultImages}
     */
    protected int mSelectLimits;

    /**
     * Non-null only when a task tag resolved to a registered task; while set, results go through
     * it instead of setResult.
     */
    private ImageTask<PreviewImage, List<Uri>> mImageTask;

    /**
     * Defaults used when no Intent extras apply; note that initData defaults select mode to true
     * when its extra is absent, overriding the false set here.
     */
    public ImagePreviewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4a4350faf09257a719010fb2da52e29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4a4350faf09257a719010fb2da52e29");
            return;
        }
        STORAGE_PERMISSIONS = new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE
        };
        mPosition = 0;
        mSelectMode = false;
        mSelectLimits = 9;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "574f831bbd22c88e611f131c20a55380", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "574f831bbd22c88e611f131c20a55380");
            return;
        }
        // initData must run before initTask, because the task's values override the Intent's; both
        // must run before the views are set up, since mSelectMode decides which controls are
        // visible.
        super.onCreate(savedInstanceState);

        initData();

        initTask();

        initContentView(R.layout.mc_nativephoto_image_preview_fragment, false);

        mBtnBack = (ImageView) findViewById(R.id.preview_back);
        mTvCount = (TextView) findViewById(R.id.preview_count);
        mBtnSelect = (CompoundButton) findViewById(R.id.preview_select);
        mBtnSend = (Button) findViewById(R.id.preview_send_btn);
        mViewPager = (HackyViewPager) findViewById(R.id.preview_pager);
        mTitleBlock = findViewById(R.id.preview_title);
        mBottomBlock = findViewById(R.id.preview_bottom_container);

        mBtnSelect.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        mBottomBlock.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);

        // Nothing is loaded until the permission callback fires; a denial simply closes the
        // screen.
        checkBasePermission(getString(R.string.np_pic_upload_needperssion_dialog_title),
                new PermissionCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPermissionGranted() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67aee9c7bd315562d32cf6c98825626c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67aee9c7bd315562d32cf6c98825626c");
                            return;
                        }
                        // Example: mEvent 0 or 6 (6 & 4 = 4) starts the media-store loader; mEvent
                        // 2 previews mResultImages, or closes when CollectionUtils.isEmpty reports
                        // that list empty.
                        if (mEvent == 0 || (mEvent & 4) > 0) {
                            getSupportLoaderManager().initLoader(0, null, ImagePreviewActivity.this);
                        } else if (CollectionUtils.isEmpty(mResultImages)) {
                            finish();
                        } else {
                            showPreview(mResultImages);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8313ee2eec957671dd930ce98896ba49", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8313ee2eec957671dd930ce98896ba49");
                            return;
                        }
                        finish();
                    }
                }, STORAGE_PERMISSIONS);
    }

    /**
     * Copies launch extras into fields; missing extras fall back to position 0, select mode true,
     * limit 9 and event 0, and mResultImages is null when "selected" is absent.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e20865d6240c757237d030e11183452", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e20865d6240c757237d030e11183452");
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            mTaskTag = getIntent().getStringExtra("TAG");
            mBucketId = intent.getStringExtra("bucket_id");
            mBucketName = intent.getStringExtra("bucket_name");
            mPosition = intent.getIntExtra("pos", 0);
            mSelectMode = intent.getBooleanExtra("select_mode", true);
            mSelectLimits = intent.getIntExtra("lmits", 9);
            mResultImages = intent.getParcelableArrayListExtra("selected");
            mEvent = intent.getIntExtra("event", 0);
        }
    }

    /**
     * Without a tag the Intent values stand; with a tag whose task is not registered the activity
     * closes, since results would have nowhere to go.
     */
    private void initTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89e0e974159bff6571f739b83988e13f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89e0e974159bff6571f739b83988e13f");
            return;
        }
        if (TextUtils.isEmpty(mTaskTag)) {
            return;
        }

        mImageTask = ImagePickerImpl.getInstance().getImageTask(mTaskTag);
        if (mImageTask == null) {
            // null task, no way to communicate with activities started
            finish();
            return;
        }

        PreviewImage image = mImageTask.getSource();
        mEvent = image.getEvent();
        mPosition = image.getIndex();
        mResultImages = image.getPreviewSource();
        // Select mode is on when bit 2 or bit 4 is set: event 2 or 4 gives true, event 1 gives
        // false.
        mSelectMode = (mEvent & 2) > 0 || (mEvent & 4) > 0;
    }

    /**
     * Saves the bucket, position and select mode under the same keys used for the launch extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "62b9e70b9ec6d8e1798bddaf4666ebda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "62b9e70b9ec6d8e1798bddaf4666ebda");
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("bucket_id", mBucketId);
        outState.putString("bucket_name", mBucketName);
        outState.putInt("pos", mPosition);
        outState.putBoolean("select_mode", mSelectMode);
    }

    /**
     * Builds a media-store query returning each image's id and file path, with GIFs excluded and
     * the path required to compare greater than '/0'.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{id, args}, this, changeQuickRedirect, false, "e800192a940d74bc433b4560446ff027", 4611686018427387904L)) {
            return (Loader<Cursor>) PatchProxy.accessDispatch(new Object[]{id, args}, this, changeQuickRedirect, false, "e800192a940d74bc433b4560446ff027");
        }
        final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
        };
        String selection = null;
        String[] selectArgs = null;
        String filterout = "mime_type" + " <> 'image/gif' "
                + " AND " + MediaStore.Images.Media.DATA + ">'/0'";
        // The bucket filter applies only when both the id and the name are non-empty, though only
        // the id is bound as a query argument.
        if (!TextUtils.isEmpty(mBucketId) &&
                !TextUtils.isEmpty(mBucketName)) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=? AND " +
                    filterout;
            selectArgs = new String[]{
                    mBucketId
            };
        } else {
            selection = filterout;
        }
        // Most recently modified first; ties are broken by date added, then by id, all descending,
        // so the order is stable.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC";
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, selection, selectArgs, sortOrder);
    }

    /**
     * Turns the cursor into file URIs for the pager; rows whose file no longer exists on disk are
     * skipped, so pager positions can differ from cursor positions and the list can be shorter
     * than the cursor's count.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, false, "5b28a7682aa9124f484ee781f3b81fce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader, data}, this, changeQuickRedirect, false, "5b28a7682aa9124f484ee781f3b81fce");
            return;
        }
        ArrayList<Uri> array = new ArrayList<Uri>(data.getCount());
        // Rewinds before reading so every row is read even when the loader redelivers a cursor
        // that has already been walked.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            int dataPathColumn = data.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = data.getString(dataPathColumn);
            File file = new File(path);
            if (file.exists()) {
                array.add(Uri.fromFile(file));
            }
        }
        showPreview(array);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // empty
    }

    /**
     * The label shows a count whenever select mode is on or something is selected: 3 selected
     * gives "label(3)", 0 selected in select mode gives "label(0)", and 0 selected outside select
     * mode gives the plain label.
     */
    private void setupSendButtonText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e9683f2204d2fcd5915a2140743c98e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e9683f2204d2fcd5915a2140743c98e");
            return;
        }
        if (mResultImages.size() == 0 && !mSelectMode) {
            mBtnSend.setText(R.string.np_review_complete);
        } else {
            mBtnSend.setText(String.format(Locale.getDefault(), "%s(%d)", getString(R.string.np_review_complete), mResultImages.size()));
        }
    }

    /**
     * An empty or missing list returns at once and leaves the pager blank.
     */
    private void showPreview(List<Uri> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "4c3c7581042abb406401b4d3a7fe7c1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "4c3c7581042abb406401b4d3a7fe7c1b");
            return;
        }
        if (BitmapUtil.isEmpty(data)) {
            return;
        }
        mShowingImages = new ArrayList<>(data);

        setupSendButtonText();
        mBtnBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        // The adapter is created only once, so a later call, for example from a redelivered
        // cursor, leaves the pager on the list from the first call while mShowingImages is
        // replaced.
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new ImagePreviewAdapter(mShowingImages));
        }
        // Jumps to the starting page without animation; on the first call the page listener is
        // attached afterwards, so the jump does not go through onPageSelected, which is why the
        // check state and counter are set by hand below.
        mViewPager.setCurrentItem(mPosition, false);
        mViewPager.setOnPageChangeListener(this);
        // The bound check keeps a position past the end of the list from throwing; the check state
        // is set before the check listener is attached, so this does not count as a user selection
        // on the first call.
        if (mPosition < data.size()) {
            mBtnSelect.setChecked(mResultImages.contains(mShowingImages.get(mPosition)));
        }
        mBtnSelect.setOnCheckedChangeListener(this);
        // The counter is 1-based, so position 0 of 12 images shows "1/12".
        mTvCount.setText(String.format(Locale.getDefault(), "%d/%d", mPosition + 1, mViewPager.getAdapter().getCount()));
    }

    /**
     * With a task, back cancels it and send delivers the selection to it; without a task, both
     * buttons return RESULT_OK with the current selection, so back also keeps the choices made.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e957a7e10eb4340106bd918412b22cdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e957a7e10eb4340106bd918412b22cdf");
            return;
        }
        int i = v.getId();
        if (mImageTask != null) {
            if (i == R.id.preview_back) {
                // back, cancel the task
                mImageTask.cancel();
                finish();
            } else if (i == R.id.preview_send_btn) {
                mImageTask.setResult(mResultImages);
                finish();
            }
        } else {
            if (i == R.id.preview_back || i == R.id.preview_send_btn) {
                finishWithResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Does not call super; the system back key behaves like the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c12cd0488dcd3fd405a7b55d513d6296", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c12cd0488dcd3fd405a7b55d513d6296");
            return;
        }
        if (mImageTask != null) {
            // back, cancel the task
            mImageTask.cancel();
            finish();
        } else {
            finishWithResult(Activity.RESULT_OK);
        }
    }

    /**
     * Applies a user tick or untick on the current page to the selection; when selectImage
     * refuses, the button is flipped back.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "71e54d30197cc4c33e3ffae9332eb541", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "71e54d30197cc4c33e3ffae9332eb541");
            return;
        }
        if (mPreventCheckChangeListener) {
            return;
        }
        if (buttonView.getId() == R.id.preview_select) {
            ImagePreviewAdapter adapter = (ImagePreviewAdapter) mViewPager.getAdapter();
            if (adapter != null) {
                Uri uri = adapter.getUri(mPosition);
                if (uri != null && !selectImage(uri, isChecked)) {
                    // The flag is raised around the revert so that the reverse change is not
                    // handled as a new user action, which would loop back into this method.
                    mPreventCheckChangeListener = true;
                    mBtnSelect.setChecked(!isChecked); // prevent loop
                    mPreventCheckChangeListener = false;
                }
                // Refreshed even after a refused change, so the count always matches
                // mResultImages.
                setupSendButtonText();
            }
        }
    }

    /**
     * Returns false only when adding would pass mSelectLimits; ticking an image already in the
     * list adds no duplicate, and unticking one not in the list changes nothing, both returning
     * true.
     */
    public boolean selectImage(Uri uri, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{uri, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "335825a20a727984eaccbf360b431873", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri, new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "335825a20a727984eaccbf360b431873");
        }
        int index = mResultImages.indexOf(uri);
        if (index >= 0) {
            if (!selected) {
                mResultImages.remove(index);
            }
        } else if (selected) {
            // Example: with a limit of 9 and 9 already selected, ticking a tenth image shows the
            // dialog, returns false, and the caller unchecks the button.
            if (mResultImages.size() < mSelectLimits) {
                // add result
                mResultImages.add(uri);
                return true;
            } else {
                // limits exceeded
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.np_review_image_take_photo_toast, "" + mSelectLimits))
                        .setPositiveButton(R.string.np_review_image_pick_count_prompt_ok, null)
                        .show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // empty
    }

    /**
     * Updates mPosition first, because onCheckedChanged reads it to decide which image a tick
     * applies to.
     */
    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "f0fa7577636645ccd8e84c115e449c61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "f0fa7577636645ccd8e84c115e449c61");
            return;
        }
        ImagePreviewAdapter adapter = (ImagePreviewAdapter) mViewPager.getAdapter();
        if (adapter != null) {
            mPosition = position;
            Uri uri = adapter.getUri(position);
            if (uri != null) {
                // Syncs the check box to the new page without it being taken as a selection
                // change.
                mPreventCheckChangeListener = true;
                mBtnSelect.setChecked(mResultImages.contains(uri));
                mPreventCheckChangeListener = false;
                mTvCount.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, mViewPager.getAdapter().getCount()));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // empty
    }

    /**
     * A tap on the photo toggles the title and bottom bars; when shown again, the last assignment
     * keeps the bottom bar hidden outside select mode.
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "e3c70cf6fd795c4fffc985ebc0f6227a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "e3c70cf6fd795c4fffc985ebc0f6227a");
            return;
        }
        if (mTitleBlock.getVisibility() == View.VISIBLE) {
            mTitleBlock.setVisibility(View.GONE);
            mBottomBlock.setVisibility(View.GONE);
        } else {
            mTitleBlock.setVisibility(View.VISIBLE);
            mBottomBlock.setVisibility(View.VISIBLE);
            mBottomBlock.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * RESULT_OK returns a copy of mResultImages under "results"; any other code returns no data.
     */
    public void finishWithResult(int resultCode) {
        if (PatchProxy.isSupport(new Object[]{resultCode}, this, changeQuickRedirect, false, "7cf2f14e82b795fe14c71680bb8da93a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resultCode}, this, changeQuickRedirect, false, "7cf2f14e82b795fe14c71680bb8da93a");
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Intent data = new Intent();
            data.putExtra("results", new ArrayList<>(mResultImages));
            setResult(resultCode, data);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    /**
     * Cancels any decode still running and recycles every bitmap the pager has decoded.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ea0b048bdb2e1382b88082dbf7ddf7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ea0b048bdb2e1382b88082dbf7ddf7b");
            return;
        }
        super.onDestroy();
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            ((ImagePreviewAdapter) mViewPager.getAdapter()).releaseAllDecodeTasks();
        }
    }

    /**
     * Creates one zoomable PhotoView per page as the pager asks for it and starts that page's
     * decode; decode tasks are kept by position so the page's bitmap can be released when the
     * pager drops it.
     */
    private class ImagePreviewAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String TAG = "ImagePreviewAdapter";

        private ArrayList<Uri> data;
        private SparseArray<DecodeImageTask> mTaskSparseArray;

        public ImagePreviewAdapter(ArrayList<Uri> data) {
            if (PatchProxy.isSupport(new Object[]{ImagePreviewActivity.this, data}, this, changeQuickRedirect, false, "6ba46276ad92556fac1cf7e35bf360b4", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{ImagePreviewActivity.this, data}, this, changeQuickRedirect, false, "6ba46276ad92556fac1cf7e35bf360b4");
                return;
            }
            mTaskSparseArray = new SparseArray<>();
            this.data = data;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "10bb797ab9bf940f152908b88050867b", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, "10bb797ab9bf940f152908b88050867b");
            }
            final PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnPhotoTapListener(ImagePreviewActivity.this);
            try {
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                photoView.setImageResource(R.drawable.mc_loading_anim);
                int w = container.getMeasuredWidth();
                int h = container.getMeasuredHeight();
                DecodeImageTask task = new DecodeImageTask(container.getContext(), data.get(position), w, h, new DecodeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "8ba007bfe38cf756b1e83e2fbc012108", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "8ba007bfe38cf756b1e83e2fbc012108");
                            return;
                        }
                        try {
                            if (bitmap != null) {
                                // fit to screen
                                float scale = BitmapUtil.getScale(container, bitmap);
                                if (scale > 3) {
                                    photoView.setMaximumScale(scale);
                                    photoView.setMediumScale(scale / 2);
                                }
                                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                photoView.setImageBitmap(bitmap);
                            } else {
                                ImageLoader.with(container.getContext().getApplicationContext(), photoView).load(data.get(position).toString(), R.drawable.mc_nativephoto_album_pic_place_holder);
                            }
                        } catch (Exception e) {
                            MCLog.codeLog(TAG, e);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06989dc87d1133acbf13e1bf28edb651", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06989dc87d1133acbf13e1bf28edb651");
                            return;
                        }
                        // Decoding failed or produced no bitmap, so the album placeholder replaces
                        // the loading drawable.
                        photoView.setImageResource(R.drawable.mc_nativephoto_album_pic_place_holder);
                    }
                });
                // Keyed by page position so destroyItem and releaseSingleTask can find this page's
                // task.
                mTaskSparseArray.append(position, task);
                task.execute();
            } catch (Exception e) {
                MCLog.codeLog(TAG, e);
                photoView.setImageResource(R.drawable.mc_nativephoto_album_pic_place_holder);
            }
            // The same view is added to the container and returned as the page's key, which is why
            // isViewFromObject compares by identity.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "6ae74fda89005f1e52ee851bddf9625e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, "6ae74fda89005f1e52ee851bddf9625e");
                return;
            }
            container.removeView((View) object);
            releaseSingleTask(position);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c574f0a625ff3429e33244cae100274b", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c574f0a625ff3429e33244cae100274b");
            }
            return data != null ? data.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returns null only when the adapter has no list; a position outside the list throws from
         * ArrayList.get.
         */
        public Uri getUri(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "91cacee037cd36820dc1b8934ddc857d", 4611686018427387904L)) {
                return (Uri) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "91cacee037cd36820dc1b8934ddc857d");
            }
            return data != null ? data.get(position) : null;
        }

        /**
         * A bitmap exists only for tasks that have reached onPostExecute, so pending tasks are
         * just cancelled; the map is emptied so nothing is released twice.
         */
        public void releaseAllDecodeTasks() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14aa30c6387a48389022335d4e798b41", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14aa30c6387a48389022335d4e798b41");
                return;
            }
            for (int i = 0; i < mTaskSparseArray.size(); i++) {
                DecodeImageTask task = mTaskSparseArray.valueAt(i);
                if (task != null) {
                    Bitmap old = task.getBitmap();
                    if (old != null) {
                        old.recycle();
                    }
                    task.cancel(true);
                }
            }
            mTaskSparseArray.clear();
        }

        /**
         * Does nothing when no task is stored for the position.
         */
        public void releaseSingleTask(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "3b64fa7b05637c97379639dd372b2c89", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "3b64fa7b05637c97379639dd372b2c89");
                return;
            }
            DecodeImageTask task = mTaskSparseArray.get(position);
            if (task != null) {
                Bitmap old = task.getBitmap();
                if (old != null) {
                    old.recycle();
                }
                task.cancel(true);
                mTaskSparseArray.remove(position);
            }
        }
    }

    /**
     * Called on the main thread from onPostExecute, so implementations may touch views.
     */
    private interface DecodeListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    /**
     * Static, so it holds no implicit reference to the activity, only the context passed in; it
     * decodes one URI to fit the given size and keeps the result for later recycling.
     */
    private static class DecodeImageTask extends AsyncTask<Void, Void, Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SuppressLint("StaticFieldLeak")
        private Context mContext;
        private Uri mImageUri;
        private int mContainerWidth;
        private int mContainerHeight;
        private Bitmap mBitmap;

        private DecodeListener mDecodeListener;

        private static final String TAG = "DecodeImageTaskRunnable";

        public DecodeImageTask(Context context, Uri uri, int width, int height, DecodeListener decodeListener) {
            if (PatchProxy.isSupport(new Object[]{context, uri, new Integer(width), new Integer(height), decodeListener}, this, changeQuickRedirect, false, "636fd60c7e198269b1dd672e582435dd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, uri, new Integer(width), new Integer(height), decodeListener}, this, changeQuickRedirect, false, "636fd60c7e198269b1dd672e582435dd");
                return;
            }
            mContext = context;
            mImageUri = uri;
            mContainerWidth = width;
            mContainerHeight = height;
            mDecodeListener = decodeListener;
        }


        /**
         * Runs off the main thread; any exception is logged and turned into a null result, which
         * the listener receives as onFail.
         */
        @Override
        public Bitmap doInBackground(Void... voids) {
            if (PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, false, "54c04ef422ea1134e761ee5726f1bc82", 4611686018427387904L)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, false, "54c04ef422ea1134e761ee5726f1bc82");
            }
            Bitmap bitmap = null;
            try {
                bitmap = BitmapUtil.getImageFromUriAndContainer(mContext, mImageUri, mContainerWidth, mContainerHeight);
            } catch (Exception e) {
                MCLog.codeLog(TAG, e);
            }
            return bitmap;
        }

        /**
         * AsyncTask skips this method for a cancelled task, so a cancelled decode neither stores
         * its bitmap nor reaches the page.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "17e55c940ac94dffa2e3c1839d5097f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "17e55c940ac94dffa2e3c1839d5097f5");
                return;
            }
            super.onPostExecute(bitmap);
            // Stored before the listener is called so the page's release methods can recycle this
            // bitmap later.
            mBitmap = bitmap;
            if (mDecodeListener != null) {
                if (bitmap == null) {
                    mDecodeListener.onFail();
                } else {
                    mDecodeListener.onSuccess(bitmap);
                }
            }
        }

        /**
         * Null until the decode has finished successfully.
         */
        public Bitmap getBitmap() {
            return mBitmap;
        }
    }
}
