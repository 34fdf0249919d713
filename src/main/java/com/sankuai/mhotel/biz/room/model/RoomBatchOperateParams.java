/*
 * Request body of the batch change endpoint. It says how a room limit count changes, using one of
 * the five CHANGE_TYPE values, with the counts involved. It also carries the partner, POI, room
 * category, date range and room ids. The operator can only be set through the constructor.
 */
package com.sankuai.mhotel.biz.room.model;

import android.support.annotation.IntDef;
import android.support.annotation.RestrictTo;

import com.sankuai.mhotel.egg.bean.NoProguard;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@NoProguard
public class RoomBatchOperateParams {

    public static final int CHANGE_TYPE_NO_CHANGE = 1;
    public static final int CHANGE_TYPE_SET_COUNT = 2;
    public static final int CHANGE_TYPE_ADD_COUNT = 3;
    public static final int CHANGE_TYPE_REDUCE_COUNT = 4;
    public static final int CHANGE_TYPE_UNLIMITED = 5;

    public static final String OPERATE_NOT_CHANGE = "NOT_CHANGE";
    public static final String OPERATE_OPEN = "OPEN";
    public static final String OPERATE_CLOSE = "CLOSE";

    public static final int LIMIT_MAX_COUNT = 100;

    @Type
    public int limitChangeType;

    public int limitUpdateCount;

    public int limitTotalCount;

    public long partnerId;

    public long poiId;

    public int roomCategory;

    private String operator;

    public long startDate;

    public long endDate;

    public List<Long> roomIds;

    public RoomBatchOperateParams(String operator) {
        this.operator = operator;
    }

    /**
     * SOURCE retention means this annotation serves only lint and compile checks and is gone from
     * the compiled class.
     */
    @IntDef({CHANGE_TYPE_NO_CHANGE, CHANGE_TYPE_SET_COUNT, CHANGE_TYPE_ADD_COUNT,
            CHANGE_TYPE_REDUCE_COUNT, CHANGE_TYPE_UNLIMITED})
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public @interface Type {
    }

}
