package com.sankuai.titans.adapter.base.white.state;

import android.support.annotation.NonNull;

import com.sankuai.titans.adapter.base.white.CheckerContext;

/**
 * One step of the white-screen check: its number, what it does on entry and which step follows.
 */
public interface State {
    int getState();

    void onState(@NonNull CheckerContext context);

    State getNextState(@NonNull CheckerContext context);
}
