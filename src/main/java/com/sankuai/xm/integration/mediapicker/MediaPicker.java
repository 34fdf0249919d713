/*
 * Launches a media-picking activity inside the app's own package and converts the stream URIs it
 * returns into MediaResult objects for the caller. Also launches a preview activity for a chat
 * task. pickMedia, previewMedia and registerServices each start with a PatchProxy check; when a
 * patch is present, the call is dispatched to it and the rest of the body is skipped.
 * registerServices publishes this same instance under both IMediaPicker and IMediaPreviewer, so
 * lookups of either interface reach one shared object.
 */
package com.sankuai.xm.integration.mediapicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.integration.mediapreviewer.CacheLotteryTask;
import com.sankuai.xm.integration.mediapreviewer.ChartItem;
import com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MediaPicker extends AbstractServiceRegistry implements IMediaPicker, IMediaPreviewer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pickMedia(Context context, PickerOptions options,
                          final Callback<List<MediaResult>> callback) {
        Object[] objArr = {context, options, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7d4c90a6ebd86c77008a24d7e736dc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7d4c90a6ebd86c77008a24d7e736dc9");
            return;
        }
        Intent launcherIntent = new Intent("com.sankuai.xm.integration.mediapicker.picchooser.MediaPickActivity");
        launcherIntent.setType("image/*;video/*");
        // Setting the package keeps the implicit action from resolving to an activity in any other
        // installed app.
        launcherIntent.setPackage(context.getPackageName());
        // A limit or maximum image size of zero or less adds no extra, so the activity sees the
        // key as absent rather than as a zero value.
        if (options.limit > 0) {
            launcherIntent.putExtra("limit", options.limit);
        }
        if (options.maxSizeNormalImage > 0) {
            launcherIntent.putExtra("max_size_normal_image", options.maxSizeNormalImage);
        }
        if (options.supportMediaTypes != null) {
            // The types travel as one string built by ArrayList.toString. For example,
            // {"image","video"} becomes "[image, video]", so the extra holds that bracketed text
            // rather than an array.
            launcherIntent.putExtra("support_media_type", new ArrayList(Arrays.asList(options.supportMediaTypes)).toString());
        }
        // Both outcomes are relayed through the caller's callback, and each branch checks that
        // callback for null before using it.
        ActivityUtils.startForResult(launcherIntent, new Callback<Intent>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Failures are passed on to the caller's callback.
            public void onFailure(int code, String reason) {
                if (callback != null) {
                    callback.onFailure(code, reason);
                }
            }

            public void onSuccess(Intent data) {
                Object[] objArr = {data};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab2b9c223fb7e65cfe6f96c156e8be2d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab2b9c223fb7e65cfe6f96c156e8be2d");
                } else if (callback != null) {
                    // The selections come back under the standard EXTRA_STREAM key, and each entry
                    // is cast to Uri when its result is built.
                    ArrayList<Parcelable> uriList = data.getParcelableArrayListExtra("android.intent.extra.STREAM");
                    // A single original-image flag, false when absent, is applied to every
                    // returned item alike.
                    boolean isOrigin = data.getBooleanExtra("isOriginImage", false);
                    // A missing or empty URI list leaves this null, so the caller receives
                    // onSuccess(null) rather than an empty list.
                    List<MediaResult> resultList = null;
                    if (!CollectionUtils2.isEmpty((Collection) uriList)) {
                        resultList = new ArrayList<>(uriList.size());
                        Iterator<Parcelable> it = uriList.iterator();
                        while (it.hasNext()) {
                            // Every result is created with type code 1, whatever media types were
                            // requested.
                            MediaResult result = new MediaResult((Uri) it.next(), 1);
                            result.setOriginImage(isOrigin);
                            resultList.add(result);
                        }
                    }
                    callback.onSuccess(resultList);
                }
            }
        });
    }

    @Override // com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer
    public void previewMedia(Context context, CacheLotteryTask task, List<ChartItem> list) {
        Object[] objArr = {context, task, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3abe7edb2d6e6ac08a3470b3beccedb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3abe7edb2d6e6ac08a3470b3beccedb1");
            return;
        }
        // The preview activity receives only the task's uuid and chat activity id as extras.
        Intent launcherIntent = new Intent("com.sankuai.xm.integration.mediapicker.preview.PreviewActivity");
        launcherIntent.putExtra("UUID", task.uuid);
        launcherIntent.putExtra("CHAT_ACTIVITY_ID", task.chatActivityId);
        ActivityUtils.startActivity(context, launcherIntent, -1);
    }

    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry
    public void registerServices() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "815764026e0cea693f31fbb9109896b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "815764026e0cea693f31fbb9109896b2");
            return;
        }
        // Each provider hands back the enclosing MediaPicker instance, so repeated lookups return
        // the same object rather than a new one.
        registerService(IMediaPicker.class, new AbstractServiceRegistry.ServiceProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object getService() {
                return getPicker();
            }

            public MediaPicker getPicker() {
                return MediaPicker.this;
            }
        });
        registerService(IMediaPreviewer.class, new AbstractServiceRegistry.ServiceProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object getService() {
                return getPicker();
            }

            public MediaPicker getPicker() {
                return MediaPicker.this;
            }
        });
    }
}
