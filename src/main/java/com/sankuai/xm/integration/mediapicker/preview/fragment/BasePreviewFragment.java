/*
 * Base class for the preview pages that gives each page tap-to-close, long-press-to-save and a
 * loading-bar switch, and wires the page to the object in its presenter field. onCreate builds
 * both listeners so that subclasses can attach them in onCreateView, which runs later.
 * onViewCreated then needs a presenter already supplied through setPresenter, and starts it with
 * initView. A long press offers a one-item dialog when session option 4 is present. Choosing the
 * item copies the presenter's image path to a new timestamped file, either in that option's
 * directory or, above SDK level 29, through a MediaStore entry.
 */
package com.sankuai.xm.integration.mediapicker.preview.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.ImageUtils;
import com.sankuai.xm.base.util.PermissionUtils;
import com.sankuai.xm.base.util.StorageUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.file.util.FileUtils;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.util.LogUtil2;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.integration.mediapicker.preview.base.PreviewContract;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 预览图片详情页面
 */
public abstract class BasePreviewFragment<T extends PreviewContract.PreviewView> extends Fragment implements PreviewContract.PreviewPresenter<T> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Subclasses assign this when they build their view, as PreviewGifFragment does in
     * onCreateView; setLoading dereferences it with no null check.
     */
    protected ContentLoadingProgressBar progressBar;
    /**
     * Both listeners stay null until onCreate runs, so subclasses can attach them from
     * onCreateView onward.
     */
    protected View.OnClickListener clickListener;
    protected View.OnLongClickListener longClickListener;
    protected T presenter; // 预览presenter

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35a62d70de77ad11bb1464842158c25e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35a62d70de77ad11bb1464842158c25e");
            return;
        }
        super.onCreate(savedInstanceState);
        clickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31a4301ae476a0eb2048114d47f6eb91", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31a4301ae476a0eb2048114d47f6eb91");
                    return;
                }
                Activity activity = getActivity();
                // The finishing check keeps repeated taps from calling finish on an activity that
                // is already closing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        };
        longClickListener = new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3c36b35aaeec22027e7b0e912d369fe5", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3c36b35aaeec22027e7b0e912d369fe5")).booleanValue();
                }
                // Returning true marks the long press as consumed, so Android performs no click on
                // release. When this returns false, the release counts as a tap on views that also
                // carry clickListener, and that tap closes the activity.
                return showSaveDialog();
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c95203d2b47c02e13af1d05ea0ae2079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c95203d2b47c02e13af1d05ea0ae2079");
            return;
        }
        // Without a presenter the page has nothing to show, so the hosting activity is closed
        // instead. This covers any fragment instance on which setPresenter was never called.
        if (this.presenter == null) {
            Activity activity = getActivity();
            if (ActivityUtils.isValid(activity)) {
                activity.finish();
            }
            return;
        }
        // Taps anywhere on the page close the activity, not only taps on the image; initView runs
        // last, once the view from onCreateView exists.
        view.setOnClickListener(this.clickListener);
        this.presenter.initView();
    }

    @Override
    public void setPresenter(T presenter) {
        // A plain setter with no checks; it has to run before onViewCreated, which otherwise
        // closes the activity.
        this.presenter = presenter;
    }

    @Override
    public void setLoading(boolean loading) {
        Object[] objArr = {new Byte(loading ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31745592d4c67fc22b4326f59aa4b828", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31745592d4c67fc22b4326f59aa4b828");
            return;
        }
        // ContentLoadingProgressBar delays show and keeps a shown bar visible for a minimum time,
        // so quick loads do not flash the indicator.
        if (loading) {
            this.progressBar.show();
        } else {
            this.progressBar.hide();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b90340a6fe8a26f33051c29dd555ba23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b90340a6fe8a26f33051c29dd555ba23");
            return;
        }
        super.onDestroy();
        // super.onDestroy runs first, and the presenter is released only if one was ever set.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    public boolean isActivityGone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aee5aa07b690b82bc28c653b85d08835", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aee5aa07b690b82bc28c653b85d08835")).booleanValue();
        }
        Activity activity = getActivity();
        // A fragment with no activity counts as gone, in the same way as one whose activity is
        // finishing.
        return activity == null || activity.isFinishing();
    }

    /**
     * 长按时弹出保存图片选项
     */
    public boolean showSaveDialog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de22686f4c2b6f0db0de02cb66aeaf30", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de22686f4c2b6f0db0de02cb66aeaf30")).booleanValue();
        }
        SessionParams params = IMUIManager.getInstance().getSessionParams();
        // Saving is offered only when session parameters exist, carry option 4 and the activity is
        // valid; otherwise false goes back to the long-click listener.
        if (params == null || !params.hasOption(4) || !ActivityUtils.isValid(getActivity())) {
            return false;
        }
        DialogUtils.showListDialog(new CharSequence[]{getResources().getString(R.string.xm_sdk_btn_save)}, "",
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Object[] objArr = {dialog, Integer.valueOf(which)};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2bb01cccd3d2ca32e9541fc14fae89f", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2bb01cccd3d2ca32e9541fc14fae89f");
                        } else if (which == 0) {
                            // The directory is the value of the same option 4 that enabled the
                            // dialog, and it is read when the entry is chosen.
                            BasePreviewFragment.this.saveImage(params.getOptionValue(4));
                        }
                    }
                });
        return true;
    }

    private void saveImage(String dir) {
        Object[] objArr = {dir};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf357e2f88a1a419e7ec8b254e711eba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf357e2f88a1a419e7ec8b254e711eba");
            return;
        }
        // Gates run in order: a valid activity, write permission and then, at SDK level 29 or
        // lower, a non-empty directory. The first two failures only log and show the user nothing.
        if (!ActivityUtils.isValid(getActivity())) {
            LogUtil2.info("BasePreviewFragment::saveImage:: activity is invalid.");
        } else if (!PermissionUtils.checkWritePermission(getActivity(), true)) {
            LogUtil2.info("BasePreviewFragment::saveImage:: no permission, we trigger request.");
        } else {
            // Above level 29 the directory is not needed because the file goes through MediaStore;
            // at level 29 or lower an empty directory ends with the failure toast.
            if (TextUtils.isEmpty(dir) && Build.VERSION.SDK_INT <= 29) {
                LogUtil2.info("BasePreviewFragment::saveImage:: dir is null.");
                ToastUtils.show(getActivity(), getString(R.string.xm_sdk_message_save_image_failed), -1, 81);
                return;
            }
            String path = this.presenter.getImagePath();
            String extension = FileUtils.getExtension(path);
            String nowTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            // Example: a source path ending in .png gives IMG_, then the current local time as
            // yyyyMMdd_HHmmss, then .png; a path for which getExtension returns null gets .jpg.
            String fileName = "IMG_" + nowTime + "." + (extension == null ? "jpg" : extension);

            // At level 29 or lower, savePath stays this joined file path, and the success toast
            // shows it unchanged.
            String savePath = StorageUtils.joinPath(dir, fileName);
            String displayPath = savePath;
            // Level 30 takes this branch and level 29 does not; MediaStore.getVolumeName below
            // needs level 29 or higher, which this check guarantees.
            if (Build.VERSION.SDK_INT > 29) {
                ContentValues contentValues = new ContentValues(5);
                contentValues.put(MediaStore.Images.Media.TITLE, fileName);
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                // The image goes into a fixed sub-folder of the shared Pictures directory,
                // whatever dir holds.
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/DaXiang_Chat");
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, StorageUtils.getMimeType(path));
                // The new row's content URI becomes the copy target; a null URI ends the save
                // after logging, with no toast.
                Uri insert = StorageUtils.getResolver(getContext()).insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insert == null) {
                    LogUtil2.info("BasePreviewFragment::saveImage:: uri is null.");
                    return;
                }
                savePath = insert.toString();
                // displayPath is used only in the toast: the volume name, Pictures, the sub-folder
                // and the file name, because the content URI is not a readable path.
                displayPath = MediaStore.getVolumeName(insert) + "/" + Environment.DIRECTORY_PICTURES + "/DaXiang_Chat/" + fileName;
            }

            boolean res;
            LogUtil2.info("BasePreviewFragment::saveImage:: path = %s, savePath = %s", new Object[]{path, savePath});
            // The copy reads from the presenter's image path and writes either to the joined file
            // path or to the content URI string.
            res = FileUtils.copy(path, savePath, true);
            if (!res) {
                // On failure above level 29, the inserted MediaStore row is deleted so no empty
                // entry stays behind.
                if (Build.VERSION.SDK_INT > 29) {
                    getContext().getContentResolver().delete(Uri.parse(savePath), null, null);
                }
                ToastUtils.show(getActivity(), getString(R.string.xm_sdk_message_save_image_failed), -1, 81);
            } else {
                // On success the saved target is passed to ImageUtils.scanFile, and the toast
                // names displayPath.
                ImageUtils.scanFile(getContext(), savePath);
                ToastUtils.show(getActivity(), getString(R.string.xm_sdk_message_save_image_success, displayPath), 0, 81);
            }
        }
    }
}
