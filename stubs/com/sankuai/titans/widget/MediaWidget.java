// Stand-in for com.sankuai.titans.widget (outside media widget not served here): picks and shows media through the system's camera, gallery and viewer.
package com.sankuai.titans.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MediaWidget {

    private static final String TAG = "MediaWidget";
    /** onActivityResult 返回的 Bundle 中选中图片的 key */
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final String RESULT_FRAGMENT_TAG = "titans_media_widget_result";

    private static final MediaWidget INSTANCE = new MediaWidget();

    public static MediaWidget getInstance() {
        return INSTANCE;
    }

    /**
     * 在应用缓存目录新建一个拍照文件；失败时返回 null
     */
    public File createImageFile() {
        try {
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg");
        } catch (IOException e) {
            Log.w(TAG, "createImageFile failed", e);
            return null;
        }
    }

    /**
     * 打开拍摄或相册。设置了 finishCallback 时结果交给它，否则回到 activity 的 onActivityResult
     */
    public void openMediaPicker(Activity activity, PickerBuilder builder) {
        if (activity == null || builder == null) {
            return;
        }
        Intent intent = pickIntent(activity, builder);
        if (builder.finishCallback == null) {
            activity.startActivityForResult(intent, builder.requestCode);
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(RESULT_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, RESULT_FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.callback = builder.finishCallback;
        fragment.startActivityForResult(intent, builder.requestCode);
    }

    private static Intent pickIntent(Context context, PickerBuilder builder) {
        boolean video = "video".equals(builder.mediaType);
        boolean cameraOnly = builder.sources.size() == 1 && "camera".equals(builder.sources.get(0));
        if (cameraOnly) {
            Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (video && builder.maxDuration > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, builder.maxDuration);
            }
            if (builder.resultFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(context, builder.resultFile));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(video ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.maxCount > 1);
        return intent;
    }

    /**
     * 经应用的 FileProvider 共享文件；应用没有声明 FileProvider 时用 file uri
     */
    private static Uri fileUri(Context context, File file) {
        try {
            ProviderInfo[] providers = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    if (FileProvider.class.getName().equals(provider.name)) {
                        return FileProvider.getUriForFile(context, provider.authority, file);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            Log.w(TAG, "no FileProvider for " + file, e);
        }
        return Uri.fromFile(file);
    }

    /**
     * 预览：用系统查看器打开第 firstAssetIndex 个
     */
    public void openMediaPlayer(Activity activity, PlayerBuilder builder) {
        if (activity == null || builder == null || builder.assets.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(builder.firstAssetIndex, builder.assets.size() - 1));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(builder.assets.get(index)), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ComponentName viewer = intent.resolveActivity(activity.getPackageManager());
        if (viewer == null) {
            Log.w(TAG, "no viewer for " + builder.assets.get(index));
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * 相册返回的结果：SELECTED_PHOTOS 为选中图片的 uri。没有选中或取消时返回 null
     */
    public static Bundle onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, String token) {
        ArrayList<String> selected = selectedUris(resultCode, data);
        if (selected.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SELECTED_PHOTOS, selected);
        return bundle;
    }

    static ArrayList<String> selectedUris(int resultCode, Intent data) {
        ArrayList<String> selected = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) {
            return selected;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    selected.add(uri.toString());
                }
            }
        } else if (data.getData() != null) {
            selected.add(data.getData().toString());
        }
        return selected;
    }

    /**
     * 接收选择结果并交给 finishCallback 的无界面 Fragment
     */
    public static class ResultFragment extends Fragment {

        IMediaWidgetCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            IMediaWidgetCallback target = callback;
            callback = null;
            if (target != null) {
                target.onResult(selectedUris(resultCode, data), requestCode);
            }
        }
    }
}
