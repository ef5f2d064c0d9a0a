package alrelio.android.consumer.common.bottomSheet;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The bottom-sheet entry to a diagnosis; the diagnosis screens know its runs by SCREEN_TAG.
 */
public class BottomSheetActivity extends BaseActivity {
    public static final String SCREEN_TAG = "BottomSheetActivity";

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
