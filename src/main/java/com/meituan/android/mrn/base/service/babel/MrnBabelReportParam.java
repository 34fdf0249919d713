/*
 * Carries the inputs of one report request: an optional React application context, an optional key
 * and channel, a tag, an options map and an extra payload typed by E. Values are set on the nested
 * Builder with chained setters. The constructor copies them into public fields when build() runs.
 * build() replaces a null options map with an empty HashMap, so objects made through it always
 * return a non-null getOptions().
 */
package com.meituan.android.mrn.base.service.babel;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MrnBabelReportParam<E extends MrnBabelReportParamExtra> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public ReactApplicationContext context;
    @Nullable
    public String hornKey;
    @NonNull
    public String tag;
    @Nullable
    public String channel;
    /**
     * Non-null only when the object comes from Builder.build(); calling the constructor directly
     * with a builder whose options is null leaves this field null.
     */
    @NonNull
    public Map<String, Object> options;
    @Nullable
    public E extra;

    /**
     * Copies each builder field by reference, so the options map is shared with the builder, not
     * duplicated. If PatchProxy reports a redirect here, the dispatched call runs instead and
     * these assignments are skipped.
     */
    public MrnBabelReportParam(Builder<E> builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "7ff8ef5e4548424edee9dda0a91d7d5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "7ff8ef5e4548424edee9dda0a91d7d5b");
            return;
        }
        this.hornKey = builder.hornKey;
        this.context = builder.context;
        this.tag = builder.tag;
        this.channel = builder.channel;
        this.options = builder.options;
        this.extra = builder.extra;
    }

    public ReactApplicationContext getContext() {
        return context;
    }

    public String getHornKey() {
        return hornKey;
    }

    public String getTag() {
        return tag;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public E getExtra() {
        return extra;
    }

    @Keep
    public static class Builder<E extends MrnBabelReportParamExtra> {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Nullable
        private ReactApplicationContext context;
        @Nullable
        private String hornKey;
        private String tag;
        @Nullable
        private String channel;
        private Map<String, Object> options;
        @Nullable
        private E extra;

        public Builder<E> hornKey(@Nullable String hornKey) {
            this.hornKey = hornKey;
            return this;
        }

        public Builder<E> context(@Nullable ReactApplicationContext context) {
            this.context = context;
            return this;
        }

        public Builder<E> tag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }

        public Builder<E> channel(@Nullable String channel) {
            this.channel = channel;
            return this;
        }

        public Builder<E> options(@NonNull Map<String, Object> options) {
            this.options = options;
            return this;
        }

        public Builder<E> extra(@Nullable E extra) {
            this.extra = extra;
            return this;
        }

        public MrnBabelReportParam<E> build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a07ffc940f85db5530a6b85c51d3b25", 4611686018427387904L)) {
                return (MrnBabelReportParam<E>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a07ffc940f85db5530a6b85c51d3b25");
            }
            // Supplies an empty mutable HashMap when options() was never called, so every built
            // param carries a usable map.
            if (options == null) {
                options = new HashMap<>();
            }
            return new MrnBabelReportParam<E>(this);
        }
    }
}
