/*
 * Buffers audio frames first in, first out, between code that pushes frames and code that polls
 * them, using a lock-free concurrent queue so both sides may run on different threads. Every
 * public method first asks PatchProxy whether a patch handles the call and, if so, returns that
 * result instead of running the local body.
 */
package com.dianping.video.model;

import com.dianping.video.log.VideoLogger;
import com.dianping.video.recorder.model.AudioFrame;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPcmDataQueue {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor and read by every method without a null check.
     */
    private Queue<AudioFrame> queue;

    public AudioPcmDataQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "26f7d9dd2722f7dcfddc7277059b4e5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "26f7d9dd2722f7dcfddc7277059b4e5e");
        } else {
            queue = new ConcurrentLinkedQueue<AudioFrame>();
        }
    }

    public void push(AudioFrame audioFrame) {
        if (PatchProxy.isSupport(new Object[]{audioFrame}, this, changeQuickRedirect, false, "59059833e8de08e5ac8fcc1df0a472c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{audioFrame}, this, changeQuickRedirect, false, "59059833e8de08e5ac8fcc1df0a472c6");
        } else {
            // ConcurrentLinkedQueue rejects null elements, so pushing a null frame throws
            // NullPointerException; the queue is unbounded, so offer neither blocks nor fails on
            // size.
            queue.offer(audioFrame);
            // Counted after the offer, so the logged size includes the frame just added; on this
            // queue type size walks every node, so each push costs time linear in the backlog.
            VideoLogger.getInstance().log("AudioPcmDataQueue", "push a buffer," + "size = " + queue.size());
        }
    }

    public AudioFrame poll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ebb5805e7bfbeebee25adeed952a8d38", 4611686018427387904L)) {
            return (AudioFrame) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ebb5805e7bfbeebee25adeed952a8d38");
        } else {
            // Logged before removal, so the size includes the frame about to be returned, e.g. 3
            // is logged when 2 will remain.
            VideoLogger.getInstance().log("AudioPcmDataQueue", "poll a buffer,size = " + queue.size());
            // Returns null when the queue is empty instead of blocking or throwing.
            return queue.poll();
        }
    }

    public AudioFrame peek() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0007af000621a7c613d51697405b76ca", 4611686018427387904L)) {
            return (AudioFrame) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0007af000621a7c613d51697405b76ca");
        } else {
            return queue.peek();
        }
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f5d9065eab988f4f083b31b33ded0a9", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f5d9065eab988f4f083b31b33ded0a9");
        } else {
            // Under concurrent pushes and polls the count is only a snapshot and may be stale on
            // return.
            return queue.size();
        }
    }

    public boolean isEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "578fe9ebe816b484a41e835dc6c9f5df", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "578fe9ebe816b484a41e835dc6c9f5df");
        } else {
            return queue.isEmpty();
        }
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6018bf55446909eab697c37a426a1a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6018bf55446909eab697c37a426a1a7b");
        } else {
            queue.clear();
        }
    }

}
