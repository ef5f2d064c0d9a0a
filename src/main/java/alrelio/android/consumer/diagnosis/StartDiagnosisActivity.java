package alrelio.android.consumer.diagnosis;

import android.os.Bundle;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * Starts a diagnosis of the tests handed in ("selected_diagnosis_array"; "skippable" says whether
 * they may be skipped) in StartDiagnosisFragment. The run's result ("status", "DiagnosisUniqueID",
 * "MirrorTestReferenceID") goes straight back to the caller of this screen.
 */
public class StartDiagnosisActivity extends BaseActivity {
    public static final String SCREEN_TAG = "StartDiagnosisActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_diagnosis);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.startDiagnosisContainer, StartDiagnosisFragment.newInstance(1,
                    SCREEN_TAG, getIntent().getStringArrayListExtra("selected_diagnosis_array"),
                    getIntent().getBooleanExtra("skippable", true))).commit();
        }
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
