package alrelio.android.consumer.crackdetection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.UUID;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The screen check (mirror test): the user looks the screen over and says whether the glass is
 * cracked. Returns RESULT_OK with "status" 1 (not cracked), 2 (cracked) or 0 (skipped, offered
 * only when skippable) and, for a done check, its reference "MirrorTestReferenceID".
 */
public class CrackScreenIntroActivity extends BaseActivity {

    public static Intent createIntent(Context context, String source, boolean skippable) {
        return new Intent(context, CrackScreenIntroActivity.class).putExtra("Source", source)
                .putExtra("skippable", skippable);
    }

    /**
     * Plan activation needs the check done, so it cannot be skipped from there.
     */
    public static Intent newIntent(Activity activity, String source) {
        return createIntent(activity, source, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crack_screen_intro);
        findViewById(R.id.btnScreenNotCracked).setOnClickListener(view -> finishWithStatus(1));
        findViewById(R.id.btnScreenCracked).setOnClickListener(view -> finishWithStatus(2));
        View skip = findViewById(R.id.tvSkip);
        skip.setVisibility(getIntent().getBooleanExtra("skippable", true) ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(view -> finishWithStatus(0));
    }

    private void finishWithStatus(int status) {
        Intent result = new Intent().putExtra("status", status);
        if (status != 0) {
            result.putExtra("MirrorTestReferenceID", UUID.randomUUID().toString());
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
