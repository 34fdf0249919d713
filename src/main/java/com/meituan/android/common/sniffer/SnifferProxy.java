/*
 * Funnels all sniffer reporting through one shared SnifferProxy instance, which forwards calls to
 * a replaceable backend held in the static sniffer field. Each short overload of normal and smell
 * fills in defaults and calls the next longer overload, so every report ends at the widest
 * overload of its kind, which hands it to the backend. init stores a context once in ContextHolder
 * and is independent of the forwarding path. Each method first asks PatchProxy whether to redirect
 * the call; if so, the call goes to accessDispatch and the body is skipped.
 */
package com.meituan.android.common.sniffer;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class SnifferProxy implements ISnifferM {
    /**
     * Consulted by every PatchProxy.isSupport check below; when it is null, each method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every forwarded call; because it is public and volatile, other code can swap the
     * backend at runtime and other threads see the new one, while setting it to null makes the
     * proxy drop all reports silently.
     */
    public static volatile ISnifferM sniffer = new DefaultSnifferImpl();
    /**
     * Created eagerly at class load, so both getters always return this same object.
     */
    private static final SnifferProxy sInstance = new SnifferProxy();
    /**
     * Guards init so that only the first call stores a context.
     */
    private static volatile boolean isInit = false;

    /**
     * Returns the same singleton as getSnifferM, only typed as ISniffer.
     */
    public static ISniffer getSniffer() {
        return sInstance;
    }

    public static ISnifferM getSnifferM(){
        return sInstance;
    }

    /**
     * Later calls return without changing the stored context, even if they pass a different one.
     */
    public static void init(Context context) {
        // The same redirect check opens every method: if PatchProxy claims the call, the body
        // below never runs.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "df00ba592509ebca828587c11ab13119", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "df00ba592509ebca828587c11ab13119");
            return;
        }
        if (isInit) {
            return;
        }
        // Set before the context is stored, so a second call that arrives during this one also
        // returns early.
        isInit = true;
        // Prefers the application context when one exists; otherwise the given context is stored
        // as passed.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        ContextHolder.getInstance().updateContext(context);
    }

    @Override
    public void normal(String action, String label, String single) {
        if (PatchProxy.isSupport(new Object[]{action, label, single}, this, changeQuickRedirect, false, "4c1f39d4ec7e56cfb7cdc615f3a902d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single}, this, changeQuickRedirect, false, "4c1f39d4ec7e56cfb7cdc615f3a902d7");
            return;
        }
        // Default chain for normal: rate null, then sample 1, then tags null, then subItem "". For
        // example, normal("a","b","c") reaches the backend as normal("a","b","","c",null,1,null).
        normal(action, label, single, null);
    }

    @Override
    public void normal(String action, String label, String single, String rate) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, rate}, this, changeQuickRedirect, false, "ac6c3890392580e5a17860017a965c2c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, rate}, this, changeQuickRedirect, false, "ac6c3890392580e5a17860017a965c2c");
            return;
        }
        // A sample of 1 is the default used when the caller gives none.
        normal(action, label, single, rate, 1L);
    }

    @Override
    public void normal(String action, String label, String single, long sample) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, new Long(sample)}, this, changeQuickRedirect, false, "8c3150275d6296762348f7dd6563b77d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, new Long(sample)}, this, changeQuickRedirect, false, "8c3150275d6296762348f7dd6563b77d");
            return;
        }
        // Keeps the caller's sample and passes a null rate.
        normal(action, label, single, null, sample);
    }

    @Override
    public void normal(String action, String label, String single, String rate, long sample) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, rate, new Long(sample)}, this, changeQuickRedirect, false, "16aedbb9fee538d064f6007a4dfb10b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, rate, new Long(sample)}, this, changeQuickRedirect, false, "16aedbb9fee538d064f6007a4dfb10b7");
            return;
        }
        // tags default to null, not an empty map.
        normal(action, label, single, rate, sample, null);
    }

    @Override
    public void normal(String action, String label, String single, String rate, long sample, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, rate, new Long(sample), tags}, this, changeQuickRedirect, false, "5071dd2b69c0c0a3ac713c8a839a70d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, rate, new Long(sample), tags}, this, changeQuickRedirect, false, "5071dd2b69c0c0a3ac713c8a839a70d2");
            return;
        }
        // subItem defaults to the empty string rather than null, so the backend receives "" when
        // no sub-item is given.
        normal(action, label, "", single, rate, sample, tags);
    }

    @Override
    public void normal(String action, String label, String subItem, String single, String rate, long sample, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{action, label, subItem, single, rate, new Long(sample), tags}, this, changeQuickRedirect, false, "c16f13c3f436686f168d8714630de6c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, subItem, single, rate, new Long(sample), tags}, this, changeQuickRedirect, false, "c16f13c3f436686f168d8714630de6c2");
            return;
        }
        // Reads the volatile field once for the null check and again for the call, so a null
        // written between the two reads would throw NullPointerException.
        if (sniffer != null) {
            sniffer.normal(action, label, subItem, single, rate, sample, tags);
        }
    }

    @Override
    public void smell(String action, String label, String single) {
        if (PatchProxy.isSupport(new Object[]{action, label, single}, this, changeQuickRedirect, false, "badf2ebf7ca8ddc7a7d2db97327a036a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single}, this, changeQuickRedirect, false, "badf2ebf7ca8ddc7a7d2db97327a036a");
            return;
        }
        // Default chain for smell: rate null, annotation null, sample 1, tags null, then subItem
        // "". For example, smell("a","b","c") reaches the backend as
        // smell("a","b","","c",null,null,1,null).
        smell(action, label, single, null);
    }

    @Override
    public void smell(String action, String label, String single, String rate) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, rate}, this, changeQuickRedirect, false, "1081051b23dc178617a36c11628df590", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, rate}, this, changeQuickRedirect, false, "1081051b23dc178617a36c11628df590");
            return;
        }
        // annotation defaults to null.
        smell(action, label, single, rate, null);
    }

    @Override
    public void smell(String action, String label, String single, String rate, String annotation) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, rate, annotation}, this, changeQuickRedirect, false, "3b56e0265ce5668eba763160947a9a16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, rate, annotation}, this, changeQuickRedirect, false, "3b56e0265ce5668eba763160947a9a16");
            return;
        }
        // A sample of 1 is the default, as for normal.
        smell(action, label, single, rate, annotation, 1L);
    }

    @Override
    public void smell(String action, String label, String single, String rate, String annotation, long sample) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, rate, annotation, new Long(sample)}, this, changeQuickRedirect, false, "5b08405a5dee0aca9b4fd213d8ce34d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, rate, annotation, new Long(sample)}, this, changeQuickRedirect, false, "5b08405a5dee0aca9b4fd213d8ce34d9");
            return;
        }
        // Keeps the caller's sample and passes null tags.
        smell(action, label, single, rate, annotation, sample, null);
    }

    @Override
    public void smell(String action, String label, String single, String rate, String annotation, long sample, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{action, label, single, rate, annotation, new Long(sample), tags}, this, changeQuickRedirect, false, "fd49f507d47b3b66c47ca368201c680b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, single, rate, annotation, new Long(sample), tags}, this, changeQuickRedirect, false, "fd49f507d47b3b66c47ca368201c680b");
            return;
        }
        // subItem defaults to "", matching the normal chain.
        smell(action, label, "", single, rate, annotation, sample, tags);
    }

    @Override
    public void smell(String action, String label, String subItem, String single, String rate, String annotation, long sample, Map<String, String> tags) {
        if (PatchProxy.isSupport(new Object[]{action, label, subItem, single, rate, annotation, new Long(sample), tags}, this, changeQuickRedirect, false, "7b98969d3319f5030b0f5119f9bdea3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{action, label, subItem, single, rate, annotation, new Long(sample), tags}, this, changeQuickRedirect, false, "7b98969d3319f5030b0f5119f9bdea3c");
            return;
        }
        // The end of every smell overload; with a null backend the report is dropped without
        // error.
        if (sniffer != null) {
            sniffer.smell(action, label, subItem, single, rate, annotation, sample, tags);
        }
    }
}
