/*
 * Base for one page of the preview pager. It holds the page's presenter, shared click handlers and
 * progress bar, and can save the shown image to the device gallery. setPresenter must run before
 * onViewCreated: there a missing presenter closes the activity, and otherwise presenter.start()
 * begins loading while setLoading toggles the progress bar. longClickListener opens an options
 * menu when the session enables option 4, and the menu's first item copies the presenter's image
 * into the configured folder, or into MediaStore above API 29. onDestroy hands teardown to the
 * presenter.
 */
package com.sankuai.xm.integration.mediapreviewer.preview.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.MediaScanUtils;
import com.sankuai.xm.base.util.PermissionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.file.util.FileOperationUtils;
import com.sankuai.xm.imui.IMUIManager;
import com.sankuai.xm.imui.common.util.IMUILog;
import com.sankuai.xm.imui.session.entity.SessionParams;
import com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract;
import com.sankuai.xm.video.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BasePreviewFragment<T extends PreviewContract.Presenter> extends Fragment implements PreviewContract.PreviewView<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in onCreate; finishes the host activity unless it is gone or already finishing.
     */
    protected View.OnClickListener backClickListener;
    /**
     * Created in onCreate; returns showOptionsMenu's result, so the long click is consumed only
     * when the menu opens.
     */
    protected View.OnLongClickListener longClickListener;
    protected T presenter;
    /**
     * setLoading uses this without a null check, so it must be assigned before any loading state
     * is reported.
     */
    protected ContentLoadingProgressBar progressBar;

    /**
     * Gives the menu's anonymous click listener access to the private saveImage.
     */
    public static void accessSaveImage(BasePreviewFragment basePreviewFragment, String str) {
        basePreviewFragment.saveImage(str);
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5109d8e95deecd0b5297f05fb2a347cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5109d8e95deecd0b5297f05fb2a347cf");
            return;
        }
        super.onCreate(savedInstanceState);
        this.backClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "cf5e5c719f28ec6404bfcbf7df691703", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "cf5e5c719f28ec6404bfcbf7df691703");
                    return;
                }
                Activity activity = BasePreviewFragment.this.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.finish();
            }
        };
        this.longClickListener = new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnLongClickListener
            public boolean onLongClick(View v) {
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                return PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "0690734de0aac0f49899a1e53051538f", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "0690734de0aac0f49899a1e53051538f")).booleanValue() : BasePreviewFragment.this.showOptionsMenu();
            }
        };
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "276d06b499b70e39c6e0d8d290508bfd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "276d06b499b70e39c6e0d8d290508bfd");
        } else if (this.presenter == null) {
            Activity activity = getActivity();
            if (ActivityUtils.isActivityValid(activity)) {
                activity.finish();
            }
        } else {
            view.setOnClickListener(this.backClickListener);
            this.presenter.start();
        }
    }

    @Override // com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract.PreviewView
    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    @Override // com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract.PreviewView
    public void setLoading(boolean loading) {
        Object[] objArr = {new Byte(loading ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da45ee728f058277bd54d14367033bd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da45ee728f058277bd54d14367033bd6");
        } else if (loading) {
            this.progressBar.show();
        } else {
            this.progressBar.hide();
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82a43a8b38ea2126d2a4c483b260bd23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82a43a8b38ea2126d2a4c483b260bd23");
            return;
        }
        super.onDestroy();
        // The null check covers pages whose presenter was never set, the same case for which
        // onViewCreated closes the activity.
        if (this.presenter != null) {
            this.presenter.destroy();
        }
    }

    @Override // com.sankuai.xm.integration.mediapreviewer.preview.base.PreviewContract.PreviewView
    public boolean isActivityFinishing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9897afa9604200a7b3d3fb9ab2f2d3bd", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9897afa9604200a7b3d3fb9ab2f2d3bd")).booleanValue() : getActivity() == null || getActivity().isFinishing();
    }

    public boolean showOptionsMenu() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "032c8a1b167ca83f1bd35b48de2da1d7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "032c8a1b167ca83f1bd35b48de2da1d7")).booleanValue();
        }
        final SessionParams sessionParams = IMUIManager.getInstance().getSessionParams();
        // Returns false when there are no session params, option 4 is off for this session, or the
        // activity is not valid. This leaves the long click unconsumed.
        if (sessionParams == null || !sessionParams.isOptionEnabled(4) || !ActivityUtils.isActivityValid(getActivity())) {
            return false;
        }
        DialogHelper.showMenu(R.array.xm_sdk_img_preview_sub_page_menu, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                Object[] objArr2 = {dialog, new Integer(which)};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "3c025a282fd4cfb9140c99900e789d46", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "3c025a282fd4cfb9140c99900e789d46");
                    return;
                }
                // Only the first menu entry acts, saving into the folder the session configured
                // for option 4; any choice dismisses the dialog.
                if (which == 0) {
                    BasePreviewFragment.accessSaveImage(BasePreviewFragment.this, sessionParams.getOptionPath(4));
                }
                DialogUtils.dismiss((Dialog) dialog);
            }
        });
        return true;
    }

    private void saveImage(String dirPath) {
        Object[] objArr = {dirPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59a874dad2e1274bd80480dbdd3aefcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59a874dad2e1274bd80480dbdd3aefcf");
            return;
        }
        // Each failed precondition ends the call, and the save is not retried afterwards. An
        // invalid activity only logs. A missing storage permission also only logs, which records
        // that a request was triggered.
        if (!ActivityUtils.isActivityValid(getActivity())) {
            IMUILog.i("BasePreviewFragment::saveImage:: activity is invalid.");
        } else if (!PermissionUtils.checkStoragePermission(getActivity(), true)) {
            IMUILog.i("BasePreviewFragment::saveImage:: no permission, we trigger request.");
        } else if (TextUtils.isEmpty(dirPath) && Build.VERSION.SDK_INT <= 29) {
            IMUILog.i("BasePreviewFragment::saveImage:: dir is null.");
            ToastUtils.show(getActivity(), getString(R.string.xm_sdk_message_save_image_failed), -1, 81);
        } else {
            String path = this.presenter.getImagePath();
            String ext = FileOperationUtils.getExtension(path);
            // The name combines a timestamp to the second with the source's extension, falling
            // back to jpg when none is found. For example, a .png source saved at 09:05:07 gives
            // IMG_, an eight-digit date, then _090507.png. Two saves in the same second produce
            // the same name.
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "." + (ext == null ? "jpg" : ext);
            String savePath = FileUtils.joinPath(dirPath, name);
            // showPath is what the success toast reports; for file saves it equals the target
            // path.
            String showPath = savePath;
            Uri insertedUri = null;
            // Newer systems save through MediaStore instead of a file path.
            if (Build.VERSION.SDK_INT > 29) {
                // A row is inserted first with title, display name, a fixed subfolder under
                // Pictures, capture time and the source's MIME type. The copy below is then given
                // the row's URI string as its destination.
                ContentValues values = new ContentValues(5);
                values.put("title", name);
                values.put("_display_name", name);
                values.put("relative_path", Environment.DIRECTORY_PICTURES + "/DaXiang_Chat");
                values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
                values.put("mime_type", FileUtils.getMimeType(path));
                Uri uri = FileUtils.getResolverProxy(getContext()).insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // If the row cannot be created, nothing is copied and no toast is shown; only the
                // log records it.
                if (uri == null) {
                    IMUILog.i("BasePreviewFragment::saveImage:: uri is null.");
                    return;
                }
                savePath = uri.toString();
                insertedUri = uri;
                // A readable location for the toast: the volume name followed by the relative
                // folder and file name.
                showPath = MediaStore.getVolumeName(uri) + "/" + Environment.DIRECTORY_PICTURES + "/DaXiang_Chat/" + name;
            }
            IMUILog.i("BasePreviewFragment::saveImage:: path = %s, savePath = %s", new Object[]{path, savePath});
            boolean isSuccess = FileOperationUtils.copy(path, savePath, true);
            // On a failed copy, the inserted row is deleted so no empty gallery entry is left,
            // then the failure toast shows.
            if (!isSuccess) {
                if (insertedUri != null) {
                    getContext().getContentResolver().delete(insertedUri, null, null);
                }
                ToastUtils.show(getActivity(), getString(R.string.xm_sdk_message_save_image_failed), -1, 81);
            } else {
                // The media scan is told about savePath (the file path, or the content URI above
                // API 29) before the success toast names showPath.
                MediaScanUtils.notifyScan(getContext(), savePath);
                ToastUtils.show(getActivity(), getString(R.string.xm_sdk_message_save_image_success, showPath), 0, 81);
            }
        }
    }
}
