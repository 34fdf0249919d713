/*
 * Key is a business/module pair used as a lookup key, with a small shared pool so instances can be
 * reused instead of allocated. of() takes a pooled instance when one exists and overwrites its
 * fields, otherwise it creates a new one. recycle() puts an instance back while the pool holds
 * fewer than 30. equals and hashCode compare both strings, so a pooled key and a fresh key with
 * the same pair match. Every method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, returns that result instead of running its own body.
 */
package com.meituan.android.common.sniffer.bear;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Key {
    public static ChangeQuickRedirect changeQuickRedirect;
    @VisibleForTesting
    public static final Queue<Key> sPools = new ConcurrentLinkedQueue<>();
    public String business;
    public String module;

    public Key(String business, String module) {
        Object[] args = {business, module};
        ChangeQuickRedirect changeQuickRedirect = Key.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2c1cb8989d0c55279844ab1fdc4d94e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2c1cb8989d0c55279844ab1fdc4d94e1");
            return;
        }
        this.business = business;
        this.module = module;
    }

    public void recycle() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Key.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a640916da97f0dfe779cab3076992d26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a640916da97f0dfe779cab3076992d26");
            return;
        }
        // Caps the pool at 30 entries, and any extra instance is just left for garbage collection.
        // A caller must stop using a key after recycling it, because of() may hand it out again
        // with new fields.
        if (sPools.size() < 30) {
            sPools.add(this);
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        Object[] args = {obj};
        ChangeQuickRedirect changeQuickRedirect = Key.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a50960092c82d069a56e0ac7adc83369", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a50960092c82d069a56e0ac7adc83369")).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            Key key = (Key) obj;
            // TextUtils.equals treats two nulls as equal, so Key(null, null) equals another
            // Key(null, null).
            if (TextUtils.equals(this.business, key.business) && TextUtils.equals(this.module, key.module)) {
                return true;
            }
            return false;
        }
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = Key.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9ce5576faf5897f68b5da6e6074c0d5f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9ce5576faf5897f68b5da6e6074c0d5f")).intValue();
        }
        // Arrays.hashCode hashes null elements as 0, which matches the null-tolerant equals. The
        // fields are mutable, so a key stored in a hash map must not be recycled or changed while
        // it is there.
        return Arrays.hashCode(new String[]{this.business, this.module});
    }

    public static Key of(String business, String module) {
        Object[] args = {business, module};
        ChangeQuickRedirect changeQuickRedirect = Key.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d3c03848137a2d01a131c7fbd6d64142", 4611686018427387904L)) {
            return (Key) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d3c03848137a2d01a131c7fbd6d64142");
        }
        Key poll = sPools.poll();
        if (poll == null) {
            return new Key(business, module);
        }
        // The pooled instance is overwritten in place, so nothing new is allocated on this path.
        poll.business = business;
        poll.module = module;
        return poll;
    }
}
