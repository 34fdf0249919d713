package com.sankuai.meituan.router.event;

/**
 * One router jump as it is reported: where it started, what was asked, where it ended, and how it
 * went (status 1 success, 0 failure with errorCode / errorMessage).
 */
public class LogEvent {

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
}
