package alrelio.android.consumer.util;

import alrelio.android.consumer.common.config.AppConfig;

/**
 * What this build offers, from its switches (AppConfig).
 */
public class ConfigUtils {

    /**
     * A repair without a claim is offered beside the plans when the build offers repairs.
     */
    public static boolean showNormalRepair() {
        return AppConfig.showRepairActions;
    }
}
