/*
 * Injects screens by hand. Each overload asks the shared CoreComponent for the data repository,
 * consumer store, context and Picasso, builds the screen's presenter or loose parts with a new
 * BaseRepository, and writes them into the screen through that screen's static Injector helper.
 * The screen itself is passed as the presenter's callback, so the presenter reports results
 * straight to it. Nothing is cached here: each call builds new presenters, repositories and
 * AnalyticsTracker objects, and for the injectors shown, a second inject on one screen overwrites
 * its fields.
 */
package alrelio.android.consumer;

import alrelio.android.consumer.addDevice.selectModel.SelectModelActivity;
import alrelio.android.consumer.addDevice.selectModel.SelectModelInjector;
import alrelio.android.consumer.addDevice.selectSubcategory.SelectSubCategoryActivity;
import alrelio.android.consumer.addDevice.selectSubcategory.SelectSubCategoryInjector;
import alrelio.android.consumer.addDevice.selectSubcategory.SubCategoryPresenter;
import alrelio.android.consumer.android.CoreComponent;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.common.analytics.AnalyticsTracker;
import alrelio.android.consumer.diagnosis.DiagnosisActivity;
import alrelio.android.consumer.diagnosis.DiagnosisActivityInjector;
import alrelio.android.consumer.diagnosis.DiagnosisHistoryPresenter_Factory;
import alrelio.android.consumer.diagnosis.DiagnosisPresenter;
import alrelio.android.consumer.diagnosis.DiagnosisResultActivity;
import alrelio.android.consumer.diagnosis.DiagnosisResultInjector;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionActivity;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionFragment;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionInjector;
import alrelio.android.consumer.diagnosis.StartDiagnosisFragment;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsActivity;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsInjector;
import alrelio.android.consumer.ownership.deviceDetails.DeviceDetailsPresenter;
import alrelio.android.consumer.ownership.deviceDetails.deviceBills.DeviceBillsFragment;
import alrelio.android.consumer.ownership.deviceDetails.deviceBills.DeviceBillsInjector;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.insurance.planPurchase.PurchaseSuccessfulActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesInjector;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.payment.makePayment.MakePaymentInjector;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm.ClaimFormInjector;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.claimForm.ClaimRaiseActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.ClaimPlanSelectionActivity;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.ClaimPlanSelectionInjector;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.ClaimPlanSelectionPresenter;
import alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.CoverageSelectionActivity;
import alrelio.android.consumer.service.rateService.RateUsActivity;
import alrelio.android.consumer.service.track.trackRequest.TrackRequestActivity;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseFragment;
import alrelio.android.consumer.service.schedule.address.AddressFragment;
import alrelio.android.consumer.service.schedule.address.AddressInjector;
import alrelio.android.consumer.service.schedule.address.AddressPresenter;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestFragment;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestInjector;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestPresenter;
import alrelio.android.consumer.service.servicemodes.ServiceModeLoader;
import alrelio.android.consumer.service.servicemodes.ServiceModesActivity;
import alrelio.android.consumer.service.servicemodes.ServiceModesInjector;
import alrelio.android.consumer.user.profile.general.EditProfileActivity;
import alrelio.android.consumer.user.profile.general.EditProfilePresenter;
import alrelio.android.consumer.user.profile.general.ProfileFragmentGeneral;
import alrelio.android.consumer.user.profile.general.ProfileGeneralInjector;
import alrelio.android.consumer.user.profile.general.ProfileGeneralPresenter;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaActivity;
import alrelio.android.consumer.user.profile.places.searchArea.SearchAreaInjector;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationActivity;
import alrelio.android.consumer.warrantyregistration.warranty.WarrantyRegistrationInjector;
import alrelio.android.consumer.util.DeviceInfo;

/**
 * Builds each screen's presenter from the application graph; every presenter gets a repository
 * of its own for the requests of its screen.
 */
public final class ActivityComponentImpl implements ActivityComponent {
    /**
     * The application-wide graph that every overload draws from; it is set once in the constructor
     * and never replaced.
     */
    private final CoreComponent appComponent;

    /**
     * The only way in; the graph passed here serves every inject call on this instance.
     */
    public ActivityComponentImpl(CoreComponent appComponent) {
        this.appComponent = appComponent;
    }

    // Home and profile
    @Override
    public void inject(HomeActivity homeActivity) {
    }

    /**
     * No presenter for this screen: the injector sets the data source, a new repository and the
     * consumer store as three separate fields.
     */
    @Override
    public void inject(MyDevicesActivity myDevicesActivity) {
        MyDevicesInjector.setDataSource(myDevicesActivity, appComponent.provideDataRepository());
        // Each screen gets a new BaseRepository, so a screen that clears its repository on
        // destroy, as SelectModelActivity does, touches no other screen's requests.
        MyDevicesInjector.setRepository(myDevicesActivity, new BaseRepository());
        MyDevicesInjector.setDataStore(myDevicesActivity, appComponent.provideConsumerStore());
    }

