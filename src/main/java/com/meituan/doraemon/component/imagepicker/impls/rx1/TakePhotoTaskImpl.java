/*
 * Runs a photo-capture task by launching TakePhotoActivity with this task's tag, and stores each
 * result asynchronously on an RxJava io thread, as the selection task does.
 */
package com.meituan.doraemon.component.imagepicker.impls.rx1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.doraemon.component.imagepicker.model.ImageParams;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;
import com.meituan.doraemon.component.imagepicker.views.TakePhotoActivity;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TakePhotoTaskImpl extends BaseImageTaskImpl<ArrayList<Uri>, SelectImageResult> {
    /**
     * Stays null until setSource is called, unlike the selection task's empty default.
     */
    private ArrayList<Uri> source;

    public TakePhotoTaskImpl(ImageParams imageParams) {
        super();
        setImageParams(imageParams);
    }

    @Override
    public void doExecute(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, TakePhotoActivity.class);
            intent.putExtra("TAG", getTag());
            // Started with startActivity, not for a result, so nothing comes back through
            // onActivityResult; the tag in the "TAG" extra is the only data passed.
            activity.startActivity(intent);
        }
    }

    @Override
    public void setSource(ArrayList<Uri> source) {
        this.source = source;
    }

    @Override
    public ArrayList<Uri> getSource() {
        return source;
    }

    @Override
    public synchronized void setResult(final SelectImageResult result) {
        // The base setResult runs on an io thread after this method returns, so the synchronized
        // lock does not cover that call.
        Observable.create(new Observable.OnSubscribe<SelectImageResult>() {
            @Override
            public void call(Subscriber<? super SelectImageResult> subscriber) {
                TakePhotoTaskImpl.super.setResult(result);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();
    }
}
