/*
 * Shows the diagnosis features as a list, lets the user pick which ones to run when the list is
 * selectable, and then gets every runtime permission and system setting those features need before
 * starting DiagnosisActivity. Arguments are read in onCreate, and the list is built in
 * onViewCreated once the views exist. A tap on Done runs the main path: pick the features, collect
 * their permissions, sort them, then either launch at once or show a permission sheet. After the
 * sheet comes a permission request callback, then a chain of location, overlay and write-settings
 * screens that resumes in onActivityResult. The needs* flags, permissions and featuresToStart are
 * set in done() and read by every later step.
 */
package alrelio.android.consumer.diagnosis;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alrelio.android.consumer.ActivityComponent;
import alrelio.android.consumer.R;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.base.fragment.BaseFragment;
import alrelio.android.consumer.common.bottomSheet.BottomSheetActivity;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.config.DiagnosisPermissions;
import alrelio.android.consumer.common.location.LocationItem;
import alrelio.android.consumer.common.location.PermissionPresenter;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.tradeIn.models.TradeInRequest;
import alrelio.android.consumer.upgrade.deviceCondition.DeviceConditionActivity;
import alrelio.android.consumer.util.DiagnosisUtils;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.util.PermissionUtil;
import alrelio.android.consumer.util.TradeInUtil;

public class StartDiagnosisFragment extends BaseFragment implements PermissionPresenter.PermissionCallback, DiagnosisContracts.DiagnosisBaseView {


