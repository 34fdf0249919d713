/*
 * Lets the user pick images from the device's external media store in a grid, while the current
 * selection is shown as a horizontal strip and as a count on the complete button. The storage
 * permission is checked first. Once it is held, a cursor loader queries images newest first and
 * fills a cursor adapter. That adapter's first cell opens the camera screen, and each other cell
 * toggles or previews one image. The selection lives in resultImages and is changed through
 * selectImage. Every change has to be mirrored in the strip, the grid checkboxes and the complete
 * button. The preview, upload-list and camera screens all return under one request code, and a
 * returned selection replaces the local one.
 */
package com.sankuai.mhotel.biz.hotelinfo.picture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.hotelinfo.worker.HopedParams;
import com.sankuai.mhotel.egg.bean.picture.PictureHomeBean;
import com.sankuai.mhotel.egg.component.imagepicker.HotfixCursorLoader;
import com.sankuai.mhotel.egg.component.imagepicker.picture.PictureGridAdapter;
import com.sankuai.mhotel.egg.component.tipsview.TipsType;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.AnalyticsUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.DialogUtils2;
import com.sankuai.mhotel.egg.utils.ResourceUtils;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the loader callback for the media query, the click listener for the complete,
 * strip-delete and toolbar-back buttons, and the receiver of EasyPermissions results.
 */
