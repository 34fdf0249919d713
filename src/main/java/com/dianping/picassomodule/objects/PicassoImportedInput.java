/*
 * Carries one child view controller's layout request (names, tag, vcId, size in dp, extra JSON)
 * and turns it into a PicassoModel computed by that input's controller. loadInputs and
 * dispatchInputs split an input array into groups, do each group's work on the looper of the first
 * input's controller executor, and deliver each finished group on the main thread. loadInputs
 * computes models one input at a time, while dispatchInputs sends one batched JS call per group.
 * Both need controller set on every grouped input beforehand. The class also parcels itself as
 * id-tagged values ended by -1.
 */
package com.dianping.picassomodule.objects;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picasso.PicassoModelHelper;
import com.dianping.picasso.PicassoTextUtils;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.rx.PicassoObservable;
import com.dianping.picassocontroller.monitor.ControllerMonitor;
import com.dianping.picassocontroller.monitor.PicassoMonitor;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.picassomodule.hostwrapper.PicassoHostWrapper;
import com.dianping.picassomodule.utils.ShieldGaKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PicassoImportedInput implements Parcelable {

    /**
     * When set on an instance, replaces the default field layout in writeToParcel and receives the
     * input, the parcel and the flags unchanged.
     */
    public interface ParcelWriter {
        public void write(PicassoImportedInput input, Parcel parcel, int flag);
    }

    public String layoutName;
    public String moduleName;
    public String tag;
    /**
     * Filled by loadModel or dispatchChildLayout and read through getModel; null until one of them
     * has run, or when the batched result has no entry for vcId.
     */
    private PicassoModel model;
    public JSONObject extraData;
    /**
     * Key that matches this input to its entry in the batched dispatch result, and sent as vcId in
     * toVcJson.
     */
    public int vcId;
    /**
     * Width and height are in dp; toVcJson converts them through pixels before sending.
     */
    public int widthDp;
    public int heightDp;

    /**
     * Not parceled, so an instance rebuilt from a Parcel has a null controller and cannot load or
     * dispatch until one is set.
     */
    public PicassoViewController controller;

    /**
     * Kept here so dispatchChildLayout can install it on the controller before the batched call.
     */
    private PicassoViewController.MessageListener messageListener;
    /**
     * Set only by dispatchChildLayout, to true when the returned model is non-null and not isNull;
     * loadModel leaves it unchanged.
     */
    public boolean hasModel = false;
    private PicassoMonitor picassoMonitor;
    /**
     * Installed on the controller by dispatchChildLayout when this input is the first of its
     * group.
     */
    private ControllerMonitor monitor;
    private ParcelWriter parcelWriter;


    public PicassoImportedInput() {
        picassoMonitor = new PicassoMonitor();
    }

    /**
     * Returns null for a null or empty array, so callers must check before subscribing; otherwise
     * wraps the merged per-group observable.
     */
    @Nullable
    public static com.dianping.picasso.rx.PicassoObservable<List<PicassoImportedInput>> loadInputs(final Context context, final PicassoImportedInput[] inputs) {
        if (inputs != null && inputs.length > 0) {
            return com.dianping.picasso.rx.PicassoObservable.createObservable(buildLoadObservable(context, inputs));
        }
        return null;
    }

    /**
     * Builds one cold observable per group, so nothing runs until subscription; merge interleaves
     * them, so groups may arrive in any order, each emitted once as the same list whose inputs now
     * hold their models.
     */
    private static Observable<List<PicassoImportedInput>> buildLoadObservable(final Context context, final PicassoImportedInput[] inputs) {
        Observable<List<PicassoImportedInput>> observable = null;
        Map<String, List<PicassoImportedInput>> groups = ShieldGaKeys.groupByHost(inputs);
        List<Observable<List<PicassoImportedInput>>> observables = new ArrayList<>();
        for (final List<PicassoImportedInput> group : groups.values()) {
            //拿到第一个元素的 controller 以及他的 handler ，和 looper ，开始在对应的线程里进行解析模版加载
            PicassoViewController controller = group.get(0).controller;
            // subscribeOn moves the model computation onto the controller's looper thread, and
            // observeOn hands the finished group back to the main thread for view work.
            observable = Observable.create(new Observable.OnSubscribe<List<PicassoImportedInput>>() {
                @Override
                public void call(Subscriber<? super List<PicassoImportedInput>> subscriber) {
                    for (PicassoImportedInput input : group) {
                        // Each input computes its own model through its own controller, with one
                        // synchronous call per input.
                        input.loadModel(context);
                    }
                    subscriber.onNext(group);
                    subscriber.onCompleted();
                }

            }).subscribeOn(AndroidSchedulers.from(controller.getExecutor().getHandler().getLooper()))
                    .observeOn(AndroidSchedulers.mainThread());

            observables.add(observable);
        }
        return Observable.merge(observables);
    }

    /**
     * Same null contract as loadInputs, but each group is resolved with one batched call instead
     * of one call per input.
     */
    @Nullable
    public static PicassoObservable<List<PicassoImportedInput>> dispatchInputs(final Context context, final PicassoImportedInput[] inputs) {
        if (inputs == null || inputs.length == 0) {
            return null;
        }
        return PicassoObservable.createObservable(buildDispatchObservable(context, inputs));
    }

    private static Observable<List<PicassoImportedInput>> buildDispatchObservable(final Context context, final PicassoImportedInput[] inputs) {
        Observable<List<PicassoImportedInput>> observable = null;
        Map<String, List<PicassoImportedInput>> groups = ShieldGaKeys.groupByHost(inputs);
        List<Observable<List<PicassoImportedInput>>> observables = new ArrayList<>();
        for (final List<PicassoImportedInput> group : groups.values()) {
            //拿到第一个元素的 controller 以及他的 handler ，和 looper ，开始在对应的线程里进行解析模版加载
            PicassoViewController controller = group.get(0).controller;
            observable = Observable.create(new Observable.OnSubscribe<List<PicassoImportedInput>>() {
                @Override
                public void call(Subscriber<? super List<PicassoImportedInput>> subscriber) {
                    // The list is copied to an array because dispatchChildLayout takes one; the
                    // array holds the same input objects, so the models it sets are visible
                    // through group.
                    dispatchChildLayout(context, group.toArray(new PicassoImportedInput[group.size()]));
                    subscriber.onNext(group);
                    subscriber.onCompleted();
                }

            }).subscribeOn(AndroidSchedulers.from(controller.getExecutor().getHandler().getLooper()))
                    .observeOn(AndroidSchedulers.mainThread());

            observables.add(observable);
        }
        return Observable.merge(observables);
    }

    /**
     * Uses the first input's controller, listener and monitor for the whole batch, then matches
     * the result back to the inputs by vcId; runs synchronously on the calling thread.
     */
    private static void dispatchChildLayout(Context context, PicassoImportedInput[] inputs) {
        PicassoViewController controller = inputs[0].controller;
        controller.setMessageListener(inputs[0].messageListener);
        controller.setMonitor(inputs[0].monitor);
        JSONArray args = new JSONArray();
        for (PicassoImportedInput input : inputs) {
            args.put(input.toVcJson(context));
        }
        // One synchronous JS call carries every input's toVcJson under args; for example, two
        // inputs with vcIds 3 and 5 send two objects and expect models keyed 3 and 5.
        JSONObject result = controller.callMethodSync("dispatchBatchChildLayoutByNative", new JSONBuilder().put("args", args).toJSONObject());
        SparseArray<PicassoModel> models = PicassoModelHelper.getChildVCPModelMap(result);
        for (PicassoImportedInput input : inputs) {
            // An input whose vcId is absent from the map gets a null model, and its hasModel keeps
            // whatever value it had.
            input.model = models.get(input.vcId);
            if (input.model != null) {
                input.hasModel = !input.model.isNull();
            }
        }
    }

    public PicassoModel getModel() {
        return model;
    }

    // 以下为 parcel生成


    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With a ParcelWriter set, writeFields is skipped, so the reading constructor only works
        // if the writer keeps the same id-tagged layout ending in -1.
        if (parcelWriter != null) {
            parcelWriter.write(this, dest, flags);
        } else {
            writeFields(dest, flags);
        }
    }

    /**
     * Each value follows its int id, so the reading constructor can take the fields in any order,
     * and the trailing -1 marks the end.
     */
    private void writeFields(Parcel dest, int flags) {
        PicassoModel tempModel = model;
        writeString(dest, 31371, layoutName);
        writeString(dest, 49115, moduleName);
        writeString(dest, 40114, tag);
        writeInt(dest, 8360, vcId);
        writeInt(dest, 11718, widthDp);
        writeInt(dest, 37159, heightDp);
        writeBoolean(dest, 31638, hasModel);
        writeParcelable(dest, 7259, tempModel, flags);
        // Null extraData is written as an empty string, which the reader treats as absent, so null
        // survives the round trip.
        writeString(dest, 61579, extraData == null ? "" : extraData.toString());
        dest.writeInt(-1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * Implement the Parcelable interface
     */
    public static final Parcelable.Creator<PicassoImportedInput> CREATOR
            = new Parcelable.Creator<PicassoImportedInput>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public PicassoImportedInput createFromParcel(Parcel source) {
            return new PicassoImportedInput(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public PicassoImportedInput[] newArray(int size) {
            return new PicassoImportedInput[size];
        }
    };

    /**
     * Instantiate a new object from the parcel.
     *
     * @param source The object's data.
     */
    public PicassoImportedInput(Parcel source) {
        // Only the monitor is created fresh; controller, listeners and parcelWriter are not
        // restored.
        picassoMonitor = new PicassoMonitor();
        String jsonString = null;
        // Reads an id, then the value it tags, until the -1 end marker; jsonString is parsed only
        // at that end.
        while (true) {
            switch (source.readInt()) {
                case -1: {
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            extraData = new JSONObject(jsonString);
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; extraData stays null and reading
                            // still completes.
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                case 31371:
                    layoutName = source.readString();
                    break;
                case 11718:
                    widthDp = source.readInt();
                    break;
                case 37159:
                    heightDp = source.readInt();
                    break;
                case 40114:
                    tag = source.readString();
                    break;
                case 31638:
                    hasModel = source.readByte() != 0;
                    break;
                case 49115:
                    moduleName = source.readString();
                    break;
                case 7259:
                    model = source.readParcelable(PicassoModel.class.getClassLoader());
                    break;
                case 8360:
                    vcId = source.readInt();
                    break;
                case 61579:
                    jsonString = source.readString();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each helper below writes the id first and the value second, matching the pairs the
     * constructor reads.
     */
    private void writeInt(Parcel parcel, int id, int val) {
        parcel.writeInt(id);
        parcel.writeInt(val);
    }

    private void writeBoolean(Parcel parcel, int id, boolean val) {
        parcel.writeInt(id);
        // Stored as one byte and read back as true for any non-zero value.
        parcel.writeByte((byte) (val ? 1 : 0));
    }

    private void writeString(Parcel parcel, int id, String val) {
        parcel.writeInt(id);
        parcel.writeString(val);
    }

    private void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flag) {
        parcel.writeInt(id);
        parcel.writeParcelable(parcelable, flag);
    }

    /**
     * Computes the model synchronously on the caller's thread and needs controller set.
     */
    private void loadModel(Context context) {
        JSONObject vcJson = toVcJson(context);
        model = controller.computeChildVCModel(vcJson);
    }

    /**
     * Builds {vcId, options: {width, height, extraData, picassoId}}; sizes go from dp to px and
     * back through PicassoTextUtils.px2dip for the context's density.
     */
    public JSONObject toVcJson(Context context) {
        float widthPicassoWriteValue = PicassoUtils.dip2px(context, widthDp);
        float heightPicassoWriteValue = PicassoUtils.dip2px(context, heightDp);
        String picassoId = "PicassoModule_UNKNOWN";
        // picassoId falls back to PicassoModule_UNKNOWN unless the controller is a
        // PicassoHostWrapper, whose host name is used instead.
        if (controller instanceof PicassoHostWrapper) {
            PicassoHostWrapper hostWrapper = (PicassoHostWrapper) this.controller;
            picassoId = hostWrapper.getHostName();
        }
        JSONBuilder args = new JSONBuilder()
                .put("width", PicassoTextUtils.px2dip(context, widthPicassoWriteValue))
                .put("height", PicassoTextUtils.px2dip(context, heightPicassoWriteValue))
                .put("extraData", extraData)
                .put("picassoId", picassoId);
        return new JSONBuilder().put("vcId", vcId).put("options", args.toJSONObject()).toJSONObject();
    }

    /**
     * Applied to the controller at once when one is set; otherwise it is stored for
     * dispatchChildLayout, which installs the first grouped input's listener.
     */
    public void setMessageListener(PicassoViewController.MessageListener messageListener) {
        this.messageListener = messageListener;
        if (controller != null) {
            controller.setMessageListener(messageListener);
        }
    }
}
