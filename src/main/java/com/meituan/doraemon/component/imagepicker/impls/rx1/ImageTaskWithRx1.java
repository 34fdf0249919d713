/*
 * Adds RxJava 1 methods to ImageTask: one that runs the task from an Activity and one that filters
 * an existing selection result, each returning an Observable of the result.
 */
package com.meituan.doraemon.component.imagepicker.impls.rx1;

import android.app.Activity;

import com.meituan.doraemon.component.imagepicker.interfaces.ImageTask;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;

import rx.Observable;

public interface ImageTaskWithRx1<Source, Result> extends ImageTask<Source, Result> {
    Observable<Result> execute(Activity activity);

    Observable<Result> executeFilter(SelectImageResult selectImageResult);
}
