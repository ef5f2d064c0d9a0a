package alrelio.android.consumer.util;

/**
 * Whether plans are sold at once for this device, with no eligibility check by the server
 * (PlanActivationFlow.startActivation). This build always checks eligibility.
 */
public class FeatureFlags {
    public static boolean isEnabled() {
        return false;
    }
}
