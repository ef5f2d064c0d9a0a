package alrelio.android.consumer.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alrelio.android.consumer.R;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchCheckTest {

    @Test
    public void twoFingersPassTheTestAndSkipReturnsZero() {
        Activity screen = open();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 40;
        screen.findViewById(R.id.vTouchArea).dispatchTouchEvent(MotionEvent.obtain(0, 0,
                MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals(1, statusOf(screen));

        screen = open();
        screen.findViewById(R.id.tvSkip).performClick();
        assertEquals(0, statusOf(screen));
    }

    /** Started as DiagnosisActivity starts it for feature 24. */
    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiTouchCheckActivity.class).putExtra("skippable", true);
        return Robolectric.buildActivity(MultiTouchCheckActivity.class, intent).setup().get();
    }

    private int statusOf(Activity screen) {
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getIntExtra("status", -1);
    }
}
