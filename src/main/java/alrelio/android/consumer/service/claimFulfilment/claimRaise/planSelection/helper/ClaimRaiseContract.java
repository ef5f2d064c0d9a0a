package alrelio.android.consumer.service.claimFulfilment.claimRaise.planSelection.helper;

import java.util.ArrayList;

import alrelio.android.consumer.data.models.AttachFile;
import alrelio.android.consumer.data.models.CheckEligibility;
import alrelio.android.consumer.data.models.ProductDetails;
import alrelio.android.consumer.service.models.claimFulfilment.InvoiceForClaimArguments;

public interface ClaimRaiseContract {
    /**
     * What ClaimRaiser answers to the router.
     */
    interface ClaimRaiseListener {
        void onEligibilityChecked(CheckEligibility eligibilityData, ProductDetails product);

        /**
         * The device's files (its bills) for the request or, when isClaimRequest is true, the claim
         * of the plan with its arguments.
         */
        void onAttachFilesChosen(ArrayList<AttachFile> attachFiles, Boolean isClaimRequest, ProductDetails product,
                                 InvoiceForClaimArguments args);
    }
}
