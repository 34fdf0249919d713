/*
 * Shares one subclass callback for an action and channel among many bridge subscribers, each keyed
 * by an event id. bindEvent lazily creates that callback around a PublisherCallback and asks the
 * subclass's dispatch to attach it. It then reference-counts binds per event id, and unbindEvent
 * lowers the counts and drops a container at zero. Incoming events reach
 * PublisherCallback.onResult, which sends an envelope to each container through sendMessage.
 * bindEvent, unbindEvent and onResult all hold this instance's monitor, so the container map is
 * never changed during delivery.
 */
package com.sankuai.xm.im.bridge.publish;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.im.bridge.base.bridge_impl.proto_result.ProtoResultListener;
import com.sankuai.xm.im.bridge.base.util.BridgeLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BridgePublisher<Callback> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first bind with valid arguments and reused afterwards; nothing here clears
     * it.
     */
    private Callback callback;
    private short channel;
    /**
     * Subscribers keyed by event id, guarded by this publisher's monitor.
     */
    private HashMap<String, ContainerPublisher> containers;
    private String event;
    /**
     * Set once dispatch returns true; nothing here resets it to false.
     */
    private boolean registered;

    /**
     * Reports whether the callback was attached for the channel. Only true lets bindEvent register
     * subscribers.
     */
    public abstract boolean dispatch(short s, Callback callback);

    /**
     * A null result makes bindEvent fail; bindEvent retries creation on the next call.
     */
    public abstract Callback createCallback(ProtoResultListener protoResultListener);

    /**
     * Keeps the listener from the first bind of an event id and its outstanding bind count. Later
     * binds with a different listener only raise the count.
     */
    public class ContainerPublisher {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ProtoResultListener callback;
        public int count = 0;

        public ContainerPublisher(ProtoResultListener callback) {
            this.callback = callback;
        }
    }

    /** Forwards each incoming event to every bound container. */
    public class PublisherCallback implements ProtoResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so only bindEvent creates it, as an inner instance tied to this publisher.
         */
        private PublisherCallback() {
            Object[] objArr = new Object[]{BridgePublisher.this};
            ChangeQuickRedirect changeQuickRedirect = PublisherCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41ef40e74573bae12ddd2864c8d62644", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41ef40e74573bae12ddd2864c8d62644");
            }
        }

        @Override
        public void onResult(JSONObject data) {
            Object[] objArr = new Object[]{data};
            ChangeQuickRedirect changeQuickRedirect = PublisherCallback.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "05af5a9e6d0faed0ae6fa1266b3b2de8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "05af5a9e6d0faed0ae6fa1266b3b2de8");
                return;
            }
            // Taking the publisher's monitor stops bindEvent and unbindEvent from altering the map
            // during iteration. Listeners are therefore called while the lock is held.
            synchronized (BridgePublisher.this) {
                for (Map.Entry<String, ContainerPublisher> publisher : BridgePublisher.this.containers.entrySet()) {
                    ContainerPublisher container = publisher.getValue();
                    String eventId = publisher.getKey();
                    sendMessage(container.callback, eventId, data);
                }
            }
        }
    }

    public BridgePublisher(String event) {
        // Channel defaults to -1 when none is given.
        this(event, (short) -1);
        Object[] objArr = new Object[]{event};
        ChangeQuickRedirect changeQuickRedirect = BridgePublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c68c0e36c025cbd53593a7f0e1dde93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c68c0e36c025cbd53593a7f0e1dde93");
        }
    }

    public BridgePublisher(String event, short channel) {
        Object[] objArr = new Object[]{event, new Short(channel)};
        ChangeQuickRedirect changeQuickRedirect = BridgePublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd24460388ac3c98c9b7170655d700ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd24460388ac3c98c9b7170655d700ee");
            return;
        }
        this.registered = false;
        this.containers = new HashMap();
        this.event = event;
        this.channel = channel;
    }

    public final short getChannel() {
        return this.channel;
    }

    public final String getEvent() {
        return this.event;
    }

    public boolean isRegistered() {
        return this.registered;
    }

    /**
     * Builds a standalone callback that forwards each event to this one listener without an
     * idIMEvent, bypassing the shared callback and containers. A null listener gives null.
     */
    public Callback wrapCallback(ProtoResultListener listener) {
        Object[] objArr = new Object[]{listener};
        ChangeQuickRedirect changeQuickRedirect = BridgePublisher.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cc9c3f25579ebb1143d814fe5ea5a308", 4611686018427387904L)) {
            return listener != null ? createCallback(new ProtoResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(JSONObject data) {
                    Object[] objArr = new Object[]{data};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9cdfffbc524c282e72418e0f23ad442", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9cdfffbc524c282e72418e0f23ad442");
                    } else {
                        sendMessage(listener, null, data);
                    }
                }
            }) : null;
        }
        return (Callback) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cc9c3f25579ebb1143d814fe5ea5a308");
    }

    public synchronized boolean bindEvent(ProtoResultListener listener, String eventId) {
        Object[] objArr = new Object[]{listener, eventId};
        ChangeQuickRedirect changeQuickRedirect = BridgePublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a016303a39a48ebd09a5314f749ce354", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a016303a39a48ebd09a5314f749ce354")).booleanValue();
        } else if (listener == null || StringUtil.isEmpty(eventId)) {
            BridgeLog.error("BridgePublisher::bindEvent event failed, event:%s, channel: %s, container: %s, eventId: %s", this.event, Short.valueOf(this.channel), listener, eventId);
            return false;
        } else {
            if (this.callback == null) {
                this.callback = createCallback(new PublisherCallback());
            }
            if (this.callback == null) {
                BridgeLog.error("BridgePublisher::bindEvent callback create failed, event:%s, channel: %s", this.event, Short.valueOf(this.channel));
                return false;
            }
            // dispatch is retried on each bind until it first succeeds; a false result leaves
            // registered unset for the next attempt.
            if (!this.registered) {
                if (dispatch(getChannel(), this.callback)) {
                    this.registered = true;
                }
                BridgeLog.info("BridgePublisher::bindEvent register, event:%s, channel: %s, register result: %s,", this.event, Short.valueOf(getChannel()), Boolean.valueOf(this.registered));
            }
            if (!this.registered) {
                BridgeLog.warn("BridgePublisher::bindEvent callback is not registered, event:%s, channel: %s", this.event, Short.valueOf(this.channel));
                return false;
            }
            // Example: binding "e1" twice returns true, then false (count 1, then 2). Unbinding
            // "e1" twice then returns false, then true.
            ContainerPublisher container = this.containers.get(eventId);
            if (container == null) {
                container = new ContainerPublisher(listener);
                this.containers.put(eventId, container);
            }
            container.count++;
            BridgeLog.info("BridgePublisher::bindEvent , event:%s, channel: %s, eventId: %s, count: %s", this.event, Short.valueOf(this.channel), eventId, Integer.valueOf(container.count));
            // True only when this is the first outstanding bind for the event id.
            return container.count == 1;
        }
    }

    public synchronized boolean unbindEvent(String eventId) {
        Object[] objArr = new Object[]{eventId};
        ChangeQuickRedirect changeQuickRedirect = BridgePublisher.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b066f7183199612adf5942e7fd697936", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b066f7183199612adf5942e7fd697936")).booleanValue();
        }
        ContainerPublisher container = this.containers.get(eventId);
        // An unknown event id counts as already fully unbound, so the method returns true.
        if (container == null) {
            BridgeLog.info("BridgePublisher::unbindEvent, event:%s, channel: %s, eventId: %s, containerPublisher not exist", this.event, Short.valueOf(this.channel), eventId);
            return true;
        }
        ContainerPublisher containerPublisher = container;
        containerPublisher.count--;
        // After removal, a later bind of the same id starts a fresh container at count 1 with its
        // new listener.
        if (container.count <= 0) {
            this.containers.remove(eventId);
        }
        BridgeLog.info("BridgePublisher::unbindEvent , event:%s, channel: %s, eventId: %s, count: %s", this.event, Short.valueOf(this.channel), eventId, Integer.valueOf(container.count));
        return container.count <= 0;
    }

    /**
     * Wraps result in an envelope carrying channelId, action, idIMEvent and detail. idIMEvent is
     * skipped for a null or empty eventId. Any exception, including one thrown by
     * listener.onResult, is caught and logged, so one failing listener does not stop the loop in
     * onResult.
     */
    private void sendMessage(ProtoResultListener listener, String eventId, JSONObject result) {
        Object[] objArr = new Object[]{listener, eventId, result};
        ChangeQuickRedirect changeQuickRedirect = BridgePublisher.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3293c43a8bbc57902a013d6d8f9c40e6", 4611686018427387904L)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // a channel of -32768 is left out of the message
                if (getChannel() != -32768) {
                    jsonObject.put("channelId", getChannel());
                }
                jsonObject.put("action", getEvent());
                if (!StringUtil.isEmpty(eventId)) {
                    jsonObject.put("idIMEvent", eventId);
                }
                // The original event object is nested unchanged under detail.
                jsonObject.put("detail", result);
                listener.onResult(jsonObject);
            } catch (Exception e) {
                BridgeLog.warn("put inner param failed, channel: %s", Short.valueOf(getChannel()));
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3293c43a8bbc57902a013d6d8f9c40e6");
        }
    }
}
