package com.meituan.android.yoda.callbacks;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IYodaVerifyListener;
import com.meituan.android.yoda.interfaces.ResponseListener;
import com.meituan.android.yoda.network.YodaNetworkManager;
import com.meituan.android.yoda.retrofit.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 提交滑块验证：把加密后的滑动数据交给验证服务，结果回调给 listener
 */
public class SliderVerifier {

    private final Activity activity;
    private final IYodaVerifyListener listener;
    private final String validate;
    private final String action;

    public SliderVerifier(Activity activity, IYodaVerifyListener listener, String validate, String action) {
        this.activity = activity;
        this.listener = listener;
        this.validate = validate;
        this.action = action;
    }

    public void verify(String requestCode) {
        if (listener != null) {
            listener.onVerifyStart(action);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("behavior", validate);
        YodaNetworkManager.getInstance().verify(action, requestCode, params, new ResponseListener<YodaResult>() {
            @Override
            public void onSuccess(String code, @NonNull YodaResult result) {
                if (listener == null || activity == null || activity.isFinishing()) {
                    return;
                }
                Object responseCode = result.data == null ? null : result.data.get("response_code");
                listener.onVerifySuccess(action, responseCode == null ? null : String.valueOf(responseCode));
            }

            @Override
            public void onFailure(String code, @NonNull Error error) {
                if (listener == null || activity == null || activity.isFinishing()) {
                    return;
                }
                listener.onVerifyError(action, error);
            }
        });
    }

    /**
     * 滑动数据：滑块大小与位置、页面创建与首次按下的时间、滑动次数、长按次数、最近几次滑动的轨迹
     * （每个点为 {0, x, y, 距页面创建的毫秒数}）
     */
    public static class Builder {

        private final JSONObject data = new JSONObject();

        public Builder setSliderSize(float length, float height) {
            put("sliderLength", length);
            put("sliderHeight", height);
            return this;
        }

        public Builder setSliderLocation(float x, float y) {
            put("sliderX", x);
            put("sliderY", y);
            return this;
        }

        public Builder setTimes(long createTime, long touchDownTime) {
            put("createTime", createTime);
            put("touchDownTime", touchDownTime);
            return this;
        }

        public Builder setTrackCount(int count) {
            put("trackCount", count);
            return this;
        }

        public Builder setLongPressCount(int count) {
            put("longPressCount", count);
            return this;
        }

        public Builder setTracks(Collection<List<float[]>> tracks) {
            JSONArray all = new JSONArray();
            if (tracks != null) {
                for (List<float[]> track : tracks) {
                    JSONArray points = new JSONArray();
                    if (track != null) {
                        for (float[] point : track) {
                            JSONArray p = new JSONArray();
                            for (float f : point) {
                                try {
                                    p.put((double) f);
                                } catch (JSONException ignored) {
                                    // 非数值（NaN）不记
                                }
                            }
                            points.put(p);
                        }
                    }
                    all.put(points);
                }
            }
            put("tracks", all);
            return this;
        }

        public String build() {
            return data.toString();
        }

        private void put(String name, Object value) {
            try {
                data.put(name, value instanceof Float ? (double) (Float) value : value);
            } catch (JSONException ignored) {
                // 非数值（NaN）不记
            }
        }
    }
}
