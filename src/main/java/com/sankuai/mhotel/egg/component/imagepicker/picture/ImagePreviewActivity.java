/*
 * Full-screen image preview where the user pages through photos, ticks them into a selection, and
 * forwards that selection to an upload screen. After the storage read permission is confirmed, the
 * pager is fed either with the inherited selection list (select mode) or with every existing
 * gallery image found through a cursor loader. The check box, the count label, the send button and
 * the horizontal thumbnail strip all mirror the shared results list. The suppressCheck flag
 * separates user taps from programmatic check-box updates. The result of the upload screen either
 * closes this activity or replaces the selection and rebuilds the strip.
 */
package com.sankuai.mhotel.egg.component.imagepicker.picture;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.imagepicker.ImageCursorLoader;
import com.sankuai.mhotel.biz.picture.HackyViewPager;
import com.sankuai.mhotel.egg.component.photoview.PhotoView;
import com.sankuai.mhotel.egg.global.AppInfo2;
import com.sankuai.mhotel.egg.service.bitmapfacade.BitmapFacade;
import com.sankuai.mhotel.egg.service.json.MHotelGsonProvider;
import com.sankuai.mhotel.egg.utils.DialogUtils;
import com.sankuai.mhotel.egg.utils.StatisticsReporter;
import com.sankuai.mhotel.egg.utils.StringUtils2;
import com.sankuai.model.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own loader, page, click, check-box and permission callback, so all these events
 * change the same fields on the main thread.
 */
public class ImagePreviewActivity extends ImagePickBaseActivity implements LoaderManager.LoaderCallbacks, ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {
    /**
     * Every method first asks PatchProxy whether a dispatched replacement exists; if it does, that
     * replacement runs and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backView;
    private TextView countView;
    private CompoundButton selectBox;
    private Button sendButton;
    private HackyViewPager pager;
    /**
     * Index of the page currently shown in the pager. It is restored from saved state or intent
     * extras and kept current by onPageSelected.
     */
    private int position;
    /**
     * Copy of the list handed to showPhotos; it stays null until a non-empty list arrives.
     */
    private ArrayList<Uri> photoUris;
    /**
     * Kept so the dialog's own button handler can dismiss it before finishing.
     */
    private Dialog permissionDialog;

    /**
     * While true, onCheckedChanged ignores check-box events, so a programmatic setChecked does not
     * add or remove a selection a second time.
     */
    private boolean suppressCheck;

    //照片列表
    private HorizontalScrollView photoListContainer;
    /**
     * Holds one thumbnail view per selected Uri; each delete button inside a thumbnail carries its
     * Uri as the view tag.
     */
    private LinearLayout photoList;
    /**
     * True shows only the current selection. False shows the whole gallery through the loader.
     */
    private boolean selectMode;

    /**
     * Rebuilt over results by refreshThumbnails; addLastThumbnail reads its last position.
     */
    private PictureGridAdapter thumbnailAdapter;
    /**
     * Makes readPhotoUris act on a single delivery of the cursor, even if the loader reports its
     * result again.
     */
    private boolean needsLoad;