    /**
     * Starts out holding the hidden features added in loadDiagnosisFeatures, then grows and
     * shrinks with checkbox taps. For type 2 it becomes featuresToStart by reference, so sorting
     * reorders this list itself.
     */
    private final ArrayList<DiagnosisFeature> checkedFeatures = new ArrayList<>();
    /**
     * Reassigned in done() to the features or checkedFeatures list itself rather than to a copy;
     * if diagnosisType is neither 1 nor 2 and fromDiagnosisEntry is false, it stays this empty
     * list.
     */
    private ArrayList<DiagnosisFeature> featuresToStart = new ArrayList<>();
    @BindView(R.id.rvDiagnosisCategory)
    RecyclerView rvDiagnosisCategory;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.btnDone)
    Button btnDone;
    private DiagnosisFeatureAdapter adapter;
    private ArrayList<DiagnosisFeature> features;
    /**
     * Only the values 1 and 2 are tested; any other value falls through every branch in
     * setupHeader and done().
     */
    private int diagnosisType;
    private int sourceKey;
    /**
     * Built by collectPermissions and reused unchanged by the request and retry callbacks, so it
     * must be set before any permission sheet is shown.
     */
    private String[] permissions;
    private Set<String> permissionSet;
    private LocationRequest locationRequest;
    private PermissionPresenter permissionPresenter;
    /**
     * Set by collectPermissions from feature ids 26, 5 and 23, and reset in onViewCreated and at
     * the start of each collectPermissions call.
     */
    private boolean needsLocation, needsOverlay, needsWriteSettings;
    private String screenTag = "";
    /**
     * True when screenTag matches one of the four entry tags. Then the pre-checked codes come from
     * selectedDiagnosis, and done() starts every feature whatever diagnosisType is.
     */
    private boolean fromDiagnosisEntry;
    private ArrayList<String> selectedDiagnosis;
    /**
     * Stays -1 when the arguments carry no QrCodeID.
     */
    private int qrCodeId = -1;
    private HashMap<String, Object> upgradeData;
    private TradeInRequest tradeInRequest;
    private String jobsheetNumber;
    private String source;
    /**
     * Only the second newInstance stores this flag; every other path reads the default of true.
     */
    private boolean skippable = true;


    /**
     * Stores only the type, so readArguments leaves screenTag null, sourceKey 0, qrCodeId -1 and
     * skippable true.
     */
    public static StartDiagnosisFragment newInstance(int diagnosisType) {
        StartDiagnosisFragment fragment = new StartDiagnosisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("diagnosisType", diagnosisType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The skippable flag set here is handed on to DiagnosisUtils.getFeatures when the
     * list is built.
     */
    public static StartDiagnosisFragment newInstance(int diagnosisType, String screenTag, ArrayList<String> selectedDiagnosis, boolean skippable) {
        StartDiagnosisFragment fragment = new StartDiagnosisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("diagnosisType", diagnosisType);
        bundle.putString("screenTag", screenTag);
        bundle.putStringArrayList("selected_diagnosis_array", selectedDiagnosis);
        bundle.putBoolean("skippable", skippable);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores no skippable or sourceKey, so they read back as true and 0.
     */
    public static StartDiagnosisFragment newInstance(int diagnosisType, ArrayList<String> selectedDiagnosis, HashMap<String, Object> upgradeData, String diagnosisTag) {
        StartDiagnosisFragment fragment = new StartDiagnosisFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("UpgradeData", upgradeData);
        bundle.putStringArrayList("selected_diagnosis_array", selectedDiagnosis);
        bundle.putString("screenTag", diagnosisTag);
        bundle.putInt("diagnosisType", diagnosisType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also packs the trade-in request, job sheet number and source, which launchDiagnosis hands to
     * the trade-in intent when screenTag matches neither upgrade tag.
     */
    public static Fragment newInstance(int diagnosisType, ArrayList<String> selectedDiagnosis, int sourceKey, String screenTag, int qrCodeId, TradeInRequest tradeInRequest, String jobSheetNum, String source) {
        StartDiagnosisFragment startDiagnosisFragment = new StartDiagnosisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("diagnosisType", diagnosisType);
        bundle.putStringArrayList("selected_diagnosis_array", selectedDiagnosis);
        bundle.putInt("diagnosisSourceKey", sourceKey);
        bundle.putString("screenTag", screenTag);
        bundle.putInt("QrCodeID", qrCodeId);
        bundle.putParcelable("TradeInRequest", tradeInRequest);
        bundle.putString("jobsheetNumber", jobSheetNum);
        bundle.putString("Source", source);
        startDiagnosisFragment.setArguments(bundle);
        return startDiagnosisFragment;
    }

    @Override
    protected void inject(ActivityComponent comp) {
        comp.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewReady = true;
        needsWriteSettings = false;
        needsLocation = false;
        needsOverlay = false;
        loadDiagnosisFeatures();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onViewCreated, since setting up the list reads screenTag, diagnosisType
        // and selectedDiagnosis.
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments every field keeps its declared default.
        if (args == null) {
            return;
        }

        // upgradeData stays null unless the upgrade newInstance supplied it.
        if (args.getSerializable("UpgradeData") != null)
            upgradeData = (HashMap<String, Object>) args.getSerializable("UpgradeData");

        selectedDiagnosis = args.getStringArrayList("selected_diagnosis_array");
        diagnosisType = args.getInt("diagnosisType");
        // getInt returns 0 for a missing key, so diagnosisType and sourceKey read 0 when absent.
        sourceKey = args.getInt("diagnosisSourceKey");
        screenTag = args.getString("screenTag");
        qrCodeId = args.getInt("QrCodeID", -1);
        tradeInRequest = args.getParcelable("TradeInRequest");
        jobsheetNumber = args.getString("jobsheetNumber");
        source = args.getString("Source");
        skippable = args.getBoolean("skippable", true);

        // A case-insensitive match against three screen tags and the literal
        // "CaptureQRcodeActivity"; a null tag never matches.
        if (screenTag != null && (screenTag.equalsIgnoreCase(BottomSheetActivity.SCREEN_TAG) || screenTag.equalsIgnoreCase("CaptureQRcodeActivity") || screenTag.equalsIgnoreCase(StartDiagnosisActivity.SCREEN_TAG) || screenTag.equalsIgnoreCase(DeviceConditionActivity.SCREEN_TAG))) {
            fromDiagnosisEntry = true;
            // With a trade-in request, TradeInUtil recomputes the selection from the request and
            // the passed list, replacing the list read above.
            if (tradeInRequest != null) {
                selectedDiagnosis = TradeInUtil.getSelectedDiagnosis(tradeInRequest, selectedDiagnosis);
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_diagnosis, container, false);
    }

    @Override
    protected BaseCallback getPresenterView() {
        return this;
    }

    /**
     * The order matters: the adapter must exist before showFeatures, and featurePermissions must
     * be filled before done() reads it. Hidden features go into checkedFeatures at once, so they
     * are started even though they never appear as rows.
     */
    public void loadDiagnosisFeatures() {
        setupHeader();
        setupRecyclerView();
        // Pre-checked codes are passed only for the entry screens; otherwise getFeatures receives
        // null.
        List<String> checkedFeatureCodes = fromDiagnosisEntry ? copySelectedDiagnosis() : null;
        features = DiagnosisUtils.getFeatures(context, checkedFeatureCodes, false, skippable);
        checkedFeatures.addAll(DiagnosisUtils.getHiddenFeatures(features));
        showFeatures(DiagnosisUtils.getVisibleFeatures(features));
        initFeaturePermissions();
    }

    /**
     * Returns a new list holding the same codes, or null when there is no selection.
     */
    private List<String> copySelectedDiagnosis() {
        List<String> copied;

        if (selectedDiagnosis == null) {
            copied = null;
        } else {
            copied = new ArrayList<>(selectedDiagnosis.size());
            copied.addAll(selectedDiagnosis);
        }

        return copied;
    }

    /**
     * Hides the header in compact mode, then sets the toolbar title and icon and the header text
     * from the type and the tag. For type 1 the Done button keeps its layout visibility.
     */
    private void setupHeader() {
        if (AppConfig.compactUi) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
        }

        // This must be tested before the plain type 1 branch, because a device-condition screen of
        // type 1 would also match that branch.
        if (diagnosisType == 1 && screenTag != null && screenTag.equalsIgnoreCase(DeviceConditionActivity.SCREEN_TAG)) {
            setupToolbar(getString(R.string.device_diagnosis), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
            tvHeader.setText(getString(R.string.diagnosis_will_test));
        } else if (diagnosisType == 1) {
            setupToolbar(getString(R.string.full_diagnosis), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
            tvHeader.setText(getString(R.string.diagnosis_will_test));
        } else if (diagnosisType == 2 && screenTag != null && (screenTag.equalsIgnoreCase(BottomSheetActivity.SCREEN_TAG) || screenTag.equalsIgnoreCase("CaptureQRcodeActivity"))) {
            setupToolbar(getString(R.string.custom_diagnosis), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back_cross);
            tvHeader.setText(getString(R.string.diagnosis_will_test));
            btnDone.setVisibility(View.VISIBLE);
        } else if (diagnosisType == 2) {
            // For other type 2 screens, Done stays hidden until onFeatureToggled finds at least
            // one checked feature.
            setupToolbar(getString(R.string.custom_diagnosis), R.color.toolbar_text, R.color.toolbar, R.drawable.ic_back);
            tvHeader.setText(getString(R.string.choose_diagnosis));
            btnDone.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false for type 1 or for the bottom-sheet and QR tags. For example, type 2 with the
     * StartDiagnosisActivity tag returns true.
     */
    private boolean isSelectable() {
        boolean selectable = true;
        if (diagnosisType == 1 || (screenTag != null && (screenTag.equalsIgnoreCase(BottomSheetActivity.SCREEN_TAG) || screenTag.equalsIgnoreCase("CaptureQRcodeActivity")))) {
            selectable = false;
        }

        return selectable;
    }

    private void setupRecyclerView() {
        boolean needSelection = isSelectable();
        adapter = new DiagnosisFeatureAdapter(needSelection);
        // The listener is attached only when the list is selectable, so a read-only list never
        // changes checkedFeatures.
        if (needSelection) {
            adapter.setOnCheckListener((checkBox, position) -> onFeatureToggled(checkBox, position));
        }
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
        rvDiagnosisCategory.setHasFixedSize(false);
        rvDiagnosisCategory.setLayoutManager(layoutManager);
        rvDiagnosisCategory.setAdapter(adapter);
    }

    private void onFeatureToggled(CheckBox checkBox, int position) {
        // The adapter hands over the checkbox without changing it, so it is toggled here first;
        // the state after the toggle decides whether the feature is added or removed.
        checkBox.toggle();

        if (checkBox.isChecked()) {
            checkedFeatures.add(adapter.getItem(position));
        } else if (!checkBox.isChecked()) {
            // remove takes out the first entry equal to the item.
            checkedFeatures.remove(adapter.getItem(position));
        }
        // checkedFeatures also holds the hidden features, so when any exist the size never reaches
        // 0 and Done stays visible.
        if (checkedFeatures.size() == 0) {
            btnDone.setVisibility(View.GONE);
        } else {
            btnDone.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.btnDone)
    void done(View v) {
        analytics.trackClick(v, getScreenName(), attributes);


        // fromDiagnosisEntry takes precedence over the type. For example, type 2 opened from the
        // bottom-sheet tag starts all features, not only the checked ones.
        if (diagnosisType == 1 || fromDiagnosisEntry) {
            featuresToStart = features;
            permissions = collectPermissions();
        } else if (diagnosisType == 2) {
            featuresToStart = checkedFeatures;
            permissions = collectPermissions();
        }

        //Sorting the features
        sortFeatures();

        Logger.d("Array " + featuresToStart.size() + ", set " + new Gson().toJson(permissionSet) + ", Perarray " + new Gson().toJson(permissions));

        // Launches only when every runtime permission is granted and each special setting is
        // granted, not needed, or predates API 23. Location services must be on only when feature
        // 5 is included. For example, with feature 23 on API 23+ and no overlay grant, the sheet
        // is shown.
        if (PermissionUtil.hasPermissions(context, permissions) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        Settings.System.canWrite(context) ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context) && !needsWriteSettings)) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        Settings.canDrawOverlays(context) ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context) && !needsOverlay)) &&
                (!needsLocation ||
                        isLocationEnabled())) {
            launchDiagnosis();
        } else {
            showPermissionSheet();
        }

    }

    private String[] collectPermissions() {
        // The flags are cleared on each call so features from an earlier Done tap do not carry
        // over. The set removes duplicates: ids 5 and 11 together add fine location only once.
        permissionSet = new HashSet<>();
        needsWriteSettings = false;
        needsLocation = false;
        needsOverlay = false;

        for (DiagnosisFeature feature : featuresToStart) {
            if (featurePermissions.containsKey(feature.getId())) {
                String[] perArray = featurePermissions.get(feature.getId());
                permissionSet.addAll(Arrays.asList(perArray));
            }
            // Ids 26, 5 and 23 mark system settings that are checked separately from runtime
            // permissions; id 5 also has a runtime location entry.
            if (feature.getId() == 26) {
                needsWriteSettings = true;
            }
            if (feature.getId() == 5) {
                needsLocation = true;
            }
            if (feature.getId() == 23) {
                needsOverlay = true;
            }
        }
        // The array order follows HashSet iteration and is unspecified.
        return permissionSet.toArray(new String[permissionSet.size()]);
    }

    private void sortFeatures() {
        // Passing -1 and 1 puts hidden features first, then orders by ascending id within each
        // group. For example, hidden 26, visible 3 and visible 1 sort to 26, 1, 3.
        Comparator<DiagnosisFeature> comparator = (df1, df2) -> compareFeatures(-1, 1, df1, df2);
        Collections.sort(featuresToStart, comparator);
    }

    private static int compareFeatures(int d1, int d2, DiagnosisFeature df1, DiagnosisFeature df2) {
        if (df1.getDiagnosisConfigEvent().isHidden() == df2.getDiagnosisConfigEvent().isHidden()) {
            // Compares by subtracting ids, so the sign follows the id difference.
            return df1.getId() - df2.getId();
        } else {
            return df1.getDiagnosisConfigEvent().isHidden() ? d1 : d2;
        }
    }



    // Runtime permissions required by each diagnosis feature id
    private Map<Integer, String[]> featurePermissions;

    /**
     * Features without an entry here need no runtime permission. Ids 1, 27 and 28 share the
     * camera permission.
     */
    private void initFeaturePermissions() {
        featurePermissions = new HashMap<>();
        final String[] locationPermission = new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        final String[] microphonePermission = DiagnosisPermissions.MICROPHONE;
        final String[] cameraPermission = DiagnosisPermissions.CAMERA;
        final String[] simPermission = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};

        featurePermissions.put(5, locationPermission);
        featurePermissions.put(1, cameraPermission);
        featurePermissions.put(18, microphonePermission);
        featurePermissions.put(27, cameraPermission);
        featurePermissions.put(28, cameraPermission);
        // Id 11 needs both fine location and phone state.
        featurePermissions.put(11, simPermission);

    }

    /**
     * Does nothing when detached from an activity. Its button leads to onPermissionSheetConfirmed,
     * which asks for the permissions collected in done().
     */
    private void showPermissionSheet() {
        Logger.d("askUserPermissions");

        if (getActivity() == null) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_single_action, null, false);

        ((TextView) view.findViewById(R.id.tvBottomSheetTitle)).setText(getString(R.string.we_need_your_permissions));
        ((TextView) view.findViewById(R.id.tvBottomSheetDescription)).setText(R.string.ask_permission_description_2);

        Button btnGo = view.findViewById(R.id.btnDone);
        btnGo.setText(getString(R.string.lets_do_it));
        btnGo.setOnClickListener(this::onPermissionSheetConfirmed);

        // dialog is the inherited sheet dialog, shared with the retry and disclaimer sheets; each
        // call replaces its content.
        dialog.setContentView(view);
        dialog.show();
    }

    private void onPermissionSheetConfirmed(View view) {
        dialog.dismiss();

        // retryPermissionCheck runs as the callback once the request ends.
        PermissionUtil.requestPermissions(getActivity(), permissions, () -> retryPermissionCheck());
    }

    /**
     * Takes one step per call, in a fixed order: runtime permissions, location services, overlay,
     * write settings, then launch. Location and overlay resume in onActivityResult. Write settings
     * is started without a result, so after it the user must tap Done again. Any exception is only
     * logged, and nothing launches.
     */
    private void retryPermissionCheck() {
        try {
            if (!PermissionUtil.hasPermissions(context, permissions)) {
                showPermissionRetrySheet();
            } else if (needsLocation && !isLocationEnabled()) {
                // permissionPresenter was just created by the isLocationEnabled call in this
                // condition.
                permissionPresenter.enableLocation();
            } else if (needsOverlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                requestOverlayPermission();
            } else if (needsWriteSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                requestWriteSettings();
                Logger.d("GPS again before " + isLocationEnabled());
            } else {
                Logger.d("GPS while start activity " + isLocationEnabled());
                launchDiagnosis();
            }
        } catch (Exception e) {
            Logger.d("Exception ");
        }

    }

    /**
     * Unlike the first sheet, no title is set; only the description changes.
     */
    private void showPermissionRetrySheet() {
        Logger.d("askUserPermissionsAgain");

        if (getActivity() == null) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_single_action, null, false);

        ((TextView) view.findViewById(R.id.tvBottomSheetDescription)).setText(R.string.ask_permission_description_1);

        Button btnGo = view.findViewById(R.id.btnDone);
        btnGo.setText(getString(R.string.lets_do_it));
        btnGo.setOnClickListener(this::onPermissionRetryConfirmed);

        dialog.setContentView(view);
        dialog.show();
    }

    private void onPermissionRetryConfirmed(View view) {
        dialog.dismiss();
        // recheckPermissions follows the same order, and a further denial reopens this sheet, so
        // the loop repeats until the permissions are granted or the user leaves.
        PermissionUtil.requestPermissions(getActivity(), permissions, () -> recheckPermissions());
    }

    private void recheckPermissions() {
        try {
            if (!PermissionUtil.hasPermissions(context, permissions)) {
                showPermissionRetrySheet();
            } else if (needsLocation && !isLocationEnabled()) {
                permissionPresenter.enableLocation();
            } else if (needsOverlay && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                requestOverlayPermission();
            } else if (needsWriteSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
                requestWriteSettings();
            } else {
                launchDiagnosis();
            }
        } catch (Exception e) {
            Logger.d("Exception ");
        }

    }

    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity() != null) {
            // The package URI opens this app's own overlay page; onActivityResult picks up request
            // code 30 afterwards.
            Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getApplicationContext().getPackageName()));
            try {
                startActivityForResult(overlayIntent, 30);
            } catch (ActivityNotFoundException exception) {
                Logger.d("Activity Not Found");
            }
        }
    }

    private void requestWriteSettings() {
        Logger.d("Start Diagnosis", "setBrightness: ACTION_MANAGE_WRITE_SETTINGS");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Started with startActivity and FLAG_ACTIVITY_NEW_TASK, so no result comes back to
            // onActivityResult for this screen.
            Intent writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            writeSettingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
            writeSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(writeSettingsIntent);
            } catch (ActivityNotFoundException exception) {
                Logger.d("Activity Not Found Exception");
            }
        }
    }

    public void launchDiagnosis() {
        // A null tag becomes "" so the comparisons below can run.
        if (screenTag == null) {
            screenTag = "";
        }
        // The device-condition tag gets an upgrade intent marked "Upgrade", the
        // StartDiagnosisActivity tag gets one marked "Diagnostics", and every other tag gets the
        // trade-in intent.
        if (screenTag.equalsIgnoreCase(DeviceConditionActivity.SCREEN_TAG)) {
            startActivity(DiagnosisActivity.createUpgradeIntent(context, featuresToStart, true, sourceKey, diagnosisType, qrCodeId, jobsheetNumber, "Upgrade", upgradeData, screenTag));
        } else if (screenTag.equalsIgnoreCase(StartDiagnosisActivity.SCREEN_TAG)) {
            Intent intent = DiagnosisActivity.createUpgradeIntent(context, featuresToStart, true, sourceKey, diagnosisType, qrCodeId, jobsheetNumber, "Diagnostics", upgradeData, screenTag);
            // setFlags replaces any flags the factory set. FORWARD_RESULT passes
            // DiagnosisActivity's result back to whoever started the current activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finishActivity();
        } else {
            startActivity(DiagnosisActivity.createTradeInIntent(context, featuresToStart, true, sourceKey, diagnosisType, qrCodeId, tradeInRequest, jobsheetNumber, source));
        }
        setTransition(AppConfig.compactUi ? R.anim.stay : R.anim.enter_from_right, R.anim.stay);
        // The hosting activity also finishes when either config flag is set or a trade-in request
        // is present.
        if (getActivity() != null && (AppConfig.finishAfterLaunch || AppConfig.finishAfterDiagnosis || tradeInRequest != null)) {
            getActivity().finish();
        }
    }

    /**
     * Returns false with no activity. Each call also builds a new permissionPresenter, which the
     * retry paths then use. It returns true when either the GPS or the network provider is on.
     */
    private boolean isLocationEnabled() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        permissionPresenter = PermissionPresenter.Factory.create(NetworkUtils.getClient(), this);
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        boolean networkEnabled = false;
        if (lm != null) {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return gpsEnabled || networkEnabled;
        }
        return false;
    }

    @Override
    public LocationRequest getLocationRequest() {
        // Built once with a 10000 ms interval and fastest interval and high accuracy, then reused.
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(10000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        return locationRequest;
    }

    public void showFeatures(ArrayList<DiagnosisFeature> features) {
        adapter.setFeatures(features);
        // On the device-condition screen the disclaimer sheet opens each time the features are
        // shown.
        if (screenTag != null && screenTag.equalsIgnoreCase(DeviceConditionActivity.SCREEN_TAG)) {
            showDisclaimerSheet();
        }
    }


    private void showDisclaimerSheet() {
        if (getActivity() == null) {
            return;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_single_action, null, false);

        ((TextView) view.findViewById(R.id.tvBottomSheetTitle)).setText(getString(R.string.disclaimer));
        ((TextView) view.findViewById(R.id.tvBottomSheetDescription)).setText(getString(R.string.upgrade_disclaimer));

        Button btnOk = view.findViewById(R.id.btnDone);
        btnOk.setText(getString(R.string.ok_got_it));
        btnOk.setOnClickListener(this::dismissDisclaimer);

        dialog.setContentView(view);
        dialog.show();
    }

    private void dismissDisclaimer(View view) {
        dialog.dismiss();
    }

    /**
     * These view callbacks do nothing, and getUserData returns null.
     */
    @Override
    public void onLoadStarted() {

    }

    @Override
    public DataStore getUserData() {
        return null;
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onAddressResolved(double latitude, double longitude, List<? extends Address> addressLines, String errorMessage) {

    }

    @Override
    public void onAddressFound(Address address) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showMessageWithFlag(String message, boolean logout) {

    }

    @Override
    public void onItemsLoaded(List<LocationItem> items) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult fragment requestCode " + requestCode);
        // After the location settings return, overlay is asked before write settings, the same order the retry
        // checks use. After code 30, only write settings is left. With nothing left, the
        // diagnosis launches.
        if (requestCode == PermissionPresenter.REQUEST_ENABLE_LOCATION) {
            // resultCode is not checked, so backing out of a settings screen still moves on to the
            // next step or launches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context) && needsOverlay) {
                requestOverlayPermission();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context) && needsWriteSettings) {
                requestWriteSettings();
            } else {
                launchDiagnosis();
            }
        } else if (requestCode == 30) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context) && needsWriteSettings) {
                requestWriteSettings();
            } else {
                launchDiagnosis();
            }
        }
    }

    @Override
    public void onReset() {

    }

}
