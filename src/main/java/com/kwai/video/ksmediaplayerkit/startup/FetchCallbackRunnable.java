/*
 * Holds a fetch callback and its data source so the success notification can be run later as a
 * plain Runnable.
 */
package com.kwai.video.ksmediaplayerkit.startup;

import com.kwai.video.waynevod.datasource.DataSource;
import com.kwai.video.waynevod.datasource.DataSourceFetchCallback;

public class FetchCallbackRunnable implements Runnable {
    private final DataSourceFetchCallback callback;
    private final DataSource dataSource;

    public FetchCallbackRunnable(DataSourceFetchCallback callback, DataSource dataSource) {
        this.callback = callback;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        UrlFetchCallback.invokeSucceed(this.callback, this.dataSource);
    }
}
