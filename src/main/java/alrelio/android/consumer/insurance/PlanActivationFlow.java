/*
 * Takes a consumer through activating or buying a protection plan for a device. The constructor
 * reads a set of flags once from the plan groups, and from these the flow picks a path: a
 * purchase-date screen, an activation-code screen, gating screens (crack/mirror test, diagnosis,
 * IBAN), or straight server calls. Every request goes through ApiClient with this object as the
 * callback, and onSuccess, onFailure and onError dispatch on the request tag to handlers that
 * start the next step. Ids, IBAN, the chosen location and the sold plan awaiting payment are kept
 * in fields between steps. The flow only goes on after a gate if the host forwards results to
 * handleActivityResult and location choices to applyStateSelection.
 */
package alrelio.android.consumer.insurance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.Disposable;
import alrelio.android.consumer.R;
import alrelio.android.consumer.android.AlrelioApp;
import alrelio.android.consumer.base.activity.BaseActivity;
import alrelio.android.consumer.base.mvp.BaseCallback;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.common.config.AppConfig;
import alrelio.android.consumer.common.bottomSheet.model.RatingBottomSheet;
import alrelio.android.consumer.crackdetection.CrackScreenIntroActivity;
import alrelio.android.consumer.data.DataStore;
import alrelio.android.consumer.data.models.Config;
import alrelio.android.consumer.data.models.ConsumerProduct;
import alrelio.android.consumer.data.models.RequiredPaymentParams;
import alrelio.android.consumer.diagnosis.StartDiagnosisActivity;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.insurance.models.ActivationCode;
import alrelio.android.consumer.insurance.models.CreatePlan;
import alrelio.android.consumer.insurance.models.PlanDetail;
import alrelio.android.consumer.insurance.models.PlanGroup;
import alrelio.android.consumer.insurance.models.PlanPriceModel;
import alrelio.android.consumer.insurance.models.PurchaseEligibility;
import alrelio.android.consumer.insurance.models.SoldPlan;
import alrelio.android.consumer.insurance.models.State;
import alrelio.android.consumer.insurance.planActivation.DevicePurchaseDateActivity;
import alrelio.android.consumer.insurance.planActivation.IBanNumberActivity;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.insurance.planActivation.PlanActivationActivity;
import alrelio.android.consumer.insurance.planActivation.ScanActivationCodeActivity;
import alrelio.android.consumer.insurance.planPurchase.PurchaseDateTracker;
import alrelio.android.consumer.insurance.planPurchase.PurchaseSuccessfulActivity;
import alrelio.android.consumer.insurance.planPurchase.SelectLocationFragment;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.payment.models.ConsumerPayableAmount;
import alrelio.android.consumer.payment.models.PaymentParams;
import alrelio.android.consumer.util.DateFormatter;
import alrelio.android.consumer.util.DeviceInfo;
import alrelio.android.consumer.util.DialogUtils;
import alrelio.android.consumer.util.FeatureFlags;
import alrelio.android.consumer.util.FeatureListWrapper;
import alrelio.android.consumer.util.BottomSheetUtils;
import alrelio.android.consumer.util.NetworkUtils;
import alrelio.android.consumer.util.PaymentResultHandler;
import alrelio.android.consumer.util.ApiClient;
import alrelio.android.consumer.util.dialog.DialogActions;
import alrelio.android.consumer.webservice.ServiceCallback;
import alrelio.android.consumer.webservice.model.AlrelioResponse;

/**
 * Every request is sent with this object as its ServiceCallback, so all responses come back to
 * onSuccess, onFailure or onError under the tag the request used.
 */
public class PlanActivationFlow implements ServiceCallback {

    private final BaseActivity activity;
    private final ArrayList<PlanGroup> planGroups;
    private final AnalyticsTracker analytics;
    private ConsumerProduct consumerProduct;
    private final DataStore consumerRepository;

    /**
     * An empty string means the crack/mirror test or the diagnosis has not produced an id yet.
     * proceedActivation tests exactly this emptiness to decide whether to open those screens.
     */
    private String mirrorTestReferenceId = "", diagnosisUniqueId = "";
    /**
     * Both are null until selectLocationOrPay stores them. Once both are set, activateOrPay skips
     * server activation and resumes the location and payment step.
     */
    private RequiredPaymentParams requiredPaymentParams;
    private SoldPlan soldPlan;
    /**
     * The pair -1 and "" means no location has been chosen. selectLocationOrPay shows the picker
     * only while both still hold these values.
     */
    private int stateCode = -1;
    private String zipCode = "";
    /**
     * Sent as MirrorTestResult when the mirror-test branch of a request body applies. This class
     * has no setter for it, so it stays 1 here.
     */
    private int activationStatus = 1;
    private String iban = "";
    private String dateOfPurchase;
    private String voucherCode;
    private double productPurchaseCost;
    /**
     * Given by the caller, then overwritten with 0 or 1 by routeActivation. The value 11 makes
     * activateOrPay hand off to PlanActivationActivity and is the only case in which hasDop can be
     * true. The value 1 makes a successful verify open the purchase-success screen instead of the
     * activated screen.
     */
    private int flowType;
    /**
     * Receives tagged events with a data map, so the host can react:
     * "ask_device_additional_detail" when the product has no unique ID, "createSoldPlan" after a
     * new sold plan, and "checkEligibility" after an eligibility answer.
     */
    public InsuranceHandler workHandler;


    /**
     * These flags are computed once in the constructor and are not refreshed if the plan groups
     * change later.
     */
    boolean hasActivatedPlan, hasVoucherPlan;
    boolean hasDopPlan, requiresDeviceDetails;
    boolean isEligibilityRequired, requiresQuestions,
            isPurchasable, isStandalone;

    public PlanActivationFlow(DataStore consumerRepository,
                              ConsumerProduct consumerProduct,
                              BaseActivity activity,
                              AnalyticsTracker analytics,
                              ArrayList<PlanGroup> planGroups,
                              String dateOfPurchase,
                              double productPurchaseCost,
                              int flowType, InsuranceHandler workHandler) {
        this.consumerRepository = consumerRepository;
        this.consumerProduct = consumerProduct;
        this.activity = activity;
        this.analytics = analytics;
        this.planGroups = planGroups;
        // Each flag is read from the plan groups passed in. The list is stored as given rather
        // than copied, and later reads and helper calls use that same list.
        this.hasActivatedPlan = PaymentResultHandler.hasActivatedPlan(planGroups);
        this.hasVoucherPlan = PaymentResultHandler.hasVoucherPlan(planGroups);
        this.hasDopPlan = PaymentResultHandler.hasDopPlan(planGroups);
        this.requiresDeviceDetails = PaymentResultHandler.requiresDeviceDetails(planGroups);
        this.isEligibilityRequired = PaymentResultHandler.isEligibilityRequired(planGroups);
        this.requiresQuestions = PaymentResultHandler.requiresQuestions(planGroups);
        this.isPurchasable = PaymentResultHandler.isPurchasable(planGroups);
        this.isStandalone = PaymentResultHandler.isStandalone(planGroups);
        this.dateOfPurchase = dateOfPurchase;
        this.productPurchaseCost = productPurchaseCost;
        this.flowType = flowType;
        this.workHandler = workHandler;
    }

    public void setConsumerProduct(ConsumerProduct consumerProduct) {
        this.consumerProduct = consumerProduct;
    }

