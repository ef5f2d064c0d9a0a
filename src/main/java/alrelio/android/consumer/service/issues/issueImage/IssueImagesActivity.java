/*
 * Lists the file paths of a request's issue images, one per line, from the list createIntent puts
 * in the intent.
 */
package alrelio.android.consumer.service.issues.issueImage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.data.models.AttachFile;

/**
 * The images that show a request's issue.
 */
public class IssueImagesActivity extends BaseActivity {

    public static Intent createIntent(Context context, int consumerServiceRequestID, ArrayList<AttachFile> images, boolean isPushed,
                                      boolean isEditable, int brandID) {
        return new Intent(context, IssueImagesActivity.class).putExtra("ConsumerServiceRequestID", consumerServiceRequestID)
                .putParcelableArrayListExtra("IssueImages", images).putExtra("isPushed", isPushed).putExtra("isEditable", isEditable)
                .putExtra("BrandID", brandID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // An empty image list gives empty text.
        ArrayList<String> paths = new ArrayList<>();
        // The IssueImages extra must be present, since a null list makes this loop throw; the
        // paths keep the list's order.
        for (AttachFile image : getIntent().<AttachFile>getParcelableArrayListExtra("IssueImages")) paths.add(image.getFilePath());
        ((TextView) findViewById(R.id.tvDetails)).setText(TextUtils.join("\n", paths));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
