/*
 * Adds a draggable floating button over an MRN page that opens the debug page when tapped, and
 * removes it again. open picks a container view for the scene and calls showKit, which creates a
 * FloatView, stores it and a layout-change listener as tags on the container, and adds the button.
 * close calls removeKit on each container open might have used, and removeKit reads those tags
 * back to undo the work. The tags are the only shared state: showKit refuses to add a second
 * button while one is tagged, and removeKit clears them so a later open can add it again. open and
 * both close methods are synchronized on the class.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.react.uimanager.PixelUtil;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.container.IMRNNestedScene;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNBaseFragment;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.lang.ref.WeakReference;

public class MRNDebugKit {
    private static final int BUTTON_PADDING = 20;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Storage key for whether the button goes into fragment and nested-scene roots instead of
     * falling through to the activity's decor view.
     */
    public static final String STORE_KEY_SHOW_DEBUG_KIT_IN_FRAGMENT = "mrn_show_debug_kit_in_fragment";

    private static boolean isShowDebugKitInBaseFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in every method here, a registered runtime patch takes over the call and the body is
        // skipped.
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "53d5bc09cf6c88194284188b410a03f7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "53d5bc09cf6c88194284188b410a03f7")).booleanValue();
        }
        // Defaults to true when the key was never stored, so fragments and nested scenes use their
        // own root unless the flag is turned off.
        return MRNCIPStorageCenter.getBoolean(AppContextGetter.getContext(), STORE_KEY_SHOW_DEBUG_KIT_IN_FRAGMENT, true);
    }

    /**
     * Shows the button for one scene. It does nothing for a null delegate or for the bundle named
     * below.
     */
    public static synchronized void open(MRNSceneCompatDelegate sceneDelegate) {
        Object[] objArr = {sceneDelegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "799ccf2a55fd2e96076e6b458b713525", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "799ccf2a55fd2e96076e6b458b713525");
        } else if (sceneDelegate != null) {
            if (!"rn_mrn_mrn-debug".equals(sceneDelegate.getBundleName())) {
                String label = "MRN";
                MRNInstance mrnInstance = sceneDelegate.getMRNInstance();
                // A locked bundle gets a prefix character on the label so it can be told apart. A
                // missing instance or bundle keeps the plain label.
                if (!(mrnInstance == null || mrnInstance.bundle == null || !mrnInstance.bundle.isLocked())) {
                    label = "\ud83d\udd12MRN";
                }
                IMRNScene mrnScene = sceneDelegate.getMRNScene();
                ViewGroup container = null;
                // Nested scenes are checked before fragments, and both only when the flag is on.
                // With the flag off, they fall to the last branch and use the activity's decor
                // view. Activities use their own root regardless of the flag.
                if ((mrnScene instanceof IMRNNestedScene) && isShowDebugKitInBaseFragment()) {
                    container = ((IMRNNestedScene) mrnScene).getRootView();
                } else if ((mrnScene instanceof MRNBaseFragment) && isShowDebugKitInBaseFragment()) {
                    container = ((MRNBaseFragment) mrnScene).getRootView();
                } else if (mrnScene instanceof MRNBaseActivity) {
                    container = ((MRNBaseActivity) mrnScene).getRootView();
                } else {
                    container = (ViewGroup) sceneDelegate.getPlainActivity().getWindow().getDecorView();
                }
                showKit(container, new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        Object[] objArr = {v};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8e67b04418783353fb58c9dd3be662a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8e67b04418783353fb58c9dd3be662a");
                            return;
                        }
                        // The activity is looked up at click time, not when the button is built. A
                        // click after it is gone does nothing.
                        Activity activity = sceneDelegate.getPlainActivity();
                        if (activity != null) {
                            MRNDebugUtils.startDebugPage(activity, sceneDelegate, null, activity.getClass().getCanonicalName());
                        }
                    }
                }, label);
            }
        }
    }

    /**
     * Does nothing; removal goes through the delegate overload below.
     */
    @Deprecated
    public static synchronized void close(Activity activity) {
    }

    /**
     * Removes the button from the decor view and from the scene's root, since open may have placed
     * it in either, depending on scene type and the stored flag. A container with no tagged button
     * is left unchanged.
     */
    public static synchronized void close(MRNSceneCompatDelegate sceneDelegate) {
        Object[] objArr = {sceneDelegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "d919eb205629ee582165e58c3e69b676", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "d919eb205629ee582165e58c3e69b676");
        } else if (sceneDelegate != null) {
            Activity activity = sceneDelegate.getPlainActivity();
            // A finishing activity's decor view is skipped.
            if (activity != null && !activity.isFinishing()) {
                removeKit((ViewGroup) activity.getWindow().getDecorView());
            }
            IMRNScene mrnScene = sceneDelegate.getMRNScene();
            if (mrnScene instanceof IMRNNestedScene) {
                removeKit(((IMRNNestedScene) mrnScene).getRootView());
            } else if (mrnScene instanceof MRNBaseFragment) {
                removeKit(((MRNBaseFragment) mrnScene).getRootView());
            } else if (mrnScene instanceof MRNBaseActivity) {
                removeKit(((MRNBaseActivity) mrnScene).getRootView());
            }
        }
    }

    /**
     * Undoes showKit on one container using the two tags it left. Each tag is cleared only if its
     * value was present, so a second call does nothing more.
     */
    private static void removeKit(ViewGroup container) {
        Object[] objArr = {container};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "1c1b32898b4ce0aa612ec31401d07845", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "1c1b32898b4ce0aa612ec31401d07845");
        } else if (container != null) {
            View button = (View) container.getTag(R.id.mrn_dev_kit_tag_id);
            if (button != null) {
                container.removeView(button);
                container.setTag(R.id.mrn_dev_kit_tag_id, (Object) null);
            }
            Object layoutChangeListener = container.getTag(R.id.mrn_dev_kit_tag_layout_change_listener);
            if (layoutChangeListener instanceof View.OnLayoutChangeListener) {
                container.removeOnLayoutChangeListener((View.OnLayoutChangeListener) layoutChangeListener);
                container.setTag(R.id.mrn_dev_kit_tag_layout_change_listener, (Object) null);
            }
        }
    }

    /**
     * Adds the button unless the container already holds one in its tag, and keeps it on top after
     * later layouts. A null container does nothing, and an empty label becomes "MRN".
     */
    private static void showKit(ViewGroup container, View.OnClickListener menuClickListener, String label) {
        Object[] objArr = {container, menuClickListener, label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "394696d36d95dba6f6b55a27b5a60537", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "394696d36d95dba6f6b55a27b5a60537");
        } else if (container != null) {
            if (TextUtils.isEmpty(label)) {
                label = "MRN";
            }
            if (((View) container.getTag(R.id.mrn_dev_kit_tag_id)) != null) {
                return;
            }
            int staticYOffset = 0;
            int staticXOffset;
            try {
                // Offsets are density pixels converted to pixels. If conversion throws, the X
                // offset falls back to 200 px, and Y stays 0 if the first conversion failed or
                // keeps its converted value if only the second did.
                staticYOffset = (int) PixelUtil.toPixelFromDIP(60.0f);
                staticXOffset = (int) PixelUtil.toPixelFromDIP(90.0f);
            } catch (Throwable t) {
                t.printStackTrace();
                staticXOffset = 200;
            }
            int buttonX;
            // The button sits staticXOffset pixels in from the right edge. For a container 1080 px
            // wide at density 3, 90 dp is 270 px, so buttonX is 810. Before measurement the width
            // is 0, so the window's visible frame supplies the right edge instead.
            if (container.getWidth() > 0) {
                buttonX = container.getWidth() - staticXOffset;
            } else {
                Rect visibleFrame = new Rect();
                container.getWindowVisibleDisplayFrame(visibleFrame);
                buttonX = visibleFrame.right - staticXOffset;
            }
            Context context = container.getContext();
            // The Y offset doubles as the FloatView's click slop. With 60 dp, a release within 60
            // dp of the press in each axis still counts as a tap.
            Button button = new FloatView(context, staticYOffset);
            button.setPadding(20, 20, 20, 20);
            button.setText(label);
            button.setTextColor(-16711936);
            button.setBackgroundColor(-7829368);
            // Alpha 200 of 255 leaves the background slightly transparent.
            button.getBackground().setAlpha(200);
            button.setId(R.id.mrn_dev_kit_tag_id);
            button.setX((float) buttonX);
            button.setY((float) staticYOffset);
            button.setOnClickListener(menuClickListener);
            // This tag is what the duplicate check above and removeKit use to find the button.
            container.setTag(R.id.mrn_dev_kit_tag_id, button);
            // -2 for both sizes is WRAP_CONTENT, so the button sizes to its label and padding.
            container.addView(button, new ViewGroup.LayoutParams(-2, -2));
            final WeakReference<Button> weakReference = new WeakReference<>(button);
            // Keeps the floating button above views laid out after it.
            View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Object[] objArr = {v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d8c818b8d3bdc4e685523153cf705031", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d8c818b8d3bdc4e685523153cf705031");
                        return;
                    }
                    WeakReference<Button> reference = weakReference;
                    if (reference != null && reference.get() != null) {
                        button.bringToFront();
                    }
                }
            };
            // Storing the listener as a tag lets removeKit detach it. Without the tag it would
            // stay on the container after the button is removed.
            container.setTag(R.id.mrn_dev_kit_tag_layout_change_listener, onLayoutChangeListener);
            container.addOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    /**
     * A Button that follows the finger when dragged and fires its click listener only when
     * released near where it was pressed.
     */
    public static class FloatView extends Button {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float downX;
        private float downY;
        /**
         * Largest distance in pixels, per axis, between press and release for the gesture to count
         * as a click.
         */
        private int distance;
        private float moveX;
        private float moveY;
        /**
         * The view's position when the press began. Drag offsets are added to it.
         */
        private float startX;
        private float startY;

        public FloatView(Context context, int distance) {
            super(context, null, 0);
            Object[] objArr = {context, Integer.valueOf(distance)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9faf6b8e4bc35dba76dff042efa46417", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9faf6b8e4bc35dba76dff042efa46417");
                return;
            }
            this.distance = distance;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Object[] objArr = {event};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de7ce659bf34d7b636c63076021242d3", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de7ce659bf34d7b636c63076021242d3")).booleanValue();
            }
            // Raw screen coordinates are used, so the measured movement does not shift as the
            // button itself moves under the finger.
            switch (event.getAction()) {
                // 0 is ACTION_DOWN: records the finger and the button's starting position.
                case 0:
                    this.downX = event.getRawX();
                    this.downY = event.getRawY();
                    this.startX = getX();
                    this.startY = getY();
                    break;
                // 1 is ACTION_UP.
                case 1:
                    // A release close to the press point counts as a click rather than a drag.
                    if (Math.abs(event.getRawX() - this.downX) <= ((float) this.distance) && Math.abs(event.getRawY() - this.downY) <= ((float) this.distance)) {
                        performClick();
                    }
                    break;
                // 2 is ACTION_MOVE: the button moves by the same amount as the finger. For
                // example, startX 810, down at 900 and now at 850 gives setX(760).
                case 2:
                    this.moveX = event.getRawX();
                    this.moveY = event.getRawY();
                    setX(this.startX + (this.moveX - this.downX));
                    setY(this.startY + (this.moveY - this.downY));
                    break;
            }
            // Every event is consumed, which is why the click must be performed by hand on release
            // rather than by the Button's own handling.
            return true;
        }
    }
}
