/*
 * Shows a small transparent floating window near the right edge of the screen with a thumbnail of
 * the first item in a list of preview models passed in the launching intent, and closes it by
 * itself after five seconds. buildIntent packs the list into the extras that onCreate reads back.
 * onCreate finishes at once if the extras are missing or the list is empty; otherwise initView
 * wires the two buttons and starts the timer, and loadImg shows the thumbnail. The send button
 * opens the preview screen with the whole list, the close button finishes, and onDestroy cancels a
 * pending timer.
 */
package com.meituan.virtualdoctor.display.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.virtualdoctor.R;
import com.meituan.virtualdoctor.VdDeviceInfo;
import com.meituan.virtualdoctor.model.VdPreviewItemModel;

import java.io.File;
import java.util.ArrayList;

import com.meituan.virtualdoctor.display.ImageLoader;
import com.meituan.android.mss.utils.ListUtils;

public class VdFloatWindowActivity extends AppCompatActivity {
    /**
     * Every method and callback in this file first asks PatchProxy.isSupport with its own key and
     * signature; when that returns true the call is handed to PatchProxy.accessDispatch and the
     * body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int MAX_TRY_COUNT = 5;

    private TextView mBtnSend;
    private ImageView mClose;

    private ImageView screenshotPic;
    private ArrayList<VdPreviewItemModel> mArrayList;

    /**
     * Created in initView, so it stays null when onCreate finishes early; onDestroy checks for
     * that.
     */
    private Handler handler;
    /**
     * Built in the constructor and posted with a 5000 ms delay by initView, which gives the window
     * its auto-close.
     */
    private Runnable finishRunnable;
    private boolean isActive = false;
    private int tryCount;

    /**
     * Builds the launch intent, with the list stored as a parcelable array list under the key that
     * onCreate reads back.
     */
    public static Intent buildIntent(Context context, ArrayList<VdPreviewItemModel> pathArr) {
        if (PatchProxy.isSupport(new Object[]{context, pathArr}, null, changeQuickRedirect, true, "5587e4a7bde9e5d5673b7de9dfbadd09", 4611686018427387904L, new Class[]{Context.class, ArrayList.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, pathArr}, null, changeQuickRedirect, true, "5587e4a7bde9e5d5673b7de9dfbadd09", new Class[]{Context.class, ArrayList.class}, Intent.class);
        }
        Intent intent = new Intent(context, VdFloatWindowActivity.class);
        intent.addFlags(335544320);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_preview_path_array", pathArr);
        intent.putExtras(bundle);
        // Limits the intent to this app's own package, so only a component inside the same app can
        // receive it.
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Assigned in the constructor, before any view can call it; initView attaches it to the send
     * button.
     */
    private View.OnClickListener mBtnSendListener;

    /**
     * Assigned in the constructor; initView attaches it to the close image.
     */
    private View.OnClickListener cancelListener;

    public VdFloatWindowActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01f0be0ee5844718215a60b77f0f53a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01f0be0ee5844718215a60b77f0f53a7", new Class[0], Void.TYPE);
            return;
        }
        // Checks isFinishing before calling finish, so the timer has no effect if the user already
        // closed the window with the close button.
        finishRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "904ea17be9b9eb1c3092d97cb67f37dd", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "904ea17be9b9eb1c3092d97cb67f37dd", new Class[0], Void.TYPE);
                } else if (!VdFloatWindowActivity.this.isFinishing()) {
                    VdFloatWindowActivity.this.finish();
                }
            }
        };
        mBtnSendListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "fb046171d4a544e51534164742e2a7f5", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "fb046171d4a544e51534164742e2a7f5", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Reports event 1 before opening the preview. This activity is not finished here,
                // so the five-second timer keeps running behind the preview.
                VdDeviceInfo.reportEvent(1);
                // Passes the full list from the intent, not only the first item shown as the
                // thumbnail, along with 0 and false.
                VdPreviewActivity.startPreviewActivity(VdFloatWindowActivity.this, VdFloatWindowActivity.this.mArrayList, 0, false);
            }
        };
        cancelListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0eacc43dd47f854dc713facb9fc62a7f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0eacc43dd47f854dc713facb9fc62a7f", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Finishing leads to onDestroy, which removes the pending finishRunnable.
                    VdFloatWindowActivity.this.finish();
                }
            }
        };
    }

    /**
     * Must run after setContentView, because findViewById returns the views from that layout, and
     * before loadImg, which draws into screenshotPic.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfced17d4181c3c2968671bdcafe20ff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfced17d4181c3c2968671bdcafe20ff", new Class[0], Void.TYPE);
            return;
        }
        screenshotPic = (ImageView) findViewById(R.id.thumb1);
        mBtnSend = (TextView) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(mBtnSendListener);
        mClose = (ImageView) findViewById(R.id.btn_close);
        mClose.setOnClickListener(cancelListener);
        isActive = true;
        // A Handler created with no arguments binds to the looper of the thread that calls it,
        // here the main thread in onCreate, so finishRunnable runs on the UI thread.
        handler = new Handler();
        // After 5000 ms the window finishes unless onDestroy has already removed this callback.
        handler.postDelayed(finishRunnable, 5000);
    }

    /**
     * Turns a file path into a file Uri and asks the shared ImageLoader to draw it into
     * screenshotPic, with sizes of 80 dp and 35 dp converted to pixels.
     */
    private void loadImg(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "b658b3f34c11d7b144d3a68744e1c136", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "b658b3f34c11d7b144d3a68744e1c136", new Class[]{String.class}, Void.TYPE);
            return;
        }
        File file = new File(path);
        ImageLoader.getInstance().display(screenshotPic, Uri.fromFile(file), DimenUtils.dp2px(getApplicationContext(), 80.0F),
                DimenUtils.dp2px(getApplicationContext(), 35.0F));
    }

    /**
     * Reshapes this activity's window into a narrow panel once it is attached.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f82ae8ed564cf48da05a5dec6d2d06d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f82ae8ed564cf48da05a5dec6d2d06d0", new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Color 0 is fully transparent, so only the layout's own views are visible and not a
        // window background.
        getWindow().getDecorView().setBackgroundColor(0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.x = DimenUtils.dp2px(getApplicationContext(), 12.0F);
        // With RIGHT gravity the 12 dp x value above is an offset in from the right edge, and the
        // panel is centred vertically.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // The window is fixed at 92 dp wide, and its height follows the content.
        layoutParams.width = DimenUtils.dp2px(getApplicationContext(), 92.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "009deb609b65bebd0a6f69fd396a9cd0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "009deb609b65bebd0a6f69fd396a9cd0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vd_activity_float_window);
        Bundle bundle = getIntent().getExtras();
        // No extras means there is nothing to show, so the activity closes before initView;
        // handler stays null.
        if (bundle == null) {
            finish();
            return;
        }
        mArrayList = bundle.getParcelableArrayList("key_preview_path_array");
        // A null or empty list also finishes the activity, which guards the get(0) below.
        if (ListUtils.isEmpty(mArrayList)) {
            finish();
            return;
        }
        initView();
        // Only the first model's current path is shown, for example the first screenshot of
        // several.
        loadImg(mArrayList.get(0).getCurPath());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "46b420bcdf9a3a249db16b50b7466d74", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "46b420bcdf9a3a249db16b50b7466d74", new Class[0], Void.TYPE);
            return;
        }
        // The null check covers the early-finish paths in onCreate, where initView never ran.
        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c4c31a2bd77adad99d3504dcfc27ab4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c4c31a2bd77adad99d3504dcfc27ab4", new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        isActive = false;
    }
}
