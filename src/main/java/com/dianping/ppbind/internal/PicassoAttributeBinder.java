/*
 * Pushes values that arrive as loosely typed Objects (mostly Double, sometimes String, Integer or
 * an ArrayList) onto Android views, and records each value in the PicassoModel kept as the view's
 * tag. Each public setter checks and unpacks its value on the calling thread. It then wraps the
 * view change in a Runnable and passes it to postToHost, which runs it through the host Activity's
 * runOnUiThread. The tag under R.id.id_picasso_model is the shared state: setters write the value
 * as received, before webToNative, into it. Some runnables read it back when they run: border
 * width, border color, gradient colors and image cache type. Most methods first let PatchProxy
 * take over the call.
 */
package com.dianping.ppbind.internal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.bindingx.core.d_2;
import com.alibaba.android.bindingx.core.e_2;
import com.dianping.imagemanager.image.cache.ImageCacheType;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.model.ImageModel;
import com.dianping.picasso.model.InputModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.view.PicassoImageView;
import com.dianping.picasso.view.PicassoInputView;
import com.dianping.picassocontroller.vc.ViewControllerHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds only static methods and the shared changeQuickRedirect field. Every public setter except
 * setHidden takes the same five arguments: view, newValue, map, convertor, host. Distances in
 * length units go through convertor.webToNative before they reach the view, while the model gets
 * the unconverted number. Rotation, scale and alpha are used as given.
 */
public class PicassoAttributeBinder {
    /**
     * Read by PatchProxy.isSupport at the top of the static methods. Each anonymous Runnable
     * declares its own static field with the same name, and that field shadows this one inside
     * run().
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public wrapper over cacheTypeFor. setImageUrl calls it with ImageModel.cacheType, so 1 maps
     * to ImageCacheType.ICON and 0 or any other int maps to DEFAULT.
     */
    public static ImageCacheType resolveCacheType(int cacheType) {
        return cacheTypeFor(cacheType);
    }

    /**
     * Public accessor for the tag model. It returns null when the view is null or the tag is
     * missing or of another type, so callers must expect null.
     */
    public static PicassoModel getPicassoModel(View view) {
        return findPicassoModelTag(view);
    }

