/*
 * Lets the user pick images from the device's external media store in a three-column grid and
 * returns the choices to the caller as an activity result. startImagePickActivity launches it for
 * a result, and onCreate runs init, which sets up the grid, its spacing, the adapter, the title
 * and an OK button, then calls loadData. loadData queries the media store on a new background
 * thread and hands the file paths to onDataOk on the UI thread. onDataOk keeps only paths that
 * exist as files and feeds them to the adapter. The OK button returns the selected items' Uri
 * strings under KEY_SELECTED_IMAGE and finishes with RESULT_OK.
 */
package com.meituan.virtualdoctor.display.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.android.common.performance.RecyclerviewOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.display.adapter.VdImagePickAdapter;
import com.meituan.virtualdoctor.model.VdImageData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.meituan.virtualdoctor.ResourceUtils;

public class VdImagePickActivity extends VdThemedActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra key of the string list placed in the result intent; the caller reads its results under
     * the same key.
     */
    public static final String KEY_SELECTED_IMAGE = "key_selected_image";
    private RecyclerView mList;
    private VdImagePickAdapter mAdapter;

    /**
     * The caller gets the picked images in its onActivityResult, matched by requestCode.
     */
    public static void startImagePickActivity(Activity host, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(requestCode)}, null, changeQuickRedirect, true, "ad890b49babee7ac9c24259101407bf1", 4611686018427387904L, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host, new Integer(requestCode)}, null, changeQuickRedirect, true, "ad890b49babee7ac9c24259101407bf1", new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        host.startActivityForResult(new Intent(host, VdImagePickActivity.class), requestCode);
    }

    public VdImagePickActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2bbb9a985d2e545fc0eb1c7325d1af1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2bbb9a985d2e545fc0eb1c7325d1af1", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int contentLayoutRes() {
        return R.layout.vd_activity_pick_image;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac1e87e113eaa50ded9d04ec7278bf07", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ac1e87e113eaa50ded9d04ec7278bf07", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Builds the UI and must run after super.onCreate, since it looks up views and sets the title
     * and the right button. It ends by starting the asynchronous load.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c726d2fea2269a073f43274d6c0e88ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c726d2fea2269a073f43274d6c0e88ed", new Class[0], Void.TYPE);
            return;
        }
        mList = (RecyclerView) findViewById(R.id.image_list);
        mList.setLayoutManager(new GridLayoutManager(VdImagePickActivity.this, 3));
        // Puts 10 px gaps between cells only, with none at the outer right column or the bottom
        // row. Example with 7 items in 3 columns: the last row is (7 - 1) / 3 = 2, so item 6 gets
        // bottom 0 and items 0 to 5 get bottom 10. Item 2 (2 % 3 == 2) gets right 0, and items 0
        // and 1 get right 10.
        mList.addItemDecoration(new RecyclerView.ItemDecoration() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int spacing = 10;
            private int spanCount = 3;

            @Override
            public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "e51c741d49fb9058b525e8bd3daef458", 4611686018427387904L, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, "e51c741d49fb9058b525e8bd3daef458", new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                    return;
                }
                outRect.left = 0;
                outRect.top = 0;
                int position = parent.getChildLayoutPosition(view);
                // A view that has no layout position yet keeps left and top at 0, and its right
                // and bottom offsets are not set here.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (position / spanCount == (state.getItemCount() - 1) / spanCount) {
                    outRect.bottom = 0;
                } else {
                    outRect.bottom = spacing;
                }
                if (position % spanCount == spanCount - 1) {
                    outRect.right = 0;
                } else {
                    outRect.right = spacing;
                }
            }
        });
        mAdapter = new VdImagePickAdapter();
        // Attaches the performance library's scroll listener to the list.
        new RecyclerviewOnScrollListener().setOnScrollerListener(mList);
        mList.setAdapter(mAdapter);
        setTitle(ResourceUtils.getString(this, R.string.phone_image));
        setRightButton(ResourceUtils.getString(this, R.string.ok), new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f55bce764544858acf9e37470544a480", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f55bce764544858acf9e37470544a480", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Converts the adapter's selected items into the plain strings of their Uris, kept
                // in the adapter's selection order. If nothing is selected, the result is an empty
                // list, still with RESULT_OK.
                ArrayList<String> arrayList = new ArrayList<>();
                for (VdImageData<Uri> item : mAdapter.getSelected()) {
                    arrayList.add(item.getUri().toString());
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(KEY_SELECTED_IMAGE, arrayList);
                VdImagePickActivity.this.setResult(RESULT_OK, data);
                VdImagePickActivity.this.finish();
            }
        });
        loadData();
    }

    /**
     * Runs the media query on a new plain Thread so the content resolver call stays off the main
     * thread. The adapter is touched only in the runOnUiThread callback.
     */
    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4c4f24ed1706455ee85aa9c635e4bd8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4c4f24ed1706455ee85aa9c635e4bd8", new Class[0], Void.TYPE);
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "147c1294d1ac1f2cc547a884b5a144ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "147c1294d1ac1f2cc547a884b5a144ca", new Class[0], Void.TYPE);
                    return;
                }
                String[] IMAGE_PROJECTION = new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.ImageColumns.DATA};
                // Keeps only rows whose file path contains a dot.
                String selection = MediaStore.Images.Media.DATA + " like '%.%' ";
                // Newest images first, by the time they were added to the store.
                String sortOrder = MediaStore.Images.Media.DATE_ADDED +
                        " DESC";
                Cursor cum = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, selection, null, sortOrder);
                // A null cursor skips the callback, so the adapter never receives data and the
                // grid stays as it was.
                if (cum != null) {
                    ArrayList<String> arr = new ArrayList<>();
                    while (cum.moveToNext()) {
                        // Reads the DATA column, the file path, by looking up its index by name;
                        // the _ID column is fetched but not read here.
                        arr.add(cum.getString(cum.getColumnIndex(IMAGE_PROJECTION[1])));
                    }
                    // The cursor is closed before the UI callback, which gets only the copied path
                    // strings.
                    cum.close();
                    runOnUiThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public final void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16e48e0ebd9a4f40c2e9111b8eed7648", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16e48e0ebd9a4f40c2e9111b8eed7648", new Class[0], Void.TYPE);
                            } else {
                                onDataOk(arr);
                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * 在主线程回调
     */
    private void onDataOk(List<String> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, this, changeQuickRedirect, false, "365a459e661b28d2a287990b2e3ac2db", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arrayList}, this, changeQuickRedirect, false, "365a459e661b28d2a287990b2e3ac2db", new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list clears the adapter; the loader in this file always passes a non-null list.
        if (arrayList == null) {
            mAdapter.setData(null);
            return;
        }
        List<VdImageData<Uri>> tempData = new ArrayList<>();
        for (String item : arrayList) {
            File f = new File(item);
            // Drops paths whose files no longer exist on disk, so the grid shows only readable
            // entries. Each entry starts with false as its second constructor argument.
            if (f.exists()) {
                tempData.add(new VdImageData<>(Uri.fromFile(f), false));
            }
        }
        // Replaces the adapter's data with the filtered list in one call, which may be empty.
        mAdapter.setData(tempData);
    }
}
