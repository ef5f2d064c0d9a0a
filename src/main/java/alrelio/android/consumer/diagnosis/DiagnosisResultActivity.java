/*
 * Shows the outcome of a device diagnosis as grouped rows and offers follow-up actions. onCreate
 * reads the launching bundle and uses screenTag to pick one of three sources. The history screen
 * sends ready-made groups and repair codes. The other two send a raw feature list, which
 * buildHistoryGroups turns into groups using the stored per-feature config, and collectIrisCodes
 * turns into codes. The flags diagnosisDone and isResultFaulty, set there, decide which action
 * buttons show and what the right button and the repair link do. The right button opens a bottom
 * sheet whose rows lead to system settings screens or to a repair web page.
 */
package alrelio.android.consumer.diagnosis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.webView.WebViewActivity;
import alrelio.android.consumer.data.models.Config;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.DiagnosisGroup;
import alrelio.android.consumer.diagnosis.models.events.DiagnosisConfigEvent;
import alrelio.android.consumer.diagnosis.models.events.HistoryData;
import alrelio.android.consumer.diagnosis.tradeIn.TradeInDeviceAmountActivity;
import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;
import alrelio.android.consumer.upgrade.chooseUpgrade.ChooseUpgradeActivity;
import alrelio.android.consumer.upgrade.deviceCondition.DeviceConditionActivity;
import alrelio.android.consumer.util.AppRatingPrompt;
import alrelio.android.consumer.util.AppStrings;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.FeatureListWrapper;

/**
 * Diagnosis Result Activity *
 */

public class DiagnosisResultActivity extends BaseActivity {

    /**
     * Shows diagnosisGroups through DiagnosisResultsAdapter with the default vertical
     * LinearLayoutManager set in onCreate.
     */
    @BindView(R.id.rvDiagnosisGroupResult)
    RecyclerView rvDiagnosisGroupResult; //Lists Diagnosis History in Grouped Manner
    /**
     * onCreate shows this row only when repair actions are enabled and a diagnosis is done, but
     * onResume sets it again using only showRepairActions and isTradeInOrUpgrade.
     */
    @BindView(R.id.rlActionButtons)
    RelativeLayout rlActionButtons;  //room for action options.
    @BindView(R.id.btnLeft)
    Button btnLeft; //left action option
    /**
     * Its text is chosen in onCreate from isResultFaulty, and a click opens the bottom sheet built
     * in onClickRight.
     */
    @BindView(R.id.btnRight)
    Button btnRight; //right action option - book repair/expert advice
    /**
     * Visible only on the trade-in and upgrade paths, where onClickDone sends the user on to the
     * trade-in amount screen or the upgrade choice screen.
     */
    @BindView(R.id.btn_done)
    Button btnDone;  //upgrade flow - to go to the option comparison
    /**
     * Hidden only on the plain diagnosis-test path in onCreate; on the other paths it keeps its
     * layout visibility.
     */
    @BindView(R.id.repair_option)
    LinearLayout repairOption;
    /**
     * Read from the launching bundle and matched case-insensitively. It selects the onCreate
     * branch, and a match with the device condition tag also makes isTradeInOrUpgrade true. It
     * stays null when the intent has no extras.
     */
    String screenTag;