    @Override
    public void inject(RateUsActivity rateUsActivity) {
    }

    /**
     * EditProfileActivity goes through ProfileGeneralInjector, the fragment's helper, but with an
     * EditProfilePresenter; the activity is both the target and the presenter's callback.
     */
    @Override
    public void inject(EditProfileActivity editProfileActivity) {
        ProfileGeneralInjector.setPresenter(editProfileActivity, new EditProfilePresenter(appComponent.provideDataRepository(),
                new BaseRepository(), editProfileActivity, appComponent.provideContext(), appComponent.provideConsumerStore()));
    }

    @Override
    public void inject(ProfileFragmentGeneral profileFragmentGeneral) {
        ProfileGeneralInjector.setPresenter(profileFragmentGeneral, new ProfileGeneralPresenter(appComponent.provideDataRepository(),
                new BaseRepository(), profileFragmentGeneral, appComponent.provideContext(), appComponent.provideConsumerStore()));
    }

    // Warranty registration
    @Override
    public void inject(WarrantyRegistrationActivity warrantyRegistrationActivity) {
        // Unlike most overloads, the parts go to the injector unbuilt and no view is passed as
        // callback; the injector receives only the activity, the data repository, a new
        // repository, the context and the consumer store.
        WarrantyRegistrationInjector.setPresenter(warrantyRegistrationActivity, appComponent.provideDataRepository(), new BaseRepository(),
                appComponent.provideContext(), appComponent.provideConsumerStore());
    }

    // Devices
    @Override
    public void inject(SelectSubCategoryActivity selectSubCategoryActivity) {
        // SubCategoryPresenter casts its callback to SubCategoryView, so the activity passed here
        // has to implement that interface or the presenter's first view call throws a
        // ClassCastException.
        SelectSubCategoryInjector.setPresenter(selectSubCategoryActivity, new SubCategoryPresenter(appComponent.provideDataRepository(),
                new BaseRepository(), selectSubCategoryActivity, appComponent.provideContext()));
        // Picasso goes into its own field, apart from the presenter.
        SelectSubCategoryInjector.setPicasso(selectSubCategoryActivity, appComponent.providePicasso());
    }

    @Override
    public void inject(SelectModelActivity selectModelActivity) {
        SelectModelInjector.setDataSource(selectModelActivity, appComponent.provideDataRepository());
        SelectModelInjector.setRepository(selectModelActivity, new BaseRepository());
    }

    @Override
    public void inject(DeviceDetailsActivity deviceDetailsActivity) {
        // The presenter gets six parts, one of them a new AnalyticsTracker built from the same
        // context it also receives.
        DeviceDetailsInjector.setPresenter(deviceDetailsActivity, new DeviceDetailsPresenter(appComponent.provideDataRepository(),
                new BaseRepository(), deviceDetailsActivity, appComponent.provideContext(), appComponent.provideConsumerStore(),
                new AnalyticsTracker(appComponent.provideContext())));
        DeviceDetailsInjector.setPicasso(deviceDetailsActivity, appComponent.providePicasso());
    }

    @Override
    public void inject(DeviceBillsFragment deviceBillsFragment) {
        // Same pattern as MyDevicesActivity without the consumer store: a data source and a new
        // repository, no presenter.
        DeviceBillsInjector.setDataSource(deviceBillsFragment, appComponent.provideDataRepository());
        DeviceBillsInjector.setRepository(deviceBillsFragment, new BaseRepository());
    }

    // Payment
    @Override
    public void inject(MakePaymentActivity makePaymentActivity) {
        // MakePaymentInjector, like ClaimFormInjector below, takes the parts, including a new
        // AnalyticsTracker and the consumer store, and no callback is passed in.
        MakePaymentInjector.setPresenter(makePaymentActivity, appComponent.provideDataRepository(), new BaseRepository(),
                appComponent.provideContext(), new AnalyticsTracker(appComponent.provideContext()), appComponent.provideConsumerStore());
    }

    /**
     * Empty, as are the next two overloads: these screens get nothing from this component.
     */
    @Override
    public void inject(PlanActivatedActivity planActivatedActivity) {
    }

    @Override
    public void inject(PurchaseSuccessfulActivity purchaseSuccessfulActivity) {
    }

    @Override
    public void inject(TrackRequestActivity trackRequestActivity) {
    }

    // Diagnosis
    @Override
    public void inject(DiagnosisActivity diagnosisActivity) {
        // The diagnosis presenter takes four parts and no consumer store; Picasso is set in a
        // second call.
        DiagnosisActivityInjector.setPresenter(diagnosisActivity, new DiagnosisPresenter(appComponent.provideDataRepository(),
                new BaseRepository(), diagnosisActivity, appComponent.provideContext()));
        DiagnosisActivityInjector.setPicasso(diagnosisActivity, appComponent.providePicasso());
    }

