package alrelio.android.consumer.service.schedule;

import android.os.Bundle;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.service.schedule.address.AddressFragment;
import alrelio.android.consumer.service.schedule.timeslot.TimeSlotFragment;
import alrelio.android.consumer.util.FragmentNavigator;

/**
 * Schedules a request: the address, then the time slot, then the confirmation, each a fragment
 * in this screen (the time slot first when the address was verified already). The extras are
 * handed to them.
 */
public class ScheduleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            FragmentNavigator.replaceFragment(getSupportFragmentManager(), R.id.scheduleContainer, extras.getBoolean("isAddressVerified")
                    ? TimeSlotFragment.newInstance(extras, "Raise a Request") : AddressFragment.newInstance(extras, false, false), false, R.anim.stay, R.anim.stay);
        }
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) getSupportFragmentManager().popBackStack();
        else {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.exit_to_right);
        }
    }
}
