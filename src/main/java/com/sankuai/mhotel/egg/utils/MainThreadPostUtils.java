/*
 * Moves work and toast requests onto the main thread through one shared Handler bound to the main
 * Looper. The post, postDelayed and removeCallbacks wrappers pass Runnables to numbered variants
 * that call that handler. Toasts are requested by sending the handler a Message whose what is one
 * of the four DISPATCH codes and whose obj is a MessageInfo for a text toast or a ViewInfo for a
 * custom-view toast. handleMessage turns the code into a duration, and the private show methods
 * check the payload, then build and display the toast on the main thread.
 */
package com.sankuai.mhotel.egg.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.mhotel.MHotelApplication;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

public class MainThreadPostUtils {

    /**
     * Null-safe accessor used by the handler. A null message yields 0, which matches no dispatch
     * code, so it is ignored.
     */
    public static int getMessageWhat(Message msg) {
        return readMessageWhat(msg);
    }

    public static void dispatchToastMessage(Message msg, int duration) {
        showToastMessage(msg, duration);
    }

    public static void dispatchViewMessage(Message msg, int duration) {
        showViewMessage(msg, duration);
    }

    private static Handler getHandler() {
        return MainThreadHandler.getHandler();
    }

    @NoProguard
    public static class MessageInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String message;
        public View.OnAttachStateChangeListener listener;
    }

    @NoProguard
    public static class ViewInfo implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View view;
        public View.OnAttachStateChangeListener listener;
        public int gravity;
        public int xOffset;
        public int yOffset;
    }

    public static void post4(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        post4(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postDelayed2(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        removeCallbacks2(runnable);
    }

    public static void removeCallbacks2(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    private static void showToastMessage(Message msg, int duration) {
        // Messages with no payload or a payload of the wrong type are dropped without any output.
        if (msg == null || msg.obj == null || !(msg.obj instanceof MessageInfo)) {
            return;
        }
        MessageInfo messageInfo = (MessageInfo)msg.obj;
        String text = messageInfo.message;
        // Whitespace-only text such as "   " is rejected as well as empty text, so no blank toast
        // appears.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        Toast toast = Toast.makeText(MHotelApplication.getInstance(), text, duration);
        if (toast == null) {
            return;
        }
        View toastView = toast.getView();
        View.OnAttachStateChangeListener listener = messageInfo.listener;
        if (listener != null) {
            // getView can return null, so the listener is only added when a view exists. The toast
            // is still shown either way.
            if (toastView != null) {
                toastView.addOnAttachStateChangeListener(listener);
            }
        }
        toast.show();
    }

    private static void showViewMessage(Message msg, int duration) {
        if (msg == null || msg.obj == null || !(msg.obj instanceof MainThreadPostUtils.ViewInfo)) {
            return;
        }
        MainThreadPostUtils.ViewInfo viewInfo = (MainThreadPostUtils.ViewInfo) msg.obj;
        View view = viewInfo.view;
        if (view == null) {
            return;
        }
        // Unlike the text path, the caller's view supplies the content, and position and duration
        // come from the message rather than the defaults.
        Toast toast = new Toast(MHotelApplication.getInstance());
        View.OnAttachStateChangeListener listener = viewInfo.listener;
        if (listener != null) {
            view.addOnAttachStateChangeListener(listener);
        }
        toast.setView(view);
        toast.setGravity(viewInfo.gravity, viewInfo.xOffset, viewInfo.yOffset);
        toast.setDuration(duration);
        toast.show();
    }

    private static int readMessageWhat(Message msg) {
        if (msg == null) {
            return 0;
        }
        return msg.what;
    }

    public static class MainThreadHandler {
        public static final int DISPATCH_TOAST_MESSAGE_SHORT = 1001;
        public static final int DISPATCH_TOAST_MESSAGE_LONG = 1002;
        public static final int DISPATCH_VIEW_MESSAGE_SHORT = 1003;
        public static final int DISPATCH_VIEW_MESSAGE_LONG = 1004;

        /**
         * Created when the class loads and bound to the main Looper, so handleMessage and every
         * posted Runnable run on the main thread, whatever thread sends them.
         */
        private static final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final int what = getMessageWhat(msg);
                // Unrecognised codes do nothing. Each code picks the toast kind and length, e.g.
                // 1002 shows a text toast with LENGTH_LONG and 1003 shows a view toast with
                // LENGTH_SHORT.
                switch (what) {
                    case DISPATCH_TOAST_MESSAGE_SHORT:
                        dispatchToastMessage(msg, Toast.LENGTH_SHORT);
                        break;
                    case DISPATCH_TOAST_MESSAGE_LONG:
                        dispatchToastMessage(msg, Toast.LENGTH_LONG);
                        break;
                    case DISPATCH_VIEW_MESSAGE_SHORT:
                        dispatchViewMessage(msg, Toast.LENGTH_SHORT);
                        break;
                    case DISPATCH_VIEW_MESSAGE_LONG:
                        dispatchViewMessage(msg, Toast.LENGTH_LONG);
                        break;
                }
            }
        };

        public static Handler getHandler() {
            return handler;
        }
    }
}
