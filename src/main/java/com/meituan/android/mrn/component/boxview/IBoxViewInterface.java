/*
 * Contract for a box view that loads named box data into a React root view and builds the React
 * packages it needs. It also supplies a click handler and a transformer, and reports tracking for
 * a target view with given parameters.
 */
package com.meituan.android.mrn.component.boxview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.meituan.android.mrn.component.boxview.event.IBoxEventHandler;
import com.meituan.android.mrn.component.boxview.transformer.IBoxTransformer;

import java.util.List;

public interface IBoxViewInterface {
    void loadData(@NonNull String boxName, @NonNull String data, @Nullable String extraInfo);
    ReactRootView getReactRootView();
    void onViewTrack(View targetView, Object params);
    IBoxEventHandler getBoxClickHandler();
    List<ReactPackage> buildReactPackage();
    IBoxTransformer getTransformer();
}
