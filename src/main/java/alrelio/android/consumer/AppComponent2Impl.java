package alrelio.android.consumer;

import alrelio.android.consumer.android.AppComponent;
import alrelio.android.consumer.base.repository.BaseRepository;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesInjector;
import alrelio.android.consumer.service.rateService.RateUsActivity;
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

/**
 * Builds each screen's presenter from the application graph; every presenter gets a repository
 * of its own for the requests of its screen.
 */
public final class AppComponent2Impl implements AppComponent2 {
    private final AppComponent appComponent;

    public AppComponent2Impl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    // Home and profile
    @Override
    public void inject(HomeActivity homeActivity) {
    }

    @Override
    public void inject(MyDevicesActivity myDevicesActivity) {
        MyDevicesInjector.setDataSource(myDevicesActivity, appComponent.provideDataRepository());
        MyDevicesInjector.setRepository(myDevicesActivity, new BaseRepository());
        MyDevicesInjector.setDataStore(myDevicesActivity, appComponent.provideConsumerStore());
    }

    @Override
    public void inject(RateUsActivity rateUsActivity) {
    }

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

    // Service requests
    @Override
    public void inject(ServiceModesActivity serviceModesActivity) {
        ServiceModesInjector.setServiceModeLoader(serviceModesActivity, new ServiceModeLoader(appComponent.provideDataRepository(),
                new BaseRepository(), serviceModesActivity, appComponent.provideContext()));
    }

    @Override
    public void inject(AddressFragment addressFragment) {
        AddressInjector.setPresenter(addressFragment, new AddressPresenter(appComponent.provideDataRepository(), new BaseRepository(),
                addressFragment, appComponent.provideContext()));
    }

    @Override
    public void inject(ConfirmRequestFragment confirmRequestFragment) {
        ConfirmRequestInjector.inject(confirmRequestFragment, new ConfirmRequestPresenter(appComponent.provideDataRepository(),
                new BaseRepository(), confirmRequestFragment, appComponent.provideContext(), appComponent.provideConsumerStore()),
                appComponent.providePicasso());
    }

    @Override
    public void inject(RaiseRequestResponseActivity raiseRequestResponseActivity) {
    }

    @Override
    public void inject(RaiseRequestResponseFragment raiseRequestResponseFragment) {
    }
}
