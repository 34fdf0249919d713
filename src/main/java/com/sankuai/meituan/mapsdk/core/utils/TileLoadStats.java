/*
 * Collects tile-loading counters that callers set from outside and formats them into one compact
 * string for reporting. The constructor zeroes the counters through reset, callers fill them with
 * the setters, and toString renders them. Only toString clears the initialized flag, so the next
 * reset zeroes everything again. Until that happens, reset does nothing, and the counters survive
 * repeated resets until they have been output.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapSdkInfo;

/**
 * 瓦片统计
 */
public class TileLoadStats {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int startCount; //遍历循环的次数
    private int endCount;   //到达结束的计数
    private int tileCount;  //处理瓦片的计数
    private int frameCount; // 帧数
    private int hitCount;   // 命中缓存的瓦片
    private int dropCount;  //丢弃计数
    private int skipCount;  //跳过计数
    private int retryCount; //重试计数
    /**
     * When true, the counters were zeroed and have not been output since; it is volatile so
     * changes are visible across threads.
     */
    private volatile boolean initialized;   //是否已重置，toString 输出后清除
    private int labelId;    //label映射ID，用于减小数据量
    private String label;   //label

    public TileLoadStats() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the redirect hook reports support, the call is dispatched there and the setup below
        // is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "066773044b7ce497128315590717e7f3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "066773044b7ce497128315590717e7f3");
            return;
        }
        // Cleared first so that the reset call below zeroes the fields instead of returning early.
        initialized = false;
        reset();
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setEndCount(int endCount) {
        this.endCount = endCount;
    }

    public void setTileCount(int tileCount) {
        this.tileCount = tileCount;
    }

    public void setDropCount(int dropCount) {
        this.dropCount = dropCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSkipCount(int skipCount) {
        this.skipCount = skipCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public void setLabel(int labelId, String label) {
        this.labelId = labelId;
        this.label = label;
    }

    public void reset() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "63327fb6ea9868b86aac2242d8e3a7c2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "63327fb6ea9868b86aac2242d8e3a7c2");
            return;
        }
        // Repeated resets are ignored until toString has run; for example, reset, then
        // setTileCount(5), then reset leaves tileCount at 5.
        if (initialized) {
            return;
        }
        initialized = true;
        startCount = endCount = 0;
        tileCount = dropCount = retryCount = skipCount = 0;
        frameCount = hitCount = 0;
        labelId = 0;
        label = null;
    }

    /**
     * 字符串化输出
     * 格式：version{labelId(label),start[tile,drop,retry,skip,frame]end,hit}
     *
     * @return 统计字符串，所有计数为0时返回null
     */
    @Nullable
    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1c5830a847fb6585b9cd89f474c3b755",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "1c5830a847fb6585b9cd89f474c3b755");
        }
        // startCount and endCount are left out of this sum, so stats holding only those return
        // null, while a lone nonzero labelId still prints.
        if (tileCount + dropCount + retryCount + skipCount + frameCount + hitCount + labelId == 0) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(MapSdkInfo.getSdkVersion());
            sb.append("{");
            if (labelId != 0) {
                sb.append(labelId);
                sb.append("(");
                sb.append(label);
                sb.append(")");
                sb.append(",");
            }
            // Example: version v, start 2, tile 3, skip 1, frame 4, end 2, hit 5, all others zero,
            // gives "v{2[3,1,4]2,5}". Zero counters are omitted entirely, so a value's position
            // does not identify which counter it is.
            if (startCount != 0) {
                sb.append(startCount);
                sb.append("[");
            }
            if (tileCount != 0) {
                sb.append(tileCount);
                sb.append(",");
            }
            if (dropCount != 0) {
                sb.append(dropCount);
                sb.append(",");
            }
            if (retryCount != 0) {
                sb.append(retryCount);
                sb.append(",");
            }
            if (skipCount != 0) {
                sb.append(skipCount);
                sb.append(",");
            }
            if (frameCount != 0) {
                sb.append(frameCount);
                sb.append(",");
            }
            if (endCount != 0) {
                // Removes the comma left by the last bracketed counter before closing the bracket.
                if (sb.charAt(sb.length() - 1) == ',') {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append("]");
                sb.append(endCount);
                sb.append(",");
            }
            if(hitCount!=0){
                sb.append(hitCount);
            }
            // Removes the trailing comma left by endCount or the label when hitCount is zero.
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append("}");
            // Clearing the flag lets the next reset zero the counters; an early null return or a
            // caught exception leaves the flag set.
            initialized = false;
            return sb.toString();
        } catch (Exception e) {
            //ignore exception
        }
        // Reached after any exception while building the string, including one from the version
        // lookup.
        return null;
    }

}
