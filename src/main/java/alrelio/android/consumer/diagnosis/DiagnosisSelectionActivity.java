/*
 * Hosts the diagnosis screens in one container and decides which fragment opens first. onCreate
 * subscribes to the diagnosisCompleted event, then showInitialFragment reads the intent extras. It
 * shows either the selection fragment or, for the bottom-sheet and QR entry tags, the start
 * fragment built from those extras. When a diagnosis completes, the back stack is popped at once
 * or, through needsFragmentRefresh, a refresh runs in the next onResume. Activity results are
 * forwarded to the fragment in the container, and back with flow 3 returns to a fresh HomeActivity
 * task.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.FragmentContainerActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.bottomSheet.BottomSheetActivity;
import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.util.EventBus;
import alrelio.android.consumer.util.FragmentNavigator;

/**
 * DiagnosisSelectionActivity - hosts the diagnosis selection and start diagnosis screens.
 */

public class DiagnosisSelectionActivity extends FragmentContainerActivity {
    private FragmentManager fragmentManager;
    private String screenTag;
    /**
     * Read from the FLOW extra and 0 when absent. Only the value 3 changes back handling.
     */
    private int flow;
    private ArrayList<String> diagnosisCodes;
    private int diagnosisSourceKey;
    private int diagnosisType;
    /**
     * Set when a completion is left for later. onResume acts on it and then clears it.
     */
    private boolean needsFragmentRefresh = false;
    /**
     * Stays -1 unless a QrCodeID extra is passed.
     */
    private int qrCodeId = -1;
    private String jobsheetNumber;
    private TradeInRequest tradeInRequest;
    private String source;

    /**
     * Every builder below starts from this one, so every intent it makes carries Source.
     */
    public static Intent createIntent(Context context, String source) {
        Intent intent = new Intent(context, DiagnosisSelectionActivity.class);
        intent.putExtra("Source", source);
        return intent;
    }

    /**
     * The codes go under selected_diagnosis_array as a string list, which readIntentExtras reads
     * back into diagnosisCodes.
     */
    public static Intent createIntent(Context context, ArrayList<String> diagnosisCodes, int diagnosisSourceKey, int diagnosisType, String screenTag, String source) {
        Intent intent = createIntent(context, source);
        intent.putExtra("selected_diagnosis_array", diagnosisCodes);
        intent.putExtra("diagnosisSourceKey", diagnosisSourceKey);
        intent.putExtra("diagnosisType", diagnosisType);
        intent.putExtra("screenTag", screenTag);
        intent.putExtra("Source", source);
        return intent;
    }

    /**
     * Adds the QR code id and the trade-in request on top of the plain extras.
     */
    public static Intent createTradeInIntent(Context context, ArrayList<String> diagnosisCodes, int diagnosisSourceKey, int diagnosisType, String screenTag, String source, int qrCodeId, TradeInRequest request) {
        Intent intent = createIntent(context, diagnosisCodes, diagnosisSourceKey, diagnosisType, screenTag, source);
        intent.putExtra("QrCodeID", qrCodeId);
        intent.putExtra("TradeInRequest", request);
        return intent;
    }

