/*
 * Shows device images as full-screen swipeable pages, lets the user tick each one into the
 * inherited resultImages selection, mirrors that selection as a horizontal thumbnail strip, and
 * forwards it to an upload list screen. Once storage permission is held, select mode previews only
 * the current selection; otherwise a cursor loader queries MediaStore for external images, newest
 * first, and previews each one whose file still exists. The page position, select checkbox, count
 * label, send button and strip are kept in step with resultImages. The preventCheckChangeListener
 * flag wraps programmatic checkbox changes so they do not re-enter the selection logic.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.HotfixCursorLoader;
import com.sankuai.mhotel.egg.component.imagepicker.picture.PictureGridAdapter;
import com.sankuai.mhotel.egg.component.photoview.PhotoView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ImagePreviewActivity extends ImagePickBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        EasyPermissions.PermissionCallbacks {

    public static final String URI = "imhotel://host.example/nasa/image/prereview";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    /**
     * Request code for the upload list screen; onActivityResult handles only results carrying this
     * code.
     */
    private static final int REQUEST_CODE_VIEW_IMAGE = 1;
    private static final int RC_EXTERNAL_STORAGE_PERM = 201;

    private HackyViewPager pager;
    private ImageView btnBack;
    private CompoundButton btnSelect;
    private Button btnSend;
    private TextView tvCount;
    /**
     * Index of the page on screen. It is restored in onCreate, updated by onPageSelected and used
     * to find the uri behind the checkbox.
     */
    private int position = 0;
    /**
     * Set to true around every programmatic setChecked so onCheckedChanged returns early. Without
     * it, syncing the checkbox on a page change would add or remove images from the selection.
     */
    private boolean preventCheckChangeListener;
    private ArrayList<Uri> showingImages;
    private LinearLayout photoList;
    private HorizontalScrollView scrollView;
    private PictureGridAdapter pictureViewAdapter;
    private boolean selectMode = false;
    /**
     * Lets onLoadFinished build the pager only from the first cursor it receives; later deliveries
     * from the loader are ignored.
     */
    private boolean isFirstLoad = true;
    private Dialog mDialog;


    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_image_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstLoad = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // On first launch the intent extras stand in for saved state, so both paths read the same
        // keys. A bundle without select_mode yields true; the field default of false applies only
        // when there is no bundle at all.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            savedInstanceState = intent.getExtras();
        }

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("key_position", 0);
            selectMode = savedInstanceState.getBoolean(EXTRA_SELECT_MODE, true);
        }

        btnBack = (ImageView) findViewById(R.id.back);
        tvCount = (TextView) findViewById(R.id.count);
        btnSelect = (CompoundButton) findViewById(R.id.select);
        btnSend = (Button) findViewById(R.id.send);
        pager = (HackyViewPager) findViewById(R.id.pager);
        findViewById(R.id.title).setClickable(false);
        findViewById(R.id.bottom).setClickable(false);
        scrollView = (HorizontalScrollView) findViewById(R.id.photo_list_container);
        photoList = (LinearLayout) findViewById(R.id.photo_list);

        // Every view must be looked up before this call, because both of its branches touch the
        // pager, buttons and strip.
        checkStoragePermission();
    }

    /**
     * With permission, select mode previews resultImages directly with no query, while browse mode
     * resets isFirstLoad and starts loader 0 so that onLoadFinished fills the pager. Without
     * permission it asks for it, and the annotation re-runs this method after a grant.
     */
    @AfterPermissionGranted(value = RC_EXTERNAL_STORAGE_PERM)
    private void checkStoragePermission() {
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (selectMode) {
                showPreview(resultImages);
                refreshAdapter();
            } else {
                isFirstLoad = true;
                getSupportLoaderManager().initLoader(0, null, this);
            }
        } else {
            EasyPermissions.requestPermissions(this, "示例助手需要获取您手机的设备信息权限来更好的为您服务",
                    RC_EXTERNAL_STORAGE_PERM, perms);
        }

    }

    /**
     * Left empty because a grant re-enters checkStoragePermission through its annotation.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * On denial a one-button dialog is shown, and its confirm handler closes the activity, since
     * nothing can be listed without storage access.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        mDialog = DialogUtils.createSingleButtonDialog(this, "", ResourceUtils.getString(R.string.mh_str_permission_tip), ResourceUtils.getString(R.string.mh_str_permission_know), this::onPermissionDialogConfirmed);
        DialogUtils.show(mDialog);
    }

    final void onPermissionDialogConfirmed(View view) {
        DialogUtils.dismiss(mDialog);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions routes the result to onPermissionsGranted, onPermissionsDenied and the
        // annotated method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the same keys onCreate reads, so recreation returns to the same page and
        // mode.
        outState.putInt("key_position", position);
        outState.putBoolean(EXTRA_SELECT_MODE, selectMode);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
        };
        // Selects id and file path of external images whose path contains a dot, ordered by
        // DATE_ADDED descending so the newest come first.
        return new HotfixCursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " like '%.%' ", null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (isFirstLoad) {
            isFirstLoad = false;
            ArrayList<Uri> images = new ArrayList<>(data.getCount());
            // Rewinding to -1 makes the loop visit every row from the top. Rows whose file is gone
            // are skipped, so pager indices refer to this filtered list, not to cursor rows.
            for (data.moveToPosition(-1); data.moveToNext(); ) {
                File file = new File(data.getString(data.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                if (file.exists()) {
                    images.add(Uri.fromFile(file));
                }
            }
            showPreview(images);
            refreshAdapter();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void setupSendButtonText() {
        // With three images selected the format argument is "(3)"; with none it is an empty string
        // and the button is disabled.
        btnSend.setText(ResourceUtils.getFormattedString(R.string.mh_str_review_select_num, new Object[]{resultImages.size() == 0 ? "" : "(" + resultImages.size() + ")"}));
        btnSend.setEnabled(resultImages.size() > 0);
    }

    private void showPreview(ArrayList<Uri> images) {

        // A null or empty list returns before any listener or adapter is set up.
        if (CollectionUtils.isEmpty(images)) {
            return;
        }

        showingImages = new ArrayList<>(images);
        setupSendButtonText();
        btnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // The adapter is created only once, and it keeps the list it was built with; later calls
        // reuse it.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new ImagePreviewAdapter(showingImages));
        }
        pager.setCurrentItem(position, false);
        pager.setOnPageChangeListener(this);
        // Guards the index. A restored position of 5 with only 3 images leaves the checkbox as it
        // was. The listener is attached only after this setChecked, so no guard flag is needed
        // here.
        if (position < images.size()) {
            btnSelect.setChecked(resultImages.contains(showingImages.get(position)));
        }
        btnSelect.setOnCheckedChangeListener(this);
        // For position 0 of 12 pages this shows "1/12".
        tvCount.setText(String.format("%d/%d", position + 1, pager.getAdapter().getCount()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (preventCheckChangeListener) {
            return;
        }

        if (buttonView.getId() == R.id.select) {
            Uri selected = ((ImagePreviewAdapter) pager.getAdapter()).getUri(position);
            //选择一个图片
            if (!selectImage(selected, isChecked)) {
                preventCheckChangeListener = true;
                btnSelect.setChecked(!isChecked);
                preventCheckChangeListener = false;
            } else {
                // 未选中 已选中
                if (isChecked) {
                    AnalyticsUtils.trackClick("b_ek9d0zhu", getCid());
                    // relateAdd appends the view for the last entry pictureViewAdapter reports, so
                    // it relies on the newly selected image being that last entry.
                    relateAdd();
                } else {
                    AnalyticsUtils.trackClick("b_jrdf9gnh", getCid());
                    relateRemove(selected);
                }
            }

            setupSendButtonText();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updates the field first, because onCheckedChanged and refreshViewPager read it to find
        // the current uri.
        this.position = position;
        preventCheckChangeListener = true;
        btnSelect.setChecked(resultImages.contains(((ImagePreviewAdapter) pager.getAdapter()).getUri(position)));
        preventCheckChangeListener = false;
        tvCount.setText(String.format("%d/%d", position + 1, pager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public String getCid() {
        return "c_kexwm38w";
    }

    @Override
    public void onBackPressed() {
        // Back is handled exactly like the back icon, finishing with RESULT_OK.
        finishWithResult(RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finishWithResult(RESULT_OK);
        } else if (id == R.id.send) {
            // Opens the upload list through a deep link, passing the selection and hopedParams
            // serialized as JSON by the shared Gson instance. The reply comes back in
            // onActivityResult under REQUEST_CODE_VIEW_IMAGE.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("imhotel://host.example/nasa/upload/list"));
            intent.putExtra("selected", resultImages);
            intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(hopedParams));
            AnalyticsUtils.trackClick("b_wwmejtmh", getCid());
            startActivityForResult(intent, REQUEST_CODE_VIEW_IMAGE);
        } else if (id == R.id.btn_delete) {
            // The delete button in a strip item carries its image uri as its tag. The image is
            // deselected, its strip item removed, and the checkbox re-synced only if that image is
            // the page on screen.
            Uri selectedUri = (Uri) v.getTag();
            selectImage(selectedUri, false);
            relateRemove(selectedUri);
            refreshViewPager(selectedUri);
            setupSendButtonText();
            AnalyticsUtils.trackClick("b_vcgk9n0v", getCid());
        }

    }

    /**
     * Rebuilds the whole strip from resultImages, then scrolls to the right end so the last added
     * thumbnail is visible.
     */
    private void refreshAdapter() {
        photoList.removeAllViews();
        pictureViewAdapter = new PictureGridAdapter(this, resultImages, this);
        for (int j = 0; j < pictureViewAdapter.getCount(); j++) {
            photoList.addView(pictureViewAdapter.createView(j));
        }
        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    // 刷新当前viewPager
    private void refreshViewPager(Uri selectedUri) {
        if (selectedUri == null || pager.getAdapter() == null) {
            return;
        }
        Uri uri = ((ImagePreviewAdapter) pager.getAdapter()).getUri(position);
        if (uri == null) {
            return;
        }
        // Uris are compared by string form; a deleted image that is not on screen leaves the
        // checkbox alone.
        if (selectedUri.toString().equals(uri.toString())) {
            preventCheckChangeListener = true;
            btnSelect.setChecked(resultImages.contains(selectedUri));
            preventCheckChangeListener = false;
        }
    }

    private void relateAdd() {
        photoList.addView(pictureViewAdapter.createView(pictureViewAdapter.getCount() - 1));
        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    private void relateRemove(Uri uri) {
        if (uri == null || photoList == null) {
            return;
        }
        // Matches are collected first and removed afterwards, because removing children inside the
        // index loop would shift them and skip the next one. Every item tagged with the same uri
        // is removed.
        LinkedList<View> deleteItems = new LinkedList<>();
        for (int i = 0; i < photoList.getChildCount(); i++) {
            View itemView = photoList.getChildAt(i);
            if (itemView != null) {
                Object tag = itemView.findViewById(R.id.btn_delete).getTag();
                if (tag != null && TextUtils.equals(uri.toString(), tag.toString())) {
                    deleteItems.add(itemView);
                }
            }
        }
        for (View view : deleteItems) {
            int index = photoList.indexOfChild(view);
            if (index != -1) {
                photoList.removeViewAt(index);
                if (scrollView != null) {
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the upload request that carries data is processed.
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_VIEW_IMAGE || data == null) {
            return;
        }

        // If the upload screen reports it came from an upload, this activity finishes with a flag.
        // Otherwise the returned "results" replace the selection, and the strip, send button and
        // checkbox are rebuilt from it.
        boolean isFromUpload = data.getBooleanExtra("key_isfromupload", false);
        if (isFromUpload) {
            finishWithFlag(true);
        } else {
            resultImages = data.getParcelableArrayListExtra("results");
            refreshAdapter();
            setupSendButtonText();
            if (pager.getAdapter() != null) {
                preventCheckChangeListener = true;
                btnSelect.setChecked(resultImages.contains(((ImagePreviewAdapter) pager.getAdapter()).getUri(position)));
                preventCheckChangeListener = false;
            }
        }

    }

    /**
     * One PhotoView per page is created on demand and removed in destroyItem. The page view itself
     * serves as the key object, which is why isViewFromObject compares by identity.
     */
    private class ImagePreviewAdapter extends PagerAdapter {

        private ArrayList<Uri> images;

        public ImagePreviewAdapter(ArrayList<Uri> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        public Uri getUri(int position) {
            // Returns null outside the range, for example position 3 when there are 3 images, so
            // callers can pass a stale position.
            return images != null && position >= 0 && position < images.size() ? images.get(position) : null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return createPage(container, position);
        }

        public View createPage(ViewGroup parent, int position) {
            PhotoView photoView = new PhotoView(ImagePreviewActivity.this);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Each image is decoded at screen width and height with centerInside scaling, and both
            // cache policy flags set to false.
            BitmapFacade.getInstance(MHotelApplication.getInstance())
                    .load(images.get(position).toString(), new Object[0])
                    .resize(AppInfo2.screenWidth, AppInfo2.screenHeight)
                    .centerInside()
                    .cachePolicy(false, false).into(photoView);
            parent.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
