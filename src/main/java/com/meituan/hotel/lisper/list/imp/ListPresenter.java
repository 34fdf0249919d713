/*
 * Lifecycle contract for a list presenter: bindView hands it its view, and the other methods
 * mirror the hosting fragment's callbacks, which the list fragment forwards as they occur.
 */
package com.meituan.hotel.lisper.list.imp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

public interface ListPresenter<V extends ListPresenterView> {
    void start();

    void attach(Activity activity);

    void create(Bundle savedInstanceState);

    void viewCreated(View view, Bundle savedInstanceState);

    void bindView(V listView);

    void resume();

    void activityCreated(@Nullable Bundle savedInstanceState);

    void pause();

    void stop();

    void destroy();

    void detach();
}
