package alrelio.android.consumer;

import alrelio.android.consumer.diagnosis.DiagnosisResultActivity;
import alrelio.android.consumer.diagnosis.DiagnosisSelectionFragment;
import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.service.rateService.RateUsActivity;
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

    // Diagnosis
    void inject(DiagnosisSelectionFragment diagnosisSelectionFragment);

    void inject(DiagnosisResultActivity diagnosisResultActivity);
}
