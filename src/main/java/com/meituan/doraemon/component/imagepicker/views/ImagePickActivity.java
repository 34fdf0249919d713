/*
 * Lets the user choose up to a set number of local images from the media store. They are shown
 * newest first in a grid whose first cell opens the camera. onCreate installs a default picker
 * environment, reads the request ImageParams from the launching intent and builds the views. It
 * then asks for storage read permission, and the cursor loader starts only after the permission is
 * granted; onLoadFinished passes the cursor to ImageGridAdapter. Every checkbox change goes
 * through selectImage into the shared mResultImages list, and the preview screen and the camera
 * flow can both replace that list. Tapping complete runs the select task's filter over the chosen
 * URIs and finishes the screen with RESULT_OK carrying a SelectImageResult, or with
 * RESULT_CANCELED.
 */
package com.meituan.doraemon.component.imagepicker.views;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.doraemon.R;
import com.meituan.doraemon.component.imagepicker.ImagePickerImpl;
import com.meituan.doraemon.component.imagepicker.config.ThemeConfig;
import com.meituan.doraemon.component.imagepicker.environment.ImagePickerEnvironment;
import com.meituan.doraemon.component.imagepicker.impls.ImageTaskFactory;
import com.meituan.doraemon.component.imagepicker.impls.rx1.ImageTaskWithRx1;
import com.meituan.doraemon.component.imagepicker.interfaces.ImageTask;
import com.meituan.doraemon.component.imagepicker.model.ImageItem;
import com.meituan.doraemon.component.imagepicker.model.ImageParams;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;
import com.meituan.doraemon.api.utils.CollectionUtils;
import com.meituan.doraemon.component.imagepicker.widgets.BizAlbumSelectFragment;
import com.meituan.doraemon.component.imagepicker.widgets.ImageGridItem;
import com.meituan.doraemon.sdk.debug.MCDebug;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.doraemon.api.utils.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import rx.Subscriber;

/**
 * Serves as its own loader callback, its own button click listener and the album fragment's
 * listener for bucket choice and permission failure, so all of these paths read and write the same
 * fields.
 */
public class ImagePickActivity extends PermissionCheckActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, BizAlbumSelectFragment.OnImageBucketSelectedListener, BizAlbumSelectFragment.OnNoPermissionListener {

