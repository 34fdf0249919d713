/*
 * RxJava 1 entry points for selecting images, optionally starting from a list of items, and for
 * taking a photo to a given path with a list of Uris; each returns an Observable of the selection
 * result.
 */
package com.meituan.doraemon.component.imagepicker.impls.rx1;

import android.app.Activity;
import android.net.Uri;

import com.meituan.doraemon.component.imagepicker.model.ImageItem;
import com.meituan.doraemon.component.imagepicker.model.ImageParams;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface ImagePickerRxJava1 {
    Observable<SelectImageResult> selectImage(Activity activity, ImageParams imageParams);

    Observable<SelectImageResult> selectImage(Activity activity, List<ImageItem> list, ImageParams imageParams);

    Observable<SelectImageResult> takePhoto(Activity activity, String str, ArrayList<Uri> arrayList, ImageParams imageParams);
}
