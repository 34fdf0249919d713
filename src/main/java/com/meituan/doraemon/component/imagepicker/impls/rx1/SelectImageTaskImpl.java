/*
 * Runs an image-selection task: doExecute opens ImagePickActivity for a result, doFilter passes
 * the outcome through mImageFilterAdapter and then stores it, and setResult hands a result to the
 * base class on an RxJava io thread. The source list is kept next to the result so that
 * filterResultAndSource receives both.
 */
package com.meituan.doraemon.component.imagepicker.impls.rx1;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.UiThread;

import com.meituan.doraemon.component.imagepicker.ImagePickerImpl;
import com.meituan.doraemon.component.imagepicker.model.ImageItem;
import com.meituan.doraemon.component.imagepicker.model.ImageParams;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;
import com.meituan.doraemon.api.utils.CollectionUtils;
import com.meituan.doraemon.component.imagepicker.views.ImagePickActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SelectImageTaskImpl extends BaseImageTaskImpl<List<ImageItem>, SelectImageResult> {
    /**
     * Starts as an empty list, not null, so doFilter has a list to pass even if setSource was
     * never called.
     */
    private List<ImageItem> source;

    public SelectImageTaskImpl(ImageParams imageParams) {
        super();
        source = new ArrayList<>();
        setImageParams(imageParams);
    }

    @UiThread
    @Override
    public void doExecute(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, ImagePickActivity.class);
            // The parameters come from the task that ImagePickerImpl holds under this task's tag,
            // not from this instance directly; request code 1 identifies the returned result.
            intent.putExtra("toPickImageKey", ImagePickerImpl.getInstance().getImageTask(getTag()).getImageParams());
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void doFilter(SelectImageResult result) {
        mImageFilterAdapter.filterResultAndSource(source, result);

        if (result != null && !CollectionUtils.isEmpty(result.getSelectImageList())) {
            mImageFilterAdapter.filterImageOrientation(result.getSelectImageList());
            mImageFilterAdapter.filterImageScale(result.getSelectImageList());
        }
        // Calls the base setResult directly, so the filtered result is stored on the calling
        // thread instead of going through this class's io-thread override.
        super.setResult(result);
    }

    @Override
    public void setSource(List<ImageItem> source) {
        this.source = source;
    }

    @Override
    public List<ImageItem> getSource() {
        return source;
    }

    @Override
    public synchronized void setResult(final SelectImageResult result) {
        // The lock covers only building and subscribing; the base setResult runs later on an io
        // thread, so callers return before the result is stored.
        Observable.create(new Observable.OnSubscribe<SelectImageResult>() {
            @Override
            public void call(Subscriber<? super SelectImageResult> subscriber) {
                SelectImageTaskImpl.super.setResult(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
}
