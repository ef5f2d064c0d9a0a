package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper;

import alrelio.android.consumer.service.models.serviceRequests.ConsumerServiceRequest;

/**
 * Told of the claim the server raised.
 */
public interface RaiseClaimCallback {
    void onClaimRaised(ConsumerServiceRequest claimRequest);
}
