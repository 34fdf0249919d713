/*
 * Starts image selection and photo tasks for RxJava 1 callers. Each call gets a task from an
 * ImageTaskFactory, gives it its source data, registers it under a tag with the ImagePickerImpl
 * passed in, and returns the task's Observable. The work itself only begins when the caller
 * subscribes. Selection tasks are tagged with a fresh random id, while photo tasks use the photo
 * path as their tag.
 */
package com.meituan.doraemon.component.imagepicker.impls.rx1;

import android.app.Activity;
import android.net.Uri;

import com.meituan.doraemon.component.imagepicker.ImagePickerImpl;
import com.meituan.doraemon.component.imagepicker.impls.ImageTaskFactory;
import com.meituan.doraemon.component.imagepicker.model.ImageItem;
import com.meituan.doraemon.component.imagepicker.model.ImageParams;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;
import com.meituan.doraemon.api.utils.CollectionUtils;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;

public class ImagePickerRxJava1Impl implements ImagePickerRxJava1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageTaskFactory mImageTaskFactory;
    private ImagePickerImpl proxy;
    private String TAG;

    public ImagePickerRxJava1Impl(ImagePickerImpl pickerImpl) {
        Object[] objArr = {pickerImpl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4c9a45b355cd65fe9e12b33d421cdc1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4c9a45b355cd65fe9e12b33d421cdc1f");
            return;
        }
        this.TAG = "ImagePickerRx1Impl";
        this.proxy = pickerImpl;
        // The factory is built once, with the argument 102, and reused for every task this object
        // creates.
        this.mImageTaskFactory = new ImageTaskFactory(102);
    }

    public Observable<SelectImageResult> selectImage(Activity activity, ImageParams imageParams) {
        Object[] objArr = {activity, imageParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "303dd084d1505031d68a7b3079373034", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "303dd084d1505031d68a7b3079373034");
        }
        // The same as the three-argument form, called with no prior items.
        return selectImage(activity, null, imageParams);
    }

    public Observable<SelectImageResult> selectImage(Activity activity, List<ImageItem> oriImgs, ImageParams imageParams) {
        Object[] objArr = {activity, oriImgs, imageParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "612bc4c97579c636b0e90af146afca2e", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "612bc4c97579c636b0e90af146afca2e");
        }
        // A fresh random tag for each call keeps separate selections apart in the picker's task
        // registry.
        String tag = getTag();
        MCLog.i("ImagePickerRx1Impl", "selectImage -> tag : " + tag + ", ImageParams : " + imageParams);
        // Asks the factory for its code-1 task; the cast assumes that task is an ImageTaskWithRx1.
        ImageTaskWithRx1 task = (ImageTaskWithRx1) this.mImageTaskFactory.getImageImpl(1, tag, imageParams);
        // Prior items are set only when the list is non-empty; a null or empty list leaves the
        // source as the factory built it.
        if (!CollectionUtils.isEmpty(oriImgs)) {
            task.setSource(oriImgs);
        }
        // The task is registered before its Observable is returned, so it can be found by its tag
        // even if the caller never subscribes.
        this.proxy.addTask(tag, task);
        return task.execute(activity);
    }

    public Observable<SelectImageResult> takePhoto(Activity activity, String path, ArrayList<Uri> frames, ImageParams imageParams) {
        Object[] objArr = {activity, path, frames, imageParams};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebafef7cb61a189f7e4aa5532c2e61a1", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebafef7cb61a189f7e4aa5532c2e61a1");
        }
        // The photo path doubles as the tag, so two calls with the same path register under the
        // same tag.
        ImageTaskWithRx1 task = (ImageTaskWithRx1) this.mImageTaskFactory.getImageImpl(2, path, imageParams);
        // Unlike selectImage, the frame list is set with no null or emptiness check.
        task.setSource(frames);
        this.proxy.addTask(path, task);
        return task.execute(activity);
    }

    private String getTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "261b73d45198168a8fdfb5913b868013", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "261b73d45198168a8fdfb5913b868013");
        }
        // Removes the hyphens from a random UUID, joining its 8-4-4-4-12 groups into one
        // 32-character hex string.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
