package com.brivonex.marriage.platform.activity;

import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.brivonex.marriage.AppTestBase;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.config.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class RegisterAgeWheelTest extends AppTestBase {

    /** Dragging the age wheel: the item that comes to rest nearest the centre row is the age signed up with. */
    @Test
    public void draggedAgeWheelGivesTheAgeSignedUpWith() {
        AppState.setToken(null);
        AppState.setUserId(null);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View wheel = register.findViewById(R.id.age_wheel);
        float item = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                register.getResources().getDisplayMetrics()) * 2);

        // from 25 (index 7) a finger drags up by a little over three and a half rows and rests:
        // the fourth row on is nearest the centre
        long t = SystemClock.uptimeMillis();
        float y = 120;
        touch(wheel, MotionEvent.ACTION_DOWN, t, y);
        for (int i = 1; i <= 4; i++) {
            touch(wheel, MotionEvent.ACTION_MOVE, t + i * 100, y - 3.6f * item * i / 4);
        }
        touch(wheel, MotionEvent.ACTION_MOVE, t + 900, y - 3.6f * item);
        touch(wheel, MotionEvent.ACTION_UP, t + 910, y - 3.6f * item);

        register.findViewById(R.id.sex_man).performClick();
        register.findViewById(R.id.submit).performClick();
        waitFor("the sign-up", () -> !AppState.getUserId().isEmpty());
        assertEquals("29", backend.getUserField(AppState.getUserId(), "age"));
    }

    private static void touch(View view, int action, long time, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
