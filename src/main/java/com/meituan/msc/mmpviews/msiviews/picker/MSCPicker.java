/*
 * Shows a picker for the view group's children: a click on this view or any descendant builds a
 * JSON "picker" request from the current properties and sends it asynchronously through the
 * runtime's ApiPortal with operation "insert". While that insert is outstanding, cancelShow pushes
 * changed properties as "update" requests, one per column. Picker events arriving through dispatch
 * (confirm, column change, cancel) are turned into view events and sent through the UI manager's
 * event dispatcher. Region mode relies on RegionPickerData, which is loaded on a scheduled
 * executor at construction and reports back through onResult, which then fills range and
 * regionValue. The dirty flag (set by the mode, range, value and regionValue setters) and the
 * pendingInsert flag (set after an insert, cleared on confirm or cancel) control when updates are
 * sent.
 */
package com.meituan.msc.mmpviews.msiviews.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.common.MSCRuntimeException;
import com.meituan.msc.common.executor.MSCExecutors;
import com.meituan.msc.jse.bridge.ConversionUtil;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.MSCReadableArray;
import com.meituan.msc.jse.bridge.MSCWritableMap;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.msiviews.MsiViewEvent;
import com.meituan.msc.mmpviews.radio.ClickDetector;
import com.meituan.msc.mmpviews.shell.MPBaseViewGroup;
import com.meituan.msc.mmpviews.view.MPViewGroup;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.TouchTargetFinder;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiRequest;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RegionPickerData result listener, to learn when region data has loaded, and as the
 * EventDispatcher that receives the picker's events.
 */
public class MSCPicker extends MPViewGroup implements RegionPickerData.ResultListener2, EventDispatcher {
    /**
     * Static redirect handed to the PatchProxy guards at the top of most methods; when isSupport
     * returns true, the method returns what accessDispatch yields and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null or empty is treated as "selector"; cancelHide and cancelShow write that default back
     * into this field.
     */
    private String mode;
    private String headerText;
    /**
     * Columns or items shown by the picker. In region mode setRegionValues rebuilds it from the
     * cascade of names for the chosen indices.
     */
    private Dynamic range;
    private String rangeKey;
    /**
     * Selector index, multiSelector index array, or date/time string, depending on mode. In region
     * mode onResult reads it as an array of names.
     */
    private Dynamic value;
    /**
     * Region selection as an array of column indices, kept separate from value, which holds names
     * in region mode.
     */
    private Dynamic regionValue;
    /**
     * Lower bound for date/time mode. cancelHide replaces it with a default when it does not
     * parse, and the replacement stays in the field.
     */
    private String start;
    private String end;
    private String fields;
    private String level;
    /**
     * Passed to addCustomRegion once region data has loaded; the constructor sets a default
     * string.
     */
    private String customItem;
    private boolean disabled;
    /**
     * Decides from the touch events it sees whether a touch sequence counts as a click.
     */
    private ClickDetector radioHelper;
    private View.OnTouchListener touchListener;
    private RegionPickerData pickerController;

    /**
     * Ensures the fallback listener is added to this view's own delegate at most once.
     */
    private boolean touchListenerAttached;
    /**
     * Set by setMode (only on a real change), setRange, setValue and setRegionValue; cleared when
     * cancelShow completes without a JSONException.
     */
    private boolean dirty;
    private boolean pendingInsert; // 已 insert 过 picker，之后可以 update