    /**
     * Same as the trade-in builder, but carries a jobsheet number instead of a request.
     */
    public static Intent createJobsheetIntent(Context context, ArrayList<String> diagnosisCodes, int diagnosisSourceKey, int diagnosisType, String screenTag, String source, int qrCodeId, String jobsheetNumber) {
        Intent intent = createIntent(context, diagnosisCodes, diagnosisSourceKey, diagnosisType, screenTag, source);
        intent.putExtra("QrCodeID", qrCodeId);
        intent.putExtra("jobsheetNumber", jobsheetNumber);
        return intent;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_diagnosis_selection);
        this.baseToolbar.setVisibility(View.VISIBLE);
        this.fragmentManager = getSupportFragmentManager();
        // Subscribed before the first fragment is shown, so a completion event from that fragment
        // reaches onDiagnosisCompleted.
        EventBus.subscribe("diagnosisCompleted", this, event -> onDiagnosisCompleted(event));
        showInitialFragment();
    }

    private void onDiagnosisCompleted(Object obj) throws Exception {
        // With one entry and a tag other than the bottom-sheet one, nothing happens. Any
        // exception, including one from popBackStack, also defers the refresh to onResume.
        try {
            // With more than one back-stack entry, popBackStack() runs now. On the bottom-sheet path with one
            // entry, the refresh waits for onResume.
            if (this.fragmentManager.getBackStackEntryCount() > 1) {
                this.fragmentManager.popBackStack();
            } else if (this.screenTag != null && this.screenTag.equalsIgnoreCase(BottomSheetActivity.SCREEN_TAG)) {
                this.needsFragmentRefresh = true;
            }
        } catch (Exception e) {
            this.needsFragmentRefresh = true;
        }
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    private void showInitialFragment() {
        // Must run first, because the branch below and the start fragment use the fields it fills.
        readIntentExtras(); //reads passed information from intents
        this.baseToolbar.setVisibility(View.VISIBLE);
        this.fragmentManager = getSupportFragmentManager();

        // The tag match is case-insensitive: a null tag, or any tag other than the bottom-sheet
        // one and CaptureQRcodeActivity, gives the selection screen. Example: a
        // CaptureQRcodeActivity tag opens StartDiagnosisFragment with the type, codes, source key,
        // tag, QR id, request, jobsheet number and source.
        if (this.screenTag == null || (!this.screenTag.equalsIgnoreCase(BottomSheetActivity.SCREEN_TAG) && !this.screenTag.equalsIgnoreCase("CaptureQRcodeActivity"))) {
            //default: diagnosis selection
            FragmentNavigator.replaceFragment(this.fragmentManager, getContainerId(), DiagnosisSelectionFragment.newInstance(), true);
        } else {
            //coming from the QR code screen or the bottom sheet: start diagnosis directly
            FragmentNavigator.replaceFragment(this.fragmentManager, getContainerId(), StartDiagnosisFragment.newInstance(this.diagnosisType, this.diagnosisCodes, this.diagnosisSourceKey, this.screenTag, this.qrCodeId, this.tradeInRequest, this.jobsheetNumber, this.source), true);

        }
    }


    private void readIntentExtras() {
        Intent intent;
        if (getIntent().getExtras() != null) {
            // FLOW is read only from the extras bundle. The other fields use the intent getters
            // with their own defaults.
            this.flow = getIntent().getExtras().getInt("FLOW", 0);
        }
        if (!(getIntent() == null || (intent = getIntent()) == null)) {
            this.diagnosisCodes = intent.getStringArrayListExtra("selected_diagnosis_array");
            // Defaults are source key 2, type 1 and QR code id -1. String and parcel extras stay
            // null when absent.
            this.diagnosisSourceKey = intent.getIntExtra("diagnosisSourceKey", 2);
            this.diagnosisType = intent.getIntExtra("diagnosisType", 1);
            this.screenTag = intent.getStringExtra("screenTag");
            this.qrCodeId = intent.getIntExtra("QrCodeID", -1);
            this.jobsheetNumber = intent.getStringExtra("jobsheetNumber");
            this.source = intent.getStringExtra("Source");
            this.tradeInRequest = (TradeInRequest) intent.getParcelableExtra("TradeInRequest");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needsFragmentRefresh) {
            // Uses the same pop rule as onDiagnosisCompleted. On the bottom-sheet path with one
            // entry, a new selection fragment replaces the current one, with false as the last
            // argument instead of true. A failed replace is only logged, and the flag is cleared
            // in every case so the refresh runs once.
            if (this.fragmentManager.getBackStackEntryCount() > 1) {
                this.fragmentManager.popBackStack();
            } else if (this.screenTag != null && this.screenTag.equalsIgnoreCase(BottomSheetActivity.SCREEN_TAG)) {
                try {
                    FragmentNavigator.replaceFragment(this.fragmentManager, getContainerId(), DiagnosisSelectionFragment.newInstance(), false);
                } catch (Exception e) {
                    Logger.d("Replace Fragment");
                }
            }
            this.needsFragmentRefresh = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Flow 3 starts HomeActivity with NEW_TASK and CLEAR_TASK, which drops the existing task.
        // It then finishes this activity and returns without the default back handling.
        if (this.flow == 3) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fadein, R.anim.slide_down_bottom);
            finish();
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.fadein, R.anim.slide_down_bottom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.d("onActivityResult activity requestCode " + requestCode);
        // Results reaching the activity are passed to whichever fragment sits in the diagnosis
        // container at that moment. With an empty container they go nowhere further.
        Fragment fragment = this.fragmentManager.findFragmentById(getContainerId());
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected String getScreenName() {
        return "Select Diagnosis Type";
    }

    @Override
    protected BaseCallback getPresenterView() {
        return null;
    }

    @Override
    protected int getContainerId() {
        return R.id.diagnosis_container;
    }
}
