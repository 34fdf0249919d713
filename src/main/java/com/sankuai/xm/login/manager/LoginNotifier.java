/*
 * Fans login events out to every MessageListener registered with a DismissCallback service
 * obtained at construction. Callers register listeners through addListener. Incoming events arrive
 * either through the on* callbacks, which only forward, or directly through the matching notify*
 * method. Each notify* method asks the service for the MessageListener listener set, takes a
 * snapshot and traverses it with a filter that invokes the same callback on each listener and
 * answers false. Only the code event is narrowed, reaching just the listeners that also implement
 * LoginEventListener. Every method first offers the call to PatchProxy and runs its own body only
 * when isSupport returns false.
 */
package com.sankuai.xm.login.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.DismissCallback;
import com.sankuai.xm.base.service.PushMessageBuilder;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.login.beans.LoginInfo2;

/**
 * Is itself a LoginEventListener, so it can be handed to any producer of these events and relay
 * them to the registered listeners.
 */
public class LoginNotifier implements LoginEventListener {
    /**
     * Passed to PatchProxy.isSupport in every method of this class; a method's own body runs only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Registry through which listeners are added and looked up; every method except the
     * constructor dereferences it, so it must be set before any other call.
     */
    private DismissCallback dismissCallback;

    public LoginNotifier() {
        // When isSupport returns true, accessDispatch handles construction and the service lookup
        // below is skipped, so this constructor leaves dismissCallback unassigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee84abb6c7393750f552a006d740c397", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee84abb6c7393750f552a006d740c397");
        } else {
            // Obtains the service by its class; if this yields null, addListener and every notify
            // method will throw NullPointerException.
            this.dismissCallback = PushMessageBuilder.getService(DismissCallback.class);
        }
    }

    /**
     * Registers a listener under the MessageListener type, which is the same type every notify
     * method looks up, so those lookups can find it.
     */
    public void addListener(MessageListener messageListener) {
        if (PatchProxy.isSupport(new Object[]{messageListener}, this, changeQuickRedirect, false, "d1608012df9ecfdb0c55f6ac44f96855", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageListener}, this, changeQuickRedirect, false, "d1608012df9ecfdb0c55f6ac44f96855");
        } else {
            // Every listener added here gets priority Integer.MAX_VALUE, so all of them share one
            // priority value and this class ranks none above another.
            this.dismissCallback.listenerBuilder(MessageListener.class).priority(Integer.MAX_VALUE).add(messageListener);
        }
    }

    /**
     * Each on* method does no work of its own; it passes its arguments unchanged to the matching
     * notify* method.
     */
    @Override // com.sankuai.xm.login.manager.MessageListener
    public void onStatus(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1941e2395b65dd08852b80e6c86a763c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "1941e2395b65dd08852b80e6c86a763c");
        } else {
            notifyStatus(i);
        }
    }

    @Override // com.sankuai.xm.login.manager.MessageListener
    public void onData(int i, byte[] bArr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), bArr}, this, changeQuickRedirect, false, "314ab0b0e4c82865dd02227b57ad15c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), bArr}, this, changeQuickRedirect, false, "314ab0b0e4c82865dd02227b57ad15c7");
        } else {
            notifyData(i, bArr);
        }
    }

    /**
     * Routes through notifyCode, which reaches only listeners that implement LoginEventListener.
     */
    @Override // com.sankuai.xm.login.manager.LoginEventListener
    public void onCode(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a201156a1860432722a9b06f803da265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "a201156a1860432722a9b06f803da265");
        } else {
            notifyCode(i);
        }
    }

    @Override // com.sankuai.xm.login.manager.MessageListener
    public void onLoginInfo(LoginInfo2 loginInfo2) {
        if (PatchProxy.isSupport(new Object[]{loginInfo2}, this, changeQuickRedirect, false, "dda4b4bfb8f4f9045db5af152c3cd537", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo2}, this, changeQuickRedirect, false, "dda4b4bfb8f4f9045db5af152c3cd537");
        } else {
            notifyLoginInfo(loginInfo2);
        }
    }

    /**
     * For the argument array given to PatchProxy, the boolean is boxed as a Byte, 1 for true and 0
     * for false, so the dispatch path receives that byte rather than a Boolean.
     */
    @Override // com.sankuai.xm.login.manager.MessageListener
    public void onFlag(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "406455a7cc65bdd6c66b9137d179bd6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "406455a7cc65bdd6c66b9137d179bd6e");
        } else {
            notifyFlag(z);
        }
    }

    @Override // com.sankuai.xm.login.manager.MessageListener
    public void onLongEvent(long j, int i) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, "6aaa39eb37da3c3f144a8e3b2a2e325d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, "6aaa39eb37da3c3f144a8e3b2a2e325d");
        } else {
            notifyLongEvent(j, i);
        }
    }

    /**
     * Delivers a status value by calling onStatus on each listener the traversal visits.
     */
    public void notifyStatus(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "6f5b858e8864cc387e27a31839336f63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "6f5b858e8864cc387e27a31839336f63");
        } else {
            // The listener set is fetched from the service on every call rather than held in a
            // field; lookup, snapshot and traversal all run again for each notification.
            this.dismissCallback.listeners(MessageListener.class).snapshot().traverse(new CollectionUtils2.Filter<MessageListener>() {
                // Each anonymous filter class carries its own static redirect field, separate from
                // the outer class's, so its test method is checked against PatchProxy on its own.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionUtils2.Filter
                public boolean test(MessageListener messageListener) {
                    if (PatchProxy.isSupport(new Object[]{messageListener}, this, changeQuickRedirect, false, "1e9bcf702d9fb754da462c6de1b5e989", 4611686018427387904L)) {
                        // On the dispatch path the listener is not called here; the Boolean
                        // returned by accessDispatch becomes the filter's answer instead.
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{messageListener}, this, changeQuickRedirect, false, "1e9bcf702d9fb754da462c6de1b5e989")).booleanValue();
                    }
                    messageListener.onStatus(i);
                    // The filter answers false for every listener after calling it; the listener's
                    // callback is the only effect.
                    return false;
                }
            });
        }
    }

    /**
     * Passes the int and the byte array to each listener's onData.
     */
    public void notifyData(final int i, final byte[] bArr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), bArr}, this, changeQuickRedirect, false, "cc4dc706d23c540da1bfe926e80d953e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), bArr}, this, changeQuickRedirect, false, "cc4dc706d23c540da1bfe926e80d953e");
        } else {
            this.dismissCallback.listeners(MessageListener.class).snapshot().traverse(new CollectionUtils2.Filter<MessageListener>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionUtils2.Filter
                public boolean test(MessageListener messageListener) {
                    if (PatchProxy.isSupport(new Object[]{messageListener}, this, changeQuickRedirect, false, "537c4eb08a17249a1353491c060f9011", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{messageListener}, this, changeQuickRedirect, false, "537c4eb08a17249a1353491c060f9011")).booleanValue();
                    }
                    // All listeners receive the same array reference captured from the parameter,
                    // so a change one listener makes to its contents is seen by listeners called
                    // after it.
                    messageListener.onData(i, bArr);
                    return false;
                }
            });
        }
    }

    /**
     * Unlike the other notify methods, this one delivers only to listeners that also implement
     * LoginEventListener, because onCode is not declared on MessageListener.
     */
    public void notifyCode(final int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "748d91e2fc84b0ac8802a63f48b3e7c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "748d91e2fc84b0ac8802a63f48b3e7c8");
        } else {
            this.dismissCallback.listeners(MessageListener.class).snapshot().traverse(new CollectionUtils2.Filter<MessageListener>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionUtils2.Filter
                public boolean test(MessageListener messageListener) {
                    if (PatchProxy.isSupport(new Object[]{messageListener}, this, changeQuickRedirect, false, "ddc69caa0a057e3b7ba24dd68d764df6", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{messageListener}, this, changeQuickRedirect, false, "ddc69caa0a057e3b7ba24dd68d764df6")).booleanValue();
                    }
                    // A plain MessageListener is skipped; both branches return false, so the type
                    // check decides which listeners are called, not the filter's answer. For
                    // example, with one plain listener and one LoginEventListener registered,
                    // notifyCode(3) calls onCode(3) only on the second.
                    if (messageListener instanceof LoginEventListener) {
                        ((LoginEventListener) messageListener).onCode(i);
                        return false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Hands the same LoginInfo2 object to every listener; no null check is made here, so a null
     * argument reaches each listener as null.
     */
    public void notifyLoginInfo(final LoginInfo2 loginInfo2) {
        if (PatchProxy.isSupport(new Object[]{loginInfo2}, this, changeQuickRedirect, false, "b627f2d5ede65c248af2a64ab49bde1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo2}, this, changeQuickRedirect, false, "b627f2d5ede65c248af2a64ab49bde1f");
        } else {
            this.dismissCallback.listeners(MessageListener.class).snapshot().traverse(new CollectionUtils2.Filter<MessageListener>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionUtils2.Filter
                public boolean test(MessageListener messageListener) {
                    if (PatchProxy.isSupport(new Object[]{messageListener}, this, changeQuickRedirect, false, "01353df62791f8fa204b6aabd5a33a2a", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{messageListener}, this, changeQuickRedirect, false, "01353df62791f8fa204b6aabd5a33a2a")).booleanValue();
                    }
                    messageListener.onLoginInfo(loginInfo2);
                    return false;
                }
            });
        }
    }

    /**
     * Delivers the flag to each listener's onFlag; it is captured as a final parameter so the
     * anonymous filter can read it.
     */
    public void notifyFlag(final boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d230a6bbb60d634473918a257a6dc96c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d230a6bbb60d634473918a257a6dc96c");
        } else {
            this.dismissCallback.listeners(MessageListener.class).snapshot().traverse(new CollectionUtils2.Filter<MessageListener>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionUtils2.Filter
                public boolean test(MessageListener messageListener) {
                    if (PatchProxy.isSupport(new Object[]{messageListener}, this, changeQuickRedirect, false, "801269cbcfa377e40139378d16cc1e74", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{messageListener}, this, changeQuickRedirect, false, "801269cbcfa377e40139378d16cc1e74")).booleanValue();
                    }
                    messageListener.onFlag(z);
                    return false;
                }
            });
        }
    }

    /**
     * Passes the long and int together, in the same order, to each listener's onLongEvent.
     */
    public void notifyLongEvent(final long j, final int i) {
        if (PatchProxy.isSupport(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, "11fcc06c8b0485e355b1bd15b4cdcd2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(j), new Integer(i)}, this, changeQuickRedirect, false, "11fcc06c8b0485e355b1bd15b4cdcd2c");
        } else {
            this.dismissCallback.listeners(MessageListener.class).snapshot().traverse(new CollectionUtils2.Filter<MessageListener>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.xm.base.util.CollectionUtils2.Filter
                public boolean test(MessageListener messageListener) {
                    if (PatchProxy.isSupport(new Object[]{messageListener}, this, changeQuickRedirect, false, "97e1aa34a32e5fdf486e4fa270fa8402", 4611686018427387904L)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{messageListener}, this, changeQuickRedirect, false, "97e1aa34a32e5fdf486e4fa270fa8402")).booleanValue();
                    }
                    // j and i reach each listener exactly as notifyLongEvent received them, with
                    // no conversion between the long and the int.
                    messageListener.onLongEvent(j, i);
                    return false;
                }
            });
        }
    }
}