    /**
     * Sets defaults, builds the click listener and the region data controller, and starts loading
     * region data.
     */
    public MSCPicker(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c4bc8041adf4e0aef0bfe1df746cc336", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c4bc8041adf4e0aef0bfe1df746cc336");
            return;
        }
        radioHelper = new ClickDetector();
        disabled = false;
        customItem = "全部";
        dirty = false;
        pendingInsert = false;
        touchListenerAttached = false;

        // Always returns false, so touches are never consumed and children still get them.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "245eddc375ae4ea0034bbdcfd53bc273", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "245eddc375ae4ea0034bbdcfd53bc273");
                }
                // Only a completed click is considered; the hit point's target id must belong to
                // this view or a descendant before the picker opens.
                if (radioHelper.isClick(event)) {
                    float[] result = new float[2];

                    int viewId = TouchTargetFinder.findTargetId(event.getX(), event.getY(), MSCPicker.this, result, null);
                    if (hasChildWithId(MSCPicker.this, viewId)) {
                        MSCPicker.this.cancelHide();
                    }
                }
                return false;
            }
        };

        // The controller reports back through this view, since it is passed in as the listener.
        pickerController = new RegionPickerData(this);
        // 初始化picker
        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f7d2a196ac51bf7fbbddf39b162be554", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f7d2a196ac51bf7fbbddf39b162be554");
                    return;
                }
                pickerController.loadRegionData(MSCPicker.this);
            }
        };
        // A zero delay queues loadRegionData on the shared scheduled executor instead of running
        // it inside the constructor; its result arrives later in onResult.
        MSCExecutors.scheduledExecutor.schedule(mRunnable, 0, TimeUnit.MINUTES);
    }

    /**
     * Depth-first search that returns true when v itself or any descendant has the given id.
     */
    private boolean hasChildWithId(View v, int id) {
        if (PatchProxy.isSupport(new Object[]{v, id}, this, changeQuickRedirect, false, "194ebfe60cb06361bfd0556de485f800", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, id}, this, changeQuickRedirect, false, "194ebfe60cb06361bfd0556de485f800");
        }
        if (v.getId() == id) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View childView = vg.getChildAt(i);
                if (hasChildWithId(childView, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Despite its name, opens the picker. It builds mode and data from the current properties and
     * sends an "insert" request. Nothing happens when the view is disabled or the mode is not
     * supported.
     */
    private void cancelHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "693d74c3b91f20bcc76d44b357f80755", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "693d74c3b91f20bcc76d44b357f80755");
            return;
        }
        if (disabled) {
            return;
        }
        //唤起 picker
        if (!isSupportedMode()) {
            return;
        }
        try {
            JSONObject args = new JSONObject();
            if (TextUtils.isEmpty(mode)) {
                mode = "selector";
            }
            // mMode is the mode sent to the picker. Only region changes it (to multiSelector); the
            // switch still branches on the real mode.
            String mMode = mode;
            Dynamic mValue = value;
            // data
            JSONObject data = new JSONObject();
            switch (mode) {
                case "selector":
                    // data.current
                    if (mValue != null && mValue.getType() == ReadableType.Number) {
                        data.put("current", mValue.asInt());
                    } else {
                        data.put("current", 0);
                    }
                    if (range != null && range.getType() == ReadableType.Array) {
                        JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                        // With rangeKey set, only that key's values are sent. For example, range
                        // [{"n":"a"},{"n":"b"}] with rangeKey "n" sends array ["a","b"] and
                        // arrayKey "n".
                        if (("selector".equals(mode) || "multiSelector".equals(mode)) && !TextUtils.isEmpty(rangeKey)) {
                            data.put("arrayKey", rangeKey);
                            JSONArray subArray = new JSONArray();
                            collectKeyValues(array, subArray, rangeKey);
                            data.put("array", subArray);
                        } else {
                            data.put("array", array);
                        }
                    } else {
                        data.put("array", new JSONArray());
                    }
                    break;
                case "multiSelector":
                    // data.current
                    if (mValue != null && mValue.getType() == ReadableType.Array) {
                        data.put("current", ((MSCReadableArray) mValue.asArray()).getRealData());
                    } else {
                        data.put("current", new JSONArray());
                    }
                    // data.array
                    if (range != null && range.getType() == ReadableType.Array) {
                        JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                        if (("selector".equals(mode) || "multiSelector".equals(mode)) && !TextUtils.isEmpty(rangeKey)) {
                            data.put("arrayKey", rangeKey);
                            JSONArray subArray = new JSONArray();
                            collectKeyValues(array, subArray, rangeKey);
                            data.put("array", subArray);
                        } else {
                            data.put("array", array);
                        }
                    } else {
                        data.put("array", new JSONArray());
                    }
                    break;
                case "date":
                case "time":
                    // 参数格式化
                    String format = "date".equals(mode) ? "yyyy-MM-dd" : "HH:mm";
                    // data.current
                    String current;
                    // A missing or unparsable value is replaced by the current device date or
                    // time, formatted with this pattern.
                    if (mValue != null && mValue.getType() == ReadableType.String && isValidDateString(mValue.asString(), format)) {
                        current = mValue.asString();
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
                        current = sdf.format(calendar.getTime());
                    }
                    boolean startUpdate = false;
                    boolean endUpdate = false;
                    String minDate = "date".equals(mode) ? "1900-01-01" : "00:00";
                    String maxDate = "date".equals(mode) ? "2500-12-31" : "23:59";
                    // data.range
                    JSONObject dateRange = new JSONObject();
                    // 处理 start
                    if (!isValidDateString(start, format)) {
                        start = minDate;
                        startUpdate = true;
                    }
                    dateRange.put("start", start);
                    // 处理 end
                    if (!isValidDateString(end, format)) {
                        end = maxDate;
                        endUpdate = true;
                    }
                    // Only when both bounds were valid as given and start lies after end is start
                    // reset; end is kept. For example, start "18:00" and end "09:00" in time mode
                    // leave start "00:00" and end "09:00".
                    if (!startUpdate && !endUpdate && compareDates(start, end, format) > 0) {
                        start = minDate;
                    }
                    // Clamps current into [start, end]. For example, current "23:00" with end
                    // "20:00" sends "20:00". All three strings are valid here, so compareDates
                    // does not throw.
                    if (compareDates(current, start, format) < 0) {
                        current = start;
                    }
                    if (compareDates(current, end, format) > 0) {
                        current = end;
                    }
                    data.put("current", current);
                    dateRange.put("end", end);
                    data.put("range", dateRange);
                    if ("date".equals(mode)) {
                        // fields defaults to "day" and is sent only in date mode; the default
                        // stays in the field.
                        if (this.fields == null) {
                            this.fields = "day";
                        }
                        data.put("fields", this.fields);
                    }
                    break;
                // Region is sent as a multiSelector whose current indices come from regionValue.
                // An invalid regionValue is logged and replaced by an empty array.
                case "region":
                    mMode = "multiSelector";
                    mValue = regionValue;
                    if (mValue == null || mValue.getType() != ReadableType.Array) {
                        mValue = new DynamicFromObject(new MSCReadableArray());
                        ErrorReporter.logError("MSCPicker", null, new Object[]{"invokePicker: region value null", regionValue});
                    }
                    data.put("current", ((MSCReadableArray) mValue.asArray()).getRealData());
                    // data.array
                    if (range != null && range.getType() == ReadableType.Array) {
                        JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                        // mode is still "region" here, so the rangeKey branch is not taken and the
                        // range built by setRegionValues is sent unchanged.
                        if (("selector".equals(mode) || "multiSelector".equals(mode)) && !TextUtils.isEmpty(rangeKey)) {
                            data.put("arrayKey", rangeKey);
                            JSONArray subArray = new JSONArray();
                            collectKeyValues(array, subArray, rangeKey);
                            data.put("array", subArray);
                        } else {
                            data.put("array", array);
                        }
                    } else {
                        data.put("array", new JSONArray());
                    }
                    break;
            }
            args.put("mode", mMode);
            args.put("data", data);
            invokePickerApi(buildRequest(args, "insert"));
            // Marks that an insert was sent, which lets cancelShow issue updates. A JSONException
            // before this point leaves the flag unchanged.
            pendingInsert = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null input is false. Otherwise the string must parse under the pattern with
     * leniency off, so out-of-range fields such as "25:00" for HH:mm are rejected.
     */
    public static boolean isValidDateString(String dateStr, String pattern) {
        if (PatchProxy.isSupport(new Object[]{dateStr, pattern}, null, changeQuickRedirect, true, "cfcf2024a2a8187b77148db4ac7c6524", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{dateStr, pattern}, null, changeQuickRedirect, true, "cfcf2024a2a8187b77148db4ac7c6524");
        }
        if (TextUtils.isEmpty(dateStr)) {
            return false;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setLenient(false); // 设置为非宽松解析，确保日期格式必须严格符合模式
        try {
            // 尝试解析日期字符串
            dateFormat.parse(dateStr);
            return true;
        } catch (ParseException e) {
            // 解析失败，字符串不符合指定的日期格式
            return false;
        }
    }

    /**
     * Returns a negative number, zero or a positive number as date1 is before, equal to or after
     * date2. Unparsable input raises IllegalArgumentException, so callers pass strings already
     * validated or defaulted.
     */
    private int compareDates(String date1, String date2, String pattern) {
        if (PatchProxy.isSupport(new Object[]{date1, date2, pattern}, this, changeQuickRedirect, false, "242c6536388e0023a81050aa5d247f3b", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{date1, date2, pattern}, this, changeQuickRedirect, false, "242c6536388e0023a81050aa5d247f3b");
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Date d1 = dateFormat.parse(date1);
            Date d2 = dateFormat.parse(date2);
            return d1.compareTo(d2);
        } catch (ParseException e) {
            throw new IllegalArgumentException("One of the datetime strings is not parsable: " + e.getMessage());
        }
    }

    /**
     * Object elements add their value for key and are skipped when they lack it; nested arrays
     * become nested result arrays; other elements are dropped. For example,
     * [[{"k":1},{"k":2}],{"k":3},"x"] gives [[1,2],3].
     */
    private void collectKeyValues(JSONArray jsonArray, JSONArray resultArray, String key) {
        if (PatchProxy.isSupport(new Object[]{jsonArray, resultArray, key}, this, changeQuickRedirect, false, "5e85e8313b92aaee6fe394ad635f3d3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray, resultArray, key}, this, changeQuickRedirect, false, "5e85e8313b92aaee6fe394ad635f3d3b");
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            Object object = jsonArray.opt(i);
            if (object instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject.has(key)) {
                    resultArray.put(jsonObject.opt(key));
                }
            } else if (object instanceof JSONArray) {
                JSONArray subArray = new JSONArray();
                collectKeyValues((JSONArray) object, subArray, key);
                resultArray.put(subArray);
            }
        }
    }

    /**
     * Wraps args in the picker API envelope. uiArgs stays an empty object unless the context is a
     * ReactContext; otherwise it carries the page id, this view's id as a string, its layout
     * bounds relative to its parent, and the operation.
     */
    private JSONObject buildRequest(JSONObject args, String operation) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{args, operation}, this, changeQuickRedirect, false, "308464a6779ba3091d39d399d75c6537", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{args, operation}, this, changeQuickRedirect, false, "308464a6779ba3091d39d399d75c6537");
        }
        JSONObject request = new JSONObject();
        request.put("scope", "default");
        request.put("name", "picker");
        request.put("args", args);
        // uiArgs
        JSONObject uiArgs = new JSONObject();
        if (getContext() instanceof ReactContext) {
            // pageId
            int pageId = ((ReactContext) getContext()).getRuntimeDelegate().getPageId();
            uiArgs.put("pageId", pageId);
            // viewId
            uiArgs.put("viewId", getId() + "");
            // position
            JSONObject position = new JSONObject();
            position.put("width", getWidth());
            position.put("height", getHeight());
            position.put("top", getTop());
            position.put("left", getLeft());
            uiArgs.put("position", position);
            uiArgs.put("operation", operation);
        }
        request.put("uiArgs", uiArgs);
        // innerArgs
        JSONObject innerArgs = new JSONObject();
        request.put("innerArgs", innerArgs);
        //callbackId
        int callbackId = MSCPickerViewManager.sPickerId++;
        request.put("callbackId", callbackId);
        // metrics
        JSONObject metrics = new JSONObject();
        metrics.put("startTime", System.currentTimeMillis());
        request.put("metrics", metrics);
        return request;
    }

    /**
     * Sends the request asynchronously. A missing portal is logged and the request is dropped;
     * success results are ignored and failures are only logged.
     */
    private void invokePickerApi(JSONObject requestJson) {
        if (PatchProxy.isSupport(new Object[]{requestJson}, this, changeQuickRedirect, false, "ee894d8afc3bbc4baa5cab144c034455", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestJson}, this, changeQuickRedirect, false, "ee894d8afc3bbc4baa5cab144c034455");
            return;
        }
        // Casts the context without a check, so a context that is not a ReactContext throws here.
        ApiPortal portal = ((ReactContext) getContext()).getRuntimeDelegate().getApiPortal();
        if (portal == null) {
            ErrorReporter.logError("MSCPicker", null, new Object[]{"[invokePickerApiInner] apiPortal null, request:", requestJson});
            return;
        }
        portal.invokeAsync(new ApiRequest.Builder()
                        .time(System.currentTimeMillis())
                        .body(requestJson.toString())
                        .build(),
                new ResultCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void onFail(String reason) {
                        logFail(reason);
                    }

                    public void handleSuccess(String result) {
                    }

                    public void logFail(String reason) {
                        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "2b067d896fdca9039963d4c5bfd210a8", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "2b067d896fdca9039963d4c5bfd210a8");
                            return;
                        }
                        ErrorReporter.logError("MSCPicker", null, new Object[]{"invokeAsync onFail:", reason});
                    }
                });
    }

    /**
     * Pushes property changes to a picker that is already shown. It returns unless something
     * changed (dirty) and an insert is outstanding (pendingInsert). Only multiSelector, including
     * region, sends requests; other modes just clear dirty.
     */
    public void cancelShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b43ff0dbaddc4b70a348536a7ba1691", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b43ff0dbaddc4b70a348536a7ba1691");
            return;
        }
        if (!dirty) {
            return;
        }
        // 表明 insert -> update
        if (!pendingInsert) {
            return;
        }
        try {
            JSONObject args = new JSONObject();
            if (TextUtils.isEmpty(mode)) {
                mode = "selector";
            }
            String mMode = mode;
            int mCurrent = 0;
            Dynamic mValue = value;
            if ("region".equals(mode)) {
                mMode = "multiSelector";
                mValue = regionValue;
            }

            args.put("mode", mMode);
            JSONObject data = new JSONObject();
            // One "update" request is sent per range element, each with that column's index. For
            // example, range [["a","b"],["x","y","z"]] with value [1,2] sends column 0 with
            // current 1, then column 1 with current 2.
            if ("multiSelector".equals(mMode)) {
                if (range != null && range.getType() == ReadableType.Array) {
                    JSONArray array = ((MSCReadableArray) range.asArray()).getRealData();
                    for (int i = 0; i < array.length(); i++) {
                        Object object = array.opt(i);
                        // The same data object is reused for every column, and a non-array element
                        // placed under "current" is overwritten by the index at the next step.
                        if (object instanceof JSONArray) {
                            // data.array
                            data.put("array", object);
                        } else {
                            // 普通数据
                            data.put("current", object);
                        }
                        data.put("column", i);
                        // data.current
                        if (mValue != null && mValue.getType() == ReadableType.Array) {
                            if (mValue.asArray().size() > i) {
                                mCurrent = mValue.asArray().getInt(i);
                            } else {
                                mCurrent = 0;
                            }
                        } else if (mValue != null && mValue.getType() == ReadableType.Number) {
                            mCurrent = mValue.asInt();
                        } else {
                            mCurrent = 0;
                        }
                        data.put("current", mCurrent);
                        args.put("data", data);
                        invokePickerApi(buildRequest(args, "update"));
                    }
                }
            }
            // dirty is cleared even when no request was sent, so a later change is needed to
            // trigger another update.
            dirty = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked only when the picker is about to open; a picker that is already shown is unaffected.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * MPBaseViewGroup children get the click listener on their own delegate. Any other view falls
     * back to attaching it once to this view's delegate, guarded by touchListenerAttached.
     */
    public void setChildrenTouchListener(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e31a12b5f6929ec37d22dfa308c8924d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e31a12b5f6929ec37d22dfa308c8924d");
            return;
        }
        if (view instanceof MPBaseViewGroup) {
            ((MPBaseViewGroup)view).getDelegate().addTouchListener(touchListener);
        } else {
            if (!touchListenerAttached) {
                touchListenerAttached = true;
                getDelegate().addTouchListener(touchListener);
            }
        }
    }

    public void setChildrenTouchListener(List<View> views) {
        if (PatchProxy.isSupport(new Object[]{views}, this, changeQuickRedirect, false, "9e1a8a44e3d8e49c2616b3075600e054", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{views}, this, changeQuickRedirect, false, "9e1a8a44e3d8e49c2616b3075600e054");
            return;
        }
        for (View view : views) {
            setChildrenTouchListener(view);
        }
    }

    /**
     * Turns a picker event into a view event for this view. The viewId comes from the event's
     * uiData and must parse as an integer, otherwise this throws. pageId is used only in the log.
     */
    @Override
    public void dispatch(EventType eventType, String eventName, String callbackId, BroadcastEvent event) {
        if (PatchProxy.isSupport(new Object[]{eventType, eventName, callbackId, event}, this, changeQuickRedirect, false, "eb87347ceeb5b3f9a5abf1aae86a520a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventType, eventName, callbackId, event}, this, changeQuickRedirect, false, "eb87347ceeb5b3f9a5abf1aae86a520a");
            return;
        }
        Map<String, String> uiData = event.getUiData();
        if (uiData == null || uiData.isEmpty() || !uiData.containsKey("viewId")) {
            ErrorReporter.logError("MSCPicker", null, new Object[]{"[dispatch] uiData null," + "name:", eventName, ",msg:", callbackId, ",uiData:", uiData});
            return;
        }
        // viewId
        int viewId = -1;
        int pageId = -1;
        try {
            String viewIdStr = uiData.get("viewId");
            viewId = Integer.parseInt(viewIdStr);
            String pageIdStr = uiData.get("pageId");
            pageId = Integer.parseInt(pageIdStr);
        } catch (Throwable e) {
            ErrorReporter.logError("MSCPicker", e, new Object[]{"[dispatch]"});
        }

        // A parse failure above is only logged, leaving viewId at -1, which ends here in an
        // MSCRuntimeException.
        if (viewId == -1) {
            throw new MSCRuntimeException("[MSCPicker@dispatchEvent] view tag null!");
        }

        // 监听事件至 msc event
        // event.data
        JSONObject data = null;
        // Event data is normalised to a JSONObject: a JSONObject is used as is, null becomes
        // empty, and other objects are converted through their JSON string. A conversion failure
        // also yields an empty object.
        Object object = event.getData();
        try {
            if (object instanceof JSONObject) {
                data = (JSONObject) object;
            } else if (object == null) {
                data = new JSONObject();
            } else {
                data = new JSONObject(ConversionUtil.toJsonString(object));
            }
        } catch (Throwable e) {
            ErrorReporter.logError("MSCPicker", e, new Object[]{"[dispatch]"});
        }
        if (data == null) {
            data = new JSONObject();
        }

        // 构建 msc view event
        // data
        WritableMap dataMap = new MSCWritableMap();
        // event
        ReactContext reactContext = (ReactContext) getContext();
        if (!(getContext() instanceof ReactContext)) {
            ErrorReporter.logError("MSCPicker", null, new Object[]{"dispatch msi view event ,but ReactContext null", pageId, eventName, viewId, dataMap});
            return;
        }

        String msgEvent = eventName;
        // Confirm becomes onChange with a mode-specific value. For selector the index is sent as a
        // string, so index 2 gives "2"; multiSelector passes the current array through.
        if ("onPickerConfirm".equals(eventName)) {
            msgEvent = "onChange";
            switch (mode) {
                case "multiSelector":
                    // value
                    JSONArray array = data.optJSONArray("current");
                    dataMap.putArray("value", new MSCReadableArray(array));
                    break;
                case "selector":
                    // value
                    dataMap.putString("value", "" + data.optInt("index"));
                    break;
                case "date":
                case "time":
                    // value
                    dataMap.putString("value", data.optString("value"));
                    break;
                case "region":
                    // At least three indices are needed. They are turned into names for the event
                    // and also stored as the new regionValue, which marks dirty.
                    JSONArray current = data.optJSONArray("current");
                    if (current != null && current.length() >= 3) {
                        JSONArray selectValue = pickerController.getNamesByIndex(current.optInt(0), current.optInt(1), current.optInt(2));
                        dataMap.putArray("value", new MSCReadableArray(selectValue));
                        setRegionValue(new DynamicFromObject(new MSCReadableArray(current)));
                    }
                    break;
                default:
                    break;
            }
            // Confirming closes the picker, so later property changes are held back until the next
            // insert.
            pendingInsert = false;
        } else if ("onMultiPickerColumnChange".equals(eventName)) {
            Dynamic mValue = value;
            // In region mode the changed column takes the new index and every later column resets
            // to 0. For example, [3,5,2] with column 0 and current 1 becomes [1,0,0].
            // setRegionValues then rebuilds the columns and cancelShow pushes them.
            if ("region".equals(mode)) {
                Dynamic mRegionValue = regionValue;
                if (mRegionValue == null || mRegionValue.getType() != ReadableType.Array) {
                    mRegionValue = new DynamicFromObject(new MSCReadableArray());
                }
                JSONArray array = ((MSCReadableArray) mRegionValue.asArray()).getRealData();
                for (int i = 0; i < mRegionValue.asArray().size(); i++) {
                    try {
                        if (i == data.optInt("column")) {
                            array.put(i, data.optInt("current"));
                        } else if (i > data.optInt("column")) {
                            array.put(i, 0);
                        }
                        // 更新数据
                        setRegionValues(array.optInt(0), array.optInt(1), array.optInt(2));
                        cancelShow();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Only modes other than region rename the event; region keeps
                // onMultiPickerColumnChange. Both carry value and column.
                msgEvent = "onColumnChange";
            }
            dataMap.putInt("value", data.optInt("current"));
            dataMap.putInt("column", data.optInt("column"));
        } else if ("onPickerCancel".equals(eventName)) {
            // Cancel likewise clears pendingInsert. Any other event name is forwarded unchanged
            // with an empty data map.
            msgEvent = "onCancel";
            pendingInsert = false;
        }
        reactContext.getUIManagerModule().getEventDispatcher().dispatchEvent(new MsiViewEvent(msgEvent, viewId, dataMap));
    }

    /**
     * Intentionally does nothing for inner events.
     */
    @Override
    public void dispatchInner(String eventName, String callbackId) {

    }

    /**
     * TextUtils.equals handles null, so only a real change marks dirty and triggers an update.
     */
    public void setMode(String mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "a8a193178a66eea7d9b9bca678adf596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "a8a193178a66eea7d9b9bca678adf596");
            return;
        }
        if (!TextUtils.equals(this.mode, mode)) {
            this.mode = mode;
            dirty = true;
        }
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * Always marks dirty, even for an equal range, so the next cancelShow with a pending insert
     * resends the columns.
     */
    public void setRange(Dynamic range) {
        this.range = range;
        dirty = true;
    }

    /**
     * Does not mark dirty; like the start, end, fields and custom item setters below, it takes
     * effect on the next insert.
     */
    public void setRangeKey(String rangeKey) {
        this.rangeKey = rangeKey;
    }

    public void setValue(Dynamic value) {
        this.value = value;
        dirty = true;
    }

    /**
     * Also called from onResult (through setRegionValues) and from confirm handling, not only from
     * outside.
     */
    public void setRegionValue(Dynamic regionValue) {
        this.regionValue = regionValue;
        dirty = true;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setCustomItem(String customItem) {
        this.customItem = customItem;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Empty counts as supported because callers substitute "selector" for it.
     */
    private boolean isSupportedMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6aecaec345025b73b845375ace26041", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6aecaec345025b73b845375ace26041");
        }
        List<String> supportedModes = Arrays.asList("selector", "multiSelector", "date", "time", "region");
        if (TextUtils.isEmpty(mode) || supportedModes.contains(mode)) {
            return true;
        }
        return false;
    }

    /**
     * Called once region data has loaded. It ignores failed loads and modes other than region. It
     * adds the custom item, maps the names in value to column indices and stores them through
     * setRegionValues. Without an array value, or for names whose index is missing, the index
     * falls back to 0, giving [0,0,0].
     */
    @Override
    public void onResult(boolean result) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2b0e956f17374cebc03100a7f049b56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c2b0e956f17374cebc03100a7f049b56");
            return;
        }

        if (!result) {
            return;
        }
        if (!"region".equals(mode)) {
            return;
        }

        // 添加自定义地区项
        pickerController.addCustomRegion(customItem);
        // 根据当前 value 中的地区名称计算各列下标
        int[] currentIndices = new int[3];
        Dynamic mValue;
        mValue = value;
        if (mValue != null && mValue.getType() == ReadableType.Array) {
            JSONArray value = ((MSCReadableArray) mValue.asArray()).getRealData();
            String province = value.optString(0);
            String city = value.optString(1);
            String district = value.optString(2);
            JSONArray indices = pickerController.getIndicesByName(province, city, district);
            currentIndices[0] = indices.optInt(0);
            currentIndices[1] = indices.optInt(1);
            currentIndices[2] = indices.optInt(2);
        }
        setRegionValues(currentIndices[0], currentIndices[1], currentIndices[2]);
    }

    /**
     * The range becomes the name columns for the chosen province and city, and regionValue becomes
     * [provinceIndex, cityIndex, districtIndex]. Both setters mark dirty, so a pending insert gets
     * these through the next cancelShow.
     */
    private void setRegionValues(int provinceIndex, int cityIndex, int districtIndex) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(provinceIndex), Integer.valueOf(cityIndex), Integer.valueOf(districtIndex)}, this, changeQuickRedirect, false, "37ef5a1b86c2d49818cd8fa7e98348e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(provinceIndex), Integer.valueOf(cityIndex), Integer.valueOf(districtIndex)}, this, changeQuickRedirect, false, "37ef5a1b86c2d49818cd8fa7e98348e0");
            return;
        }
        JSONArray cascadeNames = pickerController.getCascadeNames(provinceIndex, cityIndex);
        MSCReadableArray range = new MSCReadableArray(cascadeNames);
        setRange(new DynamicFromObject(range));

        // data.current
        JSONArray current = new JSONArray();
        current.put(provinceIndex);
        current.put(cityIndex);
        current.put(districtIndex);
        MSCReadableArray value = new MSCReadableArray(current);
        setRegionValue(new DynamicFromObject(value));
    }


}