    /**
     * Passed to every PatchProxy guard in this class and its inner classes. When
     * PatchProxy.isSupport answers true for a method, the call goes to PatchProxy.accessDispatch
     * and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent extra that carries the caller's ImageParams. If it is absent, initTask creates no
     * select task, and tapping complete then does nothing.
     */
    public final static String TO_PICK_IMAGE_KEY = "toPickImageKey";
    public static final int CALLBACK_RESULT_FROM_PICK_IMAGE_REQUEST_CODE = 0x0001;
    /**
     * Key of the SelectImageResult that setResult puts into the RESULT_OK intent.
     */
    public static final String CALLBACK_RESULT_FROM_PICK_IMAGE_KEY = "callbackResultFromPickImageKey";
    /**
     * Only read access is requested, through checkBasePermission in onCreate.
     */
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Upper bound on the number of selections. It defaults to 9, and initTask overwrites it with
     * the max number from the intent params; selectImage and takePhoto both compare
     * mResultImages.size() against it.
     */
    protected int mSelectLimitCount = 9;
    /**
     * URIs currently selected, in selection order. The grid reads it for checked state, both
     * buttons read it for enabled state, and onActivityResult and takePhoto each replace its whole
     * content.
     */
    protected ArrayList<Uri> mResultImages = new ArrayList<>();
    private GridView mImageGridView;
    private ImageParams mSelectImageParams;
    private ImageTaskFactory mImageTaskFactory;
    /**
     * Task built by the factory from the intent params, which setResult runs through
     * executeFilter. It stays null when no params were passed.
     */
    private ImageTaskWithRx1<List<ImageItem>, SelectImageResult> mSelectImageTask;
    /**
     * A random UUID with its four dashes removed, giving 32 hex characters that tag this screen's
     * tasks. takePhoto appends a suffix to it to form its own tag.
     */
    private String mTaskTag;
    private LinearLayout mProgressContainer;
    private ImageGridAdapter mAdapter;
    private View mBottomOperationBar;
    private TextView mBtnPreview;
    private TextView mBtnComplete;
    private ThemeConfig mThemeConfig;
    private ViewGroup mContainer;
    private AlertDialog mLimitTipsDialog;
    private Button mRightBtn;
    /**
     * Bucket id and name of the album chosen in BizAlbumSelectFragment. While either of them is
     * empty, onCreateLoader queries images from every album.
     */
    private String mCurAlbumId;
    private String mCurAlbumName;
    /**
     * Static, so the size computed by the first onCreate in a process is reused by every later
     * instance.
     */
    private static int mImgLimitSize;
    private String TAG = "ImagePickActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "23dc4dd8d1fc92c7c2f605ed76f74c7f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "23dc4dd8d1fc92c7c2f605ed76f74c7f");
            return;
        }

        // The layout has to be inflated before initView looks up its views.
        super.onCreate(savedInstanceState);
        initContentView(R.layout.mc_nativephoto_image_pick_main, true);
        // This must run before the theme is read below, because mThemeConfig comes from the
        // environment installed here.
        initDefaultImagePickParams();
        mThemeConfig = ImagePickerImpl.getInstance().getImagePickerEnvironment().getThemeConfig();
        initTask();
        // initView also builds the toolbar, which dereferences mThemeConfig, so it has to come
        // after the theme lookup.
        initView();
        // The empty view is attached only on a fresh start, not when the activity is recreated
        // from saved state.
        if (null == savedInstanceState) {
            View emptyView = getLayoutInflater().inflate(R.layout.mc_nativephoto_image_pick_empty, mContainer, false);
            mImageGridView.setEmptyView(emptyView);
        }
        // The selection is empty at this point, so both buttons start disabled and use the
        // disabled text color.
        refreshPreviewButton();
        refreshCompleteButton();


        // Loading is deferred until read permission is granted. If the user denies it, the screen
        // closes without querying the media store.
        checkBasePermission(getString(R.string.np_pic_upload_needperssion_dialog_title), new PermissionCheckActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "474d5fbf41252514ae6c63b062c3e4f8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "474d5fbf41252514ae6c63b062c3e4f8");
                    return;
                }
                MCLog.babel(TAG,"onCreate-onPermissionGranted 获取STORAGE_PERMISSIONS权限，getSupportLoaderManager().initLoader");
                // Loader id 0 is the only loader; onItemSelected and refreshAlbumForAndroidQ
                // restart this same id.
                getSupportLoaderManager().initLoader(0, null, ImagePickActivity.this);
            }

            @Override
            public void onPermissionDenied() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f22e5481bcfc3e8b2b03847c5142c62b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f22e5481bcfc3e8b2b03847c5142c62b");
                    return;
                }
                MCLog.babel(TAG,"onCreate-onPermissionDenied 拒绝STORAGE_PERMISSIONS权限");
                finish();
            }
        }, STORAGE_PERMISSIONS);
    }

    /**
     * 初始化默认配置的ImagePickEnvironment
     */
    private void initDefaultImagePickParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0218dba2e73020628b252f4bcbd9721f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0218dba2e73020628b252f4bcbd9721f");
            return;
        }

        // Example: on a screen 1920 pixels tall the limit becomes 2880, and that value is used for
        // both max width and max height.
        if (mImgLimitSize == 0) {
            mImgLimitSize = (int) (BitmapUtil.getScreenHeight(this) * 1.5);
        }
        // These defaults, quality 85 and at most 9 images, go into a new environment that replaces
        // whatever the picker singleton held before.
        ImageParams imageParams = new ImageParams();
        imageParams.setCompression(85);
        imageParams.setMaxWidth(mImgLimitSize);
        imageParams.setMaxHeight(mImgLimitSize);
        imageParams.setMaxNum(9);
        ImagePickerEnvironment imagePickerEnvironment = new ImagePickerEnvironment(getApplicationContext(), imageParams);
        ImagePickerImpl.getInstance().setImagePickerEnvironment(imagePickerEnvironment);
    }

    private void initTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "08ba020d8aa075e6060781fdab1da626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "08ba020d8aa075e6060781fdab1da626");
            return;
        }

        if (getIntent() == null) {
            finish();
        }
        mImageTaskFactory = new ImageTaskFactory(102);
        mSelectImageParams = getIntent().getParcelableExtra(TO_PICK_IMAGE_KEY);
        // Dashes are stripped, so the tag is the 32 hex digits of the UUID.
        mTaskTag = UUID.randomUUID().toString().replace("-", "");
        // Without params, the limit keeps its default and mSelectImageTask stays null.
        if (mSelectImageParams != null) {
            mSelectLimitCount = mSelectImageParams.getMaxNum();
            // The factory result is cast to the Rx1 task type; any other task type would throw
            // ClassCastException here.
            mSelectImageTask = (ImageTaskWithRx1<List<ImageItem>, SelectImageResult>) mImageTaskFactory.getImageImpl(1, mTaskTag, mSelectImageParams);
        }
    }

    private void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b089f15abe8525392bfcfaa3b4a5a0c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b089f15abe8525392bfcfaa3b4a5a0c9");
            return;
        }

        // The toolbar is inflated with no parent, then handed to setToolbarView further down.
        View customTitle = LayoutInflater.from(this).inflate(R.layout.mc_nativephoto_pick_toolbar, null);
        ImageView backImageView = customTitle.findViewById(R.id.np_back);
        TextView mcTitle = customTitle.findViewById(R.id.np_title);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "800252f8290fc5a842108367412634f7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "800252f8290fc5a842108367412634f7");
                    return;
                }
                // The back icon behaves exactly like the system back key.
                onBackPressed();
            }
        });

        // The right button toggles the album list. If a BizAlbumSelectFragment already sits in the
        // album container it is removed; otherwise a new one is added, created with the current
        // bucket id.
        mRightBtn = customTitle.findViewById(R.id.all_pic_btn);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cd3004ffd8ed3ee0eea74c5a482abb65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cd3004ffd8ed3ee0eea74c5a482abb65");
                    return;
                }
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment albumFragment = fragmentManager.findFragmentById(R.id.album);
                if (albumFragment instanceof BizAlbumSelectFragment) {
                    // commitAllowingStateLoss lets the toggle go through even after state has been
                    // saved, but such a transaction is not restored if the activity is recreated.
                    fragmentManager.beginTransaction().remove(albumFragment).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().add(R.id.album, BizAlbumSelectFragment.newInstance(mCurAlbumId)).commitAllowingStateLoss();
                }
            }
        });

        // All colors and the back icon come from the theme read in onCreate, so mThemeConfig must
        // already be set when this runs.
        backImageView.setImageResource(mThemeConfig.getBackIcon());
        mcTitle.setTextColor(ContextCompat.getColor(this, mThemeConfig.getToolbarTxtColor()));
        mRightBtn.setTextColor(ContextCompat.getColor(this, mThemeConfig.getToolbarTxtColor()));
        customTitle.setBackgroundColor(ContextCompat.getColor(this, mThemeConfig.getToolBarBackgroundColor()));
        setToolbarView(customTitle);
        setToolbarBackgroundNew(R.color.image_toolbar_background);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c819398a1edc72b32b8c62cdc09f53f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c819398a1edc72b32b8c62cdc09f53f");
            return;
        }

        initToolbar();
        mImageGridView = (GridView) findViewById(R.id.gridview);
        mContainer = (ViewGroup) findViewById(R.id.pick_main_container);
        mBottomOperationBar = findViewById(R.id.photo_bottom_bar);
        mBtnPreview = (TextView) findViewById(R.id.btn_preview);
        mBtnComplete = (TextView) findViewById(R.id.btn_complete);
        // The progress container is the loading overlay; the loader callbacks and setResult show
        // and hide it.
        mProgressContainer = (LinearLayout) findViewById(R.id.progress_container);

        mBtnPreview.setOnClickListener(this);
        mBtnComplete.setOnClickListener(this);

        // The bottom bar holds the preview and complete buttons and takes the theme color as its
        // background.
        mBottomOperationBar.setBackgroundResource(mThemeConfig.getThemeColor());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{id, args}, this, changeQuickRedirect, false, "040ffcafa632466fa9b155b278a6527a", 4611686018427387904L)) {
            return (Loader<Cursor>) PatchProxy.accessDispatch(new Object[]{id, args}, this, changeQuickRedirect, false, "040ffcafa632466fa9b155b278a6527a");
        }

        // Only the id and the file path are read, and these are exactly the two columns bindView
        // looks up.
        final String[] PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
        };
        // Excludes GIFs, rows whose path does not compare greater than the string '/0', and
        // zero-byte files.
        String selections = MediaStore.Files.FileColumns.MIME_TYPE + " <> 'image/gif' "
                + " AND " + MediaStore.Files.FileColumns.DATA + ">'/0'"
                + " AND " + MediaStore.Files.FileColumns.SIZE + ">0";

        String[] selectArgs = null;
        // The bucket filter is added only when both id and name are set. The id is bound as a
        // selection argument rather than pasted into the SQL.
        if (!TextUtils.isEmpty(mCurAlbumId) && !TextUtils.isEmpty(mCurAlbumName)) {
            selections = MediaStore.Images.Media.BUCKET_ID + "=? AND " + selections;
            selectArgs = new String[]{mCurAlbumId};
        }

        // Most recently modified images come first; ties fall back to date added and then to id,
        // so the order is fully determined.
        String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC, "
                + MediaStore.Images.Media.DATE_ADDED + " DESC, "
                + MediaStore.Images.Media._ID + " DESC";

        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selections, selectArgs, orderBy) {
            @Override
            public Cursor loadInBackground() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4123ee7cae6d7d221caf32c8595a53ed", 4611686018427387904L)) {
                    return (Cursor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4123ee7cae6d7d221caf32c8595a53ed");
                }

                // A SecurityException from the media query is rethrown in debug builds. Otherwise
                // it is logged and a null cursor is delivered, and the adapter then shows only the
                // camera cell.
                try {
                    return super.loadInBackground();
                } catch (SecurityException e) {
                    if (MCDebug.isDebug()) {
                        throw e;
                    } else {
                        MCLog.babel(TAG,"CursorLoader 获取图片权限报错。"+e);
                        return null;
                    }
                }
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, false, "1d186f4a227b867961a27f54407c68ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader, data}, this, changeQuickRedirect, false, "1d186f4a227b867961a27f54407c68ca");
            return;
        }

        // The first load creates the adapter. Later loads, after an album switch or a camera
        // refresh, swap in the new cursor, and the loader keeps ownership of the old one.
        if (mAdapter == null) {
            mAdapter = new ImageGridAdapter(this, data);
            mImageGridView.setAdapter(mAdapter);
        } else {
            mAdapter.swapCursor(data);
        }
        // The loading overlay is hidden once any result arrives, even a null cursor.
        mProgressContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "185cf486ba5b54e9d75704614c5b720b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "185cf486ba5b54e9d75704614c5b720b");
            return;
        }

        // Drops the adapter's reference to the cursor the loader is about to release.
        if (mAdapter != null) {
            mAdapter.swapCursor(null);
        }
        mProgressContainer.setVisibility(View.GONE);
    }

    private void refreshCompleteButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0607ec26791a0ae7e304feffb4c2b05d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0607ec26791a0ae7e304feffb4c2b05d");
            return;
        }

        String  imageSelectSize;
        // Example: with 3 images selected the label is "(3)" followed by a space and the complete
        // text. With none selected, the format still inserts the separator, so the label starts
        // with a single space.
        if (CollectionUtils.isEmpty(mResultImages)) {
            imageSelectSize = "";
        } else {
            imageSelectSize = "(" + mResultImages.size() + ")";
        }
        mBtnComplete.setText(String.format(Locale.getDefault(), "%s %s", imageSelectSize, getString(R.string.np_image_complete)));

        // The enabled state and the text color both follow whether the selection is empty.
        mBtnComplete.setEnabled(!BitmapUtil.isEmpty(mResultImages));
        mBtnComplete.setTextColor(ContextCompat.getColor(this, BitmapUtil.isEmpty(mResultImages) ?
                mThemeConfig.getTextDisableColor() : mThemeConfig.getTextColor()));
    }

    private void refreshPreviewButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "839a208cca21d4f337ceda4625ee1a11", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "839a208cca21d4f337ceda4625ee1a11");
            return;
        }

        // Uses the same empty-selection rule as the complete button, so the two buttons always
        // toggle together.
        mBtnPreview.setEnabled(!BitmapUtil.isEmpty(mResultImages));
        mBtnPreview.setTextColor(ContextCompat.getColor(this, BitmapUtil.isEmpty(mResultImages) ? mThemeConfig.getTextDisableColor() :
                 mThemeConfig.getTextColor()));
    }

    @Override
    public void onItemSelected(String albumId, String albumName) {
        if (PatchProxy.isSupport(new Object[]{albumId, albumName}, this, changeQuickRedirect, false, "53455e6bfafaad3e1ea0c39ddd5a08a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{albumId, albumName}, this, changeQuickRedirect, false, "53455e6bfafaad3e1ea0c39ddd5a08a8");
            return;
        }

        // Setting both fields makes onCreateLoader add the bucket filter. restartLoader throws
        // away the current loader and queries again for the new album, and the right button shows
        // the album name.
        mCurAlbumId = albumId;
        mCurAlbumName = albumName;
        mRightBtn.setText(mCurAlbumName);
        MCLog.babel(TAG,"onItemSelected getSupportLoaderManager().restartLoader");
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onNoPermission() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83388850233bc24c828eaedf14984027", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83388850233bc24c828eaedf14984027");
            return;
        }

        // Closes the album list if it is showing; if it is not showing, nothing happens.
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment albumFragment = fragmentManager.findFragmentById(R.id.album);
        if (albumFragment instanceof BizAlbumSelectFragment) {
            fragmentManager.beginTransaction().remove(albumFragment).commitAllowingStateLoss();
        }
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fb24f55fb7184cafb3d2a29e42f08390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fb24f55fb7184cafb3d2a29e42f08390");
            return;
        }

        // The preview button opens the preview at index 0 of the current query order.
        if (v.getId() == R.id.btn_preview) {
            startPreviewActivity(0);
        } else if (v.getId() == R.id.btn_complete) {
            setResult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "ac54eb106bc6e4d8791cb11daa1c710f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "ac54eb106bc6e4d8791cb11daa1c710f");
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used by startPreviewActivity. The preview's "results" extra
        // replaces the local selection entirely, and the grid and buttons are then redrawn from
        // it.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (null != data) {
                mResultImages = data.getParcelableArrayListExtra("results");
                refreshView();
            }
        }
    }

    private void refreshView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2857b8ea38b80499d2309ee8ef227ba4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2857b8ea38b80499d2309ee8ef227ba4");
            return;
        }

        if (null != mAdapter) {
            // Invalidating makes the grid rebind its visible cells, so bindView re-reads checked
            // state from mResultImages.
            mAdapter.notifyDataSetInvalidated();
        }
        refreshCompleteButton();
        refreshPreviewButton();
    }

    /**
     * Applies one checkbox change and returns false only when adding an image would exceed the
     * limit. Example with limit 9: unchecking a selected URI removes it; checking a tenth new URI
     * while 9 are held shows the tip and leaves the list unchanged. Checking a URI that is already
     * selected, or unchecking one that is not, changes nothing and returns true, so the list never
     * holds duplicates.
     */
    public boolean selectImage(Uri uri, boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{uri, isChecked}, this, changeQuickRedirect, false, "99e2dcb4e5556d3677d45d21a50b58f0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{uri, isChecked}, this, changeQuickRedirect, false, "99e2dcb4e5556d3677d45d21a50b58f0");
        }

        int index = mResultImages.indexOf(uri);
        if (index >= 0) {
            if (!isChecked) {
                mResultImages.remove(index);
            }
        } else {
            if (isChecked) {
                if (mResultImages.size() >= mSelectLimitCount) {
                    showLimitTips();
                    return false;
                } else {
                    mResultImages.add(uri);
                }
            }
        }
        return true;
    }

    private void setResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55878ec5387ea2575138a27714b7a1b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55878ec5387ea2575138a27714b7a1b0");
            return;
        }

        // Nothing happens when the intent carried no params, because no task was built.
        if (null != mSelectImageTask) {
            SelectImageResult initSelectImageResult = new SelectImageResult();
            // Only a non-empty selection is copied, together with the params, into the result that
            // goes to the filter. An empty selection cancels the task first, and the empty result
            // object is still passed on.
            if (CollectionUtils.isEmpty(mResultImages)) {
                mSelectImageTask.cancel();
            } else {
                initSelectImageResult.addItems(mResultImages);
                initSelectImageResult.setParams(mSelectImageParams);
            }
            // The overlay stays visible until the subscriber's completion or error handler hides
            // it.
            mProgressContainer.setVisibility(View.VISIBLE);
            // The Subscriber handed over here keeps the last non-null result from onNext. On
            // completion it finishes with RESULT_OK carrying that result, or with RESULT_CANCELED
            // if no such result arrived.
            mSelectImageTask.executeFilter(initSelectImageResult).b(new Subscriber<SelectImageResult>() {
                // Stays true until onNext receives a non-null result, so a completion with nothing
                // emitted counts as a cancel.
                public boolean isCancel = true;
                public SelectImageResult mResult;

                @Override
                public void onCompleted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80f8f914c0192240c867ed343e2dd224", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80f8f914c0192240c867ed343e2dd224");
                        return;
                    }

                    // runOnUiThread keeps the view changes and the finish call on the main thread,
                    // whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56c4f442d65386cdc75dff76fc663754", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56c4f442d65386cdc75dff76fc663754");
                                return;
                            }

                            mProgressContainer.setVisibility(View.GONE);
                            if (isCancel) {
                                setResult(RESULT_CANCELED, new Intent());
                                finish();
                            } else {
                                final Intent intent = new Intent();
                                intent.putExtra(CALLBACK_RESULT_FROM_PICK_IMAGE_KEY, mResult);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ab7bfcb48311938fac49ba6d875b59e0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ab7bfcb48311938fac49ba6d875b59e0");
                        return;
                    }

                    // Errors are logged, and the screen then closes with RESULT_CANCELED and an
                    // empty intent.
                    MCLog.codeLog(TAG,e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2afd4735875d31b317ae46cde598c61f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2afd4735875d31b317ae46cde598c61f");
                                return;
                            }

                            mProgressContainer.setVisibility(View.GONE);
                            setResult(RESULT_CANCELED, new Intent());
                            finish();
                        }
                    });
                }

                @Override
                public void onNext(SelectImageResult selectImageResult) {
                    // A null emission is ignored and leaves any earlier result in place.
                    if (null != selectImageResult) {
                        mResult = selectImageResult;
                        isCancel = false;
                    }
                }
            });
        }
    }

    private void startPreviewActivity(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "6f97e0a0d0fcf9ab698393ded61b0052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "6f97e0a0d0fcf9ab698393ded61b0052");
            return;
        }

        // The extras give the preview the current selection, the limit, the album and the starting
        // index. Their key spellings, including "lmits", are what the preview has to read.
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("select_mode", true);
        intent.putExtra("selected", mResultImages);
        intent.putExtra("lmits", mSelectLimitCount);
        intent.putExtra("bucket_id", mCurAlbumId);
        intent.putExtra("bucket_name", mCurAlbumName);
        intent.putExtra("pos", position);
        // Request code 1001 ties the reply to onActivityResult.
        startActivityForResult(intent, 1001);
    }

    public void takePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5fc4136486a0e7cc40d47dd504cfd0f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5fc4136486a0e7cc40d47dd504cfd0f4");
            return;
        }

        // Blocks the camera when the selection is already full. Example with limit 9: with 9
        // images selected the tip is shown and no photo is taken.
        if (mSelectLimitCount == mResultImages.size()) {
            // 上限了
            showLimitTips();
            return;
        }

        // The suffix gives the camera task a key separate from the select task, and the same key
        // is then used to look the task up with getImageTask.
        final String tag = mTaskTag + "_takePhoto";
        ImagePickerImpl.getInstance().getImagePickerWithRxJava1()
                .takePhoto(this, tag, mResultImages, mSelectImageParams);

        ImageTask imageTask = ImagePickerImpl.getInstance().getImageTask(tag);
        // If no task is found under that tag, nothing more happens.
        if (null != imageTask) {
            ((ImageTaskWithRx1<List<ImageItem>, SelectImageResult>) imageTask)
                    .execute(this)
                    .b(new Subscriber<SelectImageResult>() {
                        public boolean isCancel = true;
                        public SelectImageResult mResult;

                        @Override
                        public void onCompleted() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64147ecc9397a912fb9fb516255e43b5", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64147ecc9397a912fb9fb516255e43b5");
                                return;
                            }

                            // Completion without a non-null result leaves the selection and the
                            // grid unchanged.
                            if (isCancel) {
                                return;
                            }

                            // The returned list replaces mResultImages in full rather than being
                            // appended to it. A missing or empty list leaves the selection
                            // untouched, though the view is still refreshed.
                            if (mResult != null && !CollectionUtils.isEmpty(mResult.getSelectImageList())) {
                                mResultImages.clear();
                                for (ImageItem selectImage : mResult.getSelectImageList()) {
                                    mResultImages.add(selectImage.getUri());
                                }
                            }
                            refreshView();
                            //拍照之后重新生成一个CursorLoader以刷新相册
                            refreshAlbumForAndroidQ();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "597afbeb77fad28756d580263d703f8e", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "597afbeb77fad28756d580263d703f8e");
                                return;
                            }

                            // Errors are only logged, and the screen stays open with its selection
                            // unchanged.
                            Log.i(TAG,"takePhoto().onError", e);
                        }

                        @Override
                        public void onNext(SelectImageResult selectImageResult) {
                            // Only non-null emissions count; the last one before completion is the
                            // one used.
                            if (null != selectImageResult) {
                                mResult = selectImageResult;
                                isCancel = false;
                            }
                        }
                    });
        }
    }

    private void showLimitTips() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5e3eb481802141eb2030f9b8df32fd1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5e3eb481802141eb2030f9b8df32fd1");
            return;
        }

        // The dialog is built once and then reused, so its message keeps the limit as it was when
        // the dialog was first built.
        if (null == mLimitTipsDialog) {
            mLimitTipsDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.np_review_image_take_photo_toast, "" + mSelectLimitCount))
                    .setPositiveButton(R.string.np_review_image_pick_count_prompt_ok, null)
                    .create();
        }
        mLimitTipsDialog.show();
    }

    /**
     * 手机系统版本为Android Q及以上时，重新加载CursorLoader以刷新相册
     */
    private void refreshAlbumForAndroidQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5064fa43632be7a350c5465a11200f38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5064fa43632be7a350c5465a11200f38");
            return;
        }

        // The query is rerun only on Android Q and above, so the new photo shows up in the grid
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MCLog.babel(TAG,"refreshAlbumForAndroidQ getSupportLoaderManager().restartLoader");
            getSupportLoaderManager().restartLoader(0, null, this);
        }
    }

    /**
     * Grid adapter whose position 0 is the camera cell, which has no cursor row behind it; every
     * other grid position p maps to cursor row p - 1.
     */
    public class ImageGridAdapter extends CursorAdapter {
        public ImageGridAdapter(Context context, Cursor c) {
            // Passing false turns auto-requery off; fresh data arrives only through swapCursor
            // from the loader callbacks.
            super(context, c, false);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed45b90b3d15f326b7677e3359354dc3", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed45b90b3d15f326b7677e3359354dc3");
            }

            // Adds one slot for the camera cell. Example: with 5 images the grid shows 6 cells,
            // and with a null cursor it shows only the camera cell.
            return super.getCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "0dd50c9a99216a1b1104cd5341e3c443", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "0dd50c9a99216a1b1104cd5341e3c443");
            }

            // Position 0 is bound with a null cursor, which bindView turns into the camera cell
            // with position 0.
            if (position <= 0) {
                if (convertView == null) {
                    convertView = newView(mContext, mCursor, parent);
                }
                bindView(convertView, mContext, null);
            } else {
                // Example: grid position 3 reads cursor row 2. A failed move throws rather than
                // binding stale data.
                if (!mCursor.moveToPosition(position - 1)) {
                    throw new IllegalStateException("couldn't move cursor to position " + position);
                }
                View v;
                if (convertView == null) {
                    v = newView(mContext, mCursor, parent);
                } else {
                    v = convertView;
                }
                bindView(v, mContext, mCursor);
                convertView = v;
            }
            return convertView;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            if (PatchProxy.isSupport(new Object[]{view, context, cursor}, this, changeQuickRedirect, false, "9bebefeaf65fa2089ebb0d6f7d9ec025", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view, context, cursor}, this, changeQuickRedirect, false, "9bebefeaf65fa2089ebb0d6f7d9ec025");
                return;
            }

            // The position given to the item is the cursor row plus 1, which is the grid position,
            // so click handling can tell the camera cell (0) from image cells.
            if (cursor != null) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                if (!TextUtils.isEmpty(imagePath)) {
                    // Checked state compares this file URI with the stored URIs by equality, so a
                    // selected image shows as checked only when its stored URI equals Uri.fromFile
                    // of the same path.
                    Uri uri = Uri.fromFile(new File(imagePath));
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, id, uri, mResultImages.contains(uri));
                } else {
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, 0, null, false);
                }
            } else {
                ((ImageGridItem) view).setData(0, 0, null, false);
            }
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{context, cursor, parent}, this, changeQuickRedirect, false, "24343bc954e3e6a421db32ec6325c25a", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{context, cursor, parent}, this, changeQuickRedirect, false, "24343bc954e3e6a421db32ec6325c25a");
            }

            // Each new cell gets its own listener, which captures that cell so a refused selection
            // can be reverted on it.
            ImageGridItem itemView = new ImageGridItem(context);
            itemView.setListener(new ImageGridItem.OnGridClickListener() {
                @Override
                public void onClick(View view, int position, long imageId, Uri imageUri) {
                    if (PatchProxy.isSupport(new Object[]{view, position, imageId, imageUri}, this, changeQuickRedirect, false, "03f32e7351e6821e5ccc0799a1c42458", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, position, imageId, imageUri}, this, changeQuickRedirect, false, "03f32e7351e6821e5ccc0799a1c42458");
                        return;
                    }

                    // Items report grid positions, so 0 opens the camera and image cell p opens
                    // the preview at index p - 1, in the same order as the query.
                    if (position <= 0) {
                        takePhoto();
                    } else {
                        startPreviewActivity(position - 1);
                    }
                }

                @Override
                public void onSelect(CompoundButton buttonView, int position, long imageId,
                                     Uri imageUri, boolean isChecked) {
                    if(PatchProxy.isSupport(new Object[]{buttonView, position, imageId, imageUri, isChecked}, this, changeQuickRedirect, false, "87de7389386332679992c2cb8c0874a6", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, position, imageId, imageUri, isChecked}, this, changeQuickRedirect, false, "87de7389386332679992c2cb8c0874a6");
                        return;
                    }
                    // When selectImage refuses a change, the checkbox is set back between
                    // setPreventSelectListener(true) and setPreventSelectListener(false), so the
                    // revert is not handled as a new selection.
                    if (!selectImage(imageUri, isChecked)) {
                        itemView.setPreventSelectListener(true);
                        buttonView.setChecked(!isChecked);
                        itemView.setPreventSelectListener(false);
                    }
                    // Both buttons are refreshed after every change, including a refused one.
                    refreshPreviewButton();
                    refreshCompleteButton();
                }
            });
            return itemView;
        }

    }
}
