/*
 * A read-only report record that is made through a nested Builder. Callers set the name, value
 * map, time and detail on the Builder, and build() checks that a name is present before copying
 * the four fields into a StatisticsEntity. newBuilder() goes the other way: it seeds a Builder
 * from an existing entity, so a variant can be made without changing the original. The
 * constructors, newBuilder, toString and build first ask PatchProxy whether a redirect is
 * installed. If one is, they return or run its dispatched result instead of their own body.
 */
package com.sankuai.titans.protocol.bean.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class StatisticsEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String mName;
    private Map<String, Object> mValueMap;
    private Long mTime;
    private String mDetail;

    /**
     * Takes each field straight from the builder. The value map is shared by reference, so later
     * changes to that map show through valueMap().
     */
    public StatisticsEntity(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect, the dispatch runs instead and every field of this
        // entity stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2ca28cd281167c6184ee131d1f79b37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2ca28cd281167c6184ee131d1f79b37");
            return;
        }
        this.mName = builder.mName;
        this.mValueMap = builder.mValueMap;
        this.mTime = builder.mTime;
        this.mDetail = builder.mDetail;
    }

    public String name() {
        return this.mName;
    }

    public Map<String, Object> valueMap() {
        return this.mValueMap;
    }

    public Long time() {
        return this.mTime;
    }

    public String detail() {
        return this.mDetail;
    }

    /**
     * The returned Builder starts with this entity's four values. For example,
     * e.newBuilder().time(5L).build() yields a new entity that differs only in time.
     */
    public Builder newBuilder() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "8958060dc37cb795783e1e2a691ec8c8", 4611686018427387904L) ? (Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "8958060dc37cb795783e1e2a691ec8c8") : new Builder(this);
    }

    /**
     * Name and detail are quoted and null fields print as null, e.g. StatisticsEntity{name='load',
     * valueMap=null, time=1, detail='null'}.
     */
    public String toString() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "edca340bebdb40f64e1d43e0ff1635c7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "edca340bebdb40f64e1d43e0ff1635c7") : "StatisticsEntity{name='" + this.mName + "', valueMap=" + this.mValueMap + ", time=" + this.mTime + ", detail='" + this.mDetail + '\'' + '}';
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Map<String, Object> mValueMap;
        private Long mTime;
        private String mDetail;
        private String mName;

        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "61a1699d72f429f078e09bef03133184", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "61a1699d72f429f078e09bef03133184");
            } else {
                // Time defaults to 1 when the caller never calls time(); it is not a current
                // timestamp.
                this.mTime = 1L;
            }
        }

        public Builder(StatisticsEntity statisticsEntity) {
            Object[] objArr = {statisticsEntity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46a918f2441f6d0dfacae78ea8767d18", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46a918f2441f6d0dfacae78ea8767d18");
                return;
            }
            this.mTime = 1L;
            this.mName = statisticsEntity.mName;
            this.mValueMap = statisticsEntity.mValueMap;
            // Replaces the default of 1 with the entity's time, even when that time is null.
            this.mTime = statisticsEntity.mTime;
            this.mDetail = statisticsEntity.mDetail;
        }

        public Builder name(String str) {
            this.mName = str;
            return this;
        }

        public Builder valueMap(Map<String, Object> map) {
            this.mValueMap = map;
            return this;
        }

        /**
         * Passing null here clears the default of 1, and the built entity then reports a null
         * time.
         */
        public Builder time(Long l) {
            this.mTime = l;
            return this;
        }

        public Builder detail(String str) {
            this.mDetail = str;
            return this;
        }

        public StatisticsEntity build() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "65e9984726c43f014ec3d60cd1192461", 4611686018427387904L)) {
                return (StatisticsEntity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "65e9984726c43f014ec3d60cd1192461");
            } else if (this.mName == null) {
                throw new IllegalStateException("name is empty");
            } else {
                return new StatisticsEntity(this);
            }
        }
    }
}
