package com.brivonex.marriage.platform;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Lets one animation frame (16 ms) of the test clock pass each time a running scroll is stepped.
 * The pull-to-refresh frames step their scroller by posting themselves until it finishes; under
 * Robolectric's paused clock no time would pass, and every idle of the main looper (waitFor, an
 * activity's setup) would loop for ever.
 */
@Implements(Scroller.class)
public class FrameTimeScroller {

    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (!real.isFinished()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        return reflector(ScrollerReflector.class, real).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