    /**
     * Only its getDeviceId result is used, to fill the repair link templates in openRepairLink.
     */
    DeviceInfo deviceProfile;
    /**
     * Groups handed to the results adapter. onCreate replaces them with either the list sent by
     * the history screen or the result of buildHistoryGroups.
     */
    private ArrayList<DiagnosisGroup> diagnosisGroups = new ArrayList<>();
    /**
     * Maps a group name to its rows while buildHistoryGroups runs. As an instance field, its
     * entries persist across calls for the life of the activity.
     */
    final private HashMap<String, ArrayList<HistoryData>> historyGroups = new HashMap<>();
    /**
     * Assigned only on the device condition path, where onCreate adds an isScreenDamaged entry
     * before passing the map to ChooseUpgradeActivity. On the other paths it is still null when
     * onClickDone passes it on.
     */
    private HashMap<String, Object> upgradeData;
    boolean diagnosisDone; // diagnosis completed in last 72hrs or not
    boolean isResultFaulty = false;  //diagnosis done and it has atleast one faulty feature
    /**
     * Repair codes of faulty features, without duplicates. openRepairLink joins them into the
     * repair URL and opens that URL only when the list is non-empty.
     */
    private ArrayList<String> irisCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_result);
        diagnosisDone = false;
        // When there are no extras, none of the branches run: the list stays empty, diagnosisDone
        // stays false, and the action row stays hidden unless onResume shows it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            screenTag = bundle.getString("screenTag");
            // The history screen sends the groups, the codes and both flags already computed, so
            // nothing is rebuilt on this path.
            if (screenTag != null && screenTag.equalsIgnoreCase("DiagnosisHistory")) { //from Diagnosis History Activity
                Logger.i("came from DiagnosisHistoryAdapter");
                diagnosisGroups = bundle.getParcelableArrayList("selected_diagnosis_array");
                irisCodes = bundle.getStringArrayList("diagnosis_iris_code_array");
                Logger.i(new Gson().toJson(irisCodes));
                // Defaults to false when the sender omits the flag, and that hides the action row
                // in the check further down.
                diagnosisDone = bundle.getBoolean("isDiagnosisDoneWithin72hrs", false);
                isResultFaulty = bundle.getBoolean("isResultFaulty", false);
                if (diagnosisGroups != null) {
                    Logger.i("groupArray size " + diagnosisGroups.size());
                }
            } else if (screenTag != null && screenTag.equalsIgnoreCase(DeviceConditionActivity.SCREEN_TAG)) {   //from Device Condition Screen in Upgrade Flow
                Logger.i("came from Upgrade Device");
                if (bundle.getSerializable("UpgradeData") != null) {  //upgradeData has TradeIn the Old Device Details - provider, model,brand etc
                    upgradeData = (HashMap<String, Object>) bundle.getSerializable("UpgradeData");
                }
                ArrayList<DiagnosisFeature> featureList = bundle.getParcelableArrayList("selected_diagnosis_array");  //featureList- basically the result of diagnosis test
                diagnosisGroups = buildHistoryGroups(featureList);  // diagnosis group list- to present in ui
                Logger.i(new Gson().toJson(collectIrisCodes(featureList)));
                irisCodes = collectIrisCodes(featureList);
                // A freshly produced result counts as a completed diagnosis, which lets the action
                // row show.
                diagnosisDone = true;
                isResultFaulty = hasFaultyFeature(featureList);
                // Stores true when a feature with id 1 or 23 has status 2, otherwise false. It
                // runs before the map is handed to ChooseUpgradeActivity.createIntent below.
                upgradeData.put("isScreenDamaged", isScreenDamaged(featureList)); //adds to upgradeData
                rlActionButtons.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.VISIBLE);//ok button in footer to ensure the user goes to the options page
                // The upgrade choice screen is started straight from onCreate, on top of this
                // result screen. btnDone lets the user open it again.
                startActivity(ChooseUpgradeActivity.createIntent(context, upgradeData));
            } else {  //bundle comes from Diagnosis Test screen
                Logger.i("from results");
                ArrayList<DiagnosisFeature> featureList = bundle.getParcelableArrayList("selected_diagnosis_array"); //featureList- basically the result of diagnosis test
                diagnosisGroups = buildHistoryGroups(featureList); // diagnosis group list- to present in ui
                Logger.i(new Gson().toJson(collectIrisCodes(featureList)));
                irisCodes = collectIrisCodes(featureList);
                diagnosisDone = true;
                isResultFaulty = hasFaultyFeature(featureList);
                // On this path the trade-in case is detected only through a TradeInRequest extra,
                // because screenTag is not the device condition tag.
                btnDone.setVisibility(isTradeInOrUpgrade() ? View.VISIBLE : View.GONE);  //hiding on normal diagnosis, visible on upgrade and trade-in
                // The label follows the same trade-in or upgrade check as the visibility line
                // above.
                btnDone.setText(getString(isTradeInOrUpgrade() ? R.string.okay : R.string.done));
                btnDone.setBackgroundColor(ContextCompat.getColor(context, R.color.secondaryColor));
                repairOption.setVisibility(View.GONE);
            }
        }
        setupToolbar(getString(R.string.diagnosis_result), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back_cross); //setting the toolbar config
        DiagnosisResultsAdapter resultsAdapter = new DiagnosisResultsAdapter(diagnosisGroups);  // creating the adapter for Diagnosis History Result
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvDiagnosisGroupResult.setAdapter(resultsAdapter);
        rvDiagnosisGroupResult.setLayoutManager(layoutManager);  // Setting the adapter to recyclerview


        // Example: arriving from the history screen with isDiagnosisDoneWithin72hrs false hides
        // the row even when repair actions are enabled. When the row is shown, a faulty result
        // gives the right button the book-repair label and a clean result the expert-help label.
        if (AppConfig.showRepairActions) {
            if (diagnosisDone) {  // showing the top action buttons only if diagnosis is done atleast once
                rlActionButtons.setVisibility(View.VISIBLE);
                //changing the right button text based on whether result is faulty or not
                btnRight.setText(getString(isResultFaulty ? R.string.book_repair_action_util : R.string.get_expert_help));
            } else {
                rlActionButtons.setVisibility(View.GONE);
            }
        } else {
            rlActionButtons.setVisibility(View.GONE);
        }

    }


    /**
     * Returns true when at least one key feature also has status 2. The list passes through
     * FeatureListWrapper before being streamed, and isEmpty().blockingGet() returns on the calling
     * thread because Flowable.fromIterable emits synchronously. Example: id 1 with status 0 and id
     * 23 with status 2 leave one item, so isEmpty is false and the method returns true.
     */
    private boolean isScreenDamaged(ArrayList<DiagnosisFeature> list) {  //key feature is feature with id==1 or 23
        return !Flowable.fromIterable((Iterable<DiagnosisFeature>) FeatureListWrapper.of(list, new ArrayList<>()).get())
                .filter(DiagnosisResultActivity::isKeyFeature) //Key Features
                .filter(DiagnosisResultActivity::isFaulty) // faulty
                .isEmpty().blockingGet();
    }

    /**
     * Declared with throws Exception so that it fits the RxJava Predicate used by filter, whose
     * test method may throw.
     */
    private static boolean isKeyFeature(DiagnosisFeature f) throws Exception { //filter predicate
        return f.getId() == 1 || f.getId() == 23;
    }

    /**
     * Status 2 is the only value counted as faulty here, in hasFaultyFeature and in
     * collectIrisCodes.
     */
    private static boolean isFaulty(DiagnosisFeature f) throws Exception {  //filter predicate
        return f.getStatus() == 2;
    }


    /**
     * Stops at the first feature with status 2, and a null or empty list yields false. Example:
     * statuses 0, 2, 1 return true after the second element.
     */
    private boolean hasFaultyFeature(ArrayList<DiagnosisFeature> tickedDiagnosisFeatureArrayList) { //runs over the all features and checks if it has faults
        boolean isFault = false;
        if (tickedDiagnosisFeatureArrayList != null && tickedDiagnosisFeatureArrayList.size() > 0) {
            for (DiagnosisFeature tickedFeature : tickedDiagnosisFeatureArrayList) { //for each feature in featureList
                if (tickedFeature.getStatus() == 2) {
                    isFault = true;
                    break;
                }
            }
        }

        return isFault;
    }

    private boolean isTradeInOrUpgrade() {
        // Because && binds tighter than ||, this is true when screenTag equals the device
        // condition tag in any letter case, or when the intent carries a TradeInRequest extra
        // whatever the tag.
        return screenTag != null && screenTag.equalsIgnoreCase(DeviceConditionActivity.SCREEN_TAG) || getIntent().getParcelableExtra("TradeInRequest") != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and on every later resume, so its rules win. The action row
        // shows whenever repair actions are enabled or the flow is trade-in or upgrade, whatever
        // diagnosisDone is. The done button follows the trade-in or upgrade check alone.
        rlActionButtons.setVisibility(AppConfig.showRepairActions || isTradeInOrUpgrade() ? View.VISIBLE : View.GONE);
        btnDone.setVisibility(isTradeInOrUpgrade() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void inject(ActivityComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    public void onBackPressed() {
        // With repair actions enabled, the back press goes to showExitDialog and
        // super.onBackPressed is not called on this path.
        if (AppConfig.showRepairActions)
            showExitDialog();
        else {
            super.onBackPressed();
            // The slide-down exit animation is applied right after the default back handling
            // starts closing the screen.
            overridePendingTransition(R.anim.stay, R.anim.slide_down_bottom);
        }
    }

    private void showExitDialog() {
        // A new prompt is built on each call from this activity and the shared analytics instance.
        AppRatingPrompt appRatingPrompt = new AppRatingPrompt(this, analytics);
        appRatingPrompt.showRatePrompt();
    }

    /**
     * @param featureList harboring all information
     * @return builds groups based on historyData data held by diagnosis list feature feature. Generates a list of groups all containing historyData
     * data for its group.
     */
    private ArrayList<DiagnosisGroup> buildHistoryGroups(ArrayList<DiagnosisFeature> featureList) {
        ArrayList<DiagnosisGroup> groups = new ArrayList<>();
        DiagnosisConfigEvent diagnosisConfig;
        // A null list skips grouping, but any entries already held in historyGroups are still
        // turned into groups below.
        if (featureList != null) {
            for (int i = 0; i < featureList.size(); i++) { // for each feature

                // Features are grouped only when Hawk holds a diagnosisConfig map. Without that
                // map, no rows are added.
                if (Hawk.contains("diagnosisConfig")) {

                    // The stored map is keyed by feature name. A feature with no entry, or with a
                    // hidden entry, gets no row.
                    diagnosisConfig = (DiagnosisConfigEvent) ((HashMap) Hawk.get("diagnosisConfig")).get(featureList.get(i).getName());  //get its configuration
                    if (diagnosisConfig != null && !diagnosisConfig.isHidden()) {  //if the configuration is not hidden
                        HistoryData historyData = new HistoryData();
                        Logger.i("Event: " + featureList.get(i).getEvent() + " class: " + String.valueOf(featureList.get(i).getEvent().getClass()));
                        // NetworkInfo events go through a separate builder. Both builders receive
                        // historyData itself, and its status is read right after, in the
                        // availability check.
                        historyData.setEventData(featureList.get(i).getName().equals("NetworkInfo")
                                ? DiagnosisUtils.getNetworkEventInfoList(featureList.get(i).getEvent(), diagnosisConfig, historyData)
                                : DiagnosisUtils.getEventInfoList(featureList.get(i).getEvent(), diagnosisConfig, historyData));

                        // Example: with isShowNotAvailable false, a row with status -1 is skipped
                        // and a row with status 2 is kept. With it true, both rows are kept.
                        if (!(diagnosisConfig.isShowNotAvailable() || historyData.getStatus() != -1)) {  // skip unavailable results unless the config shows them
                            continue;
                        }

                        if (diagnosisConfig.getDisplayName() != null) {  // if the diagnosis has a display name set on config
                            historyData.setName(diagnosisConfig.getDisplayName());
                        } else { // else use the feature name
                            historyData.setName(featureList.get(i).getName());
                        }

                        // Rows that share a group name collect in one list, in the order the
                        // features appear.
                        if (historyGroups.containsKey(diagnosisConfig.getGroupName())) {
                            // group already exists
                            ArrayList<HistoryData> groupRows = historyGroups.get(diagnosisConfig.getGroupName());
                            groupRows.add(historyData);
                        } else { // else make hashmap entry
                            ArrayList<HistoryData> groupRows = new ArrayList<>();
                            groupRows.add(historyData);
                            historyGroups.put(diagnosisConfig.getGroupName(), groupRows);
                        }
                    }
                }
            }
        }

        // HashMap iteration order is unspecified, so the order of the groups need not match the
        // order of the features. Each group is created with 0 as its first argument.
        for (Map.Entry<String, ArrayList<HistoryData>> entry : historyGroups.entrySet()) { // update diagnosis group list- for each entry from the hashmap of group names and feature list item
            DiagnosisGroup group = new DiagnosisGroup(0, entry.getKey());
            group.setHistoryData(entry.getValue());
            groups.add(group);
        }
        return groups;
    }

    private ArrayList<String> collectIrisCodes(ArrayList<DiagnosisFeature> selectedIssueList) {
        // Only features with status 2 are looked up, and null entries are skipped.
        ArrayList<String> irisCodes = new ArrayList<>();

        DiagnosisConfigEvent diagnosisConfig;

        if (selectedIssueList != null) {
            for (int i = 0; i < selectedIssueList.size(); i++) {
                DiagnosisFeature diagnosisFeature = selectedIssueList.get(i);

                if (diagnosisFeature == null || diagnosisFeature.getStatus() != 2) {
                    continue;
                }

                // Unlike buildHistoryGroups, this reads the config from the Config object stored
                // under appConfig, fetched again for each faulty feature.
                Config appConfig = (Config) Hawk.get("appConfig");
                // Reset on each pass, so a code found for an earlier feature is not reused when
                // this feature has no entry.
                diagnosisConfig = null;
                if (appConfig != null) {
                    HashMap<String, DiagnosisConfigEvent> diagnosisConfigList;
                    diagnosisConfigList = appConfig.getDiagnosisConfig();
                    if (diagnosisConfigList != null && diagnosisConfigList.containsKey(selectedIssueList.get(i).getName())) {
                        diagnosisConfig = diagnosisConfigList.get(selectedIssueList.get(i).getName());
                    }
                }
                // Adds each non-null code once, keeping first-seen order. Example: two faulty
                // features mapped to the same code give a one-item list.
                if (diagnosisConfig != null && diagnosisConfig.getIRISCode() != null && !irisCodes.contains(diagnosisConfig.getIRISCode())) {
                    irisCodes.add(diagnosisConfig.getIRISCode());
                }
            }
        }
        return irisCodes;
    }

    @OnClick
    public void onClickLeft(View view) {
        // Tracks the click, then closes this screen. The binding class wires this handler to
        // btnLeft.
        analytics.trackClick(view, getScreenName(), attributes);
        Logger.d("onClickLeft");
        finish();
    }

    @OnClick
    public void onClickRight(View view) {
        // The sheet layout is inflated anew on each click and then set into the shared
        // bottomSheetDialog below.
        View v = LayoutInflater.from(context).inflate(R.layout.bottomsheet_book_repair_medion, null, false);

        View divider = v.findViewById(R.id.vDivide1);
        TextView factoryResetPath = v.findViewById(R.id.tvFactoryResetPath);
        RelativeLayout rlBackUpData = v.findViewById(R.id.rl_backup_data);
        RelativeLayout rlFactoryReset = v.findViewById(R.id.rl_factory_reset);
        RelativeLayout rlBookRepair = v.findViewById(R.id.rl_book_repair);
        RelativeLayout rlUpdateDevice = v.findViewById(R.id.rl_Update_device);
        // Above API 25, the backup row, its divider and the factory reset path text are shown.
        // APIs 26 and 27 share one path string, API 28 gets its own, and later versions keep the
        // layout's text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            rlBackUpData.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            factoryResetPath.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                factoryResetPath.setText(R.string.path_to_factory_reset_oreo);
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                factoryResetPath.setText(R.string.path_to_factory_reset_pie);
            }
        }
        // All four rows share one listener. onOptionClicked tells them apart by view id and also
        // receives the right button, which it uses for click tracking.
        View.OnClickListener onClickListener = option -> onOptionClicked(view, option);
        rlBackUpData.setOnClickListener(onClickListener);
        rlFactoryReset.setOnClickListener(onClickListener);
        rlUpdateDevice.setOnClickListener(onClickListener);
        rlBookRepair.setOnClickListener(onClickListener);

        bottomSheetDialog.setContentView(v);
        bottomSheetDialog.show();
    }

    private void onOptionClicked(View rightButton, View option) {
        String settingsAction = "android.settings.SETTINGS";
        switch (option.getId()) {
            case R.id.rl_backup_data:
                // Below API 29 the backup row opens the privacy settings screen; from API 29 on it
                // opens the main settings screen.
                settingsAction = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? "android.settings.PRIVACY_SETTINGS" : "android.settings.SETTINGS";
                startActivity(new Intent(settingsAction));
                bottomSheetDialog.dismiss();
                break;
            case R.id.rl_factory_reset:
                // The factory reset row opens privacy settings up to API 25 and main settings
                // above that.
                settingsAction = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 ? "android.settings.PRIVACY_SETTINGS" : "android.settings.SETTINGS";
                startActivity(new Intent(settingsAction));
                bottomSheetDialog.dismiss();
                break;
            case R.id.rl_book_repair:
                // The click is tracked against the right button, not the sheet row.
                analytics.trackClick(rightButton, getScreenName(), attributes);
                Logger.d("onClickRight");
                // openRepairLink is handed to runIfLoggedIn with a null second argument, and the
                // sheet is dismissed straight after that call.
                runIfLoggedIn(this::openRepairLink, null);
                bottomSheetDialog.dismiss();
                break;
            case R.id.rl_Update_device:
                // If starting the update action throws, the stack trace is printed and the sheet
                // stays open, because dismiss comes after the start call.
                try {
                    openSettingsAction("com.medion.android.softwareupdater.SYSTEM_UPDATE");
                    bottomSheetDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    private void openRepairLink() {
        // A faulty result fills the AppStrings entry 21 template with the device id and the joined
        // codes. It opens the page only when the template, the code list and the joined string are
        // all non-empty; otherwise nothing happens. A result without faults uses entry 19 with the
        // device id alone, if that entry is non-empty.
        if (isResultFaulty) {  //if result is faulty not ok
            String irisCodeUrl = DiagnosisUtils.joinNamesForUrl(irisCodes);  // generate a string from the iris code list
            if (!TextUtils.isEmpty(AppStrings.get(21)) && irisCodes != null && irisCodes.size() > 0 && !TextUtils.isEmpty(irisCodeUrl)) {
                String finalLinkForRepaiDefaultDevice = String.format(AppStrings.get(21), deviceProfile.getDeviceId(), irisCodeUrl);
                Logger.d("finalLinkForRepaiDefaultDevice " + finalLinkForRepaiDefaultDevice);
                context.startActivity(WebViewActivity.createIntent(context, finalLinkForRepaiDefaultDevice, "", "", false, false, false, false, false));
                // Only the page for a faulty result gets the slide-up transition.
                overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
            }
        } else if (!TextUtils.isEmpty(AppStrings.get(19))) {  // if result is not faulty i.e. all ok
            String finalLinkForRepairMedionDevice = String.format(AppStrings.get(19), deviceProfile.getDeviceId());
            context.startActivity(WebViewActivity.createIntent(context, finalLinkForRepairMedionDevice, "", "", false, false, false, false, false));
        }
    }

    public void openSettingsAction(String settingsAction) {
        Intent intent = new Intent(settingsAction, null);
        // True only on API 16 to 18. On those versions, and whenever no activity handles the
        // action, the general settings screen opens instead.
        boolean hasShortcuts = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
        if (hasShortcuts || !canResolveIntent(context, intent)) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity can still throw if even the fallback has no handler. The onOptionClicked
        // caller catches that.
        context.startActivity(intent);
    }

    public Boolean canResolveIntent(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the check to activities that accept CATEGORY_DEFAULT, which
        // implicit startActivity calls require.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // A null or empty match list gives false, which sends openSettingsAction to the fallback
        // intent.
        return list != null && list.size() > 0;
    }

    @OnClick
    public void onClickDone(View view) {
        analytics.trackClick(view, getScreenName(), attributes);
        // A TradeInRequest extra takes priority over upgradeData, and the request is passed on
        // with true as the third argument.
        if (getIntent().getParcelableExtra("TradeInRequest") != null) {
            startActivity(TradeInDeviceAmountActivity.createIntent(context, (TradeInRequest) getIntent().getParcelableExtra("TradeInRequest"), true));
        } else {
            startActivity(ChooseUpgradeActivity.createIntent(context, upgradeData));
        }
    }

    @Override
    protected String getScreenName() {
        return "Diagnosis Result";
    }

    @Override
    protected BaseCallback getPresenterView() {
        return null;
    }

}
