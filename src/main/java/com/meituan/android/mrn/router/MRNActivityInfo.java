package com.meituan.android.mrn.router;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 一个存活页面的信息：id、打开地址、是否 MRN 页面。
 */
public class MRNActivityInfo {
    public final String id;
    public final String url;
    public final boolean isMRNActivity;
    private final WeakReference<Activity> mActivity;

    public MRNActivityInfo(Activity activity, String url, boolean isMRNActivity) {
        this.id = String.valueOf(System.identityHashCode(activity));
        this.url = url;
        this.isMRNActivity = isMRNActivity;
        this.mActivity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("url", url);
        json.put("isMRN", isMRNActivity);
        Activity activity = getActivity();
        json.put("name", activity == null ? null : activity.getClass().getName());
        return json;
    }

    static String urlOf(Activity activity) {
        Uri data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        return data == null ? null : data.toString();
    }
}
