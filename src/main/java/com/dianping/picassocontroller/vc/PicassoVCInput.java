package com.dianping.picassocontroller.vc;

import android.content.Context;
import android.graphics.Point;

import com.dianping.picasso.PicassoInput;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.rx.PicassoObservable;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 一个 Picasso 卡片（view controller）的输入：JS 脚本、页面数据与可用宽高（dp）。compute 创建控制器并
 * 运行脚本，控制器得出模型后输入即可画到 PicassoView 上（paintPicassoInput）。
 */
public class PicassoVCInput extends PicassoInput {
    public String jsFile;
    public PicassoViewController vcHost;

    private PicassoViewController.MsgListener msgListener;

    public void setMsgListener(PicassoViewController.MsgListener listener) {
        this.msgListener = listener;
        if (vcHost != null) {
            vcHost.setMsgListener(listener);
        }
    }

    /**
     * 运行后以本输入结束；JS 引擎不在本工程内时，控制器没有模型，以错误结束。
     */
    public PicassoObservable<PicassoVCInput> compute(final Context context) {
        Observable<PicassoVCInput> start = Observable.just(this).map(new Func1<PicassoVCInput, PicassoVCInput>() {
            @Override
            public PicassoVCInput call(PicassoVCInput input) {
                if (input.vcHost == null) {
                    input.vcHost = new PicassoViewController(context, input.jsFile,
                            new Point(PicassoUtils.dp2px(context, input.width), PicassoUtils.dp2px(context, input.height)),
                            parseData(input.jsonData));
                    input.vcHost.picassoUrl = input.name;
                    input.vcHost.setMsgListener(input.msgListener);
                    input.vcHost.onLoad();
                }
                input.viewModel = input.vcHost.getViewModel();
                return input;
            }
        });
        return PicassoObservable.createObservable(start.flatMap(new Func1<PicassoVCInput, Observable<PicassoVCInput>>() {
            @Override
            public Observable<PicassoVCInput> call(PicassoVCInput input) {
                return PicassoInput.compute(input);
            }
        }));
    }

    private static JSONObject parseData(String json) {
        if (json == null || json.length() == 0) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