    /**
     * Defaults: first page, gallery mode, and a cursor still to be read. onCreate may override the
     * first two.
     */
    public ImagePreviewActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8edcdbd845cbf98163c6c65c1233b16e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8edcdbd845cbf98163c6c65c1233b16e");
            return;
        }
        this.position = 0;
        this.selectMode = false;
        this.needsLoad = true;
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        readPhotoUris(loader, (Cursor) obj);
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.mh_activity_image_preview;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c3fbfe70eff439794e1cdaddb3065f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c3fbfe70eff439794e1cdaddb3065f4");
            return;
        }
        super.onCreate(bundle);
        needsLoad = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            position = bundle.getInt("key_position", 0);
            selectMode = bundle.getBoolean("select_mode", true);
        }

        backView = (ImageView) findViewById(R.id.back);
        countView = (TextView) findViewById(R.id.count);
        selectBox = (CompoundButton) findViewById(R.id.select);
        sendButton = (Button) findViewById(R.id.send);
        pager = (HackyViewPager) findViewById(R.id.pager);
        // Making the title and bottom bars non-clickable stops them from handling taps themselves.
        findViewById(R.id.title).setClickable(false);
        findViewById(R.id.bottom).setClickable(false);

        photoListContainer = (HorizontalScrollView) findViewById(R.id.photo_list_container);
        photoList = (LinearLayout) findViewById(R.id.photo_list);
        // Photos are shown only after this permission check, so the views found above must be
        // bound first.
        checkStoragePermission();
    }

    /**
     * EasyPermissions calls this method again after request code 201 is granted, so the
     * show-or-load branch runs once the permission exists.
     */
    @AfterPermissionGranted(201)
    private void checkStoragePermission() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a0bd063f052126f313cfd07782c94236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a0bd063f052126f313cfd07782c94236");
            return;
        }
        String[] strArr = {"android.permission.READ_EXTERNAL_STORAGE"};
        if (EasyPermissions.hasPermissions(this, strArr)) {
            // In select mode the pager shows the inherited selection directly. Otherwise the
            // gallery cursor is loaded, and readPhotoUris shows it when it arrives.
            if (this.selectMode) {
                showPhotos(this.results);
                refreshThumbnails();
            } else {
                // Re-armed so the cursor from this load is processed even if an earlier one was
                // already read.
                this.needsLoad = true;
                getSupportLoaderManager().initLoader(0, null, this);
            }
        } else {
            // Asks for the read permission with request code 201, so the annotated method above is
            // the one called back.
            EasyPermissions.requestPermissions(this, "\u793a\u4f8b\u5e94\u7528\u9700\u8981\u83b7\u53d6\u60a8\u624b\u673a\u7684\u5916\u90e8\u5b58\u50a8\u8bfb\u6743\u9650\u6765\u66f4\u597d\u7684\u4e3a\u60a8\u670d\u52a1", 201, strArr);
        }
    }

    @Override
    public void onPermissionsDenied(int i2, List<String> list) {
        Object[] objArr = {Integer.valueOf(i2), list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4eb9d3b56e2ffccd0574f0a401b534a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4eb9d3b56e2ffccd0574f0a401b534a");
            return;
        }
        Dialog dialogCreateSingleButtonDialog = DialogUtils.createSingleButtonDialog(this, "", StringUtils2.getString(R.string.mh_str_permission_tip), StringUtils2.getString(R.string.mh_str_permission_know), view -> {
            Object[] objArr2 = {view};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "b734df6f136f433c39cb05995f10dc59", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "b734df6f136f433c39cb05995f10dc59");
            } else {
                DialogUtils.dismissDialog(permissionDialog);
                finish();
            }
        });
        this.permissionDialog = dialogCreateSingleButtonDialog;
        DialogUtils.showDialog(dialogCreateSingleButtonDialog);
    }

    @Override
    public void onRequestPermissionsResult(int i2, @NonNull String[] strArr, @NonNull int[] iArr) {
        Object[] objArr = {Integer.valueOf(i2), strArr, iArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3a045887497fd7c6baab4d5f88a57460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3a045887497fd7c6baab4d5f88a57460");
            return;
        }
        super.onRequestPermissionsResult(i2, strArr, iArr);
        EasyPermissions.onRequestPermissionsResult(i2, strArr, iArr, this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fbb684d77cb8cd89fefd7ea782b7bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fbb684d77cb8cd89fefd7ea782b7bf0");
            return;
        }
        super.onSaveInstanceState(bundle);
        bundle.putInt("key_position", this.position);
        bundle.putBoolean("select_mode", this.selectMode);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i2, Bundle bundle) {
        Object[] objArr = {Integer.valueOf(i2), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ce2bad4be45b0a951a36d9da162bdc9", 4611686018427387904L)) {
            return (Loader) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ce2bad4be45b0a951a36d9da162bdc9");
        }
        String[] strArr = {"_id", "_data"};
        return new ImageCursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr, "_data like '%.%' ", null, "date_added DESC");
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Turns the cursor into file Uris, skipping rows whose file no longer exists on disk. A
     * gallery of 10 rows with 2 deleted files therefore shows 8 pages, and position indexes into
     * that filtered list.
     */
    public void readPhotoUris(Loader<Cursor> loader, Cursor cursor) {
        Object[] objArr = {loader, cursor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "57fc2e08ab79f8677f148c14a5107aa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "57fc2e08ab79f8677f148c14a5107aa2");
            return;
        }
        if (this.needsLoad) {
            // Cleared before reading, so a second delivery of the same cursor is ignored.
            this.needsLoad = false;
            ArrayList<Uri> arrayList = new ArrayList<>(cursor.getCount());
            // Rewinding to before the first row makes the loop start at row 0 even if the cursor
            // was moved earlier.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(cursor.getColumnIndex("_data")));
                if (file.exists()) {
                    arrayList.add(Uri.fromFile(file));
                }
            }
            showPhotos(arrayList);
            refreshThumbnails();
        }
    }

    /**
     * Writes the selection count into the send button text, for example 3 selections produce "(3)"
     * and none produce an empty string. The button is enabled only while at least one Uri is
     * selected.
     */
    private void updateSelectionUi() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fe2dba571b20b6cd38bed3532a749b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fe2dba571b20b6cd38bed3532a749b3");
        } else {
            this.sendButton.setText(StringUtils2.getFormattedString(R.string.mh_str_review_select_num, new Object[]{this.results.size() == 0 ? "" : "(" + this.results.size() + ")"}));
            boolean z;
            Button button = this.sendButton;
            if (this.results.size() > 0) {
                z = true;
            } else {
                z = false;
            }
            button.setEnabled(z);
        }
    }

    /**
     * An empty or null list leaves everything unbound: no adapter, no listeners and no count
     * label. The pager adapter is created only the first time, and later calls just reposition the
     * pager.
     */
    private void showPhotos(ArrayList<Uri> arrayList) {
        Object[] objArr = {arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff76f51bb1743e70583f92e57912fa6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff76f51bb1743e70583f92e57912fa6b");
            return;
        }
        if (!CollectionUtils.isEmpty(arrayList)) {
            this.photoUris = new ArrayList<>(arrayList);
            updateSelectionUi();
            this.backView.setOnClickListener(this);
            this.sendButton.setOnClickListener(this);
            if (this.pager.getAdapter() == null) {
                this.pager.setAdapter(new PhotoPagerAdapter(this.photoUris));
            }
            // Jumps to the restored position without animation. The page-change listener is
            // attached afterwards, so this jump does not pass through onPageSelected.
            this.pager.setCurrentItem(this.position, false);
            this.pager.setOnPageChangeListener(this);
            int i2 = this.position;
            // Guards against a restored position beyond the list, for example position 12 with 10
            // photos, before reading the Uri for the check box.
            if (i2 < arrayList.size()) {
                this.selectBox.setChecked(this.results.contains(this.photoUris.get(i2)));
            }
            // The check-box listener is attached only after the initial state is set, so that
            // setChecked does not count as a user tap.
            this.selectBox.setOnCheckedChangeListener(this);
            // The label is one-based: position 2 of 10 photos shows "3/10".
            this.countView.setText(String.format("%d/%d", new Object[]{Integer.valueOf(this.position + 1), Integer.valueOf(this.pager.getAdapter().getCount())}));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Object[] objArr = {compoundButton, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4fd8a8ffc8abbddc30e32c5a8a2cc3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4fd8a8ffc8abbddc30e32c5a8a2cc3a");
        } else if (this.suppressCheck) {
        } else {
            if (compoundButton.getId() == R.id.select) {
                Uri uri = ((PhotoPagerAdapter) this.pager.getAdapter()).getUri(this.position);
                if (!updateSelection(uri, z)) {
                    this.suppressCheck = true;
                    this.selectBox.setChecked(!z);
                    this.suppressCheck = false;
                } else if (z) {
                    StatisticsReporter.reportClickWithPage("b_ek9d0zhu", getCid());
                    // Creates the view for the thumbnail adapter's last position, so it expects
                    // the newly selected Uri to appear last there.
                    addLastThumbnail();
                } else {
                    StatisticsReporter.reportClickWithPage("b_jrdf9gnh", getCid());
                    removeThumbnail(uri);
                }
                updateSelectionUi();
            }
        }
    }

    @Override
    public void onPageScrolled(int i2, float f2, int i3) {

    }

    @Override
    public void onPageSelected(int i2) {
        Object[] objArr = {Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91830b74771e636808505815f9120c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91830b74771e636808505815f9120c18");
            return;
        }
        this.position = i2;
        this.suppressCheck = true;
        // getUri returns null for an out-of-range index; contains(null) then leaves the box
        // unchecked.
        this.selectBox.setChecked(this.results.contains(((PhotoPagerAdapter) this.pager.getAdapter()).getUri(i2)));
        this.suppressCheck = false;
        this.countView.setText(String.format("%d/%d", new Object[]{Integer.valueOf((i2 + 1)), Integer.valueOf(this.pager.getAdapter().getCount())}));
    }

    @Override
    public void onPageScrollStateChanged(int i2) {

    }

    @Override
    public void onPermissionsGranted(int i2, List<String> list) {
    }

    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "976bf2b370f125968ac18191961e3627", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "976bf2b370f125968ac18191961e3627");
        } else {
            finishWithResult(-1);
        }
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "790d106ee09673c411c80acea69634b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "790d106ee09673c411c80acea69634b4");
            return;
        }
        int id = view.getId();
        if (id == R.id.back) {
            finishWithResult(-1);
        } else if (id == R.id.send) {
            // Opens the upload list through an implicit VIEW intent carrying the selection and the
            // hopedParams as Gson JSON. Request code 1 is the one onActivityResult checks.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("imhotel://app.example/nasa/upload/list"));
            intent.putExtra("selected", this.results);
            intent.putExtra("key_hopedparams", MHotelGsonProvider.getInstance().get().toJson(this.hopedParams));
            StatisticsReporter.reportClickWithPage("b_wwmejtmh", getCid());
            startActivityForResult(intent, 1);
        } else if (id == R.id.btn_delete) {
            // Each delete button's tag holds the Uri of its thumbnail. The selection is dropped
            // first so that syncCheckBox reads the updated results when it unticks the box for the
            // visible page.
            Uri uri = (Uri) view.getTag();
            updateSelection(uri, false);
            removeThumbnail(uri);
            syncCheckBox(uri);
            updateSelectionUi();
            StatisticsReporter.reportClickWithPage("b_vcgk9n0v", getCid());
        }
    }

    /**
     * Rebuilds the whole strip from results, discarding old views, then scrolls to the end; 66 is
     * View.FOCUS_RIGHT. Must run again whenever results is replaced, because the adapter is built
     * over the list object present at this call.
     */
    private void refreshThumbnails() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "075c59692c0411688b236b3e63688eb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "075c59692c0411688b236b3e63688eb4");
            return;
        }
        this.photoList.removeAllViews();
        this.thumbnailAdapter = new PictureGridAdapter(this, this.results, this);
        for (int i2 = 0; i2 < this.thumbnailAdapter.getCount(); i2++) {
            this.photoList.addView(this.thumbnailAdapter.createView(i2));
        }
        this.photoListContainer.fullScroll(66);
    }

    /**
     * Refreshes the check box only when the given Uri is the page on screen, comparing Uris by
     * their string form. A deletion of a thumbnail for another page leaves the box alone.
     */
    private void syncCheckBox(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "052a924aa808ebb8dc09d535b6e46943", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "052a924aa808ebb8dc09d535b6e46943");
            return;
        }
        if (!(uri == null || this.pager.getAdapter() == null)) {
            Uri uri2 = ((PhotoPagerAdapter) this.pager.getAdapter()).getUri(this.position);
            if (uri2 == null) {
                return;
            }
            if (uri.toString().equals(uri2.toString())) {
                this.suppressCheck = true;
                this.selectBox.setChecked(this.results.contains(uri));
                this.suppressCheck = false;
            }
        }
    }

    private void addLastThumbnail() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "773e951d6b037f922350cc57df7028f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "773e951d6b037f922350cc57df7028f7");
            return;
        }
        LinearLayout linearLayout = this.photoList;
        PictureGridAdapter pictureGridAdapter = this.thumbnailAdapter;
        linearLayout.addView(pictureGridAdapter.createView(pictureGridAdapter.getCount() - 1));
        this.photoListContainer.fullScroll(66);
    }

    /**
     * Finds every thumbnail whose delete-button tag matches the Uri as a string, so duplicates are
     * all removed. Matches are collected first and removed afterwards, which keeps the child
     * indexes valid while scanning.
     */
    private void removeThumbnail(Uri uri) {
        Object[] objArr = {uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ff154d74d476e7bd35a58b69bd308e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ff154d74d476e7bd35a58b69bd308e8");
        } else if (uri != null && this.photoList != null) {
            LinkedList linkedList = new LinkedList();
            for (int i2 = 0; i2 < this.photoList.getChildCount(); i2++) {
                View childAt = this.photoList.getChildAt(i2);
                if (childAt != null) {
                    Object tag = childAt.findViewById(R.id.btn_delete).getTag();
                    if (tag != null && TextUtils.equals(uri.toString(), tag.toString())) {
                        linkedList.add(childAt);
                    }
                }
            }
            Iterator iterator = linkedList.iterator();
            while (iterator.hasNext()) {
                View view = (View) iterator.next();
                int iIndexOfChild = this.photoList.indexOfChild(view);
                // indexOfChild returns -1 for a view that is no longer a child, so such a view is
                // skipped instead of being removed by a wrong index.
                if (iIndexOfChild != -1) {
                    this.photoList.removeViewAt(iIndexOfChild);
                    HorizontalScrollView horizontalScrollView = this.photoListContainer;
                    if (horizontalScrollView != null) {
                        horizontalScrollView.fullScroll(66);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        Object[] objArr = {Integer.valueOf(i2), Integer.valueOf(i3), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c9bc6196ebe2d615eeed68dab567d28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c9bc6196ebe2d615eeed68dab567d28");
            return;
        }
        super.onActivityResult(i2, i3, intent);
        if (i3 == -1 && i2 == 1 && intent != null) {
            if (intent.getBooleanExtra("key_isfromupload", false)) {
                finishWithResults(true);
                return;
            }
            this.results = intent.getParcelableArrayListExtra("results");
            refreshThumbnails();
            updateSelectionUi();
            // The adapter may be missing if no photos were ever shown, so the check-box sync is
            // skipped in that case.
            if (this.pager.getAdapter() != null) {
                this.suppressCheck = true;
                this.selectBox.setChecked(this.results.contains(((PhotoPagerAdapter) this.pager.getAdapter()).getUri(this.position)));
                this.suppressCheck = false;
            }
        }
    }

    @Override
    public String getCid() {
        return "c_kexwm38w";
    }

    /**
     * Pages built on demand, one zoomable image per Uri. The list passed in is kept by reference,
     * not copied.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        public ChangeQuickRedirect changeQuickRedirect;
        private ArrayList<Uri> photoUris;


        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i2) {
            return createPage(viewGroup, i2);
        }

        public PhotoPagerAdapter(ArrayList<Uri> arrayList) {
            Object[] objArr = {ImagePreviewActivity.this, arrayList};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c0d918e42fd7602d20f4807e446cfbab", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c0d918e42fd7602d20f4807e446cfbab");
                return;
            }
            this.photoUris = arrayList;
        }

        /**
         * Loads the Uri's image resized to fit the screen, centered inside a PhotoView. It adds
         * the view at full size to the pager container and returns the view itself as the page
         * key.
         */
        public View createPage(ViewGroup viewGroup, int i2) {
            Object[] objArr = {viewGroup, Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1f349974722e886929aa91b5736976c9", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1f349974722e886929aa91b5736976c9");
            }
            PhotoView photoView = new PhotoView(ImagePreviewActivity.this);
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            BitmapFacade.getInstance(MHotelApplication.getInstance()).load(this.photoUris.get(i2).toString(), new Object[0]).resize(AppInfo2.screenWidth, AppInfo2.screenHeight).centerInside().cachePolicy(false, false).into(photoView);
            viewGroup.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i2, Object obj) {
            Object[] objArr = {viewGroup, Integer.valueOf(i2), obj};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad9aed15bf304d55f5e4dc794a70ecd6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad9aed15bf304d55f5e4dc794a70ecd6");
            } else {
                viewGroup.removeView((View) obj);
            }
        }

        @Override
        public int getCount() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5051d34b7feaf01abe027d3abb545d56", 4611686018427387904L)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5051d34b7feaf01abe027d3abb545d56")).intValue();
            }
            ArrayList<Uri> arrayList = this.photoUris;
            return arrayList != null ? arrayList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Returns null for a negative index, an index at or beyond the size, or a null list.
         * syncCheckBox relies on this to leave the check box unchanged.
         */
        public Uri getUri(int i2) {
            Object[] objArr = {Integer.valueOf(i2)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf64735f83fda227d8613776ac34bfab", 4611686018427387904L)) {
                return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf64735f83fda227d8613776ac34bfab");
            }
            ArrayList<Uri> arrayList = this.photoUris;
            if (arrayList == null || i2 < 0 || i2 >= arrayList.size()) {
                return null;
            }
            return this.photoUris.get(i2);
        }
    }
}
