package com.dianping.picasso;

import android.content.Context;

import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.rx.PicassoObservable;

import rx.Observable;

/**
 * 一次 Picasso 渲染的输入：JS 名与脚本、页面数据、可用宽高（dp）；计算完成后 viewModel 为 JS 给出的模型树。
 */
public class PicassoInput {
    public String name;
    // JS 脚本内容
    public String layoutString;
    public String jsonData;
    public float width;
    public float height;
    public PicassoModel viewModel;

    /**
     * 在 JS 上下文中执行脚本算出模型。JS 引擎不在本工程内，没有模型时以错误结束。
     */
    public PicassoObservable<PicassoInput> computePicassoInput(Context context) {
        return PicassoObservable.createObservable(compute(this));
    }

    public static Observable<PicassoInput> computePicassoInputList(Context context, PicassoInput[] inputs) {
        if (inputs == null || inputs.length == 0) {
            return Observable.empty();
        }
        Observable<PicassoInput>[] list = new Observable[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            list[i] = compute(inputs[i]);
        }
        return Observable.concat(Observable.from(list));
    }

    public static <T extends PicassoInput> Observable<T> compute(T input) {
        if (input != null && input.viewModel != null) {
            return Observable.just(input);
        }
        return Observable.error(new IllegalStateException("Picasso JS engine unavailable: "
                + (input == null ? null : input.name)));
    }
}
