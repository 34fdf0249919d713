/*
 * Exposes a native wheel picker to React Native under the name WheelTimePicker. showPicker reads a
 * start time, an end time and an across-day flag from the JS config, builds a flat list of start
 * options and one end-option list per start option, and posts the rest of the work to the main
 * thread. There, showPickerWithResult wraps a selection listener, and showPickerView builds the
 * picker in the current activity, preselects the given times and keeps the picker in pvOptions.
 * The layout's finish and close buttons act on pvOptions, and onTimeSelected resolves the JS
 * promise with the chosen pair. Nothing in this class rejects the promise.
 */
package com.sankuai.mhotel.egg.mrn.module;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.utils.CommonUtils2;
import com.sankuai.mhotel.egg.utils.MainThreadPostUtils;
import com.sankuai.mhotel.egg.utils.PickerDataUtils;

import java.util.List;

@ReactModule(name = "WheelTimePicker")
public class WheelTimePickerModule extends ReactContextBaseJavaModule {
    /**
     * Every method first asks PatchProxy.isSupport about this field; when it reports support, the
     * call goes to PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * The picker built by the latest showPickerView call. The button handlers read this field when
     * clicked, so they act on whichever picker was built last.
     */
    private OptionsPickerView pvOptions;

    public WheelTimePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b34adb730a7251880bc4a1a28266ecc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b34adb730a7251880bc4a1a28266ecc3");
            return;
        }
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        // JS finds the module by this name, so it must stay equal to the @ReactModule name.
        return "WheelTimePicker";
    }

    @ReactMethod
    public void showPicker(ReadableMap config, final Promise promise) {
        Object[] objArr = {config, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c865851b0aae6a0579bd0dec08a2d633", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c865851b0aae6a0579bd0dec08a2d633");
            return;
        }
        // Only the value 1 marks the end time as next-day; any other value leaves endTime as
        // given.
        int isAcrossDay = config.getInt("isAcrossDay");
        final String startTime = config.getString("startTime");
        String endTime = config.getString("endTime");
        if (isAcrossDay == 1) {
            // With endTime "02:00" and isAcrossDay 1 this yields "次日02:00". onTimeSelected looks
            // for the same marker and strips it, so the preset and the result share one format.
            endTime = "次日" + endTime;
        }
        final String mEndTime = endTime;
        final List<String> mHour = PickerDataUtils.buildStartOptions(24);
        // The outer list runs parallel to mHour: the end options for start index i are
        // mMinute.get(i). Both onTimeSelected and showPickerView rely on that pairing.
        final List<List<String>> mMinute = PickerDataUtils.buildEndOptions(36);
        // React method calls arrive off the UI thread, and building and showing the picker works
        // with views, so the work is posted to the main thread.
        MainThreadPostUtils.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1bf22aae455885dd527c6e3983dc9c37", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1bf22aae455885dd527c6e3983dc9c37");
                    return;
                }
                showPickerWithResult(mHour, mMinute, startTime, mEndTime, promise);
            }
        });
    }

    public final void showPickerWithResult(List<String> mHour, List<List<String>> mMinute, String startTime, String mEndTime, final Promise promise) {
        Object[] objArr = {mHour, mMinute, startTime, mEndTime, promise};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ff51605ab1e02a948c19dfc01956142", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4ff51605ab1e02a948c19dfc01956142");
            return;
        }
        // Final copies let the anonymous listener below capture the lists and the promise.
        final List<String> list = mHour;
        final List<List<String>> list2 = mMinute;
        final Promise promise2 = promise;
        showPickerView(list, list2, startTime, mEndTime, new OnOptionsSelectListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onOptionsSelect(int startHourIndex, int optionsMinute, int options3, View view) {
                Object[] objArr = {new Integer(startHourIndex), new Integer(optionsMinute), new Integer(options3), view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50144ae6a85f8065951219bae662940e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50144ae6a85f8065951219bae662940e");
                    return;
                }
                WheelTimePickerModule.onTimeSelected(list, list2, promise2, startHourIndex, optionsMinute, options3, view);
            }
        });
    }

    /**
     * The start index picks from mHour, and the end index picks from the end list of that same
     * start. For indices (3, 5), if mMinute.get(3).get(5) is "次日01:30", the map gets startTime
     * mHour.get(3), endTime "01:30" and isAcrossDay 1. An index outside the lists throws
     * IndexOutOfBoundsException.
     */
    public static final void onTimeSelected(List mHour, List mMinute, Promise promise, int startHourIndex, int optionsMinute, int options3, View view) {
        Object[] objArr = {mHour, mMinute, promise, new Integer(startHourIndex), new Integer(optionsMinute), new Integer(options3), view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean acrossDay = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "85d0de6f32ea0c953e2912c194fa4279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "85d0de6f32ea0c953e2912c194fa4279");
            return;
        }
        WritableMap writeableMap = new WritableNativeMap();
        writeableMap.putString("startTime", (String) mHour.get(startHourIndex));
        String endTime = (String) ((List) mMinute.get(startHourIndex)).get(optionsMinute);
        // acrossDay starts true and is cleared here when the chosen end option carries no marker.
        if (!endTime.contains("次日")) {
            acrossDay = false;
        }
        if (acrossDay) {
            // replace removes every occurrence of the marker, not only a leading one.
            endTime = endTime.replace("次日", "");
            writeableMap.putInt("isAcrossDay", 1);
        } else {
            writeableMap.putInt("isAcrossDay", 0);
        }
        writeableMap.putString("endTime", endTime);
        promise.resolve(writeableMap);
    }

    private void showPickerView(List<String> mHour, List<List<String>> mMinute, String startTimeStr, String endTimeStr, OnOptionsSelectListener optDecide) {
        Object[] objArr = {mHour, mMinute, startTimeStr, endTimeStr, optDecide};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5929db80906fd91cb78473f20fe9f468", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5929db80906fd91cb78473f20fe9f468");
            return;
        }
        // The picker is tied to getCurrentActivity(), so it can only appear while the React host
        // has an activity. The CustomListener passed with R.layout.mh_layout_picker_time receives
        // a View, which bindPickerButtons searches for the two buttons.
        this.pvOptions = new OptionsPickerBuilder(getCurrentActivity(), optDecide).a(R.layout.mh_layout_picker_time, new CustomListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void customLayout(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2252574e884ada175984c9b3945b0c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2252574e884ada175984c9b3945b0c7");
                    return;
                }
                bindPickerButtons(view);
            }
        }).b(CommonUtils2.getColor(R.color.mh_color_dark4_text)).c(ViewCompat.MEASURED_STATE_MASK).a(20).a();
        this.pvOptions.a(mHour, mMinute);
        // A missing start or end preset is enough to take the fallback. The fallback reads
        // mMinute.get(0), so it needs at least one start option. If the first end list has 10
        // entries, the preselected pair is (0, 9).
        if (TextUtils.isEmpty(startTimeStr) || TextUtils.isEmpty(endTimeStr)) {
            // No preset times: select the first hour and the last end option
            this.pvOptions.a(0, mMinute.get(0).size() - 1);
        } else {
            int startHourIndex = PickerDataUtils.indexOf(mHour, startTimeStr);
            // The end index is looked up only inside the end list of the found start index, so it
            // is relative to that start. When isAcrossDay was 1, endTimeStr still carries the 次日
            // prefix added in showPicker.
            int optionsMinute = PickerDataUtils.indexOf(mMinute, startHourIndex, endTimeStr);
            this.pvOptions.a(startHourIndex, optionsMinute);
        }
        this.pvOptions.d();
    }

    /**
     * The view must contain btn_finish as a TextView and btn_close as an ImageView; the casts and
     * the setOnClickListener calls depend on both being present.
     */
    public final void bindPickerButtons(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "968b47d6f2e4dbaf4bd5e23d40d1983a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "968b47d6f2e4dbaf4bd5e23d40d1983a");
            return;
        }
        TextView finish = (TextView) view.findViewById(R.id.btn_finish);
        ImageView close = (ImageView) view.findViewById(R.id.btn_close);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinishClicked(view);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });
    }

    public final void onFinishClicked(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df1dc418cbfda769fee0733ff9e3415a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df1dc418cbfda769fee0733ff9e3415a");
            return;
        }
        // Finish runs k() and then f() on the current picker, while close runs only f().
        this.pvOptions.k();
        this.pvOptions.f();
    }

    public final void onCloseClicked(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30ae30ae90345073b4008e6a9f936838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30ae30ae90345073b4008e6a9f936838");
            return;
        }
        // Nothing here resolves or rejects the promise directly; only the selection listener does.
        this.pvOptions.f();
    }
}
