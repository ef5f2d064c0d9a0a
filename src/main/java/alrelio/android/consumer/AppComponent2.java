package alrelio.android.consumer;

import alrelio.android.consumer.home.HomeActivity;
import alrelio.android.consumer.insurance.planActivation.PlanActivatedActivity;
import alrelio.android.consumer.insurance.planPurchase.PurchaseSuccessfulActivity;
import alrelio.android.consumer.ownership.mydevices.MyDevicesActivity;
import alrelio.android.consumer.payment.makePayment.MakePaymentActivity;
import alrelio.android.consumer.service.rateService.RateUsActivity;
import alrelio.android.consumer.service.track.trackRequest.TrackRequestActivity;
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

    // Payment
    void inject(MakePaymentActivity makePaymentActivity);

    void inject(PlanActivatedActivity planActivatedActivity);

    void inject(PurchaseSuccessfulActivity purchaseSuccessfulActivity);

    void inject(TrackRequestActivity trackRequestActivity);
}
