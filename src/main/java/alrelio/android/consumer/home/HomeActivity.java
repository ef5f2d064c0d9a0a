/*
 * Runs the home screen around a bottom navigation bar. The Home item shows the entry buttons and a
 * welcome line, the Profile item swaps in the profile fragment, and the My Devices item opens
 * another screen without being selected. The starting intent picks the first item, and selecting
 * it builds the first content. Only on first creation, not on recreation, the screen also opens
 * warranty registration when the server flag is unset and opens the profile editor when the name
 * or email is empty.
 */
package alrelio.android.consumer.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.addDevice.selectSubcategory.SelectSubCategoryActivity;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.user.profile.general.EditProfileActivity;
import alrelio.android.consumer.user.profile.general.ProfileFragmentGeneral;
import alrelio.android.consumer.user.profile.general.ProfileGeneralPresenter;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationActivity;

/**
 * The launcher: the entries to the jobs (navHome), the consumer's devices (navMyDevices) and the
 * profile (navProfile); at start the warranty registration and the completion of the profile where due.
 */
public class HomeActivity extends BaseActivity {
    private View homeEntries;

    /**
     * navId is a bottom navigation item id; onCreate selects it and falls back to navHome when the
     * extra is absent.
     */
    public static Intent newIntent(Context context, int navId) {
        return new Intent(context, HomeActivity.class).putExtra("fragId", navId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeEntries = findViewById(R.id.llHomeEntries);
        findViewById(R.id.btnAddDevice).setOnClickListener(view -> startActivity(
                SelectSubCategoryActivity.createIntent(this, "repair", 2, "Home", false, "Add a Device")));
        findViewById(R.id.btnRunDiagnosis).setOnClickListener(view -> startActivity(DiagnosisSelectionActivity.createIntent(this, "Home")));
        BottomNavigationView navigation = findViewById(R.id.bottomNavigation);
        navigation.setOnNavigationItemSelectedListener(item -> showNav(item.getItemId()));
        // Selecting the item runs showNav through the listener set above, so the listener must be
        // set first. With fragId navMyDevices, showNav opens My Devices and returns false, so this
        // call marks no item as selected.
        navigation.setSelectedItemId(getIntent().getIntExtra("fragId", R.id.navHome));
        if (savedInstanceState == null && !getSharedPreferences("consumer_preferences", MODE_PRIVATE).getBoolean("WarrantyRegisteredOnServer", false)) startActivity(new Intent(this, WarrantyRegistrationActivity.class));
        // As the sign-in would: a profile without a name or an email is completed first (FROM 1: back cannot leave).
        if (savedInstanceState == null && (consumerName().isEmpty() || consumerPreferences.getString("ConsumerEmail").isEmpty()))
            startActivity(new Intent(this, EditProfileActivity.class).putExtra("Consumer", ProfileGeneralPresenter.storedConsumer(consumerPreferences)).putExtra("FROM", 1));
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    private boolean showNav(int navId) {
        if (navId == R.id.navMyDevices) {
            startActivity(MyDevicesActivity.createIntent(this, "repair", 2, "Home", getString(R.string.my_devices)));
            // Returning false keeps the previously selected item highlighted, because My Devices
            // opens as a separate activity rather than a tab.
            return false;
        }
        boolean profile = navId == R.id.navProfile;
        homeEntries.setVisibility(profile ? View.GONE : View.VISIBLE);
        if (profile) {
            getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, new ProfileFragmentGeneral()).commit();
        } else {
            // Switching back to Home removes any profile fragment, so the container is empty and
            // the entry buttons show.
            androidx.fragment.app.Fragment shown = getSupportFragmentManager().findFragmentById(R.id.homeContainer);
            if (shown != null) getSupportFragmentManager().beginTransaction().remove(shown).commit();
            ((TextView) findViewById(R.id.tvWelcome)).setText(getString(R.string.welcome, consumerName()));
        }
        return true;
    }

    private String consumerName() {
        // Returns an empty string when no name is stored, which the welcome text and the profile
        // check in onCreate rely on.
        return getSharedPreferences("consumer_preferences", MODE_PRIVATE).getString("ConsumerName", "");
    }

    @Override
    public void onBackPressed() {
        androidx.fragment.app.Fragment shown = getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        // The profile fragment gets the back press first; when handleBack returns true, it has
        // used the press and the activity stays.
        if (shown instanceof ProfileFragmentGeneral && ((ProfileFragmentGeneral) shown).handleBack()) return;
        super.onBackPressed();
    }
}
