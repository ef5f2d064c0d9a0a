/*
 * Shows a request's issue description as read-only text. createIntent packs the description and
 * two flags as Intent extras, and onCreate puts the Description extra into the details text view.
 */
package alrelio.android.consumer.service.issues.writeIssue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The written description of a request's issue.
 */
public class WriteIssueActivity extends BaseActivity {

    /**
     * The extra keys here must match the strings onCreate reads, because getStringExtra returns
     * null for a key that is missing.
     */
    public static Intent createIntent(Context context, String description, boolean isPushed, boolean isEditable) {
        return new Intent(context, WriteIssueActivity.class).putExtra("Description", description).putExtra("isPushed", isPushed)
                .putExtra("isEditable", isEditable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that findViewById below can find tvDetails.
        setContentView(R.layout.activity_details);
        ((TextView) findViewById(R.id.tvDetails)).setText(getIntent().getStringExtra("Description"));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