public class ImagePickActivity extends ImagePickBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Its route path matches the "nasa/image/picker" path used by the two intent builders below.
     */
    public static final String URI = "imhotel://merchant.example/nasa/image/picker";
    /**
     * Broadcast action sent when the picker was opened from the picture home: both after an upload
     * finishes and when the user backs out.
     */
    public static final String ACTION_FROM_UPLOAD = "action.from.upload";
    private LinearLayout photoList;
    private GridView imageGridView;
    private TextView btnCompleteTxt;
    private LinearLayout btnComplete;

    private ImageGridAdapter adapter;

    /**
     * Shared by the preview, upload-list and camera screens, so onActivityResult tells them apart
     * only by the "key_isfromupload" extra.
     */
    private static final int REQUEST_CODE_VIEW_IMAGE = 0x0001;
    private Dialog mDialog;
    private PictureGridAdapter pictureViewAdapter;
    private HorizontalScrollView scrollView;
    private static final int RC_EXTERNAL_STORAGE_PERM = 201;

    /**
     * Serializes the params to JSON in the "key_hopedparams" query parameter, which parseUriData
     * reads back on creation.
     */
    public static void startImagePickActivity(Context context, PictureHomeBean hopedParams) {
        context.startActivity(new UriRoutes.ImhotelUriBuilder("nasa/image/picker")
                .appendParam("key_hopedparams", new Gson().toJson(hopedParams))
                .toIntent());
    }

    /**
     * The limit travels under the "lmits" key, the same key startPreviewActivity forwards to the
     * preview screen.
     */
    public static Intent buildIntent(Context context, int limits) {
        Intent intent = new UriRoutes.ImhotelUriBuilder("nasa/image/picker").toIntent();
        intent.putExtra("lmits", limits);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything that reads hopedParams, such as the back handling or the
        // intents built later.
        parseUriData();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setToolbarTitle(R.string.mh_str_review_image_pick_label);
        resetLeftButton(this);
        // Has to come before refreshCompleteButton, which dereferences btnCompleteTxt and
        // btnComplete.
        fetchView();

        // The empty view is attached only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            View view = getLayoutInflater().inflate(R.layout.mh_picture_empty_view, null);
            imageGridView.setEmptyView(view);
        }
        refreshCompleteButton();
        // Loading starts either here or, once the user grants the permission, through the
        // annotated rerun of this method.
        checkStoragePermission();
    }

    @AfterPermissionGranted(RC_EXTERNAL_STORAGE_PERM)
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 已经申请过权限，做想做的事
            TipsViewUtils.showTips(contentLayout, TipsType.LOADING_MORE_VERTICAL);
            // initLoader with id 0 reuses an existing loader of that id and redelivers its last
            // cursor instead of querying again.
            getSupportLoaderManager().initLoader(0, null, this);
        } else {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "星旅管家需要获取您手机的设备信息权限来更好的为您服务", RC_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog's only button closes the picker, since the grid cannot load without storage
        // access.
        mDialog = DialogUtils.createTipsDialog(ImagePickActivity.this, "", ResourceUtils.getString(R.string.mh_str_permission_tip),
                ResourceUtils.getString(R.string.mh_str_permission_know), view -> {
                    DialogUtils.dismiss(mDialog);

                    finish();
                });
        DialogUtils.show(mDialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 把结果交给EasyPermissions框架
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_VIEW_IMAGE && data != null) {
            // 已上传完成：图片首页来源时发送广播并关闭，否则带标记结束
            if (data.getBooleanExtra("key_isfromupload", false)) {
                // When the picker came from the picture home, the returned intent itself is
                // rebroadcast with ACTION_FROM_UPLOAD before the activity closes.
                if (hopedParams != null && hopedParams.isPictureHome()) {
                    data.setAction(ACTION_FROM_UPLOAD);
                    sendBroadcast(data);
                    finish();
                } else {
                    finishWithFlag(true);
                }

                // Returning here skips the selection merge below, because the screen is closing
                // anyway.
                return;
            }

            // The returned "results" list replaces the whole selection. The grid is invalidated so
            // bindView recomputes every check state, and the strip is rebuilt from scratch.
            resultImages = data.getParcelableArrayListExtra("results");
            if (adapter != null) {
                adapter.notifyDataSetInvalidated();
            }
            refreshCompleteButton();
            refreshAdapter();
        }
    }

    private void parseUriData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // Without a data URI, hopedParams keeps whatever value it already had.
        if (uri == null) {
            return;
        }
        String hopedStr = uri.getQueryParameter("key_hopedparams");
        if (!TextUtils.isEmpty(hopedStr)) {
            // Decoded with the shared Gson provider, the same one used to encode hopedParams when
            // forwarding it to other screens.
            hopedParams = MHotelGsonProvider.getInstance().get().fromJson(hopedStr, HopedParams.class);
        }
    }

    private void fetchView() {
        imageGridView = (GridView) findViewById(R.id.gridview);
        btnCompleteTxt = (TextView) findViewById(R.id.btn_complete_txt);
        btnComplete = (LinearLayout) findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
        photoList = (LinearLayout) findViewById(R.id.photo_list);
        scrollView = (HorizontalScrollView) findViewById(R.id.photo_list_container);
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only the id and file path are fetched, and bindView reads both columns by name.
        String[] projection = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA};
        // The selection keeps rows whose path contains a dot, and DATE_ADDED DESC puts the newest
        // images first.
        return new HotfixCursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " like '%.%' ",
                null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        TipsViewUtils.hideTips(contentLayout, new TipsType[]{TipsType.LOADING_MORE_VERTICAL});
        // The first delivery creates the adapter, and later ones swap in the new cursor.
        // swapCursor leaves closing the old cursor to the loader that owns it.
        if (adapter == null) {
            adapter = new ImageGridAdapter(this, data);
            imageGridView.setAdapter(adapter);
        } else {
            adapter.swapCursor(data);
        }
        // The strip is rebuilt after every load so it matches resultImages.
        refreshAdapter();
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        // Dropping the cursor here stops the adapter from touching it after the loader releases
        // it.
        TipsViewUtils.hideTips(contentLayout, new TipsType[]{TipsType.LOADING_MORE_VERTICAL});
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    private void refreshCompleteButton() {
        // The count text is hidden and the button disabled while nothing is selected. Otherwise
        // the text shows the size against the limit, for example 3 of 9.
        btnCompleteTxt.setVisibility(CollectionUtils.isEmpty(resultImages) ? View.GONE : View.VISIBLE);
        btnCompleteTxt.setText(
                ResourceUtils.format(R.string.mh_str_review_complete_num, new Object[]{CollectionUtils.isEmpty(resultImages) ? 0 : resultImages.size(), selectLimits}));
        btnComplete.setEnabled(!CollectionUtils.isEmpty(resultImages));
    }

    private void refreshAdapter() {
        photoList.removeAllViews();

        // Passes this activity as the click listener, so each strip entry's delete button reaches
        // onClick under btn_delete.
        pictureViewAdapter = new PictureGridAdapter(this, resultImages, this);

        for (int i = 0; i < pictureViewAdapter.getCount(); i++) {
            photoList.addView(pictureViewAdapter.createView(i));
        }

        // Scrolls to the right end so the most recently added entry is visible.
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Syncs the checkbox of one cell with the selection. Only attached children are scanned;
     * off-screen cells pick up their state in bindView.
     */
    private void refreshGridView(Uri uri) {
        if (uri == null || imageGridView == null) {
            return;
        }
        for (int i = 0; i < imageGridView.getChildCount(); i++) {
            View view = imageGridView.getChildAt(i);
            if (view == null || view.getTag() == null) {
                continue;
            }

            // Grid tags are URI strings set in bindView, so the comparison is by string. The loop
            // stops at the first match.
            if (uri.toString().equals(view.getTag())) {
                ((ImageGridItem) view).setChecked(resultImages.contains(uri));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_complete) {
            AnalyticsUtils.logEvent("b_xy0gwsox", getCid());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("imhotel://merchant.example/nasa/upload/list"));
            intent.putExtra("selected", resultImages);
            intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(hopedParams));
            // The upload-list screen returns under the shared request code, flagging
            // "key_isfromupload" when the upload is done.
            startActivityForResult(intent, REQUEST_CODE_VIEW_IMAGE);

        } else if (v.getId() == R.id.btn_delete) {
            // The delete button's tag holds the Uri. The image is deselected first, then its strip
            // entry removed, its grid checkbox synced and the count refreshed.
            Uri uri = (Uri) v.getTag();
            selectImage(uri, false);
            relateRemove(uri);
            refreshGridView(uri);
            refreshCompleteButton();

            AnalyticsUtils.logEvent("b_vg4trw8o", getCid());

        } else if (v.getId() == R.id.toolbar_back) {
            AnalyticsUtils.logEvent("b_t5uxep12", getCid());

            // Asks for confirmation before leaving. The confirm button calls onBackPressed so the
            // picture-home broadcast still fires; the other button only dismisses the dialog.
            mDialog = DialogUtils2.createDialog((Activity) ImagePickActivity.this, null, ResourceUtils.getString(R.string.mh_str_review_upload_list_cancel_message),
                    ResourceUtils.getString(R.string.mh_str_review_upload_list_sure),
                    ResourceUtils.getString(R.string.mh_str_review_upload_list_goon), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsUtils.logEvent("b_7ror80r1", ImagePickActivity.this.getCid());
                            DialogUtils.dismiss(mDialog);
                            onBackPressed();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AnalyticsUtils.logEvent("b_zpj8b8dr", ImagePickActivity.this.getCid());
                            DialogUtils.dismiss(mDialog);
                        }
                    });
            DialogUtils.show(mDialog);
        }
    }

    @Override
    public String getCid() {
        return "c_0ze33x6m";
    }

    @Override
    public void onBackPressed() {
        //特殊处理，返回时发送广播
        if (hopedParams != null && hopedParams.isPictureHome()) {
            // Tells picture-home listeners that the user left without uploading, by sending
            // "key_isfromupload" set to false.
            Intent intent = new Intent();
            intent.setAction(ACTION_FROM_UPLOAD);
            intent.putExtra("key_isfromupload", false);
            sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    /**
     * Appends a view for the adapter's last position. It relies on refreshAdapter having built
     * pictureViewAdapter, and on the newly selected image being the last entry that adapter sees.
     */
    private void relateAdd() {
        photoList.addView(pictureViewAdapter.createView(pictureViewAdapter.getCount() - 1));
        scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Removes every strip entry whose delete-button tag matches the URI string; a null URI or a
     * missing strip is ignored.
     */
    private void relateRemove(Uri uri) {
        if (uri == null || photoList == null) {
            return;
        }
        List<View> deleteList = new LinkedList<>();
        for (int i = 0; i < photoList.getChildCount(); i++) {
            View view = photoList.getChildAt(i);
            if (view != null) {
                View v = view.findViewById(R.id.btn_delete);
                Object object = v.getTag();
                if (object != null && TextUtils.equals(uri.toString(), object.toString())) {
                    deleteList.add(view);
                }
            }
        }
        
        // Matches are collected before removal because removing children while indexing shifts the
        // later ones and would skip the next entry.
        for (View view : deleteList) {
            int index = photoList.indexOfChild(view);
            if (index != -1) {
                photoList.removeViewAt(index);
                if (scrollView != null) {
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }
            }
        }
    }

    /**
     * Opens the preview screen with the current selection and limit. When not in select mode, it
     * also passes the cursor position to start from.
     */
    private void startPreviewActivity(int position, boolean isSelectMode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("imhotel://merchant.example/nasa/image/prereview"));
        intent.putExtra("select_mode", isSelectMode);
        intent.putExtra("selected", resultImages);
        intent.putExtra("lmits", selectLimits);
        intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(hopedParams));

        // Only non-select mode carries a position, which the grid computes as orderID - 1. For
        // example, the third image has cursor position 2 and orderID 3, so the preview opens at 2.
        if (!isSelectMode) {
            intent.putExtra("key_position", position);
        }
        startActivityForResult(intent, REQUEST_CODE_VIEW_IMAGE);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_image_pick;
    }

    /**
     * Cursor adapter that puts one camera cell before the media rows.
     */
    class ImageGridAdapter extends CursorAdapter {

        private LayoutInflater inflater;

        public ImageGridAdapter(Context context, Cursor c) {
            // autoRequery is false because fresh cursors arrive through the loader instead.
            super(context, c, false);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // The extra slot is the camera cell, so an empty cursor still yields a count of 1.
            return super.getCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Separate view types stop a recycled camera cell from being handed to bindView as an
            // image cell, or the reverse.
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return convertView == null ? newFirstItemView(parent) : convertView;
            }

            // Positions shift down by one: grid position 5 maps to cursor row 4.
            return super.getView(position - 1, convertView, parent);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The listener captures this item so it can suppress the item's own callback while
            // reverting a rejected check.
            final ImageGridItem view = new ImageGridItem(context);
            view.setListener(new ImageGridItem.ItemListener() {
                @Override
                public void onItemClick(View v, int orderID, long id, Uri uri) {
                    // 预览页
                    AnalyticsUtils.logEvent("b_kyt7fo6e", ImagePickActivity.this.getCid());
                    startPreviewActivity(orderID - 1, false);
                }

                @Override
                public void onItemCheckChanged(CompoundButton buttonView, int orderID, long id, Uri uri, boolean isChecked) {
                    // When selectImage rejects the change, the checkbox is flipped back with the
                    // listener suppressed so the revert does not re-enter this handler. The count
                    // is refreshed in every case.
                    if (!selectImage(uri, isChecked)) {
                        view.setPreventSelectListener(true);
                        buttonView.setChecked(!isChecked);
                        view.setPreventSelectListener(false);
                    } else {
                        if (isChecked) {
                            AnalyticsUtils.logEvent("b_ufb61t1j", getCid());
                            relateAdd();
                        } else {
                            AnalyticsUtils.logEvent("b_phlecu8i", getCid());
                            relateRemove(uri);
                        }
                    }

                    refreshCompleteButton();
                }
            });
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            if (cursor != null) {
                // Reads both columns by name, matching the projection in onCreateLoader.
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String pathStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(pathStr);
                // A row whose file is gone is drawn without a URI and has its tag cleared, so
                // refreshGridView skips it. The order id is cursor position + 1, which matches the
                // cell's grid position.
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    view.setTag(uri.toString());
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, id, uri, resultImages.contains(uri));
                } else {
                    view.setTag(null);
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, 0L, null, false);
                }
            } else {
                ((ImageGridItem) view).setData(false);
            }
        }

        private View newFirstItemView(ViewGroup parent) {
            // Inflates the camera cell; getView reuses its convertView once it exists.
            View view = inflater.inflate(R.layout.mh_picture_image_grid_item_view_first, parent, false);
            view.setOnClickListener(this::openTakePhoto);
            return view;
        }

        private void openTakePhoto(View view) {
            // When the selection has reached selectLimits, for example 9 of 9, showDialog is
            // called instead of opening the camera.
            if (resultImages.size() >= selectLimits) {
                showDialog();
            } else {
                AnalyticsUtils.logEvent("b_f9e824zd", getCid());
                // The camera screen receives the limit, the initial and current selections and
                // hopedParams, and its result comes back under the shared request code.
                Intent intent = TakePhotoActivity.getTakePhotoActivity(selectLimits, initialSelectedImages, resultImages, hopedParams);
                intent.putExtra("selected", resultImages);
                startActivityForResult(intent, REQUEST_CODE_VIEW_IMAGE);
            }
        }
    }

}
