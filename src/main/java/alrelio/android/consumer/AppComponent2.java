package alrelio.android.consumer;

import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.service.rateService.RateUsActivity;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseActivity;
import alrelio.android.consumer.service.raiseRequestResponse.RaiseRequestResponseFragment;
import alrelio.android.consumer.service.schedule.address.AddressFragment;
import alrelio.android.consumer.service.schedule.confirm.ConfirmRequestFragment;
import alrelio.android.consumer.service.servicemodes.ServiceModesActivity;
import alrelio.android.consumer.user.profile.general.EditProfileActivity;
import alrelio.android.consumer.user.profile.general.ProfileFragmentGeneral;

/**
 * Injects the screens: each screen's presenter and fields.
 */
public interface AppComponent2 {
    // Home and profile
    void inject(HomeActivity homeActivity);

    void inject(MyDevicesActivity myDevicesActivity);

    void inject(RateUsActivity rateUsActivity);

    void inject(EditProfileActivity editProfileActivity);

    void inject(ProfileFragmentGeneral profileFragmentGeneral);

    // Service requests
    void inject(ServiceModesActivity serviceModesActivity);

    void inject(AddressFragment addressFragment);

    void inject(ConfirmRequestFragment confirmRequestFragment);

    void inject(RaiseRequestResponseActivity raiseRequestResponseActivity);

    void inject(RaiseRequestResponseFragment raiseRequestResponseFragment);
}
