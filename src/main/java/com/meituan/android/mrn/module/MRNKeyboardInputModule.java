/*
 * Replaces the system soft keyboard of a React Native text input with a keyboard drawn by a
 * separate React root, shown in a PopupWindow at the bottom of the window. JavaScript calls
 * install with an input's tag: the module finds the ReactEditText (retrying briefly), builds the
 * keyboard view, stores it on the input under TAG_ID, and wraps the input's focus, click and
 * container pause/resume handling. Focus or a tap leads to showKeyboard, which waits until the
 * input stops moving before showPopupWindow lifts the content and shows the popup. Dismissal runs
 * removeKeyboard to undo the lift, and keyboardShowEvent reports each change to JavaScript.
 * insertText and backSpace edit the input's text at its selection, and hideKeyboard closes the
 * popup. All inputs share one popupWindow and one hasExceptionCaught flag; once that flag is set,
 * focus and taps no longer open the custom keyboard.
 */
package com.meituan.android.mrn.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.UIManagerModuleHelper;
import com.facebook.react.views.textinput.ReactEditText;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.event.MRNContainerLifeCycleManager;
import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;
import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = MRNKeyboardInputModule.MODULE_NAME)
public class MRNKeyboardInputModule extends ReactContextBaseJavaModule {
    /**
     * Name exposed to JavaScript; getName returns it.
     */
    public static final String MODULE_NAME = "MRNKeyboardInput";
    private static final String TAG = "MRNKeyboardInput";
    /**
     * View-tag key under which install stores the keyboard view on the input. Focus, click and
     * hideKeyboard act only while this tag holds a view, and uninstall clears it.
     */
    private static final int TAG_ID = R.id.mrn_keyboard_input;
    /**
     * Each method first passes its arguments to PatchProxy.isSupport with this field; when that
     * reports support, the call goes to accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The single keyboard popup shared by all inputs. showPopupWindow returns early while it is
     * non-null, so at most one keyboard is shown; every dismiss path sets it back to null.
     */
    private PopupWindow popupWindow;
    /**
     * Focus listener each input had before install wrapped it, keyed by tag. It is recorded only
     * on the first install for a tag, so a repeated install does not record the module's own
     * wrapper in its place.
     */
    private Map<Integer, View.OnFocusChangeListener> editBaseOnFocusListener;
    /**
     * Last measured bottom edge of each input in window coordinates, keyed by view instance.
     * showKeyboard compares new readings with it to tell when the input has stopped moving.
     */
    private Map<ReactEditText, Integer> editTextWithLastBottomY;
    /**
     * Retry count per tag for install's input lookup. It is capped at 3 and reset only by
     * onCatalystInstanceDestroy.
     */
    private Map<Integer, Integer> retryCount;
    /**
     * Created lazily inside UI-thread callbacks, so it posts to the main looper.
     */
    private Handler handler;
    /**
     * Set by any caught failure. While true, focus changes skip the custom keyboard and taps do
     * nothing. Only onCatalystInstanceDestroy clears it.
     */
    private Boolean hasExceptionCaught;
    private ReactApplicationContext reactContext;
    /**
     * Starts true and no code in this class changes it; it gates the content lift in
     * showPopupWindow and the reset in removeKeyboard.
     */
    private boolean keyboardAvoiding;
    /**
     * Negative offset in pixels that showPopupWindow lifted the content by; removeKeyboard resets
     * translation only while it is below zero, then sets it back to 0.
     */
    private int y;
    /**
     * View id of the input whose focus was cleared on container pause, so resume can restore it;
     * -1 means none.
     */
    private int reFocusId;

