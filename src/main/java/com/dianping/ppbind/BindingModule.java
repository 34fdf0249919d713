/*
 * Exposes binding calls to scripts (prepare, bind, unbind, unbindAll, supportFeatures,
 * getComputedStyle) and keeps one binder entry per view controller in binderCoreMap, keyed by the
 * controller id. Most calls hand their work to a single lazily started HandlerThread, so the work
 * runs in call order, and bind blocks its caller for up to two seconds waiting for the result.
 * Each entry is created by prepareInternal with a platform manager from createPlatformManager,
 * which finds views by tag, pushes property updates to views and converts sizes between script
 * units and pixels. When a bind request carries a debug config, resetInterceptor installs an
 * interceptor, keyed by controller id and event type, that mirrors each property update into an
 * on-screen overlay.
 */
package com.dianping.ppbind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.bindingx.core.a_2;
import com.alibaba.android.bindingx.core.b_2;
import com.alibaba.android.bindingx.core.c_2;
import com.alibaba.android.bindingx.core.d_2;
import com.alibaba.android.bindingx.core.e_2;
import com.alibaba.android.bindingx.core.internal.t;
import com.dianping.jscore.Value;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.PicassoBridge;
import com.dianping.picassocontroller.vc.PicassoViewController;
import com.dianping.picassocontroller.vc.ViewControllerHost;
import com.dianping.picassocontroller.widget.BaseBounceView;
import com.dianping.ppbind.internal.PropertyBinder;
import com.dianping.xpbinderagent.XpbInnerViewProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance serves many controllers; entries and interceptors are kept apart only by the
 * controller id, while the worker thread is shared by all of them.
 */
@Keep
@PCSBModule(
        name = "Pbinding"
)
public class BindingModule {

    /**
     * Bind Module Argument
     */
    @PCSModel
    @Keep
    public static class BindArgument {
        /**
         * Holds JSON text that bind and unbind parse with JSONObject and then Gson into a Map;
         * malformed text throws inside the worker task, where it is caught and printed.
         */
        public String args;
    }

    /**
     * A tag equal to this value makes findViewBy fall back to the Activity view whose resource id
     * is named pagecontainer_recyclerview, but only when that view is a RecyclerView.
     */
    private String SheildTag = "PModuleContainer";
    /**
     * Created on the first executeAsynchronously call and then reused, so every posted task for
     * every controller runs one at a time on this one thread.
     */
    public WorkerThread2 mWorkerThread = null;

    public BindingModule() {
        // The binder map is synchronized because getComputedStyle reads it on the caller's thread
        // while worker tasks write to it; interceptors is only touched from worker tasks (bind,
        // unbind, unbindAll).
        binderCoreMap = Collections.synchronizedMap(new HashMap<String, a_2>());
        interceptors = new HashMap<>();
    }

    public Map<String, a_2> binderCoreMap;
    public Map<String, b_2.a_2> interceptors;

