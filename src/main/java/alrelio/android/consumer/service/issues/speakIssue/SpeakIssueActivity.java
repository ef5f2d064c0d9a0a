/*
 * Shows the file path of a request's voice note. The path comes from the VoiceFile extra, which
 * createIntent sets with the request ID, the editing and recording flags and the brand.
 */
package alrelio.android.consumer.service.issues.speakIssue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.AttachFile;

/**
 * The voice note that tells a request's issue.
 */
public class SpeakIssueActivity extends BaseActivity {

    public static Intent createIntent(Context context, int consumerServiceRequestID, AttachFile voiceFile, boolean isPushed, boolean isEditable,
                                      boolean isRecording, int brandID) {
        // Each argument is stored under its own key, but onCreate reads only VoiceFile.
        return new Intent(context, SpeakIssueActivity.class).putExtra("ConsumerServiceRequestID", consumerServiceRequestID)
                .putExtra("VoiceFile", voiceFile).putExtra("isPushed", isPushed).putExtra("isEditable", isEditable)
                .putExtra("isRecording", isRecording).putExtra("BrandID", brandID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // VoiceFile must be present; a null extra makes the next line throw when it reads the
        // path.
        AttachFile voiceFile = getIntent().getParcelableExtra("VoiceFile");
        ((TextView) findViewById(R.id.tvDetails)).setText(voiceFile.getFilePath());
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
