/*
 * Base for image tasks that report back through an RxJava 1 Observable. execute and executeFilter
 * each build a new Observable that does nothing until it is subscribed. On subscription it stores
 * the subscriber in a shared field and starts the work: doExecute on the Android main thread, or
 * doFilter on the io scheduler. Subclasses end a run through setResult, which emits one value and
 * then completes, or through complete or cancel, which end it without a value. Completing clears
 * the stored subscriber and asks ImagePickerImpl to remove the task by its tag, so any later
 * result is ignored.
 */
package com.meituan.doraemon.component.imagepicker.impls.rx1;

import android.app.Activity;

import com.meituan.doraemon.component.imagepicker.ImagePickerImpl;
import com.meituan.doraemon.component.imagepicker.impls.ImageFilterAdapter;
import com.meituan.doraemon.component.imagepicker.model.ImageParams;
import com.meituan.doraemon.component.imagepicker.model.SelectImageResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.Subscriber;

public abstract class BaseImageTaskImpl<Source, Result> implements ImageTaskWithRx1<Source, Result> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built from the params in setImageParams, and null until that call.
     */
    protected ImageFilterAdapter mImageFilterAdapter;
    private ImageParams mImageParams;
    /**
     * The latest Observable built by execute or executeFilter; each call replaces it.
     */
    private Observable<Result> mTObservable;
    protected String tag;
    /**
     * Subscriber of the current run. It is set on subscription and cleared by complete; null means
     * no run is waiting, and a second subscription replaces the first.
     */
    private Subscriber<? super Result> tSubscriber;

    /**
     * Called on subscription after the subscriber has been stored, so the work can call setResult
     * or complete at any later point, including synchronously.
     */
    public abstract void doExecute(Activity activity);

    public ImageParams getImageParams() {
        return this.mImageParams;
    }

    public void setImageParams(ImageParams mImageParams2) {
        Object[] objArr = {mImageParams2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed9cbb90e91ca54c459bb90a885e8fb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed9cbb90e91ca54c459bb90a885e8fb9");
            return;
        }
        this.mImageParams = mImageParams2;
        this.mImageFilterAdapter = new ImageFilterAdapter(mImageParams2);
    }

    public Observable<Result> execute(final Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bad18ede3d21c795b434af7fec7e5ad", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bad18ede3d21c795b434af7fec7e5ad");
        }
        // Each subscription to the returned Observable stores its own subscriber and calls
        // doExecute again.
        this.mTObservable = Observable.create(new Observable.OnSubscribe<Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Subscriber<? super Result> subscriber) {
                Object[] objArr = {subscriber};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a067c655556a361af6d3358d9aa38f5f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a067c655556a361af6d3358d9aa38f5f");
                    return;
                }
                // Stored before doExecute runs, so a setResult or complete made inside doExecute
                // already reaches this subscriber.
                BaseImageTaskImpl.this.tSubscriber = subscriber;
                BaseImageTaskImpl.this.doExecute(activity);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        return this.mTObservable;
    }

    public void setTag(String tag2) {
        this.tag = tag2;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Ends the stream normally through complete, so subscribers see onCompleted with no value and
     * never an error.
     */
    public void cancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8e6a65c51756bc43160dabdeeabb0707", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8e6a65c51756bc43160dabdeeabb0707");
        } else {
            complete();
        }
    }

    public synchronized void complete() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35f6cf1f4d181aec451e6ebd8d254a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35f6cf1f4d181aec451e6ebd8d254a05");
            return;
        }
        // The null check makes completion happen at most once per run; a second complete, or a
        // setResult after it, finds no subscriber and does nothing.
        if (this.tSubscriber != null) {
            this.tSubscriber.onCompleted();
            this.tSubscriber = null;
            ImagePickerImpl.getInstance().removeImageTask(this.tag);
        }
    }

    public synchronized void setResult(Result result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c96857fde246188ab43bc1d77eafa73a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c96857fde246188ab43bc1d77eafa73a");
            return;
        }
        // At most one value reaches each run, because onNext is followed at once by complete,
        // which clears the subscriber. Both methods lock this object, so a result and a cancel
        // racing on different threads do not interleave.
        if (this.tSubscriber != null) {
            this.tSubscriber.onNext(result);
            complete();
        }
    }

    /**
     * Like execute, but runs doFilter on the given result. Subscription work runs on the shared
     * io scheduler.
     */
    public Observable<Result> executeFilter(final SelectImageResult result) {
        // Uses the same subscriber and Observable fields as execute, so subscribing to a filter
        // run replaces any execute run still waiting for a result.
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9157a8c7c4fed9b1f18eddfc1c5d6ac", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9157a8c7c4fed9b1f18eddfc1c5d6ac");
        }
        this.mTObservable = Observable.create(new Observable.OnSubscribe<Result>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Subscriber<? super Result> subscriber) {
                Object[] objArr = {subscriber};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ddb58ace02de86a3f28248ec5813a5d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ddb58ace02de86a3f28248ec5813a5d");
                    return;
                }
                BaseImageTaskImpl.this.tSubscriber = subscriber;
                BaseImageTaskImpl.this.doFilter(result);
            }
        }).observeOn(rx.schedulers.Schedulers.io()).subscribeOn(rx.schedulers.Schedulers.io());
        return this.mTObservable;
    }

    /**
     * Does nothing by default: unless a subclass overrides it, or setResult or complete is called
     * elsewhere, the Observable from executeFilter never emits or completes.
     */
    public void doFilter(SelectImageResult image) {
    }
}
