/*
 * Gallery picker for choosing images to upload. Once read-storage permission is held, a cursor
 * loader queries MediaStore and ImageGridAdapter shows the rows in a grid. The chosen URIs live in
 * resultUris and are mirrored in a bottom thumbnail strip and in the count on the complete button.
 * The complete button and the preview open other screens by deep link with request code 1.
 * onActivityResult then either closes after an upload or takes back the edited selection and
 * refreshes the grid, strip and button. HopedParams arrive as JSON in the launching URI's
 * key_hopedparams parameter and are passed on as JSON to each screen opened from here.
 */
package com.sankuai.mhotel.biz.picture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.biz.picture.worker.HopedParams;
import com.sankuai.mhotel.egg.bean.picture.PictureHomeBean;
import com.sankuai.mhotel.egg.global.DeepLinkBuilder;
import com.sankuai.model.CollectionUtils;
import com.sankuai.xm.ui.imagepick.ImageCursorLoader;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import com.sankuai.mhotel.egg.bean.nativemodules.DialogFactory;
import com.sankuai.mhotel.egg.utils.Analytics;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

public class ImagePickActivity extends ImagePickBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, PermissionCallbacks {
    /**
     * Patch hook: each guarded method runs its own body unless PatchProxy.isSupport claims its id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private GridView gridView;
    private ImageGridAdapter adapter;
    private ThumbnailAdapter thumbnailAdapter;
    private TextView completeText;
    private LinearLayout completeButton;
    private LinearLayout thumbnailList;
    private HorizontalScrollView thumbnailScroll;
    private LinearLayout progressContainer;
    /**
     * Confirmation dialog built when the toolbar back arrow is pressed.
     */
    private Dialog dialog;

