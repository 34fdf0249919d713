/*
 * Full-screen pager for viewing pictures one at a time. A checkbox adds the shown picture to the
 * inherited resultUris or removes it, a counter shows the current page, a send button shows the
 * selection size, and a horizontal strip holds thumbnails of the selected pictures. After storage
 * read permission is granted, select mode pages through resultUris directly. The other mode
 * queries MediaStore for all images, newest first, and pages through those whose file exists.
 * Checkbox changes go through selectImage, and the strip and send button are updated to match.
 * Send opens an upload list screen for a result, whose reply either ends this screen with an
 * upload result or replaces the selection.
 */
package com.sankuai.mhotel.biz.picture;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.model.CollectionUtils;
import com.sankuai.xm.ui.imagepick.ImageCursorLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.sankuai.mhotel.egg.utils.Analytics;
import pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;

public class ImagePreviewActivity extends ImagePickBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, PermissionCallbacks {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the page on screen; restored from "key_position" and kept in step by
     * onPageSelected.
     */
    private int currentPosition = 0;
    private ImageView backButton;
    /**
     * True pages through the current selection, false loads the device gallery. onCreate defaults
     * to true only when a Bundle exists without the key; with no Bundle at all, this initial false
     * stays.
     */
    private boolean selectMode = false;
    private TextView countText;
    private CompoundButton selectCheckBox;
    private Button sendButton;
    private HackyViewPager viewPager;
    /**
     * Lets onLoadFinished build the pager only from the first cursor after initLoader, so later
     * cursor deliveries are ignored.
     */
    private boolean needsLoad = true;
    /**
     * Copy of the list the pager shows; unlike resultUris, selecting or unselecting does not
     * change it.
     */
    private ArrayList<Uri> previewUris;
    // Set while the checkbox is changed from code so onCheckedChanged ignores it
    private boolean suppressCheckCallback;
    private HorizontalScrollView photoListScroll;
    private LinearLayout photoListContainer;
    /**
     * Rebuilt from resultUris in rebuildThumbnails; addThumbnail asks it for its last item.
     */
    private ThumbnailAdapter thumbnailAdapter;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{loader, data}, this, changeQuickRedirect, false, 12850)) {
            PatchProxy.accessDispatchVoid(new Object[]{loader, data}, this, changeQuickRedirect, false, 12850);
        } else if (this.needsLoad) {
            // Cleared first so that a cursor the loader delivers again does not rebuild the pager.
            this.needsLoad = false;
            ArrayList<Uri> data2 = new ArrayList<>(data.getCount());
            // Moves to before the first row so every row is read, even if the cursor was moved
            // earlier.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                File file = new File(data.getString(data.getColumnIndex("_data")));
                // Rows whose file no longer exists on disk are skipped, so the pager can show
                // fewer pictures than the cursor holds.
                if (file.exists()) {
                    data2.add(Uri.fromFile(file));
                }
            }
            showPreviews(data2);
            rebuildThumbnails();
        }
    }

    @Override
    protected final int getContentLayoutId() {
        return R.layout.review_fragment_image_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12843)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12843);
            return;
        }
        super.onCreate(savedInstanceState);
        // Reset on each creation so a recreated activity accepts one fresh load.
        this.needsLoad = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Without a saved state, the launching Intent's extras supply key_position and
        // select_mode.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            this.currentPosition = savedInstanceState.getInt("key_position", 0);
            this.selectMode = savedInstanceState.getBoolean("select_mode", true);
        }
        this.backButton = (ImageView) findViewById(R.id.back);
        this.countText = (TextView) findViewById(R.id.count);
        this.selectCheckBox = (CompoundButton) findViewById(R.id.select);
        this.sendButton = (Button) findViewById(R.id.send);
        this.viewPager = (HackyViewPager) findViewById(R.id.pager);
        findViewById(R.id.title).setClickable(false);
        findViewById(R.id.bottom).setClickable(false);
        this.photoListScroll = (HorizontalScrollView) findViewById(R.id.photo_list_container);
        this.photoListContainer = (LinearLayout) findViewById(R.id.photo_list);
        // Loading starts only after the views are bound, because showPreviews and
        // rebuildThumbnails use them.
        checkStoragePermission();
    }

    /**
     * The annotation makes EasyPermissions call this method again once request 201 is granted, so
     * the loading branch runs after the user accepts.
     */
    @AfterPermissionGranted(201)
    private void checkStoragePermission() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12844)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12844);
            return;
        }
        String[] perms = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // In select mode no query is needed: the pager shows resultUris and the strip is built
            // from the same list.
            if (this.selectMode) {
                showPreviews(this.resultUris);
                rebuildThumbnails();
                return;
            }
            // Re-armed before initLoader so onLoadFinished processes the cursor that follows.
            this.needsLoad = true;
            getSupportLoaderManager().initLoader(0, null, this);
            return;
        }
        // Explanation text that EasyPermissions shows the user when asking for the permission.
        String rationale = "\u793a\u4f8b\u5e94\u7528\u9700\u8981\u83b7\u53d6\u60a8\u624b\u673a\u7684\u8bbe\u5907\u4fe1\u606f\u6743\u9650\u6765\u66f4\u597d\u7684\u4e3a\u60a8\u670d\u52a1";
        // 201 must match the @AfterPermissionGranted code on this method.
        EasyPermissions.requestPermissions(this, rationale, 201, perms);
    }

    /**
     * Left empty because the annotated method is called again on grant and does the work.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), list}, this, changeQuickRedirect, false, 12846)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(requestCode), list}, this, changeQuickRedirect, false, 12846);
        } else {
            // Without storage access there is nothing to preview, so the screen closes.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 12847)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 12847);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so EasyPermissions can call the granted or denied callbacks
        // and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 12848)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 12848);
            return;
        }
        super.onSaveInstanceState(outState);
        // Only the page and mode are added here; the base class saves the selection itself.
        outState.putInt("key_position", this.currentPosition);
        outState.putBoolean("select_mode", this.selectMode);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the id and file path of external images whose path contains a dot, newest first
        // by date_added. onLoadFinished reads only the _data column.
        return new ImageCursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, "_data like '%.%' ", null, "date_added DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Shows the count in brackets only when it is nonzero, so 3 selected puts "(3)" in the label,
     * and an empty selection disables sending.
     */
    private void updateSendButton() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12852)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12852);
            return;
        }
        this.sendButton.setText(getString(R.string.review_select_num, new Object[]{this.resultUris.size() == 0 ? "" : "(" + this.resultUris.size() + ")"}));
        this.sendButton.setEnabled(this.resultUris.size() > 0);
    }

    /**
     * Does nothing when CollectionUtils reports the list empty, so no listeners are attached then.
     * The pager adapter is created only on the first call; later calls just re-sync the position,
     * checkbox and counter.
     */
    private void showPreviews(ArrayList<Uri> datas) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 12853)) {
            PatchProxy.accessDispatchVoid(new Object[]{datas}, this, changeQuickRedirect, false, 12853);
        } else if (!CollectionUtils.isEmpty(datas)) {
            this.previewUris = new ArrayList<>(datas);
            updateSendButton();
            this.backButton.setOnClickListener(this);
            this.sendButton.setOnClickListener(this);
            if (this.viewPager.getAdapter() == null) {
                this.viewPager.setAdapter(new PreviewPagerAdapter(this, this.previewUris));
            }
            this.viewPager.setCurrentItem(this.currentPosition, false);
            this.viewPager.setOnPageChangeListener(this);
            // Guards the lookup so a restored position past the end, such as 5 with 3 pictures,
            // leaves the checkbox unchanged.
            if (this.currentPosition < datas.size()) {
                // On the first call the checkbox listener is not yet attached, so setting the
                // initial state here does not reach selectImage.
                this.selectCheckBox.setChecked(this.resultUris.contains(this.previewUris.get(this.currentPosition)));
            }
            this.selectCheckBox.setOnCheckedChangeListener(this);
            // The counter is 1-based, so position 0 of 12 pictures reads "1/12".
            this.countText.setText(String.format("%d/%d", new Object[]{Integer.valueOf(this.currentPosition + 1), Integer.valueOf(this.viewPager.getAdapter().getCount())}));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{buttonView, Boolean.valueOf(isChecked)}, this, changeQuickRedirect, false, 12854)) {
            PatchProxy.accessDispatchVoid(new Object[]{buttonView, Boolean.valueOf(isChecked)}, this, changeQuickRedirect, false, 12854);
        } else if (!this.suppressCheckCallback && buttonView.getId() == R.id.select) {
            // Relies on currentPosition, kept current by onPageSelected, to find the picture on
            // screen.
            Uri uri = ((PreviewPagerAdapter) this.viewPager.getAdapter()).getUri(this.currentPosition);
            // On success, the strip and send button follow the new state.
            if (selectImage(uri, isChecked)) {
                if (isChecked) {
                    Analytics.sendEvent(getString(R.string.cid_review_preview_photo), getString(R.string.act_review_image_pick_select_picture));
                    addThumbnail(uri);
                } else {
                    Analytics.sendEvent(getString(R.string.cid_review_preview_photo), getString(R.string.act_review_image_pick_unselect_picture));
                    removeThumbnail(uri);
                }
                updateSendButton();
                return;
            }
            // When selectImage refuses, as at the limit, the box is flipped back under the
            // suppress flag so the revert is not handled as a new user action.
            this.suppressCheckCallback = true;
            this.selectCheckBox.setChecked(!isChecked);
            this.suppressCheckCallback = false;
            updateSendButton();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 12857)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 12857);
            return;
        }
        this.currentPosition = position;
        // The flag makes the checkbox only reflect the new page's state, so changing pages never
        // selects or unselects a picture.
        this.suppressCheckCallback = true;
        this.selectCheckBox.setChecked(this.resultUris.contains(((PreviewPagerAdapter) this.viewPager.getAdapter()).getUri(position)));
        this.suppressCheckCallback = false;
        this.countText.setText(String.format("%d/%d", new Object[]{Integer.valueOf(position + 1), Integer.valueOf(this.viewPager.getAdapter().getCount())}));
    }

    @Override
    public void onBackPressed() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12858)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12858);
        } else {
            // Back returns the current selection as a successful result rather than cancelling.
            finishWithResults(RESULT_OK);
        }
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 12859)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 12859);
            return;
        }
        int id = view.getId();
        if (id == R.id.back) {
            finishWithResults(RESULT_OK);
        } else if (id == R.id.send) {
            // Send opens the upload list screen through a VIEW intent. The selection goes as
            // "selected" and hoped params as JSON, the same keys ImagePickBaseActivity.onCreate
            // reads. Request code 1 is the one onActivityResult checks.
            String host = "imhotel://mhotel.example/nasa/upload";
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(host + "/list"));
            intent.putExtra("selected", this.resultUris);
            intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(this.hopedParams));
            Analytics.sendEvent(getString(R.string.cid_review_preview_photo), getString(R.string.act_review_image_pick_click_ok));
            startActivityForResult(intent, 1);
        } else if (id == R.id.btn_delete) {
            // Each delete button in the strip carries its picture's Uri as a tag, which
            // removeThumbnail also matches on.
            Uri uri = (Uri) view.getTag();
            // The return value can be ignored because an unselect request always returns true.
            selectImage(uri, false);
            removeThumbnail(uri);
            removePreviewUri(uri);
            updateSendButton();
            Analytics.sendEvent(getString(R.string.cid_review_preview_photo), getString(R.string.act_review_image_unselect_bottom_picture));
        }
    }

    /**
     * Leaves previewUris unchanged. If the removed picture is on screen, it sets the checkbox from
     * resultUris, which unchecks it once the picture is gone.
     */
    private void removePreviewUri(Uri uri) {
        boolean checked = false;
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 12861)) {
            PatchProxy.accessDispatchVoid(new Object[]{uri}, this, changeQuickRedirect, false, 12861);
        } else if (uri != null && this.viewPager.getAdapter() != null) {
            Uri cur = ((PreviewPagerAdapter) this.viewPager.getAdapter()).getUri(this.currentPosition);
            if (cur != null && uri.toString().equals(cur.toString())) {
                if (this.resultUris.contains(uri)) {
                    checked = true;
                }
                // This call is not wrapped in the suppress flag, so onCheckedChanged runs. With
                // the picture already removed, selectImage returns true and removeThumbnail finds
                // no view to remove.
                this.selectCheckBox.setChecked(checked);
            }
        }
    }

    private void rebuildThumbnails() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12860)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12860);
            return;
        }
        // Discards every strip view and builds a new adapter over resultUris, adding one thumbnail
        // per item before scrolling the strip.
        this.photoListContainer.removeAllViews();
        this.thumbnailAdapter = new ThumbnailAdapter(this, this.resultUris, this);
        for (int i = 0; i < this.thumbnailAdapter.getCount(); i++) {
            this.photoListContainer.addView(this.thumbnailAdapter.createThumbnail(i));
        }
        this.photoListScroll.fullScroll(66);
    }

    private void addThumbnail(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12862)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 12862);
            return;
        }
        // Takes the new view from the adapter's last index, so it expects the adapter's count to
        // include the URI that selectImage has just appended to the end of resultUris.
        this.photoListContainer.addView(this.thumbnailAdapter.createThumbnail(this.thumbnailAdapter.getCount() - 1));
        this.photoListScroll.fullScroll(66);
    }

    private void removeThumbnail(Uri uri) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 12863)) {
            PatchProxy.accessDispatchVoid(new Object[]{uri}, this, changeQuickRedirect, false, 12863);
            return;
        }
        // Scans the strip's children by the Uri tag on each delete button, comparing string forms,
        // and removes only the first match. With no match the strip is left as it was.
        int size = this.photoListContainer.getChildCount();
        int i = 0;
        while (i < size) {
            Object o = this.photoListContainer.getChildAt(i).findViewById(R.id.btn_delete).getTag();
            if (uri == null || o == null || !uri.toString().equals(o.toString())) {
                i++;
            } else {
                this.photoListContainer.removeViewAt(i);
                this.photoListScroll.fullScroll(66);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 12864)) {
            PatchProxy.accessDispatchVoid(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 12864);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the send request (code 1) with data is handled.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            // When the upload screen reports an upload, this screen also ends and passes the flag
            // on to its own caller.
            if (data.getBooleanExtra(KEY_IS_FROM_UPLOAD, false)) {
                finishWithUploadResult(true);
                return;
            }
            // Otherwise the selection returned by the upload list replaces the local one, and the
            // strip, button and checkbox are rebuilt from it.
            this.resultUris = data.getParcelableArrayListExtra("results");
            rebuildThumbnails();
            updateSendButton();
            if (this.viewPager.getAdapter() != null) {
                this.selectCheckBox.setChecked(this.resultUris.contains(((PreviewPagerAdapter) this.viewPager.getAdapter()).getUri(this.currentPosition)));
            }
        }
    }
}
