/*
 * Drops clicks that arrive within the throttle window after the last accepted one and forwards the
 * rest to throttleClick. Subclasses may override getThrottleTime to change the 1000 ms default.
 */
package com.zallavex.lesscode.core.other;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottleClickListener implements View.OnClickListener {

    private static final int THROTTLE_TIME_DEFAULT = 1000;

    public long lastClickTime = 0;

    public long getThrottleTime() {
        return THROTTLE_TIME_DEFAULT;
    }

    @Override
    public void onClick(View v) {
        long clickTime = Calendar.getInstance().getTimeInMillis();

        // The gap must exceed the window: with 1000 ms, a click 1000 ms after the last is dropped
        // and one at 1001 ms passes. Only accepted clicks update lastClickTime.
        if(clickTime - lastClickTime > getThrottleTime()) {
            lastClickTime = clickTime;
            throttleClick(v);
        }
    }

    public abstract void throttleClick(View v);

}