    @Override
    protected final int getContentLayoutId() {
        return R.layout.review_activity_image_pick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13040)) {
            super.onCreate(savedInstanceState);
            // Runs first, so hopedParams is set before the loader or any click reads it.
            initialPickParams();
            // 131072 is WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM.
            getWindow().setFlags(131072, 131072);
            setToolbarTitleRes(R.string.review_image_pick_label);
            setBackClickListener(this);
            initialUI();
            // The empty view is added beside the grid in the grid's parent layout.
            ViewGroup gridParent = (ViewGroup) this.gridView.getParent();
            View emptyView = getLayoutInflater().inflate(R.layout.review_empty_image_view, gridParent, false);
            gridParent.addView(emptyView);
            this.gridView.setEmptyView(emptyView);
            // Sets the button from the current selection before any images are loaded.
            updateCompleteButton();
            // Called last because the loader callbacks use gridView, progressContainer and the
            // thumbnail views that are set up above.
            checkStoragePermission();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13040);
    }

    /**
     * EasyPermissions calls this method again once request 201 is granted, so the loader also
     * starts after a later grant.
     */
    @AfterPermissionGranted(201)
    private void checkStoragePermission() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13041)) {
            String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
            if (EasyPermissions.hasPermissions(this, permissions)) {
                // Loader id 0. If a loader with that id already exists, LoaderManager reuses it
                // instead of creating a new one.
                getSupportLoaderManager().initLoader(0, null, this);
                return;
            } else {
                EasyPermissions.requestPermissions(this, "示例应用需要获取您手机的设备信息权限来更好的为您服务", 201, permissions);
                return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13041);
    }

    /**
     * Left empty because the annotated checkStoragePermission already starts loading when access
     * is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(requestCode), list}, this, changeQuickRedirect, false, 13043)) {
            // Denying storage access closes the picker.
            finish();
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), list}, this, changeQuickRedirect, false, 13043);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 13044)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // EasyPermissions turns the raw result into onPermissionsGranted, onPermissionsDenied
            // and the annotated method.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 13044);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 13045)) {
            super.onActivityResult(requestCode, resultCode, data);
            // -1 is RESULT_OK. Request code 1 is shared by the complete button and the preview, so
            // both come back through here.
            if (resultCode == -1 && requestCode == 1 && data != null) {
                if (data.getBooleanExtra("key_isfromupload", false)) {
                    // Outside the picture-home flow the base class reports success. Inside it, the
                    // returned intent is rebroadcast under action.from.upload and the picker
                    // closes.
                    if (this.hopedParams == null || !this.hopedParams.isPictureHome()) {
                        finishWithUploadResult(true);
                        return;
                    }
                    data.setAction("action.from.upload");
                    sendBroadcast(data);
                    finish();
                    return;
                }
                // Otherwise the returned "results" list replaces the selection, and the grid is
                // invalidated so its checks match it.
                this.resultUris = data.getParcelableArrayListExtra("results");
                if (this.adapter != null) {
                    this.adapter.notifyDataSetInvalidated();
                }
                updateCompleteButton();
                rebuildThumbnails();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 13045);
    }

    private void initialPickParams() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13046)) {
            Uri dataUri = getIntent().getData();
            if (dataUri != null) {
                // A missing or empty parameter leaves hopedParams unchanged.
                String jsonStr = dataUri.getQueryParameter("key_hopedparams");
                if (!TextUtils.isEmpty(jsonStr)) {
                    this.hopedParams = MHotelGsonProvider.getInstance().get().fromJson(jsonStr, HopedParams.class);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13046);
    }

    private void initialUI() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13047)) {
            this.gridView = (GridView) findViewById(R.id.gridview);
            this.completeText = (TextView) findViewById(R.id.btn_complete_txt);
            this.completeButton = (LinearLayout) findViewById(R.id.btn_complete);
            this.completeButton.setOnClickListener(this);
            this.thumbnailList = (LinearLayout) findViewById(R.id.photo_list);
            this.thumbnailScroll = (HorizontalScrollView) findViewById(R.id.photo_list_container);
            this.progressContainer = (LinearLayout) findViewById(R.id.progress_container);
            this.gridView.setOnScrollListener(new GridScrollListener(this));
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13047);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects _id and _data for every image whose path contains a dot, newest first by
        // date_added.
        return new ImageCursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, "_data like '%.%' ", null, "date_added DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, 13050)) {
            if (this.adapter != null) {
                // The adapter drops its cursor when the loader resets, so the grid stops using
                // data that is no longer valid.
                this.adapter.swapCursor(null);
            }
            this.progressContainer.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{loader}, this, changeQuickRedirect, false, 13050);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, false, 13049)) {
            if (this.adapter == null) {
                // The adapter is created on the first load only; later loads swap the new cursor
                // into it.
                this.adapter = new ImageGridAdapter(this, this, data);
                this.gridView.setAdapter(this.adapter);
            } else {
                this.adapter.swapCursor(data);
            }
            // The strip is rebuilt after every load so it matches resultUris.
            rebuildThumbnails();
            this.progressContainer.setVisibility(8);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{loader, data}, this, changeQuickRedirect, false, 13049);
    }

    private void updateCompleteButton() {
        boolean z = false;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13051)) {
            int i;
            TextView textView = this.completeText;
            // Example: 3 chosen with pickLimit 9 shows the text formatted from 3 and 9 and enables
            // the button. A null or empty selection hides the text, formats 0 and disables the
            // button.
            if (CollectionUtils.isEmpty(this.resultUris)) {
                i = 8;
            } else {
                i = 0;
            }
            textView.setVisibility(i);
            TextView textView2 = this.completeText;
            Object[] objArr = new Object[2];
            objArr[0] = Integer.valueOf(CollectionUtils.isEmpty(this.resultUris) ? 0 : this.resultUris.size());
            objArr[1] = Integer.valueOf(this.pickLimit);
            textView2.setText(getString(R.string.review_complete_num, objArr));
            LinearLayout linearLayout = this.completeButton;
            if (!CollectionUtils.isEmpty(this.resultUris)) {
                z = true;
            }
            linearLayout.setEnabled(z);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13051);
    }

    private void rebuildThumbnails() {
        int i = 0;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13052)) {
            // Rebuilt from scratch: every view is removed, a new adapter is built over resultUris,
            // and one view is added per item in list order.
            this.thumbnailList.removeAllViews();
            this.thumbnailAdapter = new ThumbnailAdapter(this, this.resultUris, this);
            while (i < this.thumbnailAdapter.getCount()) {
                this.thumbnailList.addView(this.thumbnailAdapter.getView(i));
                i++;
            }
            // 66 is View.FOCUS_RIGHT, which scrolls the strip to its end so the last thumbnail is
            // visible.
            this.thumbnailScroll.fullScroll(66);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13052);
    }

    /**
     * Only the grid's current children are examined. The first child whose tag string equals the
     * URI's text gets its check set from resultUris; a null URI or a missing grid does nothing.
     */
    private void syncGridItem(Uri uri) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 13053)) {
            if (uri != null && this.gridView != null) {
                int i = 0;
                while (i < this.gridView.getChildCount()) {
                    View child = this.gridView.getChildAt(i);
                    if (child == null || child.getTag() == null || !uri.toString().equals(child.getTag())) {
                        i++;
                    } else {
                        ((ImageGridItem) child).setChecked(this.resultUris.contains(uri));
                        return;
                    }
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{uri}, this, changeQuickRedirect, false, 13053);
    }

    @Override
    public void onClick(View v) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13054)) {
            int id = v.getId();
            // Opens the upload list with the selection and the params as JSON, using request 1 so
            // onActivityResult handles the outcome.
            if (id == R.id.btn_complete) {
                Analytics.track(getString(R.string.cid_review_image_pick), getString(R.string.act_review_image_pick_click_ok));
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("imhotel://app.example/nasa/upload/list"));
                intent.putExtra("selected", this.resultUris);
                intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(this.hopedParams));
                startActivityForResult(intent, 1);
                return;
            } else if (id == R.id.btn_delete) {
                // The delete button's tag holds its image's Uri. The steps run in order: deselect,
                // remove its strip view, update the grid cell, then refresh the button.
                Uri removeUri = (Uri) v.getTag();
                selectImage(removeUri, false);
                removeThumbnailView(removeUri);
                syncGridItem(removeUri);
                updateCompleteButton();
                Analytics.track(getString(R.string.cid_review_image_pick), getString(R.string.act_review_image_unselect_bottom_picture));
                return;
            } else if (id == R.id.toolbar_back) {
                Analytics.track(getString(R.string.cid_review_image_pick), getString(R.string.act_review_image_click_back));
                // The confirm and cancel actions are handled by the two listener objects passed
                // here.
                this.dialog = DialogFactory.createDialog(this, null, getString(R.string.review_uploadlist_cancel_message), getString(R.string.review_uploadlist_sure), getString(R.string.review_uploadlist_goon), new ConfirmClickListener(this), new CancelClickListener(this));
                this.dialog.show();
                return;
            } else {
                return;
            }
        }
        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 13054);
    }

    public static void launch(Context context, PictureHomeBean beans) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context, beans}, null, changeQuickRedirect, true, 13038)) {
            // Writes the same query parameter that initialPickParams reads, so the bean's JSON
            // must parse as HopedParams.
            context.startActivity(new DeepLinkBuilder("nasa/image/picker").putParam("key_hopedparams", new Gson().toJson(beans)).build());
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context, beans}, null, changeQuickRedirect, true, 13038);
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13055)) {
            // Only in the picture-home flow does going back broadcast action.from.upload with
            // key_isfromupload set to false, before the normal back handling runs.
            if (this.hopedParams != null && this.hopedParams.isPictureHome()) {
                Intent intent = new Intent();
                intent.setAction("action.from.upload");
                intent.putExtra("key_isfromupload", false);
                sendBroadcast(intent);
            }
            super.onBackPressed();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13055);
    }

    // Adds the thumbnail of the most recently selected image to the bottom strip.
    private void appendLastThumbnail() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13056)) {
            // Needs a thumbnailAdapter holding at least one item. With an empty adapter,
            // getCount() - 1 is -1.
            this.thumbnailList.addView(this.thumbnailAdapter.getView(this.thumbnailAdapter.getCount() - 1));
            this.thumbnailScroll.fullScroll(66);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 13056);
    }

    /**
     * Thumbnails are matched by the tag on each thumbnail's delete button, compared as strings.
     * Only the first match is removed, and a null URI removes nothing.
     */
    private void removeThumbnailView(Uri uri) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 13057)) {
            int i = 0;
            while (i < this.thumbnailList.getChildCount()) {
                Object tag = this.thumbnailList.getChildAt(i).findViewById(R.id.btn_delete).getTag();
                if (uri == null || tag == null || !uri.toString().equals(tag.toString())) {
                    i++;
                } else {
                    this.thumbnailList.removeViewAt(i);
                    this.thumbnailScroll.fullScroll(66);
                    return;
                }
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{uri}, this, changeQuickRedirect, false, 13057);
    }

    /**
     * Opens the preview with the selection, the limit, the params as JSON and the starting
     * position. It uses request 1, so the edited selection comes back through onActivityResult.
     */
    private void openPreview(int position, boolean clickitem) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(position), new Boolean(false)}, this, changeQuickRedirect, false, 13058)) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("imhotel://app.example/nasa/image/prereview"));
            intent.putExtra("select_mode", false);
            intent.putExtra("selected", this.resultUris);
            intent.putExtra("lmits", this.pickLimit);
            intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(this.hopedParams));
            intent.putExtra("key_position", position);
            startActivityForResult(intent, 1);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(position), new Boolean(false)}, this, changeQuickRedirect, false, 13058);
    }
}
