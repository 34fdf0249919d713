/*
 * Background consumer that takes ImMessageDataWrapper items from a shared BlockingQueue and turns
 * each into a BaseMessage, using the translator BellKit returns for its type. Non-REFRESH results,
 * together with their tips, collect in shotMessage. They are posted to MessageDelivery as one
 * deduplicated list only once the queue is seen empty. REFRESH items instead update a message the
 * delivery already has. The loop ends when quit() sets mQuit and interrupts the thread, or on any
 * InterruptedException.
 */
package com.dianping.parrot.kit.mvp;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.jsfilecache.PicassoFileCache;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImMessageDataWrapper;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

public class MessageDispatcher extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect = null;
    private static final String TAG;
    /**
     * Reset for each item; true only when the Picasso fallback translator was chosen, which then
     * requires Picasso input on the result.
     */
    private boolean isPicasso;
    private MessageDelivery delivery;
    /**
     * volatile so a write from quit() on another thread is seen by the run loop.
     */
    private volatile boolean mQuit;
    private BlockingQueue<ImMessageDataWrapper> messageQueue;
    /**
     * Holds translated messages and tips across items until the next flush in the finally block.
     */
    private List<BaseMessage> shotMessage;

    public MessageDispatcher(BlockingQueue<ImMessageDataWrapper> blockingQueue, MessageDelivery messageDelivery) {
        Object[] objArr = {blockingQueue, messageDelivery};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31fac995421e3cd3e46cfce28f14583b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31fac995421e3cd3e46cfce28f14583b");
            return;
        }
        this.isPicasso = false;
        this.mQuit = false;
        this.shotMessage = new ArrayList();
        this.messageQueue = blockingQueue;
        this.delivery = messageDelivery;
    }

    /**
     * mQuit is set before the interrupt so that, whichever exception ends the current wait, the
     * handler sees the flag and returns.
     */
    public void quit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8741e45f922ee911e47a2453ce96961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8741e45f922ee911e47a2453ce96961");
            return;
        }
        this.mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1317f2dc3c861b9c06f9a49ec64d27cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1317f2dc3c861b9c06f9a49ec64d27cb");
            return;
        }
        // 10 is Android's background thread priority, which keeps parsing below the UI thread.
        Process.setThreadPriority(10);
        while (true) {
            try {
                this.isPicasso = false;
                // take() blocks until an item arrives; an interrupt from quit() surfaces here as
                // InterruptedException.
                ImMessageDataWrapper take = this.messageQueue.take();
                // Items with null messageData are skipped but still reach the flush in finally.
                if (take.messageData != null) {
                    String str = TAG;
                    Log.e(str, "run...  type=" + take.messageData.messageType);
                    MessageTranslator translate = BellKit.getInstance().getTranslate(take.messageData.messageType);
                    // With no translator for the type, the Picasso translator is used only when
                    // the item names a JS view controller, carries Picasso data, and that script's
                    // URL is already in the file cache.
                    if (translate == null && !TextUtils.isEmpty(take.messageData.jsVcName) && !TextUtils.isEmpty(take.messageData.picassoData) && PicassoFileCache.getInstance().hasCachedValue(PicassoJsHelper.getUrl(take.messageData.jsVcName))) {
                        translate = BellKit.getInstance().getPicassoTranslate();
                        this.isPicasso = true;
                    }
                    BaseMessage baseMessage = null;
                    if (translate != null) {
                        translate.setContext(this.delivery.getContext());
                        baseMessage = (BaseMessage) translate.translateToReceive(take.messageData);
                    } else if (BellKit.getInstance().getTranslate(0) != null) {
                        baseMessage = (BaseMessage) BellKit.getInstance().getTranslate(0).translateToReceive(take.messageData);
                        baseMessage.messageBody("[\u5f53\u524d\u7248\u672c\u4e0d\u652f\u6301\u6b64\u7c7b\u6d88\u606f]");
                    } else {
                        continue;
                    }
                    // A Picasso result lacking both VC input and plain input is dropped rather
                    // than shown.
                    if (this.isPicasso && baseMessage.getPicassoVCInput() == null && baseMessage.getPicassoInput() == null) {
                        continue;
                    }
                    // The interceptor sees each translated message together with its raw data
                    // before the message is queued or applied.
                    if (baseMessage != null && BellKit.getInstance().getInterceptor() != null) {
                        BellKit.getInstance().getInterceptor().interceptorTranslator(baseMessage, take.messageData);
                    }
                    if (baseMessage != null) {
                        // REFRESH only updates a message whose id the delivery already has;
                        // unknown ids are ignored.
                        if (take.type != ImMessageDataWrapper.Type.REFRESH) {
                            if (take.type == ImMessageDataWrapper.Type.NEW) {
                                // For NEW items, subscription notices are updated first, then any
                                // message whose id is already shown is dropped to avoid showing it
                                // twice.
                                if (this.delivery.checkSubscriptionNotificationMessage(baseMessage)) {
                                    this.delivery.updateMessageForSubscriptionNotificationMessage(baseMessage);
                                }
                                if (this.delivery.hasMessageById(baseMessage)) {
                                    continue;
                                }
                            }
                            // The message is appended to its own tips list, which is sorted by
                            // getOrder ascending. For example, orders 3, 1, 2 are queued as 1, 2,
                            // 3. This mutates the list returned by getTips.
                            List<BaseMessage> tips = baseMessage.getTips();
                            tips.add(baseMessage);
                            Collections.sort(tips, new Comparator<BaseMessage>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public int compare(BaseMessage baseMessage, BaseMessage baseMessage2) {
                                    Object[] objArr = {baseMessage, baseMessage2};
                                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a294b4d111b1c171494df4ddf26549ed", 4611686018427387904L)) {
                                        return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a294b4d111b1c171494df4ddf26549ed")).intValue();
                                    }
                                    return baseMessage.getOrder() - baseMessage2.getOrder();
                                }
                            });
                            this.shotMessage.addAll(tips);
                        } else if (this.delivery.hasMessageById(baseMessage)) {
                            this.delivery.updateMessage(baseMessage);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures other than interrupts are logged with the first pending message's id
                // when there is one. The loop then continues unless quit was requested.
                Log.e(TAG, "emmmm.. exception");
                if (!(e instanceof InterruptedException)) {
                    try {
                        if (this.shotMessage == null || this.shotMessage.size() <= 0 || this.shotMessage.get(0) == null) {
                            NovaCodeLog.e(MessageDispatcher.class, "parrot", "\u6d88\u606f\u89e3\u6790\u5931\u8d25");
                        } else {
                            NovaCodeLog.e(MessageDispatcher.class, "parrot", "\u6d88\u606f\u89e3\u6790\u5931\u8d25 id=" + this.shotMessage.get(0).getMessageId());
                        }
                    } catch (Exception e2) {
                        NovaCodeLog.e(MessageDispatcher.class, "parrot", "\u6d88\u606f\u89e3\u6790\u5931\u8d25");
                    }
                }
                if ((e instanceof InterruptedException) || this.mQuit) {
                    return;
                }
            } finally {
                // Once the queue is drained, deliver the collected messages without duplicates
                if (this.messageQueue.peek() == null && this.shotMessage != null && this.shotMessage.size() > 0) {
                    // Because this runs in finally, it also runs after a skipped, dropped or
                    // failed item. Waiting for peek() to return null sends a burst as one list.
                    // contains uses equals, so duplicates are removed keeping the first
                    // occurrence.
                    ArrayList arrayList = new ArrayList();
                    for (BaseMessage baseMessage2 : this.shotMessage) {
                        if (!arrayList.contains(baseMessage2)) {
                            arrayList.add(baseMessage2);
                        }
                    }
                    // The buffer is cleared, but postMessages receives the separate arrayList, so
                    // clearing does not empty what was delivered.
                    this.shotMessage.clear();
                    this.delivery.postMessages(arrayList);
                }
            }
        }
    }

    static {
        // TAG is the simple class name, used for Logcat output.
        TAG = MessageDispatcher.class.getSimpleName();
    }
}
