/*
 * Shows CustomToast views one at a time by keeping them in a FIFO queue and stepping through it
 * with messages sent to itself. enqueue appends a toast, loads the shared fade animations and
 * calls showNext, which posts a show message for the head, skips a head without an Activity, or
 * retries later while the head is visible. display attaches and fades in the view and schedules a
 * hide after the toast's duration. dismiss removes the head and its view and posts show-next,
 * closing the loop.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;

public class ToastQueueHandler extends Handler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lazily created by getInstance and shared by all CustomToast.show calls.
     */
    private static ToastQueueHandler instance;
    /**
     * The head is the toast shown or about to be shown; it leaves the queue only in dismiss or
     * when its Activity is null.
     */
    private Queue<CustomToast> queue;
    /**
     * Loaded from the first enqueued toast's Activity and reused for every later toast.
     */
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Message codes for handleMessage; only their being distinct matters.
     */
    private static final int MSG_SHOW_TOAST = -1040157475;
    private static final int MSG_HIDE_TOAST = -1040155167;
    private static final int MSG_SHOW_NEXT = 794631;

    /**
     * The no-arg Handler constructor binds to the calling thread's Looper, so the first
     * getInstance call fixes where handleMessage runs; since display and dismiss change views,
     * that should be the main thread.
     */
    public ToastQueueHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4de9bb00cae173a9622e1a096de8dd14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4de9bb00cae173a9622e1a096de8dd14");
            return;
        }
        this.queue = new LinkedList<CustomToast>();
    }

    public static synchronized ToastQueueHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e5fd68d453f6f3db44baabf656c3e16", 4611686018427387904L)) {
            return (ToastQueueHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e5fd68d453f6f3db44baabf656c3e16");
        }
        if (instance == null) {
            instance = new ToastQueueHandler();
        }
        return instance;
    }

    public void enqueue(CustomToast toastMessage) {
        if (PatchProxy.isSupport(new Object[]{toastMessage}, this, changeQuickRedirect, false, "d461e473194de218c020034d9663521b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{toastMessage}, this, changeQuickRedirect, false, "d461e473194de218c020034d9663521b");
            return;
        }
        // Added before showNext, so an empty queue now has this toast at its head.
        queue.add(toastMessage);
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(toastMessage.getActivity(),
                    android.R.anim.fade_in);
        }
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(toastMessage.getActivity(),
                    android.R.anim.fade_out);
        }
        showNext();
    }

    private void showNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dca5d7ccd59e17dcf40ffd9256d6b766", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dca5d7ccd59e17dcf40ffd9256d6b766");
            return;
        }
        if (queue.isEmpty()) {
            return;
        }
        CustomToast message = queue.peek();
        if (message.getActivity() == null) {
            queue.poll();
            // Drops a toast with no Activity and posts show-next rather than recursing.
            sendMessage(obtainMessage(MSG_SHOW_NEXT));
            return;
        }
        // Example: while a LENGTH_SHORT head is still visible, the retry is posted 2000 ms plus
        // the fade-in and fade-out durations later.
        if (!message.isShowing()) {
            Message pop = obtainMessage(MSG_SHOW_TOAST);
            pop.obj = message;
            sendMessage(pop);
        } else {
            // Retry once the toast currently on screen has finished
            sendMessageDelayed(obtainMessage(MSG_SHOW_NEXT),
                    message.getDuration() + inAnimation.getDuration()
                            + outAnimation.getDuration());
        }
    }

    private void dismiss(CustomToast message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "de249ea26d5496e38d6b680327a230e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "de249ea26d5496e38d6b680327a230e2");
            return;
        }
        ViewGroup parent = (ViewGroup) message.getView().getParent();
        // With no parent nothing happens: the head stays queued and no show-next is posted.
        if (parent != null) {
            message.getView().startAnimation(outAnimation);
            // Polls the queue head, so the showNext triggered below sees the following toast.
            queue.poll();
            parent.removeView(message.getView());
            sendMessage(obtainMessage(MSG_SHOW_NEXT));
        }
    }

    private void display(CustomToast message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "00bd2878d19760d5a3fa3318594cf426", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "00bd2878d19760d5a3fa3318594cf426");
            return;
        }
        View view = message.getView();
        // Adding a view that already has a parent throws, so an attached view is only re-animated.
        if (view.getParent() == null) {
            message.getActivity().addContentView(view, message.getLayoutParams());
        }
        view.startAnimation(inAnimation);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        Message dismissMessage = obtainMessage(MSG_HIDE_TOAST);
        dismissMessage.obj = message;
        // The hide is timed from now, so the fade-in runs inside the toast's duration.
        sendMessageDelayed(dismissMessage, message.getDuration());
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "2862cd00675b11a038d13c51363358f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "2862cd00675b11a038d13c51363358f9");
            return;
        }
        // Unknown codes fall through to Handler's default handling.
        switch (msg.what) {
        case MSG_SHOW_TOAST:
            display((CustomToast) msg.obj);
            break;

        case MSG_HIDE_TOAST:
            dismiss((CustomToast) msg.obj);
            break;

        case MSG_SHOW_NEXT:
            showNext();
            break;

        default:
            super.handleMessage(msg);
            break;
        }
    }
}