    public MRNKeyboardInputModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "dafe37627930bea52c4b29f304410dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "dafe37627930bea52c4b29f304410dd8");
            return;
        }
        this.editBaseOnFocusListener = new HashMap();
        this.editTextWithLastBottomY = new HashMap();
        this.retryCount = new HashMap();
        this.hasExceptionCaught = false;
        this.keyboardAvoiding = true;
        this.reFocusId = -1;
        this.reactContext = reactContext;
    }

    /**
     * Resolves the ReactEditText for a react tag through the native view hierarchy.
     */
    private ReactEditText getEditById(int id) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, "d906c55c04c45e98cc859cac1f4d6f34", 4611686018427387904L)) {
            return (ReactEditText) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, "d906c55c04c45e98cc859cac1f4d6f34");
        }
        // Looks the tag up in the UI manager's native view hierarchy. The cast assumes the tag
        // names a text input.
        return (ReactEditText) UIManagerModuleHelper.getNativeViewHierarchyManager(getReactApplicationContext().getNativeModule(UIManagerModule.class).getUIImplementation())
                .resolveView(id);
    }

    /**
     * Fallback lookup: breadth-first search from root for a ReactEditText whose view id equals the
     * tag. Groups are queued without being tested themselves, so only leaf views can match. The
     * first match in breadth order wins; a null root or no match gives null.
     */
    private ReactEditText getEditUseIdByTraverseViewGroup(View root, int id) {
        if (PatchProxy.isSupport(new Object[]{root, Integer.valueOf(id)}, this, changeQuickRedirect, false, "2f6fd00e4d10a93aa0bb3a73f2e44103", 4611686018427387904L)) {
            return (ReactEditText) PatchProxy.accessDispatch(new Object[]{root, Integer.valueOf(id)}, this, changeQuickRedirect, false, "2f6fd00e4d10a93aa0bb3a73f2e44103");
        }
        if (root == null) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) root;
            LinkedList<ViewGroup> viewGroups = new LinkedList<>();
            viewGroups.add(rootViewGroup);
            while (!viewGroups.isEmpty()) {
                ViewGroup first = viewGroups.removeFirst();
                for (int i = 0; i < first.getChildCount(); i++) {
                    View itemView = first.getChildAt(i);
                    if (itemView instanceof ViewGroup) {
                        viewGroups.addLast((ViewGroup) itemView);
                    } else {
                        if (itemView instanceof ReactEditText && itemView.getId() == id) {
                            return (ReactEditText) itemView;
                        }
                    }
                }
            }
        } else {
            // A root that is not a group can only match itself.
            if (root instanceof ReactEditText && root.getId() == id) {
                return (ReactEditText) root;
            }
        }
        return null;
    }

    /**
     * Returns the first child that is not a ViewStub. This is the view that showPopupWindow
     * translates and removeKeyboard resets. Returns null when there are no children or all of them
     * are stubs.
     */
    private View getActualChild(@NonNull ViewGroup root) {
        if (PatchProxy.isSupport(new Object[]{root}, this, changeQuickRedirect, false, "5b9dd44e9c0fddd81fb2fbc7f719fef2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{root}, this, changeQuickRedirect, false, "5b9dd44e9c0fddd81fb2fbc7f719fef2");
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            if (!(root.getChildAt(i) instanceof ViewStub)) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Climbs from the input's parent to the topmost ViewGroup ancestor, stopping early at a
     * ViewPager.DecorView, then returns that group's first child if it is a LinearLayout. The
     * result anchors the popup and holds the content that gets lifted. Returns null if the input
     * has no parent or the first child is not a LinearLayout.
     */
    private LinearLayout findRootLinearLayout(@NonNull View editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, this, changeQuickRedirect, false, "6068530d7d3a51f9a76061285a197bb8", 4611686018427387904L)) {
            return (LinearLayout) PatchProxy.accessDispatch(new Object[]{editText}, this, changeQuickRedirect, false, "6068530d7d3a51f9a76061285a197bb8");
        }
        ViewGroup root = (ViewGroup) editText.getParent();
        if (root == null) {
            return null;
        }
        // The climb stops where the parent is no longer a ViewGroup, which is the window's root
        // view.
        while (root.getParent() != null
                && root.getParent() instanceof ViewGroup
                && !(root instanceof ViewPager.DecorView)) {
            root = (ViewGroup) root.getParent();
        }
        // getChildAt(0) gives null for an empty group, which fails instanceof, so this also covers
        // that case.
        if (root.getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) root.getChildAt(0);
        }
        return null;
    }

    /**
     * Returns the nearest ancestor flagged as a scroll container. The view itself is not tested.
     * The climb ends where the parent is no longer a View, giving null if no ancestor scrolls.
     */
    private View getScrollableParent(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bc58ae3122d82fa786fe6df32789aa63", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bc58ae3122d82fa786fe6df32789aa63");
        }
        if (view == null) {
            return null;
        }
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view.isScrollContainer()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Tries to reveal the input by scrolling its scrollable ancestor by dy pixels; positive dy
     * moves the content up. Returns true only when a scroll was made, so the caller can fall back
     * to translating the content.
     */
    private boolean scrollToAvoidHide(View targetView, int dy) {
        if (PatchProxy.isSupport(new Object[]{targetView, new Integer(dy)}, this, changeQuickRedirect, false, "a35a6b2aa62deb587ebd9e2e5ddb4763", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{targetView, new Integer(dy)}, this, changeQuickRedirect, false, "a35a6b2aa62deb587ebd9e2e5ddb4763")).booleanValue();
        }
        View scrollableParent = getScrollableParent(targetView);
        if (scrollableParent != null && scrollableParent.canScrollVertically(dy)) {
            scrollableParent.scrollBy(0, dy);
            return true;
        }
        return false;
    }

    /**
     * tag is the input's React tag, key names the React application run inside the keyboard,
     * keyboardHeight is in dp, and type is passed to the keyboard as an initial prop. Each call
     * adds a lifecycle observer and replaces the input's focus and click listeners.
     */
    @ReactMethod
    public void install(final int tag, final String key, final int keyboardHeight, final String type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), key, Integer.valueOf(keyboardHeight), type}, this, changeQuickRedirect, false, "fbfebeb02fafc09c7a11e5bc6c647b9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), key, Integer.valueOf(keyboardHeight), type}, this, changeQuickRedirect, false, "fbfebeb02fafc09c7a11e5bc6c647b9f");
            return;
        }
        // The activity, root and window measurements are read on the calling thread before the UI
        // work is posted; any failure here only logs and sets hasExceptionCaught.
        try {
            final Activity activity = getCurrentActivity();
            if (null == activity || null == activity.getWindow()) {
                FLog.e(TAG, "activity or window null when install");
                return;
            }
            final View decorView = activity.getWindow().getDecorView();
            final View rootView = getRoot(activity);
            // Converts dp to pixels, for example 260 dp at density 3.0 gives 780 px.
            final int keyboardHeightPx = Math.round(keyboardHeight * getDensity(activity));
            final Rect rect = new Rect();
            // Bottom of the visible frame at install time. Later code treats this as the height
            // with no system keyboard showing: a smaller bottom means something covers the window,
            // and it is also the reference for how far to lift the input.
            decorView.getWindowVisibleDisplayFrame(rect);
            final int windowHeight = rect.bottom;

            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f8dd399ff6c75363a6398026aae5bad", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f8dd399ff6c75363a6398026aae5bad");
                        return;
                    }
                    // Created on the UI thread so that retries and later delayed posts run there.
                    if (handler == null) {
                        handler = new Handler();
                    }
                    if (retryCount.get(tag) == null) {
                        retryCount.put(tag, 0);
                    }
                    // Tries the native hierarchy first, then a search from the content root.
                    ReactEditText editText = getEditById(tag);
                    if (editText == null) {
                        editText = getEditUseIdByTraverseViewGroup(rootView, tag);
                    }
                    // If the input is not found yet, the same runnable is posted again after 100
                    // ms. The count goes 0 to 1 to 2 to 3, so there are at most four attempts
                    // before giving up silently. Because the count is never reset on success, a
                    // later install for the same tag gets only the retries that are left.
                    if (editText == null) {
                        Integer count = retryCount.get(tag);
                        if (count != null) {
                            if (count < 3) {
                                retryCount.put(tag, count + 1);
                                handler.postDelayed(this, 100);
                            }
                        }
                        return;
                    }
                    // Stops the system keyboard from opening when the input gains focus.
                    editText.setShowSoftInputOnFocus(false);
                    View marginLayout = null;
                    // If the keyboard cannot be built, the flag is set, which disables the custom
                    // keyboard for every input. The listeners below are still installed.
                    try {
                        marginLayout = createCustomKeyboard(activity, key, tag, type, keyboardHeightPx);
                    } catch (Exception e) {
                        FLog.e(TAG, e.getMessage());
                        hasExceptionCaught = true;
                    }
                    if (null != marginLayout) {
                        editText.setTag(TAG_ID, marginLayout);
                    }
                    // Keeps the first recorded original listener so the wrapper always calls it
                    // and never itself.
                    if (editBaseOnFocusListener.get(tag) == null) {
                        editBaseOnFocusListener.put(tag, editText.getOnFocusChangeListener());
                    }
                    final ReactEditText edit = editText;
                    // The wrapper first calls the original listener, then shows or hides the
                    // custom keyboard unless a failure has been recorded.
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6de8ad250d242fa51a8d097b4a6542a", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d6de8ad250d242fa51a8d097b4a6542a");
                                return;
                            }
                            if (handler == null) {
                                handler = new Handler();
                            }
                            View.OnFocusChangeListener listener = editBaseOnFocusListener.get(tag);
                            if (null != listener) {
                                listener.onFocusChange(v, hasFocus);
                            }
                            try {
                                if (!hasExceptionCaught) {
                                    customOnFocusChangeCallback(edit, hasFocus, v, windowHeight, keyboardHeightPx);
                                }
                            } catch (Exception e) {
                                FLog.e(TAG, e.getMessage());
                                // If the custom path throws, the system keyboard is shown for this
                                // input instead, and the flag keeps the custom path off from then
                                // on.
                                InputMethodManager imm = (InputMethodManager) reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(v, 0);
                                hasExceptionCaught = true;
                            }
                        }
                    });
                    // One observer per install call. Pause clears focus, and through the focus
                    // listener that closes the popup; resume gives focus back.
                    MRNContainerLifeCycleManager.getInstance().addObserver(new IMRNContainerLifecycleObserver() {
                        @Override
                        public void onEvent(MRNContainerLifecycle event, MRNContainerLifecycleParams params) {
                            if (PatchProxy.isSupport(new Object[]{event, params}, this, changeQuickRedirect, false, "5dfb72357072ff93fe46a8a6896113a8", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{event, params}, this, changeQuickRedirect, false, "5dfb72357072ff93fe46a8a6896113a8");
                                return;
                            }
                            if (MRNContainerLifecycle.ON_CONTAINER_RESUME.equals(event)) {
                                // Only the input recorded on pause is refocused. The 50 ms delay
                                // lets the container finish resuming first.
                                if (reFocusId == edit.getId()) {
                                    reFocusId = -1;

                                    // Restore the focus that was cleared on pause, after a short delay.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ec55e8f12a9855fdc1b2fc99f7081fb", 4611686018427387904L)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ec55e8f12a9855fdc1b2fc99f7081fb");
                                                return;
                                            }
                                            edit.requestFocusFromJS();
                                        }
                                    }, 50);

                                }
                            } else if (MRNContainerLifecycle.ON_CONTAINER_PAUSE.equals(event)) {
                                // Clearing focus runs the wrapped focus listener with hasFocus
                                // false, which dismisses the popup.
                                if (edit.hasFocus()) {
                                    reFocusId = edit.getId();
                                    edit.clearFocus();
                                }
                            }
                        }
                    });
                    // Show the keyboard again when the focused field is tapped
                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5ab0bcd43531971337aa6202b062546f", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5ab0bcd43531971337aa6202b062546f");
                                return;
                            }
                            // A tap reopens the keyboard on an input that already has focus, for
                            // example after hideKeyboard closed it.
                            customClickListenerCallback(edit, windowHeight, keyboardHeightPx);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Covers failures on the calling thread before the UI work is posted.
            FLog.e(TAG, e.getMessage());
            this.hasExceptionCaught = true;
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4cc70114441ec825b80faf5eeadf2d60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4cc70114441ec825b80faf5eeadf2d60");
            return;
        }
        // Resets the flag and per-tag maps so a new bridge instance starts fresh. popupWindow,
        // handler, y and reFocusId keep their values.
        super.onCatalystInstanceDestroy();
        hasExceptionCaught = false;
        editBaseOnFocusListener.clear();
        if (editTextWithLastBottomY != null) {
            editTextWithLastBottomY.clear();
        }
        retryCount.clear();
    }

    private void customClickListenerCallback(ReactEditText editText, int windowHeight, int keyboardHeightPx) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(windowHeight), new Integer(keyboardHeightPx)}, this, changeQuickRedirect, false, "893c47c5503cdf80e0dda0c1f81f8c71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(windowHeight), new Integer(keyboardHeightPx)}, this, changeQuickRedirect, false, "893c47c5503cdf80e0dda0c1f81f8c71");
            return;
        }
        try {
            // Acts only when the input is focused, no popup is showing and no failure has been
            // recorded; focus gain itself is handled by the focus callback.
            if (editText.hasFocus() && (popupWindow == null || !popupWindow.isShowing()) && !hasExceptionCaught) {
                if (handler == null) {
                    handler = new Handler();
                }
                View marginLayout = (View) editText.getTag(TAG_ID);
                if (marginLayout != null) {
                    // Unlike the focus path, failing to find the layout here is recorded as a
                    // failure and turns the custom keyboard off.
                    LinearLayout linearLayout = findRootLinearLayout(editText);
                    if (linearLayout == null) {
                        FLog.e(TAG, "customClickListenerCallback find root fail");
                        hasExceptionCaught = true;
                        return;
                    }
                    showKeyboard(linearLayout, marginLayout, editText, keyboardHeightPx, windowHeight);
                }
            }
        } catch (Exception e) {
            FLog.e(TAG, e.getMessage());
            hasExceptionCaught = true;
        }
    }

    private void customOnFocusChangeCallback(ReactEditText editText, Boolean hasFocus, View v, int windowHeight, int keyboardHeightPx) {
        if (PatchProxy.isSupport(new Object[]{editText, hasFocus, v, new Integer(windowHeight), new Integer(keyboardHeightPx)}, this, changeQuickRedirect, false, "8709b416ec7c7846ef1d862405002c48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editText, hasFocus, v, new Integer(windowHeight), new Integer(keyboardHeightPx)}, this, changeQuickRedirect, false, "8709b416ec7c7846ef1d862405002c48");
            return;
        }
        // Inputs without a stored keyboard view, including uninstalled ones, are left alone.
        View marginLayout = (View) editText.getTag(TAG_ID);
        if (marginLayout != null) {
            LinearLayout linearLayout = findRootLinearLayout(editText);
            if (linearLayout == null) {
                return;
            }
            // If the visible bottom is now smaller than at install, for example 1400 against 2200,
            // the system keyboard is taken to be open and is hidden before the custom one is
            // shown.
            if (hasFocus) {
                Rect rect = new Rect();
                v.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.bottom;
                if (currentHeight < windowHeight) {
                    InputMethodManager imm = (InputMethodManager) reactContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                showKeyboard(linearLayout, marginLayout, editText, keyboardHeightPx, windowHeight);
            } else {
                // A keyboard view with a parent is showing inside the popup. Dismissing it runs
                // onDismiss, which calls removeKeyboard, then JavaScript is told the keyboard
                // closed.
                if (marginLayout.getParent() != null) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        keyboardShowEvent(false);
                        popupWindow = null;
                    }
                }
            }
        }
    }

    /**
     * Records where the input's bottom edge is, then waits for layout to settle before showing the
     * popup, so the lift in showPopupWindow uses a final position.
     */
    private void showKeyboard(final LinearLayout linearLayout, final View marginLayout, final ReactEditText edit, final int keyboardHeightPx, final int windowHeight) {
        if (PatchProxy.isSupport(new Object[]{linearLayout, marginLayout, edit, Integer.valueOf(keyboardHeightPx), Integer.valueOf(windowHeight)}, this, changeQuickRedirect, false, "3432e905c9d4707b48e2757c4e174d9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout, marginLayout, edit, Integer.valueOf(keyboardHeightPx), Integer.valueOf(windowHeight)}, this, changeQuickRedirect, false, "3432e905c9d4707b48e2757c4e174d9f");
            return;
        }
        int[] location = new int[2];
        edit.getLocationInWindow(location);
        // For example, top 1500 and height 120 give a bottom of 1620.
        int currentBottomY = location[1] + edit.getHeight();
        editTextWithLastBottomY.put(edit, currentBottomY);
        // A keyboard view that already has a parent is already showing, so nothing is done.
        if (marginLayout != null && marginLayout.getParent() == null) {
            if (handler != null) {
                // Polls every 50 ms. The popup is shown once two readings in a row match;
                // otherwise the new reading is stored and polling goes on, with no limit, for as
                // long as the input keeps moving.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5408dd4e7b2255f4f01a6758c1cc4ea4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5408dd4e7b2255f4f01a6758c1cc4ea4");
                            return;
                        }
                        int[] location = new int[2];
                        edit.getLocationInWindow(location);
                        int currentBottomY = location[1] + edit.getHeight();
                        // The first poll compares against the value stored just above, so a still
                        // input shows after one 50 ms delay.
                        if (editTextWithLastBottomY != null && editTextWithLastBottomY.get(edit) != null &&
                                (currentBottomY == editTextWithLastBottomY.get(edit))) {
                            editTextWithLastBottomY.put(edit, currentBottomY);
                            showPopupWindow(edit, linearLayout, marginLayout, keyboardHeightPx, windowHeight, currentBottomY);
                        } else {
                            if (editTextWithLastBottomY == null) {
                                editTextWithLastBottomY = new HashMap<>();
                            }
                            editTextWithLastBottomY.put(edit, currentBottomY);
                            handler.postDelayed(this, 50);
                        }
                    }
                }, 50);
            } else {
                // With no handler the popup is shown right away at the measured position.
                showPopupWindow(edit, linearLayout, marginLayout, keyboardHeightPx, windowHeight, currentBottomY);
            }
        }
    }

    /**
     * ViewGroup.addView throws IllegalStateException for a child that already has a parent, so the
     * view is detached before the popup takes it.
     */
    private void makeKeyboardViewAddable(View marginLayout) {
        if (PatchProxy.isSupport(new Object[]{marginLayout}, this, changeQuickRedirect, false, "d22a2334a887947d301145f2a6640cb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{marginLayout}, this, changeQuickRedirect, false, "d22a2334a887947d301145f2a6640cb9");
            return;
        }
        // Detach the keyboard view from any previous parent so it can be added again
        if (marginLayout != null && marginLayout.getParent() != null && marginLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) marginLayout.getParent()).removeView(marginLayout);
        }
    }

    private void showPopupWindow(View edit, final LinearLayout linearLayout, final View marginLayout, int keyboardHeightPx, int windowHeight, int currentBottomY) {
        if (PatchProxy.isSupport(new Object[]{edit, linearLayout, marginLayout, Integer.valueOf(keyboardHeightPx), Integer.valueOf(windowHeight), Integer.valueOf(currentBottomY)}, this, changeQuickRedirect, false, "397393e252b5304f1d14d2ec0041a4d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{edit, linearLayout, marginLayout, Integer.valueOf(keyboardHeightPx), Integer.valueOf(windowHeight), Integer.valueOf(currentBottomY)}, this, changeQuickRedirect, false, "397393e252b5304f1d14d2ec0041a4d7");
            return;
        }
        // Returns without doing anything while a popup exists, keeping a single keyboard on
        // screen.
        if (popupWindow != null) {
            return;
        }
        makeKeyboardViewAddable(marginLayout);
        // A full-width popup as tall as the keyboard. It is not focusable, so the input keeps
        // focus and its cursor.
        popupWindow = new PopupWindow(marginLayout, ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeightPx, false);
        // Every dismissal, by focus loss, hideKeyboard or the system, detaches the view and undoes
        // the lift.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "142c5347fd5745b40ef02728de7761fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "142c5347fd5745b40ef02728de7761fb");
                    return;
                }
                removeKeyboard(linearLayout, marginLayout);
            }
        });
        // Move the content up so the input is not covered by the keyboard
        if (keyboardAvoiding) {
            // Gap between the input's bottom and the keyboard's top. For example, 2200 - 780 -
            // 1620 = -200, so the input would be 200 px under the keyboard. A gap of zero or more
            // means no move is needed.
            int scrollY = windowHeight - keyboardHeightPx - currentBottomY;
            if (scrollY < 0) {
                // y is recorded even when a scroll handles the lift, so removeKeyboard then resets
                // translation to 0; the scroll itself is not undone.
                y = scrollY;
                boolean inScrollable = scrollToAvoidHide(edit, -scrollY);
                if (!inScrollable) {
                    // When no ancestor can scroll, the first non-stub child of the root layout
                    // slides up by the gap, 200 px in the example, over 154 ms.
                    View child = getActualChild(linearLayout);
                    if (child != null) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", scrollY);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(154);
                        animatorSet.playTogether(animator);
                        animatorSet.start();
                    } else {
                        FLog.e(TAG, "showPopupWindow cannot find child of root");
                    }
                }
            }
        }

        // Applies the popup animation style from resources.
        popupWindow.setAnimationStyle(R.style.mrn_anim_popup_windows);
        boolean shown = false;
        // The popup is shown only while an activity exists. Any failure while showing it is logged
        // and recorded.
        if (getCurrentActivity() != null) {
            try {
                popupWindow.showAtLocation(linearLayout, Gravity.BOTTOM, 0, 0);
                shown = true;
            } catch (Exception e) {
                FLog.e(TAG, e.getMessage());
                hasExceptionCaught = true;
            }
        }
        if (shown) {
            keyboardShowEvent(true);
        } else {
            // If the popup did not show, onDismiss will never run, so the field is cleared and the
            // lift undone here. This lets a later attempt create a new popup.
            popupWindow = null;
            removeKeyboard(linearLayout, marginLayout);
        }
    }

    /**
     * Sends "customKeyboardEvent" to JavaScript with a boolean keyboardShow telling whether the
     * custom keyboard is open.
     */
    private void keyboardShowEvent(boolean keyboardShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(keyboardShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "73b3c30e7ddd83a1f642c4de1bfb79c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(keyboardShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "73b3c30e7ddd83a1f642c4de1bfb79c9");
            return;
        }
        WritableMap params = Arguments.createMap();
        params.putBoolean("keyboardShow", keyboardShow);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("customKeyboardEvent", params);
    }

    private void removeKeyboard(LinearLayout linearLayout, View marginLayout) {
        if (PatchProxy.isSupport(new Object[]{linearLayout, marginLayout}, this, changeQuickRedirect, false, "d6ccc69b5cc55e8b14618899bfd0e08c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{linearLayout, marginLayout}, this, changeQuickRedirect, false, "d6ccc69b5cc55e8b14618899bfd0e08c");
            return;
        }
        // Detaches the keyboard view from its current parent so it can be placed in a new popup
        // next time.
        ViewGroup rootView = marginLayout.getParent() instanceof ViewGroup ? (ViewGroup) marginLayout.getParent() : null;
        if (null != rootView) {
            rootView.removeView(marginLayout);
        }
        if (keyboardAvoiding) {
            // Resets only a lift made by translation or scroll. Duration 0 snaps the content
            // straight back with no animation.
            if (y < 0) {
                y = 0;
                View child = getActualChild(linearLayout);
                if (child != null) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(0);
                    animatorSet.playTogether(animator);
                    animatorSet.start();
                } else {
                    FLog.e(TAG, "removeKeyboard cannot find child of root");
                }

            }
        }
    }

    /**
     * Returns the first child of the activity's content frame, the root that install searches for
     * the input. Returns null with no activity or no content.
     */
    private View getRoot(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "d344f2535ff00e1a0df53fc9b7fe6e6b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "d344f2535ff00e1a0df53fc9b7fe6e6b");
        }
        View rootView = null;
        if (null != activity) {
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            if (null != contentView) {
                rootView = contentView.getChildAt(0);
            }
        }
        return rootView;
    }

    /**
     * Density factor for converting dp to pixels.
     */
    private float getDensity(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "32950bc0da218f2ec03b94f49e38b5d4", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "32950bc0da218f2ec03b94f49e38b5d4")).floatValue();
        }
        return activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Creates the custom keyboard view, a React root placed at the bottom of a RelativeLayout.
     */
    private View createCustomKeyboard(Activity activity, String key, int tag, String type, int keyboardHeight)
            throws Exception {
        if (PatchProxy.isSupport(new Object[]{activity, key, Integer.valueOf(tag), type, Integer.valueOf(keyboardHeight)}, this, changeQuickRedirect, false, "524260d95f9c5db4370cd04936e3493e", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{activity, key, Integer.valueOf(tag), type, Integer.valueOf(keyboardHeight)}, this, changeQuickRedirect, false, "524260d95f9c5db4370cd04936e3493e");
        }
        // The RelativeLayout wraps the React root so it can be pinned to the bottom of the popup.
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        // The white background keeps the content behind the popup from showing through.
        ReactRootView reactRootView = new ReactRootView(getReactApplicationContext());
        reactRootView.setBackgroundColor(Color.WHITE);
        Bundle bundle = new Bundle();
        // tag and type become initial props of the React app named by key, so the keyboard knows
        // which input it serves.
        bundle.putInt("tag", tag);
        bundle.putString("type", type);
        // This cast throws if the current activity is not an MRNBaseActivity; install catches that
        // and records a failure. With no activity, null is returned and install stores nothing on
        // the input.
        MRNBaseActivity mrnBaseActivity = (MRNBaseActivity) getCurrentActivity();
        if (mrnBaseActivity != null) {
            reactRootView.startReactApplication(mrnBaseActivity.getReactInstanceManager(), key, bundle);
            // The React root fills the width and is keyboardHeight pixels tall, aligned to the
            // parent's bottom.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            RelativeLayout marginLayout = relativeLayout;
            marginLayout.addView(reactRootView, lp);
            return marginLayout;
        }
        return null;
    }

    /**
     * Removes only the stored keyboard view. After that, focus and taps no longer open the custom
     * keyboard, but the wrapped listeners and observers stay in place and the system keyboard
     * stays disabled on focus.
     */
    @ReactMethod
    public void uninstall(final int tag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "3ec95a6885ec2b95e5bc6438b2e1425a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "3ec95a6885ec2b95e5bc6438b2e1425a");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b1588f0150348ac471fc715e421edbf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b1588f0150348ac471fc715e421edbf");
                    return;
                }
                try {
                    ReactEditText mEditText = getEditById(tag);
                    if (mEditText == null) {
                        return;
                    }
                    mEditText.setTag(TAG_ID, null);
                } catch (Exception e) {
                    FLog.e(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * Replaces the input's selection with text, or inserts it at the cursor when the selection is
     * empty.
     */
    @ReactMethod
    public void insertText(final int tag, final String text) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag), text}, this, changeQuickRedirect, false, "b01ca379d34e4d5c353d4c483a2d557b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag), text}, this, changeQuickRedirect, false, "b01ca379d34e4d5c353d4c483a2d557b");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66dfc93205d1f0532ffe96f88b626b1f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66dfc93205d1f0532ffe96f88b626b1f");
                    return;
                }
                try {
                    ReactEditText mEditText = getEditById(tag);
                    if (mEditText == null) {
                        return;
                    }
                    // Negative selection bounds are clamped to 0, so text goes at the start.
                    // Reversed bounds are ordered below: a selection from 5 to 2 replaces the
                    // range 2 to 5.
                    int start = Math.max(mEditText.getSelectionStart(), 0);
                    int end = Math.max(mEditText.getSelectionEnd(), 0);
                    // A null text throws here; the catch logs it and records a failure.
                    mEditText.getText().replace(Math.min(start, end), Math.max(start, end),
                            text, 0, text.length());
                } catch (Exception e) {
                    FLog.e(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * Deletes the selected range, or the single character before the cursor.
     */
    @ReactMethod
    public void backSpace(final int tag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "0f40dc508506d8cd1dc8251763e0ccf7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "0f40dc508506d8cd1dc8251763e0ccf7");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a6db4800b92d7aed16c7f3ac3cb98f2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a6db4800b92d7aed16c7f3ac3cb98f2");
                    return;
                }
                try {
                    ReactEditText editText = getEditById(tag);
                    if (editText == null) {
                        return;
                    }
                    int start = Math.max(editText.getSelectionStart(), 0);
                    int end = Math.max(editText.getSelectionEnd(), 0);
                    // For example, a cursor at 4 deletes the range 3 to 4, and a cursor at 0
                    // deletes nothing.
                    if (start != end) {
                        // backspace with a nonEmpty selection should just delete the selected range
                        editText.getText().delete(Math.min(start, end), Math.max(start, end));
                    } else if (start > 0) {
                        // Single character backspace
                        editText.getText().delete(start - 1, end);
                    }
                } catch (Exception e) {
                    FLog.e(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    /**
     * Closes the custom keyboard for the given input and tells JavaScript it closed.
     */
    @ReactMethod
    public void hideKeyboard(final int tag) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "4398b0c09785ac3f9a61fd050f942b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(tag)}, this, changeQuickRedirect, false, "4398b0c09785ac3f9a61fd050f942b00");
            return;
        }
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88845d8e4cd784d8fbc683793c4056a0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88845d8e4cd784d8fbc683793c4056a0");
                    return;
                }
                try {
                    ReactEditText editText = getEditById(tag);
                    if (editText == null) {
                        return;
                    }
                    // First closes the popup if this input's keyboard view is the one attached.
                    View marginLayout = (View) editText.getTag(TAG_ID);
                    if (marginLayout != null) {
                        if (marginLayout.getParent() != null) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                                keyboardShowEvent(false);
                                popupWindow = null;
                            }
                        }
                    }
                    // Then closes any popup still showing, even one opened for a different input,
                    // since all inputs share one popup.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        keyboardShowEvent(false);
                        popupWindow = null;
                    }
                } catch (Exception e) {
                    FLog.e(TAG, e.getMessage());
                    hasExceptionCaught = true;
                }
            }
        });
    }

    @Override
    @NotNull
    public String getName() {
        // Name under which JavaScript finds this module.
        return MODULE_NAME;
    }
}
