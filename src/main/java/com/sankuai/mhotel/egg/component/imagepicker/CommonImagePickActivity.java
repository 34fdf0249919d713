/*
 * Lets the user pick up to a limit of images from the device's external image store. The images
 * are shown newest first in a grid whose first cell is a camera tile, above a strip of thumbnails
 * for the current picks and a complete button that returns them. onCreate reads the limit, binds
 * the views and checks storage permission, and the loader starts only once that permission is
 * held. Each finished load goes through handleCursor into PictureAdapter and rebuilds the
 * thumbnail strip. Checking or unchecking a cell, deleting a thumbnail, or coming back from
 * preview or camera (request code 1) changes the inherited results list, then the grid cells, the
 * strip and the complete button are resynced from it.
 */
package com.sankuai.mhotel.egg.component.imagepicker;

import android.Manifest;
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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.picture.ImageGridItem;
import com.sankuai.mhotel.egg.component.imagepicker.picture.ImagePickBaseActivity;
import com.sankuai.mhotel.egg.component.imagepicker.picture.PictureGridAdapter;
import com.sankuai.mhotel.egg.component.imagepicker.picture.TakePhotoActivity;
import com.sankuai.mhotel.egg.component.tipsview.TipsState;
import com.sankuai.mhotel.egg.component.tipsview.TipsViewUtils;
import com.sankuai.mhotel.egg.global.UriRoutes;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own loader callback, click listener and permission callback, so image loads, the
 * complete, delete and back clicks, and permission results all arrive at this one object.
 */
