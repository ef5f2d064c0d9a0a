package alrelio.android.consumer.upgrade.deviceCondition;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The device-condition step of an upgrade; the diagnosis screens know its runs by SCREEN_TAG.
 */
public class DeviceConditionActivity extends BaseActivity {
    public static final String SCREEN_TAG = "DeviceConditionActivity";

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
