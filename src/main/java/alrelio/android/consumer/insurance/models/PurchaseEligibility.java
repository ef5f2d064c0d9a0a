package alrelio.android.consumer.insurance.models;

import java.util.ArrayList;

/**
 * Whether the device may have the plan, as the server decides it, with the diagnosis tests the
 * plan then needs and the reason in words.
 */
public class PurchaseEligibility {
    private boolean PurchasedAllowed;
    private ArrayList<String> DiagnosticsTest;
    private String StatusMessage;

    public boolean isPurchasedAllowed() {
        return PurchasedAllowed;
    }

    public ArrayList<String> getDiagnosticsTest() {
        return DiagnosticsTest;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }
}