    /**
     * Reads the PicassoModel stored under R.id.id_picasso_model. The setters below repeat this
     * same tag lookup inline instead of calling it, except setBorderColor and setBorderWidth,
     * which call getPicassoModel from inside their runnables.
     */
    private static PicassoModel findPicassoModelTag(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports this method as redirected, the packed argument array
        // goes to accessDispatch and its result is returned in place of the local body. The same
        // guard opens nearly every method and run() in this class.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "593526699009424b396bf55d97ed08a5", 4611686018427387904L)) {
            return (PicassoModel) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "593526699009424b396bf55d97ed08a5");
        }
        // A null view short-circuits to null rather than throwing.
        if (view != null) {
            Object tagData = view.getTag(R.id.id_picasso_model);
            // The instanceof check also filters out a null tag, so a view that was never bound
            // yields null.
            if (tagData instanceof PicassoModel) {
                return (PicassoModel) tagData;
            }
        }
        return null;
    }

    /**
     * Sets translation on both axes. An ArrayList of at least two Doubles sets x and y separately.
     * A single Double is used for both axes. Any other value, or a list whose first two entries
     * are not both Doubles, is ignored without effect. The view gets webToNative of each value,
     * while the model's x and y get the raw numbers.
     */
    public static void setTranslation(@NonNull View view, @NonNull final Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9635b70a0048c23b70fe5d1b3fb313a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9635b70a0048c23b70fe5d1b3fb313a6");
        } else if (newValue instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) newValue;
            // Only the first two entries are read, so [10.0, 20.0, 5.0] sets x=10 and y=20 and
            // drops the third entry. [10.0, "a"] fails the check, and neither the view nor the
            // model changes.
            if (arrayList.size() >= 2 && (arrayList.get(0) instanceof Double) && (arrayList.get(1) instanceof Double)) {
                final double x = ((Double) arrayList.get(0)).doubleValue();
                final double y = ((Double) arrayList.get(1)).doubleValue();
                // x and y are final locals so the Runnable can capture them. The view is only
                // touched inside run(), on the UI thread.
                postToHost(host, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        // Same redirection guard as the outer method, but with the Runnable itself
                        // as target and the non-static flag set to false. A redirected run()
                        // returns before touching the view.
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "11436569d5b3d60165b8858755d06505", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "11436569d5b3d60165b8858755d06505");
                            return;
                        }
                        // convertor.webToNative returns a double, which is narrowed to float for
                        // View.setTranslationX and View.setTranslationY.
                        view.setTranslationX((float) convertor.webToNative(x));
                        view.setTranslationY((float) convertor.webToNative(y));
                    }
                });
                // The model write happens on the calling thread right after posting. It is not
                // inside run(), so it still happens when postToHost drops the Runnable because the
                // host context is not an Activity.
                Object tagData = view.getTag(R.id.id_picasso_model);
                if (tagData != null && (tagData instanceof PicassoModel)) {
                    PicassoModel model = (PicassoModel) tagData;
                    // The model keeps the unconverted coordinates, for example 10.0 and 20.0, not
                    // the native values handed to the view.
                    model.x = (float) x;
                    model.y = (float) y;
                }
            }
        } else if (newValue instanceof Double) {
            // A bare Double is applied to both axes. For example, 8.0 sets translationX and
            // translationY to webToNative(8.0), and sets model.x and model.y to 8.0.
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "a1de0ce83f6cd951dbccaa3735cc5c67", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "a1de0ce83f6cd951dbccaa3735cc5c67");
                        return;
                    }
                    view.setTranslationX((float) convertor.webToNative(value));
                    view.setTranslationY((float) convertor.webToNative(value));
                }
            });
            // Same model update as the list branch, with one value written to both fields.
            Object tagData2 = view.getTag(R.id.id_picasso_model);
            if (tagData2 != null && (tagData2 instanceof PicassoModel)) {
                PicassoModel model2 = (PicassoModel) tagData2;
                model2.y = ((float) value);
                model2.x = ((float) value);
            }
        }
    }

    /**
     * Single-axis version of setTranslation. Only a Double is accepted; lists and strings are
     * ignored. The view gets the converted value and model.x gets the raw one.
     */
    public static void setTranslationX(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8dbac6321615a53dc550181a8fbfa390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8dbac6321615a53dc550181a8fbfa390");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "b647c8570c32a31a3fd4164609f97eba", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "b647c8570c32a31a3fd4164609f97eba");
                    } else {
                        view.setTranslationX((float) convertor.webToNative(value));
                    }
                }
            });
            // model.x is updated on the calling thread, independent of whether the Runnable ever
            // runs.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).x = ((float) value);
            }
        }
    }

    /**
     * Vertical counterpart of setTranslationX. A Double is converted for the view and stored raw
     * in model.y, and all other types are ignored.
     */
    public static void setTranslationY(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5cd4c38079d21286df3adbed5a8a3a07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5cd4c38079d21286df3adbed5a8a3a07");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "2357cb4c238b85ac9040aa963ba9e998", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "2357cb4c238b85ac9040aa963ba9e998");
                    } else {
                        view.setTranslationY((float) convertor.webToNative(value));
                    }
                }
            });
            // model.y is written after posting, on the caller's thread.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).y = ((float) value);
            }
        }
    }

    /**
     * Passes a Double straight to View.setRotation, which takes degrees, with no webToNative
     * conversion. The model is not updated, so the tag does not track rotation.
     */
    public static void setRotation(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "57f1960931ff3d57a24e8437467c964d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "57f1960931ff3d57a24e8437467c964d");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "ff880626ffb0076c9053494c57f46c07", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "ff880626ffb0076c9053494c57f46c07");
                    } else {
                        // The cast to float is the only transformation; 45.0 rotates the view by
                        // 45 degrees around its pivot.
                        view.setRotation((float) value);
                    }
                }
            });
        }
    }

    /**
     * Rotation about the horizontal axis in degrees, taken unconverted from a Double. As with
     * setRotation, no model field is written.
     */
    public static void setRotationX(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b563e666893b855c075526c102c1bfec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b563e666893b855c075526c102c1bfec");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "94e7f82fa3d5697855e13487bee2acf3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "94e7f82fa3d5697855e13487bee2acf3");
                    } else {
                        view.setRotationX((float) value);
                    }
                }
            });
        }
    }

    /**
     * Rotation about the vertical axis in degrees, unconverted and not mirrored into the model.
     * Non-Double values do nothing.
     */
    public static void setRotationY(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b64dd709aa3ea35292cdd679f08125b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b64dd709aa3ea35292cdd679f08125b");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "23b1fa37466c5738eeeb61dbc2ec37e3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "23b1fa37466c5738eeeb61dbc2ec37e3");
                    } else {
                        view.setRotationY((float) value);
                    }
                }
            });
        }
    }

    /**
     * Scale factors are dimensionless, so the convertor is not used. A list of at least two
     * Doubles sets scaleX and scaleY. A single Double such as 1.5 sets both to 1.5. Neither branch
     * writes the model.
     */
    public static void setScale(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cd73ed00bf2372f76cf382f25c23dc39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cd73ed00bf2372f76cf382f25c23dc39");
        } else if (newValue instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) newValue;
            // As in setTranslation, entries beyond the second are ignored, and mixed types in the
            // first two skip the update entirely.
            if (arrayList.size() >= 2 && (arrayList.get(0) instanceof Double) && (arrayList.get(1) instanceof Double)) {
                final double x = ((Double) arrayList.get(0)).doubleValue();
                final double y = ((Double) arrayList.get(1)).doubleValue();
                postToHost(host, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "b7c84b4061ebce088c7a7b39f979029a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "b7c84b4061ebce088c7a7b39f979029a");
                            return;
                        }
                        view.setScaleX((float) x);
                        view.setScaleY((float) y);
                    }
                });
            }
        } else if (newValue instanceof Double) {
            // Uniform scaling: one value drives both axes.
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "817e1cac38947f23354d87a4ec88bab0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "817e1cac38947f23354d87a4ec88bab0");
                        return;
                    }
                    view.setScaleX((float) value);
                    view.setScaleY((float) value);
                }
            });
        }
    }

    /**
     * Sets only the horizontal scale factor from a Double, unconverted. Other types and the model
     * are left alone.
     */
    public static void setScaleX(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4fd71bac2ea18e08a81d828849e8afdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4fd71bac2ea18e08a81d828849e8afdb");
        } else if (newValue instanceof Double) {
            final double scaleX = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "5004cf6c85306b099053123bfb93623c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "5004cf6c85306b099053123bfb93623c");
                    } else {
                        view.setScaleX((float) scaleX);
                    }
                }
            });
        }
    }

    /**
     * Sets only the vertical scale factor from a Double, unconverted, with no model update.
     */
    public static void setScaleY(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "319c92c08efd1dc71bb1ba53071eb4ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "319c92c08efd1dc71bb1ba53071eb4ac");
        } else if (newValue instanceof Double) {
            final double scaleY = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "9ad65d66fa362245445cd67da3eaaf0a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "9ad65d66fa362245445cd67da3eaaf0a");
                    } else {
                        view.setScaleY((float) scaleY);
                    }
                }
            });
        }
    }

    /**
     * Changes layout width rather than a draw-time transform, so siblings can move. The view must
     * already have layout params when the Runnable runs. model.width keeps the raw value.
     */
    public static void setWidth(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d1892d3c35fb673ae6a094ab232abb15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d1892d3c35fb673ae6a094ab232abb15");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "fca23eec45608135c2bb123f9295953f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "fca23eec45608135c2bb123f9295953f");
                        return;
                    }
                    // The converted width is truncated toward zero by the int cast. If webToNative
                    // returned 27.9, width becomes 27. Passing the same params object back through
                    // setLayoutParams is what makes the view lay out again; changing the field
                    // alone would not.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = (int) convertor.webToNative(value);
                    view.setLayoutParams(params);
                }
            });
            // The raw value is stored as a float, so the model and the view can differ by the
            // conversion and the truncation.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).width = ((float) value);
            }
        }
    }

    /**
     * Height counterpart of setWidth. It writes the truncated converted height into the existing
     * layout params, reapplies them, and stores the raw value in model.height.
     */
    public static void setHeight(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "92619c298132398a54e5eb80723d7343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "92619c298132398a54e5eb80723d7343");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "23f10906f5da77fa16e4b466db42b609", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "23f10906f5da77fa16e4b466db42b609");
                        return;
                    }
                    // Same in-place edit and setLayoutParams round trip as setWidth. This also
                    // requires non-null layout params at run time.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = (int) convertor.webToNative(value);
                    view.setLayoutParams(params);
                }
            });
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).height = ((float) value);
            }
        }
    }

    /**
     * Positions the view through its left margin, not through translation. The view only moves
     * when its layout params are MarginLayoutParams. The model's x is still updated on the calling
     * thread either way.
     */
    public static void setLeft(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2ace53c0f689dc2a1855d26248358247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2ace53c0f689dc2a1855d26248358247");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "2e1101c7ec2d76546346cd238224c823", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "2e1101c7ec2d76546346cd238224c823");
                        return;
                    }
                    // For params that are not MarginLayoutParams, this Runnable does nothing.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) convertor.webToNative(value);
                        view.setLayoutParams(params);
                    }
                }
            });
            // setLeft and setTranslationX both write model.x, so the field holds whichever of the
            // two was called last.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).x = ((float) value);
            }
        }
    }

    /**
     * Treats the value as the position of the right edge. The left margin becomes the converted
     * value minus the view's current pixel width. For example, a value that converts to 300 with
     * getWidth() of 100 gives leftMargin 200. model.x gets the raw value, with no width
     * subtracted.
     */
    public static void setRight(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a06c31d3f653c40c655d435b348f05e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a06c31d3f653c40c655d435b348f05e7");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "feae3f566e3ad6bcda0dbde266a6ff7e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "feae3f566e3ad6bcda0dbde266a6ff7e");
                        return;
                    }
                    // getWidth() is read when run() executes, so it reflects the last completed
                    // layout. Before the first layout it is 0, and the margin then equals the
                    // converted value.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) convertor.webToNative(value) - view.getWidth();
                        view.setLayoutParams(params);
                    }
                }
            });
            // Stored as given, unlike the margin, which subtracts the width.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).x = ((float) value);
            }
        }
    }

    /**
     * Treats the value as the bottom edge. The top margin becomes the converted value minus the
     * current pixel height. Only MarginLayoutParams are changed.
     */
    public static void setBottom(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "564de7bdad78ec8de5d2964853728b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "564de7bdad78ec8de5d2964853728b5b");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "eeb643eab98ff18433596a13fa7d5c15", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "eeb643eab98ff18433596a13fa7d5c15");
                        return;
                    }
                    // If the value converts to 500 and getHeight() is 120, topMargin becomes 380.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = ((int) convertor.webToNative(value)) - view.getHeight();
                        view.setLayoutParams(params);
                    }
                }
            });
            // The model's y is computed in the other direction: the pixel height goes through
            // nativeToWeb and is subtracted from the raw value. The height used is the one at call
            // time on the calling thread, not the height run() sees later.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).y = ((float) value) - ((float) convertor.nativeToWeb(view.getHeight()));
            }
        }
    }

    /**
     * Shows or hides the soft keyboard for the view. The flag is "true" or "1.0" to show, "false"
     * or "0.0" to hide; anything else is a no-op. No model field is written.
     */
    public static void setInputFocus(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b0d1aabb2950b7cc8282e38f8317ec91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b0d1aabb2950b7cc8282e38f8317ec91");
            return;
        }
        // String concatenation turns a Double into text, so 1.0 becomes "1.0" and 0.0 becomes
        // "0.0", matching the numeric flags below. 2.0 becomes "2.0", which matches neither
        // branch.
        if (newValue instanceof Double) {
            newValue = "" + ((Double) newValue);
        }
        // Values that are neither Double nor String reach this point unchanged and are ignored.
        if (newValue instanceof String) {
            final String flag = (String) newValue;
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "29c9e5402563b5fde342333584eed6a8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "29c9e5402563b5fde342333584eed6a8");
                    } else if (flag.equals("true") || flag.equals("1.0")) {
                        // Comparisons are exact and case-sensitive, so "TRUE" does nothing.
                        // Showing passes flag 2, InputMethodManager.SHOW_FORCED. Hiding uses the
                        // view's window token. Both branches are skipped when the host has no
                        // context.
                        if (host.getContext() != null) {
                            ((InputMethodManager) host.getContext().getSystemService("input_method")).showSoftInput(view, 2);
                        }
                    } else if ((flag.equals("false") || flag.equals("0.0")) && host.getContext() != null) {
                        ((InputMethodManager) host.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            });
        }
    }

    /**
     * Positions the view through its top margin when the layout params are MarginLayoutParams,
     * using the converted and truncated value. model.y gets the raw value on the calling thread.
     */
    public static void setTop(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7083ba26471f42681a9283c4860b755c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7083ba26471f42681a9283c4860b755c");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "221889f4ba5b9f88e89ad536a615ae4b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "221889f4ba5b9f88e89ad536a615ae4b");
                        return;
                    }
                    // Mirrors setLeft on the vertical axis. Params of other types leave the view
                    // where it is.
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) params).topMargin = (int) convertor.webToNative(value);
                        view.setLayoutParams(params);
                    }
                }
            });
            // setTop, setBottom and setTranslationY all write model.y, so the last call wins.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).y = ((float) value);
            }
        }
    }

    /**
     * The only setter without a convertor parameter, since visibility has no units. The flag
     * parsing matches setInputFocus, and the model's hidden field is updated on the calling
     * thread.
     */
    public static void setHidden(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "23f7ea731ebaca037f654259d1424caa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "23f7ea731ebaca037f654259d1424caa");
            return;
        }
        // A Double flag turns into "1.0" or "0.0" here, the same way as in setInputFocus.
        if (newValue instanceof Double) {
            newValue = "" + ((Double) newValue);
        }
        if (newValue instanceof String) {
            final String flag = (String) newValue;
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "1e6c197a2fd3888fcd0b6d25f3cf1aa2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "1e6c197a2fd3888fcd0b6d25f3cf1aa2");
                    } else if (flag.compareTo("true") != 0 && flag.compareTo("1.0") != 0) {
                        // compareTo returning 0 is exact string equality, so matching is
                        // case-sensitive. Strings that are neither true nor false forms leave
                        // visibility unchanged.
                        if (flag.compareTo("false") == 0 || flag.compareTo("0.0") == 0) {
                            // 0 is View.VISIBLE.
                            view.setVisibility(0);
                        }
                    } else {
                        // 4 is View.INVISIBLE. The hidden view keeps its layout space, unlike
                        // View.GONE.
                        view.setVisibility(4);
                    }
                }
            });
            // The model follows the same two flag forms. Any other string leaves model.hidden as
            // it was.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                if (flag.compareTo("true") == 0 || flag.compareTo("1.0") == 0) {
                    ((PicassoModel) tagData).hidden = true;
                } else if (flag.compareTo("false") == 0 || flag.compareTo("0.0") == 0) {
                    ((PicassoModel) tagData).hidden = false;
                }
            }
        }
    }

    /**
     * Accepts a color as a string that PicassoUtils.isValidColor accepts, or as an Integer ARGB
     * value, and returns early for anything else. If the model has a valid gradient, the gradient
     * replaces the solid color on screen, but model.backgroundColor still records the solid color.
     */
    public static void setBackgroundColor(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        int parsedColor;
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a788230f71171d405674ced74d706695", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a788230f71171d405674ced74d706695");
            return;
        }
        if (newValue instanceof String) {
            String color = (String) newValue;
            // Strings that fail the check return before Color.parseColor is reached. Neither the
            // view nor the model changes.
            if (PicassoUtils.isValidColor(color)) {
                parsedColor = Color.parseColor(color);
            } else {
                return;
            }
        } else if (newValue instanceof Integer) {
            // An Integer is taken as packed ARGB unchanged. For example, 0xFF00FF00 is opaque
            // green.
            parsedColor = ((Integer) newValue).intValue();
        } else {
            return;
        }
        // Copied to a final local so the Runnable can capture it; parsedColor itself is still used
        // below for the model string.
        final int color2 = parsedColor;
        postToHost(host, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "be9cf8029c31b6a356a075f2b421c6fd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "be9cf8029c31b6a356a075f2b421c6fd");
                    return;
                }
                // The background and the tag are both read at run time on the UI thread, so they
                // reflect whatever other setters have done by then.
                Drawable drawable1 = view.getBackground();
                Object tagData = view.getTag(R.id.id_picasso_model);
                // Both conditions are required. A plain color drawable, or a gradient background
                // without a PicassoModel tag, skips the color change.
                if ((drawable1 instanceof GradientDrawable) && tagData != null && (tagData instanceof PicassoModel)) {
                    GradientDrawable drawable = (GradientDrawable) drawable1;
                    drawable.setColor(color2);
                    PicassoModel model = (PicassoModel) tagData;
                    // Both startColor and endColor must be valid. In that case setColors replaces
                    // the solid color set just above, so a configured gradient wins over the new
                    // background color.
                    if (PicassoUtils.isValidColor(model.startColor) && PicassoUtils.isValidColor(model.endColor)) {
                        drawable.setColors(new int[]{Color.parseColor(model.startColor), Color.parseColor(model.endColor)});
                        // model.orientation is used as an index into the eight
                        // GradientDrawable.Orientation constants, so it must be between 0 and 7
                        // inclusive.
                        drawable.setOrientation(GradientDrawable.Orientation.values()[model.orientation]);
                    }
                }
                // Reapplies the same drawable, including a null or non-gradient one, so the view
                // picks up the mutated state.
                view.setBackgroundDrawable(drawable1);
            }
        });
        // "#%08x" writes the color as eight lowercase hex digits with alpha first. Negative ints
        // print as their 32-bit pattern, so 0xFFFF0000 becomes "#ffff0000". Any exception is
        // printed and swallowed.
        try {
            Object tagData2 = view.getTag(R.id.id_picasso_model);
            if (tagData2 != null && (tagData2 instanceof PicassoModel)) {
                ((PicassoModel) tagData2).backgroundColor = String.format("#%08x", parsedColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same color parsing as setBackgroundColor. The view is only recolored when it is a TextView,
     * but the model write below runs for any view whose tag is a TextModel.
     */
    public static void setTextColor2(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        int parsedColor;
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d35d2328169628f55f4a851501a9c2a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d35d2328169628f55f4a851501a9c2a4");
            return;
        }
        if (newValue instanceof String) {
            String color = (String) newValue;
            if (PicassoUtils.isValidColor(color)) {
                parsedColor = Color.parseColor(color);
            } else {
                return;
            }
        } else if (newValue instanceof Integer) {
            parsedColor = ((Integer) newValue).intValue();
        } else {
            return;
        }
        // For non-TextView views nothing is posted, but execution continues to the model update.
        if (view instanceof TextView) {
            final int color2 = parsedColor;
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "2ce3f8fc5227c9454c2b601244c35d8f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "2ce3f8fc5227c9454c2b601244c35d8f");
                    } else {
                        ((TextView) view).setTextColor(color2);
                    }
                }
            });
        }
        // Stored in the same "#aarrggbb" lowercase form as the background and border colors.
        try {
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof TextModel)) {
                ((TextModel) tagData).textColor = String.format("#%08x", parsedColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the view's content. Only a list of exactly two entries is accepted, and both must be
     * Doubles. A single Double scrolls both axes by the same amount. Nothing is written to the
     * model.
     */
    public static void setScrollPosition(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2d631f9ac1e391c4af9b658304c617d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2d631f9ac1e391c4af9b658304c617d2");
        } else if (newValue instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) newValue;
            // Lists of any other size are ignored, unlike setTranslation and setScale, which
            // accept two or more entries.
            if (arrayList.size() == 2) {
                final double x = ((Double) arrayList.get(0)).doubleValue();
                final double y = ((Double) arrayList.get(1)).doubleValue();
                postToHost(host, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "14b8be665c3b2a46a2005ed6e1a3cb52", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "14b8be665c3b2a46a2005ed6e1a3cb52");
                            return;
                        }
                        // The scroll offsets are converted and then truncated to whole pixels. If
                        // webToNative gives 15.6, the scroll is 15.
                        view.setScrollX((int) convertor.webToNative(x));
                        view.setScrollY((int) convertor.webToNative(y));
                    }
                });
            }
        } else if (newValue instanceof Double) {
            // One value scrolls both axes, for example 40.0 sets both scrollX and scrollY to the
            // truncated webToNative(40.0).
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "5d75aa9f5fb701070ff7879dbb595564", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "5d75aa9f5fb701070ff7879dbb595564");
                        return;
                    }
                    view.setScrollX((int) convertor.webToNative(value));
                    view.setScrollY((int) convertor.webToNative(value));
                }
            });
        }
    }

    /**
     * Horizontal-only scroll from a Double, converted and truncated. Other types do nothing and
     * the model is untouched.
     */
    public static void setScrollX(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7fc628459862ac0aa8236a74863278c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7fc628459862ac0aa8236a74863278c3");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "51c248c2d2b63ad30bd39afd776aa855", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "51c248c2d2b63ad30bd39afd776aa855");
                        return;
                    }
                    view.setScrollX((int) convertor.webToNative(value));
                }
            });
        }
    }

    /**
     * Vertical-only scroll, converted and truncated, with no model update.
     */
    public static void setScrollY(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2350b61e99367f6bd878a3cef1e55ece", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2350b61e99367f6bd878a3cef1e55ece");
        } else if (newValue instanceof Double) {
            final double value = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "e75b3eb001b457b356728f5362be3e53", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "e75b3eb001b457b356728f5362be3e53");
                        return;
                    }
                    view.setScrollY((int) convertor.webToNative(value));
                }
            });
        }
    }

    /**
     * Sets display text and stores it in the TextModel. Unlike the other setters, every input type
     * gets posted: a type other than Double or String leaves text at its empty initial value, and
     * that value is applied and stored.
     */
    public static void setText2(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        String text = "";
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a7426ee283c05eeb1dd1f5e15ebdc03e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a7426ee283c05eeb1dd1f5e15ebdc03e");
            return;
        }
        if (newValue instanceof Double) {
            // NumberFormat.getInstance uses the default locale with up to three fraction digits
            // and no grouping, so 1234567.0 becomes "1234567" and 3.14159 becomes "3.142". The
            // decimal separator follows the device locale.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(false);
            text = numberFormat.format(newValue);
        } else if (newValue instanceof String) {
            text = (String) newValue;
        }
        final String text2 = text;
        // The view update is posted. Passing the text on through text2 keeps the captured value
        // final.
        postToHost(host, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "11e57fafbe050b69f8f5a55c8b139581", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "11e57fafbe050b69f8f5a55c8b139581");
                    return;
                }
                // Only TextView subclasses receive the text; other views skip this step.
                if (view instanceof TextView) {
                    ((TextView) view).setText(text2);
                }
                // Moves the cursor to the end of the new text. A failure from getText or
                // setSelection is printed and does not stop the Runnable.
                if (view instanceof PicassoInputView) {
                    try {
                        int newlen = ((PicassoInputView) view).getText().length();
                        ((PicassoInputView) view).setSelection(newlen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The stored string is the formatted one, so a Double 2.0 is saved as "2", not as the
        // number.
        try {
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof TextModel)) {
                ((TextModel) tagData).text = text;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the stroke color of a GradientDrawable background while keeping the stroke width from
     * model.borderWidth. The color is also stored as "#aarrggbb", which setBorderWidth later
     * parses back with Color.parseColor.
     */
    public static void setBorderColor(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        int parsedColor;
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ed2a1412882432780a3e0a862d67330c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ed2a1412882432780a3e0a862d67330c");
            return;
        }
        if (newValue instanceof String) {
            String color = (String) newValue;
            if (PicassoUtils.isValidColor(color)) {
                parsedColor = Color.parseColor(color);
            } else {
                return;
            }
        } else if (newValue instanceof Integer) {
            parsedColor = ((Integer) newValue).intValue();
        } else {
            return;
        }
        // Captured by the Runnable in place of the non-final parsedColor.
        final int color2 = parsedColor;
        postToHost(host, new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "ad53938ebc54b8d7135ec336c4860fe7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "ad53938ebc54b8d7135ec336c4860fe7");
                    return;
                }
                // Backgrounds that are not GradientDrawable skip the stroke change but are still
                // reapplied below.
                Drawable drawable = view.getBackground();
                if (drawable instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                    // The width comes from the tag model at run time, so a PicassoModel must be on
                    // the view when this runs. The converted width is truncated to int, so 0.6
                    // converting to 1.8 gives a 1-pixel stroke.
                    gradientDrawable.setStroke((int) convertor.webToNative(getPicassoModel(view).borderWidth), color2);
                }
                view.setBackgroundDrawable(drawable);
            }
        });
        // This write happens after posting. If postToHost is called on the UI thread,
        // runOnUiThread runs the Runnable right away, before the model holds the new color.
        try {
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).borderColor = String.format("#%08x", parsedColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one radius to a chosen set of corners. The input must be a list of exactly five
     * entries: four corner flags followed by the radius. A flag is on only when it is a non-zero
     * Double, and a non-Double radius counts as 0.0. No model field is updated.
     */
    public static void setCornerRadii2(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        boolean bottomRight;
        boolean bottomLeft;
        boolean topRight;
        boolean topLeft = false;
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "75a29618ad25905b435bca61ac997e0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "75a29618ad25905b435bca61ac997e0c");
            return;
        }
        if (newValue instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) newValue;
            // Lists of any other length are ignored, as is any non-list value.
            if (arrayList.size() == 5) {
                if (!(arrayList.get(0) instanceof Double)) {
                    topRight = false;
                } else if (((Double) arrayList.get(0)).doubleValue() != 0.0d) {
                    topRight = true;
                } else {
                    topRight = false;
                }
                if (!(arrayList.get(1) instanceof Double)) {
                    bottomLeft = false;
                } else if (((Double) arrayList.get(1)).doubleValue() != 0.0d) {
                    bottomLeft = true;
                } else {
                    bottomLeft = false;
                }
                if (!(arrayList.get(2) instanceof Double)) {
                    bottomRight = false;
                } else if (((Double) arrayList.get(2)).doubleValue() != 0.0d) {
                    bottomRight = true;
                } else {
                    bottomRight = false;
                }
                if (!(arrayList.get(3) instanceof Double)) {
                    topLeft = false;
                } else if (((Double) arrayList.get(3)).doubleValue() != 0.0d) {
                    topLeft = true;
                }
                // The fifth entry is the radius for every corner that is switched on.
                final Double lineWidth = arrayList.get(4) instanceof Double ? (Double) arrayList.get(4) : Double.valueOf(0.0);
                // Entries 0 to 3 fill the four (x, y) pairs of GradientDrawable.setCornerRadii in
                // list order. By the platform's order these are top-left, top-right, bottom-right
                // and bottom-left. Position decides the corner, whatever the local names say.
                final boolean borderColorTopRight = topRight;
                final boolean borderColorTopLeft = bottomLeft;
                final boolean borderColorBottomLeft = bottomRight;
                final boolean borderColorBottomRight = topLeft;
                postToHost(host, new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "5b058fd929d87de348be8721013df68c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "5b058fd929d87de348be8721013df68c");
                            return;
                        }
                        // Only GradientDrawable backgrounds get radii, and only those are
                        // reapplied.
                        Drawable drawable = view.getBackground();
                        if (drawable instanceof GradientDrawable) {
                            ((GradientDrawable) drawable).setCornerRadii(new float[]{borderColorTopRight ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f, borderColorTopRight ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f, borderColorTopLeft ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f, borderColorTopLeft ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f, borderColorBottomLeft ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f, borderColorBottomLeft ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f, borderColorBottomRight ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f, borderColorBottomRight ? (float) convertor.webToNative(lineWidth.doubleValue()) : 0.0f});
                            // Example: [1.0, 0.0, 0.0, 1.0, 8.0] rounds the first and fourth
                            // corners by webToNative(8.0) on both axes and leaves the other two
                            // square.
                            view.setBackgroundDrawable(drawable);
                        }
                    }
                });
            }
        }
    }

    /**
     * Gives all four corners of a GradientDrawable background the same converted radius.
     * model.cornerRadius keeps the raw value.
     */
    public static void setCornerRadius2(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6883bfce84d235fa7e866b955c61eaa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6883bfce84d235fa7e866b955c61eaa9");
        } else if (newValue instanceof Double) {
            final double r = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "3d6054aabe40f250375be28d4ab595af", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "3d6054aabe40f250375be28d4ab595af");
                        return;
                    }
                    // Backgrounds of other types are left as they are and not reapplied.
                    Drawable drawable = view.getBackground();
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setCornerRadius((float) convertor.webToNative(r));
                        view.setBackgroundDrawable(drawable);
                    }
                }
            });
            // The model write is wrapped so that a failure is printed and does not reach the
            // caller.
            try {
                Object tagData = view.getTag(R.id.id_picasso_model);
                if (tagData != null && (tagData instanceof PicassoModel)) {
                    ((PicassoModel) tagData).cornerRadius = (float) r;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads an image into a PicassoImageView from a String URL. Other value types are ignored.
     * model.imageUrl is updated on the calling thread.
     */
    public static void setImageUrl(@NonNull View view, @NonNull Object value, @NonNull Map<String, Object> map, @NonNull e_2.b_2 converter, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, value, map, converter, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c8e000c0e033595abdb98f0c7a134fe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c8e000c0e033595abdb98f0c7a134fe8");
        } else if (value instanceof String) {
            final String imageUrl = (String) value;
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "5aa42c12a56c14780d90b676882e55e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "5aa42c12a56c14780d90b676882e55e7");
                        return;
                    }
                    // Views that are not PicassoImageView get no image. The model write further
                    // down still runs for any view whose tag is an ImageModel.
                    if (view instanceof PicassoImageView) {
                        // With an ImageModel tag, its cacheType picks the cache through
                        // resolveCacheType. Otherwise the setImage overload without a cache type
                        // is used.
                        Object tagData = view.getTag(R.id.id_picasso_model);
                        if (tagData != null && (tagData instanceof ImageModel)) {
                            ((PicassoImageView) view).setImage(imageUrl, PicassoAttributeBinder.resolveCacheType(((ImageModel) tagData).cacheType));
                        } else {
                            ((PicassoImageView) view).setImage(imageUrl);
                        }
                    }
                }
            });
            // Written after posting, on the calling thread. The Runnable uses its own captured
            // imageUrl, so the order of this write does not change what it loads.
            try {
                Object tagData = view.getTag(R.id.id_picasso_model);
                if (tagData != null && (tagData instanceof ImageModel)) {
                    ((ImageModel) tagData).imageUrl = imageUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps 0 to DEFAULT and 1 to ICON. Every other int, negative ones included, also falls back to
     * DEFAULT, so an unknown cache type never fails.
     */
    private static ImageCacheType cacheTypeFor(int i) {
        switch (i) {
            case 0:
                return ImageCacheType.DEFAULT;
            case 1:
                return ImageCacheType.ICON;
            default:
                return ImageCacheType.DEFAULT;
        }
    }

    /**
     * Switches a PicassoInputView between masked and plain text. The flag is "true"/"1.0" or
     * "false"/"0.0", and Doubles are stringified first. The view changes only when its tag is an
     * InputModel.
     */
    public static void setSecureTextEntry(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5f61406f1a81ac48b76f3bf536c75893", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5f61406f1a81ac48b76f3bf536c75893");
            return;
        }
        // As in setInputFocus, 1.0 and 0.0 become "1.0" and "0.0"; other numbers match neither
        // form.
        if (newValue instanceof Double) {
            newValue = "" + ((Double) newValue);
        }
        if (newValue instanceof String) {
            final String flag = (String) newValue;
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "32c0f73de54ea729b66ee874308b6479", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "32c0f73de54ea729b66ee874308b6479");
                        return;
                    }
                    // Both branches need a PicassoInputView with an InputModel tag; any other view
                    // is left unchanged.
                    if (view instanceof PicassoInputView) {
                        if (flag.equals("true") || flag.equals("1.0")) {
                            // PasswordTransformationMethod masks the characters. The cursor is
                            // then put back at the end of the text, and a failure there is printed
                            // and ignored.
                            if (view.getTag(R.id.id_picasso_model) instanceof InputModel) {
                                ((PicassoInputView) view).setTransformationMethod(PasswordTransformationMethod.getInstance());
                                try {
                                    ((PicassoInputView) view).setSelection(((PicassoInputView) view).getText().length());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ((flag.equals("false") || flag.equals("0.0")) && (view.getTag(R.id.id_picasso_model) instanceof InputModel)) {
                            ((PicassoInputView) view).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            try {
                                ((PicassoInputView) view).setSelection(((PicassoInputView) view).getText().length());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            });
            // The model is more permissive than the view. Any string other than the true forms
            // stores secureTextEntry=false, even one the Runnable ignored, such as "yes".
            try {
                Object tagData = view.getTag(R.id.id_picasso_model);
                if (tagData != null && (tagData instanceof InputModel)) {
                    boolean secure = false;
                    if (flag.equals("true") || flag.equals("1.0")) {
                        secure = true;
                    }
                    ((InputModel) tagData).secureTextEntry = secure;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the stroke width of a GradientDrawable background, converted and truncated, and keeps
     * the color from model.borderColor. model.borderWidth gets the raw value, which setBorderColor
     * reads back.
     */
    public static void setBorderWidth(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1af782c5c13d03afa49c774a0de59b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1af782c5c13d03afa49c774a0de59b2e");
        } else if (newValue instanceof Double) {
            final double lineWidth = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "966cb7e764d56e2d5cb6dbf4548c9649", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "966cb7e764d56e2d5cb6dbf4548c9649");
                        return;
                    }
                    // The color is parsed from the tag at run time, so the view must carry a
                    // PicassoModel whose borderColor Color.parseColor accepts, such as the
                    // "#aarrggbb" form that setBorderColor writes.
                    Drawable drawable = view.getBackground();
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setStroke((int) convertor.webToNative(lineWidth), Color.parseColor(getPicassoModel(view).borderColor));
                    }
                    // The background is reapplied even when it is not a GradientDrawable.
                    view.setBackgroundDrawable(drawable);
                }
            });
            // The stored width is the unconverted value, which setBorderColor later passes through
            // webToNative itself.
            try {
                Object tagData = view.getTag(R.id.id_picasso_model);
                if (tagData != null && (tagData instanceof PicassoModel)) {
                    ((PicassoModel) tagData).borderWidth = (float) lineWidth;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a Double to View.setAlpha unchanged and unclamped, so 0.5 makes the view half
     * transparent. model.alpha gets the same value.
     */
    public static void setAlpha(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "631f694a85e428b078cd69940060c518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "631f694a85e428b078cd69940060c518");
        } else if (newValue instanceof Double) {
            final double alpha = ((Double) newValue).doubleValue();
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "eb3d806954ae1b031c589f7d24fff629", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "eb3d806954ae1b031c589f7d24fff629");
                    } else {
                        view.setAlpha((float) alpha);
                    }
                }
            });
            // Written on the calling thread after the update has been posted.
            Object tagData = view.getTag(R.id.id_picasso_model);
            if (tagData != null && (tagData instanceof PicassoModel)) {
                ((PicassoModel) tagData).alpha = (float) alpha;
            }
        }
    }

    /**
     * Moves the cursor of an EditText. A String must parse as an int, and a Double is truncated by
     * intValue, so 3.9 gives 3. -1 marks "no position": unparsable strings such as "1.5", other
     * types and negative numbers all leave the view untouched.
     */
    public static void setSelection2(@NonNull View view, @NonNull Object newValue, @NonNull Map<String, Object> map, @NonNull e_2.b_2 convertor, @NonNull ViewControllerHost host) {
        Object[] objArr = {view, newValue, map, convertor, host};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "199c331c554a927620d5100efae7a7e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "199c331c554a927620d5100efae7a7e8");
            return;
        }
        int position2 = -1;
        if (newValue instanceof String) {
            try {
                // Integer.parseInt rejects decimals and blanks. The exception is printed and
                // position2 stays -1.
                position2 = Integer.parseInt((String) newValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (newValue instanceof Double) {
            try {
                position2 = ((Double) newValue).intValue();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Views that are not EditText are skipped, even with a valid position.
        if (position2 >= 0 && (view instanceof EditText)) {
            final int position = position2;
            postToHost(host, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect3, false, "772ad1120f2db12067cb384b9d04cb23", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect3, false, "772ad1120f2db12067cb384b9d04cb23");
                        return;
                    }
                    // A position beyond the current text length makes setSelection throw. The
                    // exception is caught and printed on the UI thread.
                    try {
                        ((EditText) view).setSelection(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Every view change in this class goes through here. runOnUiThread runs the Runnable at once
     * when already on the UI thread, and posts it otherwise. If the host context is not an
     * Activity, including a null context, the Runnable is dropped and d_2.c is called with a
     * message, while the callers' model writes still happen.
     */
    private static void postToHost(ViewControllerHost host, Runnable runnable) {
        Object[] objArr = {host, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "777aa7c928ae3e5c721120087338b145", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "777aa7c928ae3e5c721120087338b145");
        } else if (host.getContext() instanceof Activity) {
            ((Activity) host.getContext()).runOnUiThread(runnable);
        } else {
            d_2.c("The PCSHost is not instance of Activity");
        }
    }
}