public class CommonImagePickActivity extends ImagePickBaseActivity implements
        LoaderManager.LoaderCallbacks, View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Static hook read by the PatchProxy.isSupport check at the top of each method; when that
     * check succeeds, PatchProxy.accessDispatch takes the call and the method body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Image grid whose cells are ImageGridItem views; bindView tags each one with its file uri
     * string, and syncGridItem matches on that tag.
     */
    private GridView gridView;
    private LinearLayout completeButton;
    private TextView completeCountText;
    /**
     * Thumbnail strip for results. refreshPhotoList rebuilds it whole, while addLastThumbnail and
     * removeThumbnail edit it in place.
     */
    private LinearLayout photoListLayout;
    /**
     * Scrolled to its right end after every strip change so the newest pick stays in view.
     */
    private HorizontalScrollView photoListScroll;
    /**
     * Null until the first load finishes, then reused for every later load, so any caller that may
     * run earlier checks it for null.
     */
    private PictureAdapter pictureAdapter;
    /**
     * Rebuilt over results by each refreshPhotoList; addLastThumbnail reads its last position to
     * build the newest thumbnail.
     */
    private PictureGridAdapter pictureGridAdapter;
    /**
     * Shared by the permission-denied dialog and the back-confirmation dialog; each creation
     * replaces the previous reference, and it is the dialog the handlers later dismiss.
     */
    private Dialog confirmDialog;

    /**
     * Builds the route intent for this screen and carries the pick limit, which readIntentExtras
     * reads back under the same "lmits" key.
     */
    public static Intent createIntent(int limit) {
        if (PatchProxy.isSupport(new Object[]{new Integer(limit)}, null, CommonImagePickActivity.changeQuickRedirect, true, "4c0dbfec33436d6f159028f3aa640047", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{new Integer(limit)}, null, CommonImagePickActivity.changeQuickRedirect, true, "4c0dbfec33436d6f159028f3aa640047");
        }

        Intent intent = new UriRoutes.ImhotelUriBuilder("image/picker").toIntent();
        intent.putExtra("lmits", limit);
        return intent;
    }

    /**
     * The callbacks are raw-typed, so the loader's data arrives as Object and is cast to the
     * Cursor that ImageCursorLoader produces.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCursor(loader, (Cursor) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, CommonImagePickActivity.changeQuickRedirect, false, "c8c6de0d9316d6611ee8f187948850e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, CommonImagePickActivity.changeQuickRedirect, false, "c8c6de0d9316d6611ee8f187948850e8");
            return;
        }

        super.onCreate(savedInstanceState);

        // The limit has to be read before updateCompleteButton, because the count text is
        // formatted with it, and the views have to be bound before the button or the loading tip
        // is touched.
        readIntentExtras();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setToolbarTitle(R.string.mh_str_review_image_pick_label);
        setBackClickListener(this);
        findViews();

        // The empty view is installed only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            gridView.setEmptyView(getLayoutInflater().inflate(
                    R.layout.mh_picture_empty_view, null));
        }

        updateCompleteButton();
        // Called last because it may start the loader at once, and the load result needs gridView
        // to be already bound.
        checkStoragePermission();
    }

    /**
     * Request code 201 ties this method to the requestPermissions call below; when EasyPermissions
     * later reports that 201 was granted, it runs this method again and the granted branch starts
     * the loader.
     */
    @AfterPermissionGranted(201)
    private void checkStoragePermission() {
        if (PatchProxy.isSupport(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "59ee5e852cf724b3203c75a328a46721", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "59ee5e852cf724b3203c75a328a46721");
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With permission held, the loading tip is shown, and handleCursor or onLoaderReset
        // removes it when the loader (id 0) reports back.
        if (EasyPermissions.hasPermissions(this, perms)) { /* 判断是否有权限 */
            TipsViewUtils.attachTip(contentLayout, TipsState.LOADING_MORE_VERTICAL);
            getSupportLoaderManager().initLoader(0, null, this);
        } else {
            // Without permission nothing is loaded yet; the answer comes back through
            // onRequestPermissionsResult as code 201.
            EasyPermissions.requestPermissions(this, "示例商户端需要获取您手机的外部存储写权限来更好的为您服务",
                    201, perms);
        }
    }

    /**
     * Reached when storage permission is refused; the screen cannot load images, so a
     * single-button notice is shown, and its listener gets this activity.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode),perms}, this, CommonImagePickActivity.changeQuickRedirect, false, "c1138248e0ebe0e60c9d09b15ce05b4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),perms}, this, CommonImagePickActivity.changeQuickRedirect, false, "c1138248e0ebe0e60c9d09b15ce05b4e");
            return;
        }

        confirmDialog = DialogUtils.createSingleButtonDialog(this, "",
                StringUtils2.getString(R.string.mh_str_permission_tip),
                StringUtils2.getString(R.string.mh_str_permission_know), new ImagePickClickListener(
                        this));

        DialogUtils.showDialog(confirmDialog);
    }

    /**
     * Dismisses the permission notice held in confirmDialog and closes the screen without setting
     * a result.
     */
    public final void onPermissionDeniedConfirmed(View view){
        if (PatchProxy.isSupport(new Object[]{view}, this, CommonImagePickActivity.changeQuickRedirect, false, "6732a6f4f3bdfef2d4af9352a724fda9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, CommonImagePickActivity.changeQuickRedirect, false, "6732a6f4f3bdfef2d4af9352a724fda9");
            return;
        }
        DialogUtils.dismissDialog(confirmDialog);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode),permissions,grantResults}, this, CommonImagePickActivity.changeQuickRedirect, false, "e02d420baeab69abc03b4f3bfedc9091", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),permissions,grantResults}, this, CommonImagePickActivity.changeQuickRedirect, false, "e02d420baeab69abc03b4f3bfedc9091");
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result is forwarded so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and rerun the @AfterPermissionGranted(201) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),intent}, this, CommonImagePickActivity.changeQuickRedirect, false, "a510f55e280f9a937c0c1e7980ef88a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),intent}, this, CommonImagePickActivity.changeQuickRedirect, false, "a510f55e280f9a937c0c1e7980ef88a0");
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 is used both by startPreview and by the camera tile, so returns from
        // either screen come through here and replace the whole selection.
        if (resultCode == RESULT_OK && requestCode == 1 && intent != null) {
            results = intent.getParcelableArrayListExtra("results");

            if (pictureAdapter != null) {
                // Notifying a change makes the grid rebind, so each cell's checked state is read
                // again from the new results.
                pictureAdapter.notifyDataSetChanged();
            }

            // The button count and the thumbnail strip are rebuilt from the replaced results,
            // because the other screen may have added or removed picks.
            updateCompleteButton();
            refreshPhotoList();
        }
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "d0d42a7a01c7049acfb74a406993946b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "d0d42a7a01c7049acfb74a406993946b");
            return;
        }

        Intent intent = getIntent();
        // Defaults to 9 picks when the extra is absent.
        limit = intent.getIntExtra("lmits", 9);
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "66fe008aef40b797ce3109cf8dc75551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "66fe008aef40b797ce3109cf8dc75551");
            return;
        }

        gridView = (GridView) findViewById(R.id.gridview);
        completeCountText = (TextView) findViewById(R.id.btn_complete_txt);
        completeButton = (LinearLayout) findViewById(R.id.btn_complete);
        // Only the complete button is wired here; delete and back clicks also end up in onClick,
        // told apart by view id.
        completeButton.setOnClickListener(this);

        photoListLayout = (LinearLayout) findViewById(R.id.photo_list);
        photoListScroll = (HorizontalScrollView) findViewById(R.id.photo_list_container);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id),args}, this, CommonImagePickActivity.changeQuickRedirect, false, "c6c12797ecf3a3e00a476d1636563e53", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(new Object[]{new Integer(id),args}, this, CommonImagePickActivity.changeQuickRedirect, false, "c6c12797ecf3a3e00a476d1636563e53");
        }

        // Newest images come first; only _ID and DATA are fetched, and those are the two columns
        // bindView reads.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        String[] projection = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA
        };

        // Keeps only rows whose file path contains a dot: for example "/sdcard/DCIM/a.jpg"
        // matches, while a path with no dot anywhere is dropped.
        final String sel = MediaStore.Images.Media.DATA + " like '%" + "." + "%' ";
        return new ImageCursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, sel, null, sortOrder);
    }

    /**
     * The first load creates the adapter and attaches it to the grid. Later loads pass the new
     * cursor to the existing adapter through swapCursor.
     */
    public void handleCursor(Loader<Cursor> loader, Cursor data) {
        if (PatchProxy.isSupport(new Object[]{loader,data}, this, CommonImagePickActivity.changeQuickRedirect, false, "507efacb6de465b1014bbbf6890fa7ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader,data}, this, CommonImagePickActivity.changeQuickRedirect, false, "507efacb6de465b1014bbbf6890fa7ec");
            return;
        }

        // Each finished load ends the loading state, whether it is the first load or a later
        // requery.
        TipsViewUtils.detachTips(contentLayout, TipsState.LOADING_MORE_VERTICAL);

        if (pictureAdapter == null) {
            pictureAdapter = new PictureAdapter(this, data);
            gridView.setAdapter(pictureAdapter);
        } else {
            pictureAdapter.swapCursor(data);
        }

        // The strip is rebuilt after every load so it shows the current results alongside the
        // newly bound grid.
        refreshPhotoList();
    }

    /**
     * Hands null to swapCursor so the adapter stops using the cursor the loader is about to release. The
     * loading tip is cleared too, in case no load ever finished.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, CommonImagePickActivity.changeQuickRedirect, false, "910eb4f80cead29ca7f55b1cc8cb9c4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, CommonImagePickActivity.changeQuickRedirect, false, "910eb4f80cead29ca7f55b1cc8cb9c4b");
            return;
        }

        TipsViewUtils.detachTips(contentLayout, TipsState.LOADING_MORE_VERTICAL);
        if (pictureAdapter != null) {
            pictureAdapter.swapCursor(null);
        }
    }

    private void updateCompleteButton() {
        if (PatchProxy.isSupport(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "380620d60248fa7028b06e7f1ef7f647", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "380620d60248fa7028b06e7f1ef7f647");
            return;
        }

        // With 3 picks and a limit of 9, the text is formatted with 3 and 9, it is shown, and the
        // button is enabled; with an empty selection the count is 0, the text is hidden and the
        // button is disabled.
        completeCountText
                .setVisibility(CollectionUtils.isEmpty(results) ? View.GONE : View.VISIBLE);
        completeCountText.setText(StringUtils2.getFormattedString(
                R.string.mh_str_review_complete_num, CollectionUtils.isEmpty(results) ? 0
                        : results.size(), limit));
        completeButton.setEnabled(!CollectionUtils.isEmpty(results));
    }

    private void refreshPhotoList() {
        if (PatchProxy.isSupport(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "e3f639d860ad059b1054dcd151a6209a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "e3f639d860ad059b1054dcd151a6209a");
            return;
        }

        // The strip is rebuilt from scratch: all thumbnails are dropped, a fresh adapter is made
        // over results, and one view is added per position in order, so the strip order follows
        // results.
        photoListLayout.removeAllViews();
        pictureGridAdapter = new PictureGridAdapter(this, results, this);
        for (int i = 0; i < pictureGridAdapter.getCount(); ++i) {
            photoListLayout.addView(pictureGridAdapter.createView(i));
        }

        photoListScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    private void syncGridItem(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, CommonImagePickActivity.changeQuickRedirect, false, "143a88e7d91f623f04ac7c30bd8291fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, CommonImagePickActivity.changeQuickRedirect, false, "143a88e7d91f623f04ac7c30bd8291fb");
            return;
        }

        // Returns quietly if it is called before the views exist or without a uri.
        if (uri == null || gridView == null) {
            return;
        }

        // Only the cells currently on screen are children of the grid; cells scrolled away pick up
        // the new state from results when bindView rebinds them.
        for (int i = 0; i < gridView.getChildCount(); ++i) {
            View view = gridView.getChildAt(i);
            // The tag is the uri string that bindView set, so this finds the one visible cell
            // showing this file and stops at the first match.
            if (view != null && view.getTag() != null && uri.toString().equals(view.getTag())) {
                ((ImageGridItem) view).setPreventSelectListener(true);
                ((ImageGridItem) view).setChecked(results.contains(uri));
                ((ImageGridItem) view).setPreventSelectListener(false);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, CommonImagePickActivity.changeQuickRedirect, false, "ab4b1e12fa7c6b3c1b6589b88a007748", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, CommonImagePickActivity.changeQuickRedirect, false, "ab4b1e12fa7c6b3c1b6589b88a007748");
            return;
        }

        // The complete button, the thumbnail delete buttons and the toolbar back button all share
        // this handler.
        switch (view.getId()) {
            case R.id.btn_complete: {
                StatisticsReporter.reportClickWithPage("b_xy0gwsox", getCid());
                Intent intent = new Intent();
                // Returns the full results list to the caller under "selected" with RESULT_OK.
                intent.putExtra("selected", results);
                setResult(RESULT_OK, intent);
                finish();
            }
                break;

            // The delete button's tag is the Uri of its thumbnail. updateSelection runs first, so
            // that syncGridItem then reads a results list without this uri and unchecks the
            // matching grid cell.
            case R.id.btn_delete: {
                Uri uri = (Uri) view.getTag();
                updateSelection(uri, false);
                removeThumbnail(uri);
                syncGridItem(uri);
                updateCompleteButton();
                StatisticsReporter.reportClickWithPage("b_vg4trw8o", getCid());
            }
                break;
            case R.id.toolbar_back: {
                StatisticsReporter.reportClickWithPage("b_t5uxep12", getCid());
                // Back does not leave at once; it opens a two-button confirmation held in
                // confirmDialog.
                confirmDialog = DialogUtils.createTwoButtonDialog(this, null,
                        StringUtils2.getString(R.string.mh_str_review_upload_list_cancel_message),
                        StringUtils2.getString(R.string.mh_str_review_upload_list_sure),
                        StringUtils2.getString(R.string.mh_str_review_upload_list_goon),
                        new View.OnClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "fe579df20370ec2ef852846777bb3ef1", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "fe579df20370ec2ef852846777bb3ef1");
                                    return;
                                }
                                StatisticsReporter.reportClickWithPage("b_7ror80r1", getCid());
                                DialogUtils.dismissDialog(confirmDialog);
                                // The first button dismisses the dialog and goes through
                                // onBackPressed, so the home-page broadcast below still happens
                                // before the screen closes.
                                onBackPressed();
                            }
                        }, new View.OnClickListener() {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ba513a7982f1b2ed5a6d5265137cd4bd", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ba513a7982f1b2ed5a6d5265137cd4bd");
                                    return;
                                }
                                StatisticsReporter.reportClickWithPage("b_zpj8b8dr", getCid());
                                // The second button only dismisses the dialog, and the user stays
                                // on the picker.
                                DialogUtils.dismissDialog(confirmDialog);
                            }
                        });
                DialogUtils.showDialog(confirmDialog);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "eb2a35f1519a6e597455d20e99d05397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "eb2a35f1519a6e597455d20e99d05397");
            return;
        }

        // Only when hopedParams marks a picture-home entry is the "action.from.upload" broadcast
        // sent, with key_isfromupload false.
        if (hopedParams != null && hopedParams.isPictureHome()) {
            Intent intent = new Intent();
            intent.setAction("action.from.upload");
            intent.putExtra("key_isfromupload", false);
            sendBroadcast(intent);
        }

        super.onBackPressed();
    }

    private void addLastThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "3102629a0e35955fd8d6d1e15b5361e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, CommonImagePickActivity.changeQuickRedirect, false, "3102629a0e35955fd8d6d1e15b5361e0");
            return;
        }

        // Needs pictureGridAdapter from an earlier refreshPhotoList, which handleCursor runs
        // before any grid cell exists. It appends a view for the last adapter position, reached
        // right after updateSelection accepted a new check.
        photoListLayout.addView(pictureGridAdapter.createView(pictureGridAdapter.getCount() - 1));
        photoListScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    private void removeThumbnail(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, CommonImagePickActivity.changeQuickRedirect, false, "49d1fbf1954beac67bcc28d1b7febab8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, CommonImagePickActivity.changeQuickRedirect, false, "49d1fbf1954beac67bcc28d1b7febab8");
            return;
        }

        if (uri == null || photoListLayout == null) {
            return;
        }

        // Matches are collected first and removed afterwards. Removing inside the index loop would
        // shift later children: with matches at 2 and 3, removing 2 moves the second match to 2,
        // and the loop would move on to 3 and miss it.
        LinkedList<View> list = new LinkedList<>();

        for (int i = 0; i < photoListLayout.getChildCount(); i++) {
            View view = photoListLayout.getChildAt(i);

            if (view != null) {
                View btnDel = view.findViewById(R.id.btn_delete);
                Object tag = btnDel.getTag();
                // Each thumbnail carries its uri as the tag of its delete button, and the
                // comparison is by string form.
                if (tag != null && TextUtils.equals(uri.toString(), tag.toString())) {
                    list.add(view);
                }
            }
        }

        for (View view : list) {
            int index = photoListLayout.indexOfChild(view);
            if (index != -1) {
                photoListLayout.removeViewAt(index);
                if (photoListScroll != null) {
                    photoListScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }
        }
    }

    private void startPreview(int position, boolean check) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position),new Byte(check?(byte)1:0)}, this, CommonImagePickActivity.changeQuickRedirect, false, "3a153ac56ce7776ad022904b2d976077", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position),new Byte(check?(byte)1:0)}, this, CommonImagePickActivity.changeQuickRedirect, false, "3a153ac56ce7776ad022904b2d976077");
            return;
        }

        // The grid position was already converted to a cursor row by the caller and is passed
        // together with results and the limit; the result comes back under request code 1.
        Intent intent = CommonImagePreviewActivity.createIntent(results, position, limit, check);
        startActivityForResult(intent, 1);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_image_pick;
    }

    @Override
    public String getCid() {
        // Page id passed with every statistics report on this screen.
        return "c_0ze33x6m";
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
    }

    /**
     * Cursor adapter for the grid that puts a camera tile in front of the cursor rows, so outer
     * position n shows cursor row n - 1.
     */
    public class PictureAdapter extends CursorAdapter {
        public ChangeQuickRedirect changeQuickRedirect;

        private LayoutInflater inflater;

        public PictureAdapter(Context context, Cursor cursor) {
            // Auto-requery is off; new data arrives only through swapCursor from handleCursor or
            // onLoaderReset.
            super(context, cursor, false);
            if (PatchProxy.isSupport(new Object[]{CommonImagePickActivity.this,context,cursor}, this, changeQuickRedirect, false, "f1fd9f1eb28a90d3905cf9e7c754dea0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{CommonImagePickActivity.this,context,cursor}, this, changeQuickRedirect, false, "f1fd9f1eb28a90d3905cf9e7c754dea0");
                return;
            }

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8eebdaa5e6d97a7ffd93dc0867ed0693", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8eebdaa5e6d97a7ffd93dc0867ed0693")).intValue();
            }

            // 第一项为拍照入口
            return super.getCount() + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position),convertView,parent}, this, changeQuickRedirect, false, "1befce9595f0dfd0a57b0c3449fda11f", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position),convertView,parent}, this, changeQuickRedirect, false, "1befce9595f0dfd0a57b0c3449fda11f");
            }

            // Position 0 is always the camera tile. Because it has its own view type, any
            // convertView the grid recycles here is a camera tile and can be returned unchanged.
            if (position == 0) {
                if (convertView != null) {
                    return convertView;
                }
                return createFirstItemView(parent);
            }
            // Shifts the outer position to a cursor row: outer position 5 binds cursor row 4.
            return super.getView(position - 1, convertView, parent);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{context,cursor,parent}, this, changeQuickRedirect, false, "61c78fc87e76bda3b3add14249b87c19", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{context,cursor,parent}, this, changeQuickRedirect, false, "61c78fc87e76bda3b3add14249b87c19");
            }

            final ImageGridItem gridItem = new ImageGridItem(context);
            // One listener per created cell. It captures gridItem so a refused check can be
            // reverted on that same cell.
            gridItem.setListener(new ImageGridItem.OnItemActionListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(View view, int position, long imageId, Uri uri) {
                    if (PatchProxy.isSupport(new Object[]{view,new Integer(position),new Long(imageId),uri}, this, changeQuickRedirect, false, "77f5cd02380fdc8201eab550df4cd1b0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view,new Integer(position),new Long(imageId),uri}, this, changeQuickRedirect, false, "77f5cd02380fdc8201eab550df4cd1b0");
                        return;
                    }
                    StatisticsReporter.reportClickWithPage("b_kyt7fo6e", getCid());
                    // The cell's position came from bindView as cursor row + 1, so subtracting 1
                    // recovers the row: the cell at outer position 3 opens the preview at row 2.
                    startPreview(position - 1, false);
                }

                @Override
                public void onItemCheckedChanged(CompoundButton doneButton,
                                                 int position, long imageId, Uri uri, boolean checked) {
                    if (PatchProxy.isSupport(new Object[]{doneButton,new Integer(position),new Long(imageId),uri,new Byte(checked?(byte)1:0)}, this, changeQuickRedirect, false, "93577954b4333407a8dbb9b30a6a2afc", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{doneButton,new Integer(position),new Long(imageId),uri,new Byte(checked?(byte)1:0)}, this, changeQuickRedirect, false, "93577954b4333407a8dbb9b30a6a2afc");
                        return;
                    }

                    // A false result from updateSelection is taken as the change being refused.
                    // The checkbox is set back between setPreventSelectListener(true) and (false)
                    // so the revert is not treated as a new user action.
                    if (!updateSelection(uri, checked)) {
                        gridItem.setPreventSelectListener(true);
                        doneButton.setChecked(!checked);
                        gridItem.setPreventSelectListener(false);
                    } else {
                        // An accepted check appends one thumbnail at the end of the strip; an
                        // accepted uncheck removes every thumbnail tagged with this uri.
                        if (checked) {
                            StatisticsReporter.reportClickWithPage("b_ufb61t1j", getCid());
                            addLastThumbnail();
                        } else {
                            StatisticsReporter.reportClickWithPage("b_phlecu8i", getCid());
                            removeThumbnail(uri);
                        }
                    }

                    // Runs for accepted and refused changes alike, so the count always reflects
                    // results.
                    updateCompleteButton();
                }
            });
            return gridItem;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            if (PatchProxy.isSupport(new Object[]{view,context,cursor}, this, changeQuickRedirect, false, "347f790ab7c5ba360acc7aff5f4d41cd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view,context,cursor}, this, changeQuickRedirect, false, "347f790ab7c5ba360acc7aff5f4d41cd");
                return;
            }

            // The grid cell is keyed by a file uri built from the DATA path. The uri string
            // becomes the tag that syncGridItem matches, and results.contains(uri) decides the
            // checked state.
            if (cursor != null) {
                long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    view.setTag(uri.toString());
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, imageId, uri,
                            results.contains(uri));
                } else {
                    // 图片文件不存在时显示空项
                    ((ImageGridItem) view).setData(cursor.getPosition() + 1, 0L, null, false);
                }
            } else {
                ((ImageGridItem) view).setData(false);
            }
        }

        /**
         * Builds the camera tile, which opens the camera screen only while fewer than limit images
         * are picked.
         */
        private View createFirstItemView(ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, "005388ab80efcaa83eeaf2df9db5d021", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, "005388ab80efcaa83eeaf2df9db5d021");
            }

            View firstItem = inflater.inflate(R.layout.mh_picture_image_grid_item_view_first,
                    parent, false);
            firstItem.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8f0efc089c9d86d106cf48c4155ce836", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8f0efc089c9d86d106cf48c4155ce836");
                        return;
                    }

                    // At the limit, for example 9 picks with a limit of 9, it shows the limit
                    // dialog instead of opening the camera.
                    if (results.size() >= limit) {
                        showLimitDialog();
                    } else {
                        StatisticsReporter.reportClickWithPage("b_f9e824zd", getCid());
                        // The current picks go both into createIntent and under "selected", and
                        // the camera screen answers on request code 1 like the preview does.
                        Intent intent = TakePhotoActivity.createIntent(limit, selected, results,
                                hopedParams);
                        intent.putExtra("selected", results);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            return firstItem;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is the camera tile and type 1 is every image cell; with getViewTypeCount
            // returning 2, the grid never reuses one kind of view for the other.
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }
}
