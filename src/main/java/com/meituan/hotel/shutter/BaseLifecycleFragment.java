package com.meituan.hotel.shutter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Records which lifecycle callback the fragment last went through, so asynchronous results can
 * check lifecycleState before touching views (anything at or after DESTROY is dropped).
 */
public class BaseLifecycleFragment extends Fragment {

    // In callback order; compareTo relies on it.
    public enum LifecycleState {
        NONE, ATTACH, CREATE, CREATE_VIEW, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DESTROY, DETACH
    }

    protected LifecycleState lifecycleState = LifecycleState.NONE;

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleState = LifecycleState.ATTACH;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleState = LifecycleState.CREATE;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleState = LifecycleState.CREATE_VIEW;
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleState = LifecycleState.START;
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleState = LifecycleState.RESUME;
    }

    @Override
    public void onPause() {
        lifecycleState = LifecycleState.PAUSE;
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleState = LifecycleState.STOP;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleState = LifecycleState.DESTROY_VIEW;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleState = LifecycleState.DESTROY;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleState = LifecycleState.DETACH;
        super.onDetach();
    }
}
