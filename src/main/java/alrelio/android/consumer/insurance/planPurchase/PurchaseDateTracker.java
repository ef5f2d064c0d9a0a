package alrelio.android.consumer.insurance.planPurchase;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps the purchase date of this device once a plan is bought or activated for it, where the
 * payment keeps it too (Hawk "DateOfPurchase").
 */
public class PurchaseDateTracker {
    public static void track(String dateOfPurchase) {
        Hawk.put("DateOfPurchase", dateOfPurchase);
    }
}
