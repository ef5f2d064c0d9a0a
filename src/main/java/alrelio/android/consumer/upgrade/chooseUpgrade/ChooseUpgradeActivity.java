package alrelio.android.consumer.upgrade.chooseUpgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.HashMap;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;

/**
 * The upgrade options for this device: shows the upgrade data handed in (the old device and
 * whether its screen is damaged).
 */
public class ChooseUpgradeActivity extends BaseActivity {

    public static Intent createIntent(Context context, HashMap<String, Object> upgradeData) {
        return new Intent(context, ChooseUpgradeActivity.class).putExtra("UpgradeData", upgradeData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_upgrade);
        ((TextView) findViewById(R.id.tvUpgradeData)).setText(String.valueOf(getIntent().getSerializableExtra("UpgradeData")));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }
}
