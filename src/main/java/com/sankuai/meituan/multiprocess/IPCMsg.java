package com.sankuai.meituan.multiprocess;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request sent over ITransferService: the sender's process, the target, the group and id it is
 * for, and its data.
 */
public class IPCMsg implements Parcelable {
    private String group;
    private String miniAppId;
    private String processName;
    private String targetProcess;
    private Bundle data;
    private long timestamp;

    public IPCMsg() {
    }

    protected IPCMsg(Parcel in) {
        group = in.readString();
        miniAppId = in.readString();
        processName = in.readString();
        targetProcess = in.readString();
        data = in.readBundle(getClass().getClassLoader());
        timestamp = in.readLong();
    }

    public static final Creator<IPCMsg> CREATOR = new Creator<IPCMsg>() {
        @Override
        public IPCMsg createFromParcel(Parcel in) {
            return new IPCMsg(in);
        }

        @Override
        public IPCMsg[] newArray(int size) {
            return new IPCMsg[size];
        }
    };

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    /**
     * The process events send the page's identifier, the process tag, as the mini-app id.
     */
    public String getClassName() {
        return miniAppId;
    }

    /**
     * The process events send the page's biz as the group.
     */
    public String getTag() {
        return group;
    }

    /**
     * The event router sends the receiver's biz (bundle) as the group.
     */
    public String getBundleName() {
        return group;
    }

    /**
     * The event router sends the receiver id as the mini-app id.
     */
    public String getAction() {
        return miniAppId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getTargetProcess() {
        return targetProcess;
    }

    public void setTargetProcess(String targetProcess) {
        this.targetProcess = targetProcess;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(group);
        dest.writeString(miniAppId);
        dest.writeString(processName);
        dest.writeString(targetProcess);
        dest.writeBundle(data);
        dest.writeLong(timestamp);
    }
}
