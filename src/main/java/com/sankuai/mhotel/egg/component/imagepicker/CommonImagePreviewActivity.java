/*
 * Shows images full screen in a swipeable pager, with a checkbox to add or drop the current image
 * from the shared `results` selection and a row of thumbnails for what is selected. In select mode
 * the pager pages through the current selection; otherwise it pages through every image the
 * MediaStore query returns, once read-storage permission is granted. The checkbox, the thumbnail
 * delete buttons and returns from another screen all change `results`, then rebuild or patch the
 * thumbnail row, the checkbox and the send label. `updatingCheckState` is raised around
 * code-driven checkbox changes so they don't run the selection logic. Back, send and the system
 * back key all finish with RESULT_OK.
 */
package com.sankuai.mhotel.egg.component.imagepicker;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.HackyViewPager;
import com.sankuai.mhotel.egg.component.imagepicker.picture.ImagePickBaseActivity;
import com.sankuai.mhotel.egg.component.imagepicker.picture.PictureGridAdapter;
import com.sankuai.mhotel.egg.component.photoview.PhotoView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CommonImagePreviewActivity extends ImagePickBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    private HackyViewPager pager;
    private CompoundButton selectCheckBox;
    private TextView countText;
    private int position = 0;
    private ImageView backButton;

    private Button sendButton;

    /**
     * Pager's own copy of the list it pages through, made in setImageList; later changes to
     * `results` don't add or remove pages.
     */
    private ArrayList<Uri> selectedUris;
    private HorizontalScrollView photoListContainer;
    private LinearLayout photoList;

    private PictureGridAdapter thumbnailAdapter;

    private boolean selectMode = false;//是否在选择模式
    private boolean updatingCheckState;//代码修改选中状态时忽略回调

    private boolean pendingLoad = true;
    private Dialog permissionDialog;

    /**
     * The position extra is written only when not in select mode, so select-mode previews start at
     * page 0. A missing select_mode extra is read as true in onCreate.
     */
    public static Intent createIntent(ArrayList<Uri> selectedUris, int pos, int lmits, boolean selectMode) {
        Intent intent = new UriRoutes.ImhotelUriBuilder("image/preview").toIntent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("select_mode", selectMode);
        intent.putExtra("selected", selectedUris);
        intent.putExtra("lmits", lmits);
        if (!selectMode) {
            intent.putExtra("key_position", pos);
        }
        return intent;
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_image_preview;
    }

    @Override
    public String getCid() {
        return "c_kexwm38w";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingLoad = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // With no saved state the launch extras are read instead, so a recreated activity gets
        // back the page and mode saved in onSaveInstanceState. If both are null, position stays 0
        // and selectMode stays false.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("key_position", 0);
            selectMode = savedInstanceState.getBoolean("select_mode", true);
        }

        backButton = (ImageView) findViewById(R.id.back);
        countText = (TextView) findViewById(R.id.count);
        selectCheckBox = (CompoundButton) findViewById(R.id.select);
        sendButton = (Button) findViewById(R.id.send);
        pager = (HackyViewPager) findViewById(R.id.pager);
        findViewById(R.id.title).setClickable(false);
        findViewById(R.id.bottom).setClickable(false);

        photoListContainer = (HorizontalScrollView) findViewById(R.id.photo_list_container);
        photoList = (LinearLayout) findViewById(R.id.photo_list);
        // Pager, buttons and listeners are only set up on the path through this check, either now
        // or after the permission is granted.
        checkStoragePermission();
    }

    /**
     * EasyPermissions calls this method again once request 201 is granted, so the same code path
     * handles both cases. That is why onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(201)
    private void checkStoragePermission(){
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (selectMode) {
                // In select mode only the already-selected images are previewed, so no MediaStore
                // query is needed.
                setImageList(results);
                refreshPhotoList();
            } else {
                // Re-armed so handleCursor accepts the first cursor this loader delivers.
                pendingLoad = true;
                getSupportLoaderManager().initLoader(0, null, this);
            }
        } else {
            EasyPermissions.requestPermissions(this,
                    "示例应用需要获取您手机的外部存储读权限来更好的为您服务",
                    201, perms);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Without read access nothing can be shown, so confirming the dialog closes the screen.
        permissionDialog = DialogUtils.createSingleButtonDialog(this, "", StringUtils2.getString(R.string.mh_str_permission_tip),
                StringUtils2.getString(R.string.mh_str_permission_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog(permissionDialog);
                        finish();
                    }
                });
        DialogUtils.showDialog(permissionDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to onPermissionsGranted/onPermissionsDenied and to
        // the method annotated with request code 201.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_position", position);
        outState.putBoolean("select_mode", selectMode);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };
        // Keeps only rows whose path contains a dot. DATE_ADDED DESC puts the newest images first.
        String selection = MediaStore.Images.Media.DATA + " like '%.%' ";
        return new ImageCursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        handleCursor(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * The pendingLoad flag lets only the first cursor after a load request build the pager.
     * Cursors delivered later, for example when the media store changes, are ignored, so the pages
     * and the current position stay stable.
     */
    public void handleCursor(Loader<Cursor> loader, Cursor data) {
        if (pendingLoad) {
            pendingLoad = false;
            ArrayList<Uri> uris = new ArrayList<Uri>(data.getCount());
            // The loader may hand back a cursor that has already been read, so it is rewound to
            // before the first row.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                // 查询到当前的图片路径
                String path = data.getString(data.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                // Rows whose file no longer exists are skipped. Page indices therefore count only
                // existing files and can differ from cursor row numbers.
                if (file.exists()) {
                    uris.add(Uri.fromFile(file));
                }
            }
            setImageList(uris);
            refreshPhotoList();
        }
    }

    private void updateSelectionUi() {
        // The count shows only when something is selected. For example, 3 items give "(3)" inside
        // the formatted label, and 0 gives an empty string and a disabled button.
        sendButton.setText(StringUtils2.getFormattedString(R.string.mh_str_review_select_num, new Object[] {results.size() == 0 ? "" : "(" + results.size() + ")"}));
        sendButton.setEnabled(results.size() > 0);
    }

    private void setImageList(ArrayList<Uri> uris) {
        // On an empty or null list the method returns early, so the pager gets no adapter and the
        // back and send buttons get no listeners.
        if (CollectionUtils.isEmpty(uris)) {
            return;
        }

        this.selectedUris = new ArrayList<Uri>(uris);

        updateSelectionUi();
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The adapter is created only once. Later calls replace selectedUris, but the pager keeps
        // the list it was first given.
        if (pager.getAdapter() == null) {
            pager.setAdapter(new PreviewPagerAdapter(selectedUris));
        }
        pager.setCurrentItem(position, false);
        pager.setOnPageChangeListener(this);
        // Guards a position left over from the intent or saved state that is past the end of the
        // list. The checkbox is set before its listener is attached on the first call, so this
        // doesn't count as a user toggle.
        if (position < uris.size()) {
            selectCheckBox.setChecked(results.contains(selectedUris.get(position)));
        }
        selectCheckBox.setOnCheckedChangeListener(this);
        // One-based display: position 2 of 10 pages shows "3/10".
        countText.setText(String.format("%d/%d", position + 1, pager.getAdapter().getCount()));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (updatingCheckState) {
            return;
        }
        if (buttonView.getId() == R.id.select) {
            Uri uri = ((PreviewPagerAdapter) pager.getAdapter()).getUriAt(position);
            // updateSelection may refuse the change. The box is then flipped back under
            // updatingCheckState so the revert doesn't re-enter this method.
            boolean isSuccess = updateSelection(uri, isChecked);
            if (!isSuccess) {
                updatingCheckState = true;
                selectCheckBox.setChecked(!isChecked);
                updatingCheckState = false;
            } else {
                if (isChecked) {
                    StatisticsReporter.reportClickWithPage("b_ek9d0zhu", getCid());
                    // Builds only the view for the adapter's last index, so it relies on the newly
                    // selected uri being the last entry the thumbnail adapter sees.
                    // refreshPhotoList must have created thumbnailAdapter first.
                    addLastThumbnail();
                } else {
                    StatisticsReporter.reportClickWithPage("b_jrdf9gnh", getCid());
                    removeThumbnail(uri);
                }
            }
            updateSelectionUi();
        }

    }

    @Override
    public void onPageSelected(int index) {
        position = index;
        // Syncs the checkbox to the new page without it being treated as the user selecting or
        // deselecting.
        updatingCheckState = true;
        Uri uri = ((PreviewPagerAdapter) pager.getAdapter()).getUriAt(index);
        selectCheckBox.setChecked(results.contains(uri));
        updatingCheckState = false;
        countText.setText(String.format("%d/%d", index + 1, pager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onBackPressed() {
        // Returns OK instead of cancelling, so selection changes made here are kept by the caller.
        finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finishWithResult(Activity.RESULT_OK);
        } else if (id == R.id.send) {
            StatisticsReporter.reportClickWithPage("b_wwmejtmh", getCid());
            finishWithResult(Activity.RESULT_OK);
        } else if (id == R.id.btn_delete) {
            // Each thumbnail's delete button carries its Uri as its tag; see removeThumbnail.
            Uri uri = (Uri) v.getTag();
            updateSelection(uri, false);
            removeThumbnail(uri);
            // If the pager is showing the image just removed, its checkbox is unchecked to match.
            syncCheckState(uri);
            updateSelectionUi();
            StatisticsReporter.reportClickWithPage("b_vcgk9n0v", getCid());
        }
    }

    /**
     * Rebuilds every thumbnail from `results` and keeps a fresh adapter for later single
     * additions. It then scrolls fully right so the latest selection is visible.
     */
    private void refreshPhotoList() {
        photoList.removeAllViews();
        thumbnailAdapter = new PictureGridAdapter(this, results, this);
        for (int i=0; i<thumbnailAdapter.getCount(); i++) {
            photoList.addView(thumbnailAdapter.createView(i));
        }
        photoListContainer.fullScroll(ScrollView.FOCUS_RIGHT);
    }

    /* 当前页的uri与给定uri一致时，按是否已选中同步checkbox状态 */
    private void syncCheckState(Uri uri) {
        if (uri != null && pager.getAdapter() != null) {
            PreviewPagerAdapter pagerAdapter = (PreviewPagerAdapter) pager.getAdapter();
            Uri curUri = pagerAdapter.getUriAt(position);
            if (curUri == null) {
                return;
            }
            // Uris are compared by their string form, matching how removeThumbnail matches
            // delete-button tags.
            if (uri.toString().equals(curUri.toString())) {
                updatingCheckState = true;
                selectCheckBox.setChecked(results.contains(uri));
                updatingCheckState = false;
            }
        }
    }

    private void addLastThumbnail() {
        photoList.addView(thumbnailAdapter.createView(thumbnailAdapter.getCount() - 1));
        photoListContainer.fullScroll(ScrollView.FOCUS_RIGHT);
    }

    private void removeThumbnail(Uri uri) {
        if ((uri != null) && (photoList != null)) {
            // Matches are gathered first and removed afterwards. Removing inside the index loop
            // would shift later children down and skip the next one. Every thumbnail whose tag
            // matches is removed, so duplicates all go.
            LinkedList<View> list = new LinkedList<View>();
            for(int i=0; i<photoList.getChildCount(); i++) {
                View child = photoList.getChildAt(i);
                if (child != null) {
                    View deleteBtn = child.findViewById(R.id.btn_delete);
                    Object object = deleteBtn.getTag();
                    if (object != null && TextUtils.equals(uri.toString(),object.toString())) {
                        list.add(child);
                    }
                }
            }
            for (View v : list) {
                int index = photoList.indexOfChild(v);
                if (index != -1) {
                    photoList.removeViewAt(index);
                    if (photoListContainer != null) {
                        photoListContainer.fullScroll(ScrollView.FOCUS_RIGHT);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the only result handled. If the other screen reports it came from an
        // upload, this screen finishes with that result instead of updating.
        if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            if (data != null) {
                if (data.getBooleanExtra("key_isfromupload", false)) {
                    finishWithResults(true);
                } else {
                    // The returned list replaces `results`. The thumbnail row, the send label and
                    // the current page's checkbox are then rebuilt to match it.
                    results = data.getParcelableArrayListExtra("results");
                    refreshPhotoList();
                    updateSelectionUi();
                    if (pager.getAdapter() != null) {
                        updatingCheckState = true;
                        selectCheckBox.setChecked(results.contains(((PreviewPagerAdapter) pager.getAdapter()).getUriAt(position)));
                        updatingCheckState = false;
                    }
                }
            }
        }
    }


    /**
     * Pages are PhotoViews keyed by the view itself. instantiateItem returns the view,
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    public class PreviewPagerAdapter extends PagerAdapter {

        private ArrayList<Uri> uris;

        public PreviewPagerAdapter(ArrayList<Uri> uris) {
            this.uris = uris;
        }

        public View createPage(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(CommonImagePreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Uri uri = uris.get(position);

            // Each page loads its image scaled to fit the screen dimensions from AppInfo2,
            // centered inside the view.
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(uri.toString(), new Object[0]).resize(AppInfo2.screenWidth, AppInfo2.screenHeight).centerInside().cachePolicy(false, false).into(imageView);
            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.uris != null ? this.uris.size() : 0;
        }

        /**
         * Returns null for an index outside the list or for a null list, instead of throwing.
         * Callers such as syncCheckState check for this.
         */
        public Uri getUriAt(int position) {
            if (this.uris != null) {
                if (position >= 0 && position < this.uris.size()) {
                    return this.uris.get(position);
                }
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
