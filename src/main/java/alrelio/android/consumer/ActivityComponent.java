/*
 * Declares one inject overload for each screen that takes part in injection, grouped by feature;
 * ActivityComponentImpl fills the fields or the presenter of the type passed. Java picks the
 * overload from the argument's compile-time type, so a screen calling inject(this) reaches its own
 * method. A screen with no overload here cannot make that call. Some overloads have empty bodies
 * in ActivityComponentImpl, yet every listed screen still goes through the same call.
 */
package alrelio.android.consumer;

import alrelio.android.consumer.addDevice.selectModel.SelectModelActivity;
import alrelio.android.consumer.addDevice.selectSubcategory.SelectSubCategoryActivity;
import alrelio.android.consumer.diagnosis.DiagnosisActivity;
import alrelio.android.consumer.diagnosis.DiagnosisResultActivity;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionActivity;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionFragment;
import alrelio.android.consumer.diagnosis.StartDiagnosisFragment;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.ownership.deviceDetails.deviceBills.DeviceBillsFragment;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.insurance.planPurchase.PurchaseSuccessfulActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm.ClaimRaiseActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.ClaimPlanSelectionActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.CoverageSelectionActivity;
import alrelio.android.consumer.service.rateService.RateUsActivity;
import alrelio.android.consumer.service.track.trackRequest.TrackRequestActivity;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseFragment;
import alrelio.android.consumer.service.schedule.address.AddressFragment;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestFragment;
import alrelio.android.consumer.service.servicemodes.ServiceModesActivity;
import alrelio.android.consumer.user.profile.general.EditProfileActivity;
import alrelio.android.consumer.user.profile.general.ProfileFragmentGeneral;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationActivity;

/**
 * Injects the screens: each screen's presenter and fields.
 */
public interface ActivityComponent {
    // Home and profile
    void inject(HomeActivity homeActivity);

    /**
     * ActivityComponentImpl gives MyDevicesActivity loose parts rather than a presenter: a data
     * source, a fresh repository and the consumer store.
     */
    void inject(MyDevicesActivity myDevicesActivity);

    /**
     * Empty in ActivityComponentImpl, as are the overloads for HomeActivity,
     * PlanActivatedActivity, PurchaseSuccessfulActivity, TrackRequestActivity and both
     * raise-request response screens.
     */
    void inject(RateUsActivity rateUsActivity);

    void inject(EditProfileActivity editProfileActivity);

    /**
     * Shares ProfileGeneralInjector with EditProfileActivity; the two get different presenter
     * classes built from the same parts.
     */
    void inject(ProfileFragmentGeneral profileFragmentGeneral);

    // Warranty registration
    void inject(WarrantyRegistrationActivity warrantyRegistrationActivity);
    // Devices
    void inject(SelectSubCategoryActivity selectSubCategoryActivity);

    void inject(SelectModelActivity selectModelActivity);

    void inject(DeviceDetailsActivity deviceDetailsActivity);

    /**
     * A fragment, injected like the activities; it gets its own repository, apart from the one
     * DeviceDetailsActivity gets.
     */
    void inject(DeviceBillsFragment deviceBillsFragment);
    // Payment
    void inject(MakePaymentActivity makePaymentActivity);

    void inject(PlanActivatedActivity planActivatedActivity);

    void inject(PurchaseSuccessfulActivity purchaseSuccessfulActivity);

    void inject(TrackRequestActivity trackRequestActivity);
    // Diagnosis
    void inject(DiagnosisActivity diagnosisActivity);

    void inject(DiagnosisSelectionActivity diagnosisSelectionActivity);

    /**
     * Empty in ActivityComponentImpl, as is the overload for DiagnosisSelectionActivity; in this
     * group only DiagnosisActivity, the selection fragment and the result screen get fields.
     */
    void inject(StartDiagnosisFragment startDiagnosisFragment);

    void inject(DiagnosisSelectionFragment diagnosisSelectionFragment);

    void inject(DiagnosisResultActivity diagnosisResultActivity);
    // Service requests
    void inject(SearchAreaActivity searchAreaActivity);

    void inject(ServiceModesActivity serviceModesActivity);

    void inject(AddressFragment addressFragment);

    void inject(ConfirmRequestFragment confirmRequestFragment);

    void inject(RaiseRequestResponseActivity raiseRequestResponseActivity);

    void inject(RaiseRequestResponseFragment raiseRequestResponseFragment);
    // Claims
    void inject(ClaimPlanSelectionActivity claimPlanSelectionActivity);

    /**
     * Shares ClaimPlanSelectionInjector with ClaimPlanSelectionActivity but receives only Picasso,
     * no presenter.
     */
    void inject(CoverageSelectionActivity coverageSelectionActivity);

    void inject(ClaimRaiseActivity claimRaiseActivity);
}
