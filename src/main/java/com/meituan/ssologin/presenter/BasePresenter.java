/*
 * Gives each presenter one CompositeDisposable for its subscriptions; clearDisposables disposes
 * them all but leaves the container usable for new ones.
 */
package com.meituan.ssologin.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter {
    protected CompositeDisposable disposables;

    public BasePresenter() {
        disposables = new CompositeDisposable();
    }

    public void clearDisposables(){
        if(disposables!=null){
            disposables.clear();
        }
    }
}
