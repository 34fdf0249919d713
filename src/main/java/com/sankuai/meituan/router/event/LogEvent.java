package com.sankuai.meituan.router.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One router jump as it is reported: where it started, what was asked, where it ended, and how it
 * went (status 1 success, 0 failure with errorCode / errorMessage).
 */
public class LogEvent implements Parcelable {

    public int status;
    public int errorCode;
    public String errorMessage;
    public String errorInfo;
    public String sourceUri;
    public String sourceActivity;
    public String requestUri;
    public String requestActivity;
    public String finalUri;
    public String finalActivity;
    public String extra;
    /**
     * What the jump report calls them: the page and uri it came from and went to, and 1 for a jump
     * that arrived, 0 for one that didn't.
     */
    public String originUri;
    public String originPage;
    public String targetUri;
    public String targetPage;
    public int jumpRate;

    public void setError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorInfo = errorMessage;
    }

    @Override
    public String toString() {
        return "LogEvent{status=" + status + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", sourceUri=" + sourceUri
                + ", sourceActivity=" + sourceActivity + ", requestUri=" + requestUri + ", requestActivity=" + requestActivity
                + ", finalUri=" + finalUri + ", finalActivity=" + finalActivity + "}";
    }

    public LogEvent() {
    }

    protected LogEvent(Parcel in) {
        status = in.readInt();
        errorCode = in.readInt();
        errorMessage = in.readString();
        errorInfo = in.readString();
        sourceUri = in.readString();
        sourceActivity = in.readString();
        requestUri = in.readString();
        requestActivity = in.readString();
        finalUri = in.readString();
        finalActivity = in.readString();
        extra = in.readString();
        originUri = in.readString();
        originPage = in.readString();
        targetUri = in.readString();
        targetPage = in.readString();
        jumpRate = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(errorCode);
        dest.writeString(errorMessage);
        dest.writeString(errorInfo);
        dest.writeString(sourceUri);
        dest.writeString(sourceActivity);
        dest.writeString(requestUri);
        dest.writeString(requestActivity);
        dest.writeString(finalUri);
        dest.writeString(finalActivity);
        dest.writeString(extra);
        dest.writeString(originUri);
        dest.writeString(originPage);
        dest.writeString(targetUri);
        dest.writeString(targetPage);
        dest.writeInt(jumpRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogEvent> CREATOR = new Creator<LogEvent>() {
        @Override
        public LogEvent createFromParcel(Parcel in) {
            return new LogEvent(in);
        }

        @Override
        public LogEvent[] newArray(int size) {
            return new LogEvent[size];
        }
    };
}
