package alrelio.android.consumer.diagnosis;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The multi-touch test: the user touches the area with two fingers at once. Returns RESULT_OK
 * with "status" 1 when two touches are seen together, 2 when the user reports that they are not,
 * 0 when skipped (offered only when the extra "skippable" is set).
 */
public class MultiTouchCheckActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_touch_check);
        findViewById(R.id.vTouchArea).setOnTouchListener(this::onAreaTouched);
        findViewById(R.id.btnMultiTouchNotWorking).setOnClickListener(view -> finishWithStatus(2));
        View skip = findViewById(R.id.tvSkip);
        skip.setVisibility(getIntent().getBooleanExtra("skippable", true) ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(view -> finishWithStatus(0));
    }

    private boolean onAreaTouched(View area, MotionEvent event) {
        if (event.getPointerCount() >= 2 && !isFinishing()) {
            finishWithStatus(1);
        }
        return true;
    }

    private void finishWithStatus(int status) {
        setResult(RESULT_OK, new Intent().putExtra("status", status));
        finish();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