    /**
     * Empty for both the selection activity and the start fragment; of the three, only
     * DiagnosisSelectionFragment below gets fields.
     */
    @Override
    public void inject(DiagnosisSelectionActivity diagnosisSelectionActivity) {
    }

    @Override
    public void inject(StartDiagnosisFragment startDiagnosisFragment) {
    }

    @Override
    public void inject(DiagnosisSelectionFragment diagnosisSelectionFragment) {
        // The field named data source receives the consumer store here, not the data repository,
        // which goes to the presenter instead.
        DiagnosisSelectionInjector.setDataSource(diagnosisSelectionFragment, appComponent.provideConsumerStore());
        // Unlike the other presenters, this one comes from
        // DiagnosisHistoryPresenter_Factory.create rather than a constructor call, with the
        // fragment as callback.
        DiagnosisSelectionInjector.setPresenter(diagnosisSelectionFragment, DiagnosisHistoryPresenter_Factory.create(appComponent.provideDataRepository(),
                new BaseRepository(), diagnosisSelectionFragment, appComponent.provideContext()));
        // The device profile comes from DeviceInfo.getInstance with the graph's context; the
        // result screen below gets it the same way.
        DiagnosisSelectionInjector.setDeviceProfile(diagnosisSelectionFragment, DeviceInfo.getInstance(appComponent.provideContext()));
    }

    @Override
    public void inject(DiagnosisResultActivity diagnosisResultActivity) {
        // DiagnosisResultActivity gets only the device profile; no presenter or repository is
        // built for it.
        DiagnosisResultInjector.setDeviceProfile(diagnosisResultActivity, DeviceInfo.getInstance(appComponent.provideContext()));
    }

    // Service requests
    @Override
    public void inject(SearchAreaActivity searchAreaActivity) {
        // SearchAreaActivity, like SelectModelActivity, gets a data source and a repository of its
        // own.
        SearchAreaInjector.setDataSource(searchAreaActivity, appComponent.provideDataRepository());
        SearchAreaInjector.setRepository(searchAreaActivity, new BaseRepository());
    }

    @Override
    public void inject(ServiceModesActivity serviceModesActivity) {
        // The object built here is a ServiceModeLoader rather than a presenter, with the activity
        // as its callback.
        ServiceModesInjector.setServiceModeLoader(serviceModesActivity, new ServiceModeLoader(appComponent.provideDataRepository(),
                new BaseRepository(), serviceModesActivity, appComponent.provideContext()));
    }

    @Override
    public void inject(AddressFragment addressFragment) {
        // AddressPresenter gets the fragment as callback and a repository of its own.
        AddressInjector.setPresenter(addressFragment, new AddressPresenter(appComponent.provideDataRepository(), new BaseRepository(),
                addressFragment, appComponent.provideContext()));
    }

    @Override
    public void inject(ConfirmRequestFragment confirmRequestFragment) {
        // One inject call sets both the presenter and Picasso, instead of the separate setter
        // calls used elsewhere.
        ConfirmRequestInjector.inject(confirmRequestFragment, new ConfirmRequestPresenter(appComponent.provideDataRepository(),
                new BaseRepository(), confirmRequestFragment, appComponent.provideContext(), appComponent.provideConsumerStore()),
                appComponent.providePicasso());
    }

    /**
     * Empty for both raise-request response screens.
     */
    @Override
    public void inject(RaiseRequestResponseActivity raiseRequestResponseActivity) {
    }

    @Override
    public void inject(RaiseRequestResponseFragment raiseRequestResponseFragment) {
    }

    // Claims
    @Override
    public void inject(ClaimPlanSelectionActivity claimPlanSelectionActivity) {
        // Presenter and Picasso in one call, as for ConfirmRequestFragment.
        ClaimPlanSelectionInjector.inject(claimPlanSelectionActivity, new ClaimPlanSelectionPresenter(appComponent.provideDataRepository(),
                new BaseRepository(), claimPlanSelectionActivity, appComponent.provideContext()), appComponent.providePicasso());
    }

    @Override
    public void inject(CoverageSelectionActivity coverageSelectionActivity) {
        // The coverage screen goes through the plan-selection injector's two-argument inject and
        // gets only Picasso.
        ClaimPlanSelectionInjector.inject(coverageSelectionActivity, appComponent.providePicasso());
    }

    @Override
    public void inject(ClaimRaiseActivity claimRaiseActivity) {
        // Builds nothing itself: the claim form's parts, with a new AnalyticsTracker, go to
        // ClaimFormInjector together with the activity.
        ClaimFormInjector.setPresenter(claimRaiseActivity, appComponent.provideDataRepository(), new BaseRepository(),
                appComponent.provideContext(), new AnalyticsTracker(appComponent.provideContext()), appComponent.provideConsumerStore());
    }
}
