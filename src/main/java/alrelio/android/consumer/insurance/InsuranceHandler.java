package alrelio.android.consumer.insurance;

import java.util.HashMap;

/**
 * The screen that runs a plan's work: told under a tag when a step of that work is done or needs
 * the screen (ask_device_additional_detail, checkEligibility, createSoldPlan, getStateCodes), with
 * the step's data.
 */
public interface InsuranceHandler {
    void restWorkHandle(String taskTag, HashMap<String, Object> taskBundle);
}
