package alrelio.android.consumer.insurance.planPurchase;

/**
 * The purchase date and cost of the device whose plan was just bought.
 */
public class PlanPurchaseHelper {
    private static String purchaseDate;
    private static double productPurchaseCost;

    public static void setPurchaseDate(String dateOfPurchase) {
        purchaseDate = dateOfPurchase;
    }

    public static void setProductPurchaseCost(double cost) {
        productPurchaseCost = cost;
    }
}
