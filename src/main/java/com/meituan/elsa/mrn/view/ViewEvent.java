package com.meituan.elsa.mrn.view;

/**
 * Events the view sends to JS; the event name is the constant's name.
 */
public enum ViewEvent {
    onResourceLoadSuccess,
    onResourceLoadFail,
    onPicLoadFail;

    public String getEventName() {
        return name();
    }
}
