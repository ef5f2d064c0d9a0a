package alrelio.android.consumer.diagnosis;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.AppComponent2;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * Starts a diagnosis of the tests handed in ("selected_diagnosis_array"; "skippable" says whether
 * it may be skipped): shows those tests.
 */
public class StartDiagnosisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_diagnosis);
        ArrayList<String> tests = getIntent().getStringArrayListExtra("selected_diagnosis_array");
        ((TextView) findViewById(R.id.tvSelectedTests)).setText(tests != null ? TextUtils.join("\n", tests) : "");
    }

    @Override
    protected void inject(AppComponent2 appComponent) {
    }
}