    public void setVoucherCode(String code) {
        this.voucherCode = code;
    }

    public void setProductPurchaseCost(double productPurchaseCost) {
        this.productPurchaseCost = productPurchaseCost;
    }

    public void setDateOfPurchase(String dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public void setMirrorTestReferenceId(String id) {
        this.mirrorTestReferenceId = id;
    }

    public void setDiagnosisUniqueId(String id) {
        this.diagnosisUniqueId = id;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    /**
     * After this, proceedActivation again treats the crack test and the diagnosis as not done and
     * reopens them if the plans require them.
     */
    public void clearDiagnosisIds() {
        this.mirrorTestReferenceId = "";
        this.diagnosisUniqueId = "";
    }

    /**
     * With shouldScanPlan false, this goes straight to routeActivation(0), the activation-code
     * screen. With true, the first plan's config decides: account creation goes to route 1, an
     * activation code goes to route 0, and an eligibility requirement picks one of three
     * eligibility branches. If none of these match, it falls through to route 1.
     */
    public void startActivation(boolean shouldScanPlan) {
        if (shouldScanPlan) {
            List<PlanDetail> planDetails = PaymentResultHandler.getPlanDetails(planGroups);
            // Needs at least one plan detail. An empty list makes get(0) throw before any routing
            // happens.
            PlanDetail planDetail = planDetails.get(0);
            if (planDetail.getPlanConfig() != null) {
                if (planDetail.getPlanConfig().isRequiresAccountCreation()) {
                    routeActivation(1);
                    return;
                } else if (planDetail.getPlanConfig().getRequiresActivationCode()) {
                    routeActivation(0);
                    return;
                } else if (isEligibilityRequired) {
                    // Example: no DOP plan, no voucher plan, purchasable, and the feature enabled.
                    // A sold plan is then created at once for the app's default device product,
                    // using the plan chosen by selectPlanDetail and consumerProduct's own purchase
                    // date.
                    if (!hasDopPlan && !hasVoucherPlan && isPurchasable &&
                            FeatureFlags.isEnabled()) {
                        createSoldPlan(AlrelioApp.getDefaultDeviceProduct(),
                                PaymentResultHandler.selectPlanDetail(planDetails),
                                consumerProduct.getDateOfPurchase());
                    } else if (!hasActivatedPlan && !isStandalone && !hasDopPlan && !hasVoucherPlan)
                        proceedActivation();
                    else
                        openPurchaseDateScreen("Buy a Plan");
                    // Every eligibility branch ends here, so the default routing below does not
                    // run as well.
                    return;
                }
            }
        }
        // Reached when the plans are not being scanned, when the first plan has no config, or when
        // none of the three config checks matched.
        if (shouldScanPlan)
            routeActivation(1);
        else
            routeActivation(0);
    }

    /**
     * Records the flow before the null check, so flowType changes even when consumerProduct is
     * missing and nothing else happens. In route 1, plans that are not already activated,
     * standalone, DOP or voucher are verified and activated directly with the product's stored
     * purchase date. Other plans open the purchase-date screen. Route 0 always opens the
     * activation-code scan.
     */
    private void routeActivation(int newFlow) {
        flowType = newFlow;
        if (consumerProduct == null) return;

        if (flowType == 1) {
            if (!hasActivatedPlan && !isStandalone && !hasDopPlan && !hasVoucherPlan)
                verifyAndActivatePlans(consumerRepository.getConsumerId(),
                        consumerProduct, consumerProduct.getDateOfPurchase(),
                        planGroups, 0);
            else
                openPurchaseDateScreen("Activate a Plan");
        } else
            openActivationCodeScreen("Buy a Plan");
    }

    /**
     * The gates run in a fixed order: device details via the mirror test, the mirror test itself,
     * diagnosis, eligibility, IBAN, and finally activation or payment. Each gate that finishes
     * calls back into this method, so the first unmet gate always wins. Example: diagnosis and
     * IBAN are required, the mirror id is set and the diagnosis id is empty. The first call opens
     * diagnosis, and after a passed result the second call reaches the IBAN screen.
     */
    public void proceedActivation() {
        // Only this first gate honours the skipped-mirror-test flag. The second gate opens the
        // crack screen whenever a mirror test is required and no reference id exists.
        if (requiresDeviceDetails && TextUtils.isEmpty(mirrorTestReferenceId)
                && !PaymentResultHandler.isMirrorTestSkipped(planGroups)) {
            openCrackScreenIntro();
        } else if (PaymentResultHandler.requiresMirrorTest(planGroups) &&
                TextUtils.isEmpty(mirrorTestReferenceId)) {
            openCrackScreenIntro();
        } else if (PaymentResultHandler.requiresDiagnosis(planGroups) &&
                TextUtils.isEmpty(diagnosisUniqueId)) {
            // Passes the diagnosis plan's configured test list to the diagnosis screen. This needs
            // getDiagnosisPlan to return a plan with a config.
            openDiagnosis(PaymentResultHandler.getDiagnosisPlan(planGroups).getPlanConfig().getDiagnosticsTest());
        } else if (isEligibilityRequired) {
            PlanDetail planDetail = PaymentResultHandler.getEligibilityPlan(planGroups);
            // If no eligibility plan is found, nothing happens: no screen opens and no request is
            // sent.
            if (planDetail != null) {
                if (planDetail.getPlanConfig().isSkipEligibilityCheck()) {
                    createSoldPlan(consumerProduct, PaymentResultHandler.getEligibilityPlan(planGroups), dateOfPurchase);
                } else {
                    // The flags (true, false) make a positive eligibility answer create the sold
                    // plan directly, and the price is omitted because it is 0.
                    checkEligibility(PaymentResultHandler.getEligibilityPlan(planGroups), dateOfPurchase,
                            true, false, 0);
                }
            }

        } else if (requiresQuestions && TextUtils.isEmpty(iban)) {
            // Passes every value collected so far, including the test and diagnosis ids and the
            // voucher code, so that the IBAN screen has them.
            openIbanScreen(dateOfPurchase, productPurchaseCost);
        } else {
            activateOrPay(dateOfPurchase, productPurchaseCost);
        }
    }

    /**
     * True only in flowType 11, when the product already has a DOP recorded and no plan group is a
     * DOP plan. For example, flowType 1 always gives false.
     */
    private boolean hasDop() {
        return flowType == 11 && (consumerProduct != null && consumerProduct.hasDopExists()
                && !hasDopPlan);
    }

    /**
     * False for a null product or an empty unique ID. createSoldPlan and verifyAndActivatePlans
     * then ask the host for device details instead of calling the server.
     */
    private boolean hasProductId(ConsumerProduct product) {
        return product != null && !TextUtils.isEmpty(product.getProductUniqueID());
    }

    private void openActivationCodeScreen(String screenSource) {
        activity.startActivity(ScanActivationCodeActivity.newIntent(activity,
                planGroups, flowType, screenSource));
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
    }

    private void openPurchaseDateScreen(String screenSource) {
        activity.startActivity(DevicePurchaseDateActivity.newIntent(activity,
                planGroups, flowType, screenSource));
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
    }

    /**
     * The request code here matches the 3456 case in handleActivityResult, which reads the result.
     */
    private void openCrackScreenIntro() {
        activity.startActivityForResult(
                CrackScreenIntroActivity.newIntent(activity, "Activate a Plan"),
                3456);
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
    }


    /**
     * The request code 245 matches the diagnosis case in handleActivityResult. Setting "skippable"
     * to false means the consumer cannot skip the selected tests.
     */
    private void openDiagnosis(ArrayList<String> data) {
        Intent intent = new Intent(activity, StartDiagnosisActivity.class);
        intent.putStringArrayListExtra("selected_diagnosis_array", data);
        intent.putExtra("skippable", false);
        activity.startActivityForResult(intent, 245);
    }

    private void openIbanScreen(String dateOfPurchase, double purchaseCost) {
        Intent intent = IBanNumberActivity.newIntent(activity, consumerProduct, planGroups,
                dateOfPurchase, purchaseCost, flowType, voucherCode,
                mirrorTestReferenceId, diagnosisUniqueId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
    }

    /**
     * flowType 11 hands everything to PlanActivationActivity and stops there. Otherwise, if the
     * payment step was already reached, it goes back to it. Failing that, it builds one activation
     * code and activates through the voucher or the plain endpoint, depending on the first plan's
     * config.
     */
    private void activateOrPay(String dateOfPurchase, double purchaseCost) {
        if (flowType == 11) {
            activity.startActivity(PlanActivationActivity
                    .newIntent(activity, consumerProduct, planGroups,
                            dateOfPurchase, purchaseCost, hasDop(),
                            flowType, voucherCode, mirrorTestReferenceId,
                            diagnosisUniqueId, iban));
            activity.overridePendingTransition(R.anim.enter_from_right, R.anim.stay);
            return;
        }
        // Both values must be present. With only the payment params stored, the flow goes through
        // activation again.
        if (requiredPaymentParams != null) {
            if (soldPlan != null) {
                selectLocationOrPay(requiredPaymentParams, soldPlan);
                return;
            }
        }
        ArrayList<ActivationCode> codes = new ArrayList<>();
        // The code the consumer gave (setVoucherCode) goes, else the activation code of the first
        // plan of the first group. The plan IDs of every group with the same plan type go with it.
        PlanDetail planDetail = planGroups.get(0).getPlanObject().get(0);
        codes.add(new ActivationCode(
                        TextUtils.isEmpty(voucherCode) ? planDetail.getPlanActivationCode() : voucherCode,
                        PaymentResultHandler.getPlanIdsForType(planDetail.getPlanType(), planGroups)
                )
        );
        // The arguments bind by position. Whether a mirror reference exists fills
        // isStandAlonePlan, so MirrorTestResult and the reference are sent whenever one exists.
        // isStandalone fills isVoucherUsed, so standalone plans send the date as
        // DateOfPurchaseOfVoucher. The voucher path also adds the voucher plan IDs to each code.
        if (planDetail.getPlanConfig().isRequiresVoucherValidation())
            verifyVoucherPlans(consumerRepository.getConsumerId(), consumerProduct.getConsumerProductID(),
                    dateOfPurchase, codes, purchaseCost,
                    new ArrayList<>(PaymentResultHandler.getVoucherPlanIds(planGroups)),
                    !TextUtils.isEmpty(mirrorTestReferenceId),
                    activationStatus, isStandalone,
                    mirrorTestReferenceId, diagnosisUniqueId, iban);
        else
            activatePlans(consumerRepository.getConsumerId(), consumerProduct.getConsumerProductID(),
                    dateOfPurchase, codes, purchaseCost,
                    !TextUtils.isEmpty(mirrorTestReferenceId),
                    activationStatus, isStandalone,
                    mirrorTestReferenceId, diagnosisUniqueId, iban);

    }

    /**
     * A status extra of 1 means the screen passed. A missing status reads as 2. A crack-test
     * result that does not pass is ignored, while a diagnosis result that does not pass shows a
     * blocking failure dialog.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3456:
                // The crack-test result must also be RESULT_OK. The diagnosis case below checks
                // only that data is non-null and that the status is 1.
                if (resultCode == Activity.RESULT_OK && data.hasExtra("status") &&
                        data.getIntExtra("status", 2) == 1) {
                    keepResultIds(data);
                    proceedActivation();
                }
                break;

            case 245:
                if (data != null && data.hasExtra("status") &&
                        data.getIntExtra("status", 2) == 1) {
                    keepResultIds(data);
                    proceedActivation();
                } else {
                    showDiagnosisFailedDialog();
                }
                break;
        }
    }

    /**
     * A successful result sets only the ids it carries: the mirror test returns no diagnosis id,
     * and a diagnosis run without the crack test an empty mirror reference, so each gate keeps the
     * other's id and proceedActivation does not send the consumer back to it.
     */
    private void keepResultIds(Intent data) {
        if (!TextUtils.isEmpty(data.getStringExtra("DiagnosisUniqueID")))
            diagnosisUniqueId = data.getStringExtra("DiagnosisUniqueID");
        if (!TextUtils.isEmpty(data.getStringExtra("MirrorTestReferenceID")))
            mirrorTestReferenceId = data.getStringExtra("MirrorTestReferenceID");
    }

    /**
     * The sheet cannot be cancelled, so the consumer's only way out is the button, which finishes
     * the host activity and ends the flow.
     */
    private void showDiagnosisFailedDialog() {
        RatingBottomSheet sheet = new RatingBottomSheet();
        sheet.setTitle(activity.getString(R.string.Header_diagnosis_failed));
        sheet.setDescription(activity.getString(R.string.functional_test_failed));
        sheet.setButtonText(activity.getString(R.string.diagnosis_okay));
        sheet.setIcon(R.drawable.warning);
        Dialog dialog = BottomSheetUtils.createBottomSheetDialog(activity,
                null, sheet, false,
                new DialogActions.DialogListener() {
                    @Override
                    public void onPrimaryButtonClick(Object data) {
                        activity.finish();
                    }

                    @Override
                    public void onSecondaryButtonClick(Object data) {
                    }
                });
        dialog.show();
        dialog.setCancelable(false);
    }

    /**
     * Needs a product with a unique ID. The request body comes from buildSoldPlanParams plus this
     * device's identifiers. The second map is echoed back to handleCreatePlanResponse with the
     * plan, the product, the purchase date and the product ID.
     */
    public void createSoldPlan(ConsumerProduct consumerProduct, PlanDetail planDetail, String dateOfPurchase) {
        if (!hasProductId(consumerProduct)) {
            workHandler.restWorkHandle("ask_device_additional_detail", null);
            return;
        }
        HashMap<String, Object> jsonData = PaymentResultHandler.buildSoldPlanParams(consumerProduct, planDetail,
                dateOfPurchase, consumerRepository, activity);
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("planDetail", planDetail);
        objectHashMap.put("ConsumerProduct", consumerProduct);
        // This check runs before showProgress, so a null body leaves no loader showing and sends
        // no request.
        if (jsonData == null)
            return;
        showProgress(activity.getString(R.string.processing), false);
        jsonData.put("updateDeviceDetails", true);
        objectHashMap.put("DateOfPurchase", dateOfPurchase);
        objectHashMap.put("ConsumerProductID", consumerProduct.getConsumerProductID());
        DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);
        jsonData.put("ProductUniqueID", deviceInfo.getProductUniqueId());
        jsonData.put("DownloadedDeviceUniqueKey", deviceInfo.getDeviceUniqueKey());
        jsonData.put("AlternateUniqueKey", deviceInfo.getAlternateUniqueKey());

        ApiClient.request("createSoldPlan", activity.getNetworkModule().getApiService().createSoldPlan(jsonData),
                activity.getNetworkModule().getSchedulers(), this, objectHashMap);
    }

    /**
     * objectHashMap is the request body. requestData comes back as extraData and carries the two
     * flags and the GroupID that handleEligibility needs. Example: (true, false) creates a sold
     * plan when eligible, and (false, true) fetches prices or continues the flow.
     */
    public void checkEligibility(PlanDetail planDetail, String dateOfPurchase,
                                 boolean orProceedInsurance, boolean orFetchPrice, double planPrice) {
        showProgress(activity.getString(R.string.processing), false);
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("PlanID", planDetail.getPlanID());
        objectHashMap.put("DateOfPurchase", dateOfPurchase);
        objectHashMap.put("getStatusMessage", true);
        DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);
        objectHashMap.put("ProductUniqueID", deviceInfo.getProductUniqueId());
        objectHashMap.put("DownloadedDeviceUniqueKey", deviceInfo.getDeviceUniqueKey());
        objectHashMap.put("AlternateUniqueKey", deviceInfo.getAlternateUniqueKey());
        objectHashMap.put("ConsumerID", consumerRepository.getConsumerId());
        // Product attributes are sent only when a product is known. Device identifiers and the
        // consumer ID are always sent.
        if (consumerProduct != null) {
            objectHashMap.put("StorageCapacity", consumerProduct.getStorageCapacity());
            objectHashMap.put("RAM", consumerProduct.getRAM());
            objectHashMap.put("Color", consumerProduct.getColour());
            objectHashMap.put("ProductID", consumerProduct.getProductID());
            objectHashMap.put("ProductSubCategoryID", consumerProduct.getProductSubCategoryID());
            objectHashMap.put("BrandID", consumerProduct.getBrandID());
        }
        // The price is sent only when it is positive. proceedActivation passes 0, so it is left
        // out on that path.
        if (planPrice > 0)
            objectHashMap.put("ProductPurchaseCost", planPrice);
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("isCreateSoldPlan", orProceedInsurance);
        requestData.put("isProceedNext", orFetchPrice);
        requestData.put("PlanID", planDetail.getPlanID());
        requestData.put("GroupID", planDetail.getGroup());
        ApiClient.request("checkEligibility", activity.getNetworkModule().getApiService().checkEligibility(objectHashMap),
                activity.getNetworkModule().getSchedulers(), this, requestData);

    }

    /**
     * Always builds five identifier entries. Each of the first four is filled only when its value
     * is positive and is otherwise added as an empty map. For example, a brand ID of 0 adds {}.
     * The last entry always carries the app name. No extra data is passed, so the response handler
     * works only from the price list.
     */
    private void fetchPlanPrice(double productPurchasePrice,
                                ConsumerProduct consumerProduct,
                                List<Integer> planArray) {

        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("ConsumerProductID", consumerProduct.getConsumerProductID());
        objectHashMap.put("PlanArray", planArray);

        ArrayList<HashMap> identifiers = new ArrayList<>();
        HashMap<String, Object> priceIdentifierMap = new HashMap<>();
        if (productPurchasePrice > 0) {
            priceIdentifierMap.put("Type", "ProductPurchaseCost");
            priceIdentifierMap.put("Value", productPurchasePrice);
        }
        identifiers.add(priceIdentifierMap);
        HashMap<String, Object> brandIdentifierMap = new HashMap<>();
        if (consumerProduct.getBrandID() > 0) {
            brandIdentifierMap.put("Type", "BrandID");
            brandIdentifierMap.put("Value", consumerProduct.getBrandID());
        }
        identifiers.add(brandIdentifierMap);
        HashMap<String, Object> productCategoryMap = new HashMap<>();
        if (consumerProduct.getProductSubCategoryID() > 0) {
            productCategoryMap.put("Type", "ProductSubCategoryID");
            productCategoryMap.put("Value", consumerProduct.getProductSubCategoryID());
        }
        identifiers.add(productCategoryMap);

        HashMap<String, Object> productIdentifierMap = new HashMap<>();
        if (consumerProduct.getProductID() > 0) {
            productIdentifierMap.put("Type", "ProductID");
            productIdentifierMap.put("Value", consumerProduct.getProductID());
        }
        identifiers.add(productIdentifierMap);

        HashMap<String, Object> appUniqueName = new HashMap<>();
        appUniqueName.put("Type", "app");
        appUniqueName.put("Value", activity.getString(R.string.rest_client_app_name));
        identifiers.add(appUniqueName);

        objectHashMap.put("IdentifierArray", identifiers);
        ApiClient.request("getPlanPrice", activity.getNetworkModule().getApiService().getPlanPrice(objectHashMap),
                activity.getNetworkModule().getSchedulers(), this, (HashMap<String, Object>) null);
    }

    /**
     * Needs a product unique ID. The cost sent is the productPurchaseCost field, included only
     * when positive. The activation codes come from all plan groups, and the request goes out only
     * when a purchase date is present.
     */
    public void    verifyAndActivatePlans(int consumerId,
                                          ConsumerProduct consumerProduct,
                                          String activationDate,
                                          ArrayList<PlanGroup> planGroups, double productPurchaseCost) {

        if (!hasProductId(consumerProduct)) {
            workHandler.restWorkHandle("ask_device_additional_detail", null);
            return;
        }
        HashMap<String, Object> planDetailMap = new HashMap<>();
        planDetailMap.put("planDetail", PaymentResultHandler.getSelectedPlan(planGroups));
        showProgress(activity.getString(R.string.processing), false);
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("ConsumerID", consumerId);
        objectHashMap.put("ConsumerProductID", consumerProduct.getConsumerProductID());
        objectHashMap.put("Status", 1);
        if (this.productPurchaseCost > 0)
            objectHashMap.put("ProductPurchaseCost", this.productPurchaseCost);
        // With no purchase date, the consumer is asked to set one and no request is sent.
        if (!TextUtils.isEmpty(activationDate)) {
            objectHashMap.put("DateOfPurchase", activationDate);
            objectHashMap.put("ActivationCodes", PaymentResultHandler.getActivationCodes(planGroups));
            ApiClient.request("verifyAndActivatePlans",
                    activity.getNetworkModule().getApiService().verifyAndActivatePlans(objectHashMap),
                    activity.getNetworkModule().getSchedulers(), this, planDetailMap);
        } else
            showMessage(activity.getString(R.string.set_device_purchase_date), true);
    }

    /**
     * Attaches the given plan IDs to every voucher code before sending. The date key depends on
     * isVoucherUsed, a cost of zero is left out, the mirror fields are sent only when
     * isStandAlonePlan is true, and the diagnosis id and IBAN are sent only when non-empty.
     */
    private void verifyVoucherPlans(int consumerId,
                                    int consumerProductId,
                                    String activationDate,
                                    ArrayList<ActivationCode> activationCodes,
                                    double productPurchaseCost, ArrayList<Integer> planArray,
                                    boolean isStandAlonePlan, int activationStatus,
                                    boolean isVoucherUsed, String mirrorTestReferenceId,
                                    String diagnosisUniqueID, String iban) {
        if (activationCodes != null) {
            for (ActivationCode activationCode : activationCodes)
                activationCode.setPlanArray(planArray);
        }

        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("ConsumerID", consumerId);
        objectHashMap.put("ConsumerProductID", consumerProductId);
        objectHashMap.put("Status", 1);
        // Example: with isVoucherUsed true the body carries DateOfPurchaseOfVoucher, and otherwise
        // DateOfPurchase. Both hold the same activationDate.
        objectHashMap.put(isVoucherUsed ? "DateOfPurchaseOfVoucher" : "DateOfPurchase", activationDate);
        objectHashMap.put("VoucherCodes", activationCodes);
        if (productPurchaseCost != 0)
            objectHashMap.put("ProductPurchaseCost", productPurchaseCost);

        if (isStandAlonePlan) {
            objectHashMap.put("MirrorTestResult", activationStatus);
            objectHashMap.put("MirrorTestReferenceID", mirrorTestReferenceId);
        }
        if (!TextUtils.isEmpty(diagnosisUniqueID)) {
            objectHashMap.put("DiagnosisUUID", diagnosisUniqueID);
        }
        if (!TextUtils.isEmpty(iban))
            objectHashMap.put("IBAN", iban);

        showProgress(activity.getString(R.string.processing), false);
        ApiClient.request("verifyAndActivateVoucherPlans",
                activity.getNetworkModule().getApiService().verifyAndActivateVoucherPlans(objectHashMap),
                activity.getNetworkModule().getSchedulers(), this);
    }

    /**
     * Builds the same body as verifyVoucherPlans, except that the codes go under ActivationCodes
     * without any plan array. The response uses the "verifyAndActivatePlans" tag, so it is handled
     * by handleVerifyResponse.
     */
    private void activatePlans(int consumerId, int consumerProductId,
                               String activationDate, ArrayList<ActivationCode> activationCodes,
                               double productPurchaseCost,
                               boolean isStandAlonePlan, int activationStatus,
                               boolean isVoucherUsed, String mirrorTestReferenceId, String diagnosisUniqueID, String iban) {

        Logger.d((Object) "activatePlans called");
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("ConsumerID", consumerId);
        objectHashMap.put("ConsumerProductID", consumerProductId);
        objectHashMap.put("Status", 1);
        objectHashMap.put(isVoucherUsed ? "DateOfPurchaseOfVoucher" : "DateOfPurchase", activationDate);
        objectHashMap.put("ActivationCodes", activationCodes);
        if (productPurchaseCost != 0)
            objectHashMap.put("ProductPurchaseCost", productPurchaseCost);

        if (isStandAlonePlan) {
            objectHashMap.put("MirrorTestResult", activationStatus);
            objectHashMap.put("MirrorTestReferenceID", mirrorTestReferenceId);
        }
        if (!TextUtils.isEmpty(diagnosisUniqueID)) {
            objectHashMap.put("DiagnosisUUID", diagnosisUniqueID);
        }
        if (!TextUtils.isEmpty(iban))
            objectHashMap.put("IBAN", iban);
        showProgress(activity.getString(R.string.processing), false);
        ApiClient.request("verifyAndActivatePlans",
                activity.getNetworkModule().getApiService().verifyAndActivatePlans(objectHashMap),
                activity.getNetworkModule().getSchedulers(), this);
    }


    /**
     * Needs at least one eligible plan, because the country comes from the first one. The sold
     * plan travels as extra data, so the response can be paired with it in selectLocationOrPay.
     */
    private void fetchRequiredPaymentParams(SoldPlan soldPlan) {
        HashMap<String, Object> requestMap = new HashMap<>();
        PlanDetail plan =
                soldPlan.getEligiblePlans().get(0);
        int countryId = plan.getCountryID();
        requestMap.put("CountryID", countryId);
        HashMap<String, Object> data = new HashMap<>();
        data.put("SoldPlan", soldPlan);
        showProgress(activity.getString(R.string.processing), false);
        ApiClient.request("getRequiredPaymentParams",
                activity.getNetworkModule().getApiService().getRequiredPaymentParams(requestMap),
                activity.getNetworkModule().getSchedulers(), this, data);
    }

    /**
     * Does nothing without eligible plans. A state is sent only when positive, so -1, meaning no
     * state, is left out. PayableAmount is sent only when the first plan's price difference is
     * above 0. The country comes from the first plan.
     */
    public void fetchPayableAmount(int consumerId, SoldPlan soldPlan, String zipCode, int state) {
        if (soldPlan != null && (soldPlan.getEligiblePlans() != null &&
                !soldPlan.getEligiblePlans().isEmpty())) {
            HashMap<String, Object> objectHashMap = new HashMap<>();
            objectHashMap.put("ConsumerID", consumerId);
            objectHashMap.put("PlanArray", soldPlan.getEligiblePlans());
            objectHashMap.put("action", "update");
            objectHashMap.put("Zipcode", zipCode);
            objectHashMap.put("CountryID", soldPlan.getEligiblePlans().get(0).getCountryID());
            if (state > 0)
                objectHashMap.put("StateCode", state);
            if (soldPlan.getEligiblePlans().get(0).getPriceDifference() > 0)
                objectHashMap.put("PayableAmount", soldPlan.getEligiblePlans().get(0).getPriceDifference());
            showProgress(activity.getString(R.string.processing), false);
            ApiClient.request("getPayableAmountForPlan",
                    activity.getNetworkModule().getApiService().getPayableAmountForPlan(objectHashMap),
                    activity.getNetworkModule().getSchedulers(), this);
        }
    }

    /**
     * The loader is hidden before dispatching, so each handler starts with no loader showing.
     * Unknown tags are ignored.
     */
    @Override
    public void onSuccess(String message, AlrelioResponse data, HashMap<String, Object> extraData) {
        hideProgress();
        switch (message) {
            case "createSoldPlan":
                handleCreatePlanResponse(data, extraData);
                break;
            case "verifyAndActivatePlans":
                // Both verify responses are always applied to the first plan of the first group,
                // whatever plans the request covered.
                handleVerifyResponse(data, planGroups.get(0).getPlanObject().get(0));
                break;

            case "verifyAndActivateVoucherPlans":
                handleVoucherVerifyResponse(data, planGroups.get(0).getPlanObject().get(0));
                break;

            case "getPayableAmountForPlan":
                startPayment((ConsumerPayableAmount) data.getData());
                break;

            case "getRequiredPaymentParams":
                selectLocationOrPay((RequiredPaymentParams) data.getData(),
                        (SoldPlan) extraData.get("SoldPlan"));
                break;

            case "checkEligibility":
                handleEligibilityResponse(data, extraData);
                break;

            case "getPlanPrice":
                // A null data list becomes an empty list, so proceedActivation still runs and the
                // flow is not stalled.
                handlePlanPrices(data.getData() != null ? (ArrayList<PlanPriceModel>) data.getData()
                        : new ArrayList<>());
                break;
        }
    }

    /**
     * Acts only when the server reports a new plan. It then records that a plan was created, adds
     * the sold plan to the echoed map for the host, sends the analytics event, and may track the
     * purchase date. Any other response does nothing further.
     */
    private void handleCreatePlanResponse(AlrelioResponse<CreatePlan> data, HashMap<String, Object> extraData) {
        hideProgress();
        if (data.getData() != null && data.getData().isNewPlan()) {

            consumerRepository.putBoolean("createdPlanActivation", true);
            extraData.put("SoldPlan", data.getData().getSoldPlan());
            workHandler.restWorkHandle("createSoldPlan", extraData);
            NetworkUtils.trackPlanCreated((ConsumerProduct) extraData.get("ConsumerProduct"),
                    (PlanDetail) extraData.get("planDetail"), analytics);
            // The purchase date is tracked only when the echoed map holds the product ID and
            // NetworkUtils approves that product.
            if (extraData.containsKey("ConsumerProductID") &&
                    NetworkUtils.shouldTrackPurchaseDate((int) extraData.get("ConsumerProductID")))
                PurchaseDateTracker.track(FeatureListWrapper.of(extraData.get("DateOfPurchase"),
                        "").get().toString());
        }
    }

    /**
     * Puts the eligibility result into the echoed map under "purchase_eligibility", so the
     * workHandler event gets it. The two flags are then read back from the map that
     * checkEligibility built.
     */
    private void handleEligibilityResponse(AlrelioResponse<PurchaseEligibility> data,
                                           HashMap extraData) {
        if (extraData != null) {
            extraData.put("purchase_eligibility", data.getData());
            handleEligibility(data.getData(),
                    (Boolean) FeatureListWrapper.of((boolean) extraData.get("isCreateSoldPlan"),
                            false).get(),
                    (Boolean) FeatureListWrapper.of((boolean) extraData.get("isProceedNext"),
                            false).get(),
                    extraData);
        }
    }

    /**
     * A null result does nothing, not even the host event. If purchase is allowed, it tracks the
     * check, stores the returned diagnostics tests on the group, and then creates a sold plan or
     * fetches prices as the flags ask. If not allowed, it only tracks the check. In both cases the
     * host then gets "checkEligibility".
     */
    private void handleEligibility(PurchaseEligibility purchaseEligibility,
                                   boolean orProceedInsurance, boolean isOrFetchPrice,
                                   HashMap extraData) {
        if (purchaseEligibility != null) {
            if (purchaseEligibility.isPurchasedAllowed()) {
                trackEligibilityCheck(null, consumerProduct, planGroups, true);
                PaymentResultHandler.setDiagnosticsTest(planGroups, purchaseEligibility.getDiagnosticsTest(),
                        (Integer) FeatureListWrapper.of((int) extraData.get("GroupID"), 0).get());
                if (orProceedInsurance)
                    createSoldPlan(consumerProduct, PaymentResultHandler.getEligibilityPlan(planGroups), dateOfPurchase);
                else if (isOrFetchPrice) {
                    // When DOP plans exist, prices are fetched first and handlePlanPrices then
                    // calls proceedActivation. Otherwise proceedActivation runs at once.
                    if (hasDopPlan)
                        fetchPlanPrice(productPurchaseCost, consumerProduct,
                                PaymentResultHandler.getPricePlanIds(planGroups));
                    else
                        proceedActivation();
                }
            } else
                trackEligibilityCheck(null, consumerProduct, planGroups, false);
            workHandler.restWorkHandle("checkEligibility", extraData);
        }
    }

    /**
     * A null or empty list leaves the plan prices unchanged. proceedActivation always follows, and
     * onFailure and onError also pass an empty list here, so a failed price fetch does not stop
     * the flow.
     */
    private void handlePlanPrices(ArrayList<PlanPriceModel> planPrices) {
        if (planPrices != null && planPrices.size() > 0) {
            PaymentResultHandler.applyPlanPrices(planGroups, planPrices);
        }
        proceedActivation();
    }

    /**
     * A null sold plan returns before anything is stored. Otherwise both values are kept for later
     * resumption, and then either the location picker opens or the payable amount is requested
     * with the stored location.
     */
    private void selectLocationOrPay(RequiredPaymentParams requiredPaymentParams, SoldPlan soldPlan) {
        if (soldPlan == null)
            return;
        this.requiredPaymentParams = requiredPaymentParams;
        this.soldPlan = soldPlan;
        // The picker appears only when neither a state nor a zip is set. Example: stateCode 5 with
        // an empty zip skips the picker and sends StateCode 5.
        if (stateCode == -1 && zipCode.isEmpty()) {
            SelectLocationFragment selectLocationFragment = new SelectLocationFragment();
            selectLocationFragment.setRequiredPaymentParams(requiredPaymentParams);
            selectLocationFragment.setCountryId(soldPlan.getEligiblePlans().get(0).getCountryID());
            selectLocationFragment.show(activity.getSupportFragmentManager(),
                    "select location");
        } else {
            fetchPayableAmount(consumerRepository.getConsumerId(),
                    soldPlan, zipCode, stateCode);
        }
    }

    /**
     * A null state gives -1. The zip must not be null, because selectLocationOrPay calls isEmpty
     * on it. If both come back empty, the picker simply opens again.
     */
    public void applyStateSelection(State state, String zipCode) {
        this.stateCode = state != null ? state.getStateID() : -1;
        this.zipCode = zipCode;
        selectLocationOrPay(requiredPaymentParams, soldPlan);
    }

    /**
     * Verify failures go through the same handlers as successes, and those handlers branch on
     * isSuccess. The payable-amount and payment-params failures share the single error message.
     */
    @Override
    public void onFailure(String message, AlrelioResponse data, HashMap<String, Object> extraData) {
        hideProgress();
        switch (message) {
            case "verifyAndActivatePlans":
                handleVerifyResponse(data, planGroups.get(0).getPlanObject().get(0));
                break;

            case "verifyAndActivateVoucherPlans":
                handleVoucherVerifyResponse(data, planGroups.get(0).getPlanObject().get(0));
                break;
            // There is no break here, so this tag falls into the next case and shows the server
            // message.
            case "getPayableAmountForPlan":

            case "getRequiredPaymentParams":
                showError(data.getMsg());
                break;

            case "checkEligibility":
                // A null response or an empty message shows the generic error. Otherwise the
                // server's message is shown.
                showError(data == null ? activity.getString(R.string.something_went_wrong) : !TextUtils.isEmpty(data.getMsg()) ? data.getMsg() :
                        activity.getString(R.string.something_went_wrong));
                break;

            case "getPlanPrice":
                handlePlanPrices(new ArrayList<>());
                break;
        }
    }


    /**
     * Every transport error shows the generic message. The price fetch also continues with an
     * empty list, so the activation flow goes on.
     */
    @Override
    public void onError(String tag, Throwable throwable, HashMap<String, Object> data) {
        showError(activity.getString(R.string.something_went_wrong));
        switch (tag) {
            case "getPlanPrice":
                handlePlanPrices(new ArrayList<>());
                break;
        }
    }

    /**
     * The expiry is passed on only while the activity is still alive and implements BaseCallback.
     * Otherwise it is dropped.
     */
    @Override
    public void onSessionExpired() {
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof BaseCallback)
                ((BaseCallback) activity).handleSessionExpired();
        }
    }

    private void showProgress(String message, boolean cancelable) {
        if (activity != null)
            activity.showLoader(message, cancelable);
    }

    private void hideProgress() {
        if (activity != null) {
            activity.hideProgress();
        }
    }

    /**
     * Hides the loader first so the message is not left behind a spinner. An empty message becomes
     * the generic error text.
     */
    private void showError(String msg) {
        hideProgress();
        if (activity != null)
            activity.showMessage(TextUtils.isEmpty(msg) ? activity.getString(R.string.something_went_wrong) : msg, 0, true);
    }

    public void showMessage(String msg, boolean isError) {
        activity.showMessage(msg, 0, isError);
    }

    public void showErrorDialog(String msg) {
        DialogUtils.showDialog(activity, "", "",
                TextUtils.isEmpty(msg) ? activity.getString(R.string.something_went_wrong) : msg,
                activity.getString(R.string.okay), "", true, null, null, null, true);
    }


    /**
     * Sends one event for each plan in the first group, each with the same product fields and the
     * eligibility answer. consumerProduct must be non-null. Callers in this class pass null
     * extraData.
     */
    public void trackEligibilityCheck(HashMap<String, String> extraData, ConsumerProduct consumerProduct,
                                      ArrayList<PlanGroup> planGroup, boolean isEligible) {
        HashMap<String, Object> data = new HashMap<>();
        for (PlanDetail planDetail : planGroup.get(0).getPlanObject()) {
            data.put("Plan Name", planDetail.getPlanDisplayName());
            data.put("Plan Type", planDetail.getPlanType());
            data.put("Plan Price", planDetail.getPlanPrice());
            data.put("Plan Validity", planDetail.getPlanValidity());
            data.put("Brand", consumerProduct.getBrandName());
            data.put("IMEI", consumerProduct.getProductUniqueID());
            data.put("Category", consumerProduct.getProductSubcategoryName());
            data.put("Product", consumerProduct.getConsumerProductName());
            data.put("Eligibility", isEligible ? "Yes" : "No");
            data.put("Date of Purchase", consumerProduct.getDateOfPurchase());
            data.put("Product cost", consumerProduct.getProductPurchaseCost());
            analytics.track(data, "Plan Sales - Eligibility Check", extraData);
        }
    }

    /**
     * Skips the event when either the plan or the product is missing.
     */
    private void trackPlanActivated(ConsumerProduct consumerProduct,
                                    PlanDetail planDetail,
                                    String dateOfPurchase, int soldPlanId) {
        if (planDetail == null || consumerProduct == null)
            return;
        HashMap<String, Object> data = buildAnalyticsParams(consumerProduct, planDetail, dateOfPurchase);
        data.put("Sold Plan ID", soldPlanId);
        analytics.track(data, "Plan Sales - Plan Activated", null);
    }

    private void trackPlanActivationFailed(ConsumerProduct consumerProduct,
                                           PlanDetail planDetail,
                                           String dateOfPurchase, String reason) {
        if (planDetail == null || consumerProduct == null)
            return;
        HashMap<String, Object> data = buildAnalyticsParams(consumerProduct, planDetail, dateOfPurchase);
        data.put("Reason", reason);
        analytics.track(data, "Plan Sales - Plan Activated Failed");
    }

    /**
     * Builds the fields shared by the activated and activation-failed events. The caller adds the
     * sold plan ID or the failure reason.
     */
    private HashMap<String, Object> buildAnalyticsParams(ConsumerProduct consumerProduct,
                                                         PlanDetail planDetail,
                                                         String dateOfPurchase) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Plan Name", planDetail.getPlanDisplayName());
        data.put("Category", consumerProduct.getProductSubcategoryName());
        data.put("Brand", consumerProduct.getBrandName());
        data.put("Product", consumerProduct.getConsumerProductName());
        data.put("Cost", planDetail.getPlanPrice());
        data.put("Date of Purchase", dateOfPurchase);
        return data;
    }

    /**
     * Tracks the purchase date for products that are not standalone, stores a shown flag when any
     * plan detail exists, and opens the success screen with the first plan and its country. An
     * empty detail list makes get(0) throw.
     */
    public void openPurchaseSuccess() {
        if (NetworkUtils.shouldTrackPurchaseDate(
                consumerProduct.getConsumerProductID()) && !isStandalone)
            PurchaseDateTracker.track(dateOfPurchase);

        List<PlanDetail> planDetail = PaymentResultHandler.getPlanDetails(planGroups);

        if (planGroups != null && !planDetail.isEmpty())
            consumerRepository.putBoolean("kotakActivationShown", true);

        activity.startActivity(PurchaseSuccessfulActivity.newIntent
                (activity, null,
                        planDetail.get(0), null,
                        null, planDetail.get(0).getCountryID()));
        activity.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
    }

    /**
     * Left empty on purpose: subscriptions are not tracked by this flow.
     */
    @Override
    public void deleteSubscriberOnComplete(String requestType, Disposable subscription) {

    }

    /**
     * On an outer success, each inner success marks the plan and opens the activated screen, and
     * each inner failure is tracked and shown. On an outer failure, the first non-null inner
     * response shows its error and returns. If there is no inner response, the outer message
     * appears in a bottom sheet that leads home.
     */
    private void handleVoucherVerifyResponse(AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>> response,
                                             PlanDetail planDetail) {

        if (response.isSuccess()) {
            // A success with no inner results does nothing. The loader was already hidden in
            // onSuccess.
            if (response.getData() == null || response.getData().isEmpty())
                return;
            for (AlrelioResponse<SoldPlan> resp : response.getData()) {
                Logger.i("response : " + resp.isSuccess(), new Object[0]);
                if (resp.isSuccess()) {
                    SoldPlan soldPlan = resp.getData();
                    trackPlanActivated(consumerProduct, planDetail,
                            dateOfPurchase, soldPlan != null ? soldPlan.getSoldPlanID() : 0);

                    // Every inner response updates the same planDetail, so after several successes
                    // the last one's ID and change status remain. A null sold plan writes 0 for
                    // both.
                    planDetail.setValidationStatus(2);
                    planDetail.setSoldPlanID(soldPlan != null ? soldPlan.getSoldPlanID() : 0);
                    planDetail.setChangeStatus(soldPlan != null ? soldPlan.getChangeStatus() : 0);

                    if (NetworkUtils.shouldTrackPurchaseDate(consumerProduct.getConsumerProductID()) && !isStandalone)
                        PurchaseDateTracker.track(dateOfPurchase);

                    // openPlanActivated finishes the host activity, so the screen opens once for
                    // each inner success on its way out.
                    openPlanActivated(new ArrayList<>(Collections.singletonList(soldPlan)));
                } else {
                    trackPlanActivationFailed(consumerProduct, planDetail, dateOfPurchase, resp.getMsg());
                    NetworkUtils.showResponseError(resp, activity);
                }
            }
        } else {
            if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                for (AlrelioResponse resp : response.getData()) {
                    if (resp != null) {
                        NetworkUtils.showResponseError(resp, activity);
                        trackPlanActivationFailed(consumerProduct, planDetail, dateOfPurchase, resp.getMsg());
                        return;
                    }
                }
            }
            showBottomSheetMessage(response.getMsg());
            trackPlanActivationFailed(consumerProduct, planDetail, dateOfPurchase, response.getMsg());
        }
    }

    /**
     * A success either opens the purchase-success screen in flowType 1 or the activated screen. A
     * failure looks through the inner failures for a sold plan that needs payment or the call
     * centre, and returns on the first match. Only when none match is the outer message shown and
     * the failure tracked.
     */
    private void handleVerifyResponse(AlrelioResponse<ArrayList<AlrelioResponse<SoldPlan>>> response, PlanDetail planDetail) {
        if (response.isSuccess()) {
            if (response.getData() == null || response.getData().isEmpty())
                return;

            for (AlrelioResponse<SoldPlan> resp : response.getData()) {
                Logger.i("response : " + resp.isSuccess(), new Object[0]);
                if (resp.isSuccess()) {
                    SoldPlan soldPlan = resp.getData();
                    trackPlanActivated(consumerProduct, planDetail,
                            dateOfPurchase, soldPlan != null ? soldPlan.getSoldPlanID() : 0);
                    planDetail.setValidationStatus(2);
                    planDetail.setSoldPlanID(soldPlan != null ? soldPlan.getSoldPlanID() : 0);
                    planDetail.setChangeStatus(soldPlan != null ? soldPlan.getChangeStatus() : 0);

                    if (NetworkUtils.shouldTrackPurchaseDate(consumerProduct.getConsumerProductID()) && !isStandalone)
                        PurchaseDateTracker.track(dateOfPurchase);
                    if (flowType == 1)
                        openPurchaseSuccess();
                    else
                        openPlanActivated(new ArrayList<>(Collections.singletonList(soldPlan)));
                } else {
                    trackPlanActivationFailed(consumerProduct, planDetail, dateOfPurchase, resp.getMsg());
                    showBottomSheetMessage(resp.getMsg());
                }
            }
        } else {
            if (response.getData() != null && !response.getData().isEmpty()) {
                for (AlrelioResponse<SoldPlan> resp : response.getData()) {
                    if (resp.isSuccess())
                        continue;
                    else {
                        SoldPlan soldPlan = resp.getData();
                        if (soldPlan != null) {
                            if (soldPlan.getChangeStatus() == 2) {
                                // Replaces the eligible plans with the single entry that
                                // getPlanDetail(2) returns. The payment steps read entry 0, so
                                // they use this plan.
                                soldPlan.setEligiblePlans(
                                        new ArrayList<>(Collections.singletonList(soldPlan.getPlanDetail(2)))
                                );
                                fetchRequiredPaymentParams(soldPlan);
                                return;
                            } else if (soldPlan.getEligiblePlans() != null) {
                                for (PlanDetail planDetail1 : soldPlan.getEligiblePlans()) {
                                    // Each plan examined gets the sold plan's ID as its reference
                                    // before its status is checked. Example: statuses [0, 1] stamp
                                    // both and fetch payment params on the second. Plans after the
                                    // first match are not stamped.
                                    planDetail1.setPlanReferenceID(soldPlan.getSoldPlanID());
                                    if (planDetail1.getChangeStatus() == 1) {
                                        fetchRequiredPaymentParams(soldPlan);
                                        return;
                                    } else if (planDetail1.getChangeStatus() == -1) {
                                        openCallCenter();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no inner failure led to payment or a call.
            showBottomSheetMessage(response.getMsg());
            trackPlanActivationFailed(consumerProduct, planDetail, dateOfPurchase, response.getMsg());
        }
    }

    /**
     * Reads the cached app config from Hawk and dials only when the number is non-zero. Otherwise
     * nothing happens, and the caller has already returned without a message.
     */
    private void openCallCenter() {
        Config config = (Config) Hawk.get("appConfig");
        if (config != null && config.getCallCenterNumber() != 0) {
            String number = Long.toString(config.getCallCenterNumber());
            NetworkUtils.callNumber(activity, number);
        }
    }

    /**
     * Passes flowType under the "listener" extra along with the product. It clears the activities
     * above the target, starts it in a new task, and finishes the current screen.
     */
    private void openPlanActivated(ArrayList<SoldPlan> soldPlans) {
        Intent intent = new Intent(activity, PlanActivatedActivity.class);
        intent.putParcelableArrayListExtra("activatedPlans", soldPlans);
        intent.putExtra("listener", flowType);
        intent.putExtra("ConsumerProduct", consumerProduct);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_bottom, R.anim.stay);
        activity.finish();
    }

    /**
     * AppConfig decides the layout. Either the message goes in the description and the title is
     * hidden, or it goes in the title and the description is hidden. The single button always
     * leads home.
     */
    private void showBottomSheetMessage(String message) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bottomsheet_single_action, null, false);

        ((TextView) view.findViewById(AppConfig.showMessageInDescription ? R.id.tvBottomSheetDescription :
                R.id.tvBottomSheetTitle)).setText(message);

        view.findViewById(AppConfig.showMessageInDescription ? R.id.tvBottomSheetTitle
                : R.id.tvBottomSheetDescription).setVisibility(View.GONE);
        Button button = view.findViewById(R.id.btnDone);
        button.setText(activity.getString(R.string.okay));
        button.setOnClickListener(v -> goHome(v));
        activity.getBottomSheetDialog().setContentView(view);
        activity.getBottomSheetDialog().show();
    }

    /**
     * Dismisses the sheet first. It then clears the whole task and opens the home tab as the only
     * screen left.
     */
    private void goHome(View view) {
        activity.getBottomSheetDialog().dismiss();
        Intent intent =
                HomeActivity.newIntent(activity, R.id.navHome);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fadein, R.anim.stay);
    }

    /**
     * Reads the soldPlan field stored by selectLocationOrPay rather than any argument. That field
     * must be set and have eligible plans, or this throws. The first eligible plan supplies the
     * header, country and currency.
     */
    public void startPayment(ConsumerPayableAmount amount) {
        PlanDetail plan = soldPlan.getEligiblePlans().get(0);
        // Falls back to the plan name when the plan has no header.
        String planHeader = plan.getPlanHeader() != null ? plan.getPlanHeader() : plan.getPlanName();

        PaymentParams paymentParams = new PaymentParams();
        paymentParams.setPaymentDescription("Plan Purchase - " + consumerProduct.getConsumerProductName() + ", " + planHeader);
        paymentParams.setDateOfPurchase(dateOfPurchase);
        // The activation date is the current time, formatted with a millisecond and zone pattern.
        paymentParams.setDateOfActivation(DateFormatter.format(Calendar.getInstance(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ", activity));
        paymentParams.setStatus(1);
        paymentParams.setConsumerProduct(consumerProduct);
        paymentParams.setAmount(amount.getAmount());
        // This can still be -1 when the consumer chose only a zip.
        paymentParams.setStateCode(stateCode);
        paymentParams.setApiKey(amount.getApiKey());
        paymentParams.setPaymentProcessID(amount.getId());
        paymentParams.setPlanArray(soldPlan.getEligiblePlans());
        paymentParams.setSoldPlan(soldPlan);
        paymentParams.setCountryID(soldPlan.getEligiblePlans().get(0).getCountryID());
        paymentParams.setCurrencyID(soldPlan.getEligiblePlans().get(0).getCurrencyID());
        paymentParams.setCurrencyCode(soldPlan.getEligiblePlans().get(0).getCurrencyCode());
        // The currency the server sent wins. Otherwise the plan's currency code is used.
        paymentParams.setCurrency(!TextUtils.isEmpty(amount.getCurrency()) ? amount.getCurrency() :
                soldPlan.getEligiblePlans().get(0).getCurrencyCode());
        // Change status 2 also carries an activation code: the sold plan's code together with the
        // IDs of every plan of the same type.
        if (soldPlan.getChangeStatus() == 2) {
            ArrayList<ActivationCode> activationCodes = new ArrayList<>();
            activationCodes.add(new ActivationCode(
                            soldPlan.getPlanActivationCode(),
                            PaymentResultHandler.getPlanIdsForType(plan.getPlanType(), planGroups)
                    )
            );
            paymentParams.setActivationCodes(activationCodes);
        }
        // The order ID is set only when the server returned one.
        if (!TextUtils.isEmpty(amount.getOrderID()))
            paymentParams.setOrderID(amount.getOrderID());

        activity.startActivity(MakePaymentActivity.newIntent(
                paymentParams,
                "PlanActivation",
                activity
        ));
    }
}