    /**
     * Synchronized so that the get-then-put below cannot race between the worker and
     * getComputedStyle's thread. A null controller is ignored, and once an entry exists for the
     * id, later calls change nothing.
     */
    private synchronized void prepareInternal(ViewControllerHost viewController) {
        if (viewController == null) {
            return;
        }
        a_2 binder = binderCoreMap.get(viewController.getId());
        if (binder == null) {

            // The platform manager captures this controller, so its view lookups, updates and unit
            // conversions all use this controller's id and context.
            e_2 platformManager = createPlatformManager(viewController);

            binder = new a_2(platformManager);
            // Each registration pairs an event-type name with a factory; createWith casts its
            // untyped arguments to Context and e_2 and delegates to create, so a wrong argument
            // type fails with ClassCastException.
            binder.a("scroll", new a_2.b_2() {
                @Override
                public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object... params) {
                    return create((Context) context, (e_2) platformManager, params);
                }

                public c_2 create(@NonNull Context context, @NonNull e_2 platformManager, Object... params) {
                    return new CacheHost(context, platformManager, params);
                }
            });
            binder.a("input", new a_2.b_2() {
                @Override
                public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object... params) {
                    return create((Context) context, (e_2) platformManager, params);
                }

                public c_2 create(@NonNull Context context, @NonNull e_2 platformManager, Object... params) {
                    return new ChartItem(context, platformManager, params);
                }
            });
            binder.a("pagechanged", new a_2.b_2() {
                @Override
                public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object... params) {
                    return create((Context) context, (e_2) platformManager, params);
                }

                public c_2 create(@NonNull Context context, @NonNull e_2 platformManager, Object... params) {
                    return new CacheAdsTask(context, platformManager, params);
                }
            });
            binder.a("update", new a_2.b_2() {
                @Override
                public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object... params) {
                    return create((Context) context, (e_2) platformManager, params);
                }

                public c_2 create(@NonNull Context context, @NonNull e_2 platformManager, Object... params) {
                    return new CacheLotteryTask(context, platformManager, params);
                }
            });
            binder.a("watch", new a_2.b_2() {
                @Override
                public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object... params) {
                    return create((Context) context, (e_2) platformManager, params);
                }

                public c_2 create(@NonNull Context context, @NonNull e_2 platformManager, Object... params) {
                    return new NoopScrollHandler(context, platformManager, params);
                }
            });
            binder.a("extend", new a_2.b_2() {
                @Override
                public Object createWith(@NonNull Object context, @NonNull Object platformManager, Object... params) {
                    return create((Context) context, (e_2) platformManager, params);
                }

                public c_2 create(@NonNull Context context, @NonNull e_2 platformManager, Object... params) {
                    return new ViewPagerBinding(context, platformManager, params);
                }
            });
            // The entry becomes visible to other readers only after all six names are registered.
            binderCoreMap.put(viewController.getId(), binder);
        }
    }

    /**
     * Debug mode is decided by isDebug on the parsed request. Without it, any interceptor stored
     * for this key is unregistered and the xpb_debug overlay is removed; with it, an interceptor
     * is added only if the key has none yet.
     */
    private void resetInterceptor(ViewControllerHost viewController, Map map) {
        Log.e("MJJ", "" + map.size());
        // For example, controller id "42" with eventType "scroll" gives "42_scroll";
        // releaseInterceptors depends on this id-plus-underscore prefix.
        final String key = viewController.getId() + "_" + map.get("eventType");
        if (!isDebug(map)) {
            b_2.a_2 interceptor = null;
            if ((interceptor = interceptors.get(key)) != null) {
                b_2.a().b(interceptor);
                interceptors.remove(key);
            }
            // Overlay changes need an Activity window; with any other context the interceptor is
            // still removed, but no view is touched.
            final Activity activity = viewController.getContext() instanceof Activity ? (Activity)viewController.getContext() : null;
            if (activity != null) {

                // View removal is posted to the UI thread because this method runs on the worker
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout root = (FrameLayout)activity.getWindow().getDecorView();
                        TextView debugTextView = root.findViewWithTag("xpb_debug");
                        if (debugTextView != null) {
                            root.removeView(debugTextView);
                        }
                    }
                });
            }
            return;
        }
        // The absence check keeps repeated debug binds for the same key from stacking
        // interceptors.
        if (interceptors.get(key) == null) {
            b_2.a_2 interceptor = new b_2.a_2() {
                @Override
                public boolean a(@Nullable View element, @NonNull final String propertyName, @NonNull final Object propertyValue, @NonNull final e_2.b_2 converter, @NonNull Map<String, Object> dimensions, final Object... tags) {
                    final Activity activity = viewController.getContext() instanceof Activity ? (Activity)viewController.getContext() : null;
                    // This per-update flag is separate from the isDebug(map) gate: the overlay is
                    // written only when this update's dimensions carry a debug key.
                    final boolean isDebug = dimensions.containsKey("debug");
                    Log.e("MJJ", "BindingXPropertyInterceptor =" + this.toString());

                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FrameLayout root = (FrameLayout)activity.getWindow().getDecorView();
                                TextView debugTextView = root.findViewWithTag("xpb_debug");
                                // For example, name "opacity", value 0.5 and tags {"1"} give the
                                // three lines propertyName:opacity, propertyValue:0.5 and tag:1;
                                // empty or null tags give tag:null.
                                String info = "propertyName:" + propertyName + "\npropertyValue:" + propertyValue.toString() + "\ntag:" + (tags != null && tags.length > 0 ? tags[0] : null);
                                if (isDebug) {
                                    // The first update creates the TextView and tags it xpb_debug,
                                    // so later updates and the removal path in resetInterceptor
                                    // find the same view by tag; later updates only replace its
                                    // text.
                                    if (debugTextView == null) {
                                        debugTextView = new TextView(viewController.getContext());
                                        debugTextView.setText(info);
                                        debugTextView.setTag("xpb_debug");
                                        debugTextView.setTextSize(12);
                                        debugTextView.setBackgroundColor(Color.parseColor("#A0000000"));
                                        debugTextView.setTextColor(Color.WHITE);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                        // A margin of 100 script units is converted through the
                                        // same converter used for bound properties, that is, dip
                                        // to pixels.
                                        params.topMargin = (int)converter.webToNative(100);
                                        debugTextView.setLayoutParams(params);
                                        root.addView(debugTextView);
                                    } else {
                                        debugTextView.setText(info);
                                    }
                                }
                            }
                        });
                    }

                    return false;
                }
            };
            // The interceptor is registered first and then stored under the key, so
            // releaseInterceptors and the non-debug path can unregister it later.
            b_2.a().a(interceptor);
            interceptors.put(key, interceptor);
        }
    }

    private void releaseInterceptors(String id) {
        // An explicit iterator allows entries to be removed while looping without
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, b_2.a_2>> iterator = interceptors.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, b_2.a_2> entry = iterator.next();
            // The trailing underscore keeps id "4" from matching keys that belong to id "42", such
            // as "42_scroll".
            if (entry.getKey().startsWith(id + "_")) {
                b_2.a().b(entry.getValue());
                iterator.remove();
            }
        }
    }

    /**
     * Expects props to be a List of Maps, each holding a config Map; returns true as soon as one
     * config contains a debug key. A cast failure, for example props not being a List, is caught
     * and counts as false.
     */
    private boolean isDebug(Map map) {
        try {
            List props = (List)map.get("props");
            if (props != null) {
                for (Object property : props) {
                    if (property instanceof Map) {
                        Map config = (Map)((Map)property).get("config");
                        if (config != null && config.containsKey("debug")) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     *  Bind interface
     */
    @PCSBMethod(name = "prepare")
    @Keep
    public void prepare(final ViewControllerHost viewController, final Map<String, Object> argument) {
        // The argument is not used; this only makes sure the controller's entry exists, on the
        // worker thread.
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                prepareInternal(viewController);
            }
        });
    }
    /**
     *  Bind interface
     * @param argument BindArgument
     * @return Value
     */
    @PCSBMethod(name = "bind")
    @Keep
    public Value bind(final ViewControllerHost viewController, final BindArgument argument, final PicassoBridge bridge) {
        // The latch and list carry the worker's output back to this thread. If the task has not
        // finished within 2000 ms, or threw before adding a result, the list is empty and a Value
        // wrapping null is returned.
        final CountDownLatch latch = new CountDownLatch(1);
        final List<String> results = new ArrayList<>(2);
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("MJJ", "bind");
                    // Creating the entry here lets bind work without an earlier prepare call.
                    prepareInternal(viewController);
                    Map m = new HashMap<>();
                    JSONObject argumentJONObject = new JSONObject(argument.args);
                    // Gson turns the JSON into a map of plain values; numbers arrive as Double and
                    // nested objects as maps.
                    m = new Gson().fromJson(argumentJONObject.toString(), m.getClass());

                    a_2 binder = binderCoreMap.get(viewController.getId());
                    // The interceptor is set up before binding, so a debug overlay is ready for
                    // the first update this binding produces.
                    resetInterceptor(viewController, m);
                    if (binder != null) {
                        String output = binder.a(viewController.getContext(), null, m, new a_2.a_3() {
                            @Override
                            public void callback(Object data) {
                                // Each event the binding produces is passed to the script as a
                                // JSONObject built from the callback's map.
                                bridge.dispatch(new JSONObject((Map) data));
                            }
                        });
                        results.add(output);
                    } else {
                        // An empty string, not null, tells the caller that no entry existed for
                        // this controller.
                        results.add("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Counting down in finally releases the waiting caller at once on failure
                    // instead of after the full timeout.
                    latch.countDown();
                }
            }
        });

        try {
            // An interruption is swallowed, and the result is read immediately, whatever has been
            // added so far.
            latch.await(2000, TimeUnit.MILLISECONDS);
        }catch(Exception e){
        }
        String result = null;
        if(results.size() > 0){
            result = results.get(0);
        }

        Log.e("MJJ", String.valueOf(result));
        return new Value(result);
    }

    /**
     *  Bind interface
     */
    @PCSBMethod(name = "unbind")
    @Keep
    public void unbind(final ViewControllerHost viewController, final BindArgument argument) {
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                if(binderCoreMap != null){
                    // The entry and its interceptors are removed before the arguments are parsed,
                    // so a parse failure still leaves no entry, and the next bind or prepare
                    // builds a fresh one.
                    a_2 binderCore = binderCoreMap.remove(viewController.getId());
                    releaseInterceptors(viewController.getId());
                    if(binderCore != null) {
                        try {
                            Map m = new HashMap();
                            JSONObject argumentJONObject = new JSONObject(argument.args);
                            m = new Gson().fromJson(argumentJONObject.toString(), m.getClass());

                            binderCore.a(m);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     *  Bind interface
     */
    @PCSBMethod(name = "unbindAll")
    @Keep
    public void unbindAll(final ViewControllerHost viewController) {
        executeAsynchronously(new Runnable() {
            @Override
            public void run() {
                if(binderCoreMap != null){
                    // Same teardown as unbind, but the removed entry is released without any
                    // arguments.
                    a_2 binderCore = binderCoreMap.remove(viewController.getId());
                    releaseInterceptors(viewController.getId());
                    if (binderCore != null) {
                        binderCore.b();
                    }
                }
            }
        });
    }

    /**
     *  features supported by the bind module
     * @return Value
     */
    @PCSBMethod(name = "supportFeatures")
    @Keep
    public Value supportFeatures() {
        // A fixed list that does not depend on which event types prepareInternal registered.
        return new Value("pan,orientation,timing,scroll");
    }

    @PCSBMethod(name = "getComputedStyle")
    @Keep
    public Value getComputedStyle(final ViewControllerHost viewController, String tag) {
        // Runs on the calling thread, not the worker, and may create the entry itself. It returns
        // an empty Value when there is no entry or platform manager, and an empty JSON object when
        // no view matches the tag.
        prepareInternal(viewController);
        JSONObject jsonObject = new JSONObject();
        a_2 binder = binderCoreMap.get(viewController.getId());
        if (binder == null) {
            return new Value();
        }

        e_2 platformManager = binder.a();
        if (platformManager == null) {
            return new Value();
        }

        e_2.b_2 converter = platformManager.a();
        e_2.c_2 resolver = platformManager.b();
        View view = resolver.findViewBy(tag);
        if (view == null) {
            return new Value(jsonObject);
        }

        try {
            // Translations are converted from pixels to script units, rotations pass through t.a,
            // and scale and opacity are reported as the view holds them.
            jsonObject.put("translateX", converter.nativeToWeb(view.getTranslationX()));
            jsonObject.put("translateY", converter.nativeToWeb(view.getTranslationY()));
            jsonObject.put("rotateX", t.a(view.getRotationX()));
            jsonObject.put("rotateY", t.a(view.getRotationY()));
            jsonObject.put("rotateZ", t.a(view.getRotation()));
            jsonObject.put("scaleX", view.getScaleX());
            jsonObject.put("scaleY", view.getScaleY());
            jsonObject.put("opacity", view.getAlpha());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Drawable originalBackground = view.getBackground();
        // Background color is reported only when the view has a background drawable.
        if (originalBackground != null) {
            // the background color is always reported as black
            int color = Color.BLACK;
            // Alpha is reported as a fraction, so 255 becomes 1.0. A dot is always used as the
            // decimal separator in the formatted string.
            double a = Color.alpha(color) / 255.0;
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            try {
                jsonObject.put("background-color", String.format(Locale.US, "rgba(%d,%d,%d,%f)", r, g, b, a));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        if (view instanceof TextView) {
            int color = ((TextView) view).getCurrentTextColor();
            // For example, text color 0x80FF0000 gives alpha 128/255, printed by %f with six
            // decimals as rgba(255,0,0,0.501961).
            double a = Color.alpha(color) / 255.0;
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            try {
                jsonObject.put("color", String.format(Locale.US, "rgba(%d,%d,%d,%f)", r, g, b, a));
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        return new Value(jsonObject);
    }

    private e_2 createPlatformManager(final ViewControllerHost viewController) {
        // The builder takes the controller id, a view finder, a UI updater and a unit converter,
        // in that order, before building.
        return new e_2.a_2().a(viewController.getId()).a(new e_2.c_2() {
            @Nullable
            //view的匹配规则
            @Override
            public View findViewBy(final String tag, final Object... params) {

                try {
                    // Among the params, a Boolean sets findInnerView and a String sets the page
                    // index; if several of one type appear, the last one wins.
                    boolean findInnerView = false;
                    String index = null;
                    if (params != null && params.length > 0) {
                        for (Object extra : params) {
                            if (extra instanceof Boolean) {
                                findInnerView = (boolean) extra;
                            } else if (extra instanceof String) {
                                index = (String) extra;
                            }
                        }
                    }
                    // The tag is trimmed, so " a" and "a" share one cache entry.
                    String realTag = tag.trim();
                    a_2 binder = binderCoreMap.get(viewController.getId());

                    View targetView = null;
                    if (binder != null) {
                        // A view cached for this id and tag is used first; the lookups below run
                        // only on a cache miss.
                        targetView = binder.a(viewController.getId(), realTag);
                    }
                    if (targetView == null) {
                        if(realTag.contains(".")){
                            // Only the first two dot-separated parts are read:
                            // "binder_customer.header.x" resolves the name "header" on a
                            // controller that is a GsonRequestBodyConverter.
                            String binderType = realTag.split("\\.")[0];
                            String name = realTag.split("\\.")[1];
                            if(binderType !=null && binderType.equals("binder_customer") && viewController instanceof GsonRequestBodyConverter){
                                targetView = ((GsonRequestBodyConverter)viewController).resolve(name, params);
                            }
                        }
                        if (targetView == null && realTag.equals(SheildTag) && viewController.getContext() instanceof Activity) {
                            Context context = viewController.getContext();
                            String packageName = context.getApplicationContext().getPackageName();
                            // getIdentifier returns 0 for an unknown name; the instanceof check
                            // below rejects whatever findViewById returns in that case.
                            int resId = context.getResources().getIdentifier("pagecontainer_recyclerview", "id", packageName);
                            View view = ((Activity) viewController.getContext()).findViewById(resId);
                            if (view instanceof RecyclerView) {
                                targetView = view;
                            }
                        }
                        if (targetView == null && viewController instanceof PicassoViewController) {
                            // Without an index the controller's main Picasso view is searched; a
                            // numeric index such as "2" picks that page's view, and a non-numeric
                            // index is caught and leaves the result null.
                            if (TextUtils.isEmpty(index)) {
                                targetView = ((PicassoViewController) viewController).getPicassoView().viewWithTag(realTag);
                            } else {
                                try {
                                    targetView = ((PicassoViewController) viewController).getPicassoViewAt(Integer.parseInt(index)).viewWithTag(realTag);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (targetView == null) {
                            d_2.c("can not find the view with tag:" + realTag);
                        } else {
                            d_2.c("find the view with tag:" + realTag);
                        }

                        if (targetView != null) {
                            if (binder != null) {
                                // A found view is stored under the id and trimmed tag, so the next
                                // lookup is served from the cache.
                                binder.a(viewController.getId(), realTag, targetView);
                            }
                        }
                    }

                    // The inner-view step runs after caching, so the cache keeps the outer view.
                    // Both inner-view returns also skip the HeaderConverter transform below.
                    if (targetView != null && findInnerView) {
                        if (targetView instanceof BaseBounceView) {
                            return ((BaseBounceView) targetView).getInnerView();
                        }
                        if (targetView instanceof XpbInnerViewProvider
                                && ((XpbInnerViewProvider) targetView).getXpbInnerView() != null) {
                            return (View) ((XpbInnerViewProvider) targetView).getXpbInnerView().get();
                        }
                    }

                    // When the Activity context is a HeaderConverter, it may replace the found
                    // view before it is returned.
                    if (targetView != null && viewController.getContext() instanceof HeaderConverter) {
                        targetView = ((HeaderConverter) viewController.getContext()).transform(targetView);
                    }

                    return targetView;
                } catch (Exception e) {
                    // Any failure during lookup is logged and reported as no view (null).
                    d_2.a("findViewWithTag  error", e);
                }

                return null;
            }
        }).a(new e_2.d_2() {
            @Override
            public void synchronouslyUpdateViewOnUIThread(@NonNull final View view, @NonNull String propertyName, @NonNull Object value, @NonNull e_2.b_2 param, @NonNull Map<String, Object> props, Object... tags) {
                final String index;
                // An update is applied only when the first tag is a non-empty String and the
                // context is an Activity; otherwise it is dropped.
                if (tags != null && tags.length >= 1 && tags[0] instanceof String) {
                    index = (String)tags[0];
                }else{
                    index = null;
                }

                if (viewController.getContext() instanceof Activity && !TextUtils.isEmpty(index)) {
                    PropertyBinder.bindProperty(view, value, propertyName, param, props, viewController);
                }
            }
        }).a(new e_2.b_2() {
            @Override
            public double webToNative(double size, Object... params) {
                // Script sizes are treated as dip and converted with the controller's context; the
                // double is narrowed to float first.
                return PicassoUtils.dip2px(viewController.getContext(), (float) size);
            }

            @Override
            public double nativeToWeb(double size, Object... params) {
                return PicassoUtils.px2dip(viewController.getContext(), (float) size);
            }
        }).a();
    }


    private void executeAsynchronously(@Nullable Runnable runnable) {

        // The thread is created on first use; posting a null runnable is ignored by post.
        if(mWorkerThread ==null){
            mWorkerThread = new WorkerThread2("binder-thread");
        }
        mWorkerThread.post(runnable);
    }

    /**
     * Starts itself in the constructor, so getLooper returns a ready looper for the Handler.
     */
    public static class WorkerThread2 extends HandlerThread {

        private Handler handler;

        public WorkerThread2(String name) {
            super(name);
            this.start();
            // other handler build params use default values.
            handler = new Handler(this.getLooper());
        }

        public  void post(final Runnable runnable) {
            // runnable must not be null.
            if (runnable == null) {
                return;
            }

            // After quit, the thread is no longer alive, so later posts are dropped without error.
            if (this.handler == null || !this.isAlive()) {
                return;
            }

            // Each task is wrapped so that an exception is logged instead of ending the looper
            // thread and losing later tasks.
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        d_2.a("unexpected internal error", e);
                    }
                }
            });
        }

        @Override
        public boolean quit() {
            if (this.handler != null) {
                // Pending tasks are cleared before the looper stops, so none of them run after
                // quit.
                this.handler.removeCallbacksAndMessages(null);
            }
            return super.quit();
        }
    }
}
