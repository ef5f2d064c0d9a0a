/*
 * Hosts a TouchGrid built in code and added to a FrameLayout from the layout. The grid calls back
 * once its last untouched square is hit, which finishes with result 1, while two buttons finish
 * with 2 or 0. TouchGrid keeps one touched flag per square and a countdown of squares still left.
 * It maps each touch point, including the batched historical ones, to a square and redraws when a
 * square changes.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The touch screen test: the user runs a finger over every square of a grid. Returns RESULT_OK
 * with "result" 1 once every square has been touched, 2 when the user reports squares that do not
 * respond, 0 when skipped.
 */
public class TouchScreenCheckActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, TouchScreenCheckActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_screen_check);
        ((FrameLayout) findViewById(R.id.flTouchGrid)).addView(new TouchGrid(this, () -> finishWithResult(1)));
        findViewById(R.id.btnTouchNotWorking).setOnClickListener(view -> finishWithResult(2));
        findViewById(R.id.tvSkip).setOnClickListener(view -> finishWithResult(0));
    }

    private void finishWithResult(int result) {
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }

    /**
     * Squares that turn green where a finger passes; tells once all of them have.
     */
    static class TouchGrid extends View {
        /**
         * 4 columns by 7 rows give 28 squares, stored row by row at index row * COLUMNS + column.
         */
        private static final int COLUMNS = 4;
        private static final int ROWS = 7;
        private final boolean[] touched = new boolean[COLUMNS * ROWS];
        /**
         * Starts at 28 and drops by one per newly touched square, so it reaches 0 exactly when
         * every square is set.
         */
        private int remaining = COLUMNS * ROWS;
        private final Paint paint = new Paint();
        private final Runnable onAllTouched;

        TouchGrid(Context context, Runnable onAllTouched) {
            super(context);
            this.onAllTouched = onAllTouched;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Cell size is taken from the current view size on each draw, so the grid follows
            // layout changes.
            float width = getWidth() / (float) COLUMNS;
            float height = getHeight() / (float) ROWS;
            for (int i = 0; i < touched.length; i++) {
                paint.setColor(touched[i] ? ContextCompat.getColor(getContext(), R.color.alrelioGreen) : Color.LTGRAY);
                // For i = 9 with 4 columns, this is column 1 and row 2, so left is one cell width
                // and top two cell heights.
                float left = (i % COLUMNS) * width;
                float top = (i / COLUMNS) * height;
                // The 2-pixel inset on each side leaves a visible gap between neighbouring
                // squares.
                canvas.drawRect(left + 2, top + 2, left + width - 2, top + height - 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A fast swipe batches its in-between points into history; marking them keeps a quick
            // stroke from skipping squares.
            for (int i = 0; i < event.getHistorySize(); i++) {
                mark(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            mark(event.getX(), event.getY());
            // Returning true keeps this view receiving the move events that follow a down.
            return true;
        }

        private void mark(float x, float y) {
            // For a 400-pixel-wide view and x = 250, 250 * 4 / 400 = 2.5, which truncates to
            // column 2.
            int column = (int) (x * COLUMNS / getWidth());
            int row = (int) (y * ROWS / getHeight());
            // An already touched square returns early, so no square counts toward remaining twice.
            if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS || touched[row * COLUMNS + column]) {
                return;
            }
            touched[row * COLUMNS + column] = true;
            invalidate();
            // Once remaining reaches 0 every square is set, so every later point returns early and
            // the callback runs only once.
            if (--remaining == 0) {
                onAllTouched.run();
            }
        }
    }
}
